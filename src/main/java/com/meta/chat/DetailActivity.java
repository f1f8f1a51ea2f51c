/*
 * Shows one article whose id comes from the intent. initListeners sends "getContent", and
 * onMessage fills the title, builds the text and image blocks and lists the article's attachments
 * in a grid. Tapping an attachment plays it. When the screen was opened with a chat user's
 * "username" and "name", the tap instead offers play or share through a dialog. Both actions go
 * through isVipOrAllowed, which passes a VIP profile or an attachment position listed in
 * allowedIds; otherwise PayVipActivity opens.
 */
package com.meta.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.adapter.CourseAdapter;
import com.meta.chat.app.MsApplication;
import com.meta.chat.app.ServerConfig;
import com.meta.chat.cache.ImageLoader;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.ad.Logger;
import com.meta.chat.message.MessageCallback;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.model.Article;
import com.meta.chat.model.Extras;
import com.meta.chat.view.LoadingView;
import com.meta.chat.view.ListDialog;
import com.meta.chat.view.MvGridView;
import com.meta.chat.view.SeekbarView;

import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;

/**
 * 内容界面
 */
public class DetailActivity extends ToolbarActivity implements View.OnClickListener, AdapterView.OnItemClickListener, MessageCallback {
	int contentId;
	TextView articleTitleView;
	LinearLayout articleContentLayout;
	MvGridView gridView;
	SeekbarView seekBar;
	private List items;
	String type = "t";
	/**
	 * Comma-wrapped list of free positions, set from the article's short title. It is an empty
	 * string until the content arrives, so only a VIP passes before then.
	 */
	String allowedIds = "";
	private String username = "";
	private String name = "";
	String[] actionLabels = new String[] { "播放", "分享" };

	/**
	 * number is the attachment's position in the grid, which is matched against allowedIds.
	 */
	void playBook(int number, String uri, String name) {
		if (isVipOrAllowed(number))
			seekBar.playUrl(uri, name);
		else {
			startActivity(new Intent(this, PayVipActivity.class));
		}
	}

	/**
	 * 按照屏幕大小适度缩放图片
	 */
	void scaleImage(ImageView iconView, Drawable iconImg) {
		// Stretches the drawable to the screen width and keeps its aspect ratio. A 540×300 image
		// on a 1080-pixel-wide screen gets scale 2.0 and height 600.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int sw = metrics.widthPixels;
		float scale = sw / (float) iconImg.getIntrinsicWidth();
		int height = (int) (scale * iconImg.getIntrinsicHeight());
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		iconView.setImageDrawable(iconImg);
		iconView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
	}

	final void shareBook(int number, String link, String linkName) {
		if (isVipOrAllowed(number)) {
			// 发送分享消息
			String message = "<u opt=utype::sharebook;url::" + link + ";name::" + linkName + "></u>给你分享了听书“<font color=#ff0033 ><u>" + linkName
					+ "</u></font>”，点击播放";
			// Sent to the chat user from the intent with no result listener, so no result is
			// reported back here.
			MsApplication.getInstance().getService().sendMessage(username, name, message, null, new int[0]);
			Logger.logDetail("shareCheckVIP", message);
			showToast("已为“" + name + "”分享：" + linkName);
		} else {
			startActivity(new Intent(this, PayVipActivity.class));
		}
	}

	private boolean isVipOrAllowed(int number) {
		UserAccount account = new UserAccount(this);
		// Wrapping the number in commas keeps 2 from matching 12. With allowedIds ",0,2,",
		// position 2 passes and 12 does not.
		return allowedIds.indexOf("," + number + ",") > -1 || account.getProfile().isVip();
	}

	@Override
	public void onMessage(int id, Object result, String contents) {
		if (id == 1) {
			Article data = new Article(result.toString());
			articleTitleView.setText(data.getSubject());
			// The short title is read as a comma-separated list of free positions.
			allowedIds = "," + data.getShortTitle() + ",";

			items = data.getAtts();
			// items and the grid's adapter both take getAtts, and onItemClick indexes items by
			// grid position.
			gridView.setAdapter(new CourseAdapter(this, data.getAtts(), allowedIds));
			List parts = data.getParts();
			for (Iterator i = parts.iterator(); i.hasNext();) {
				Extras item = (Extras) i.next();
				// Part types are compared in lower case. Parts that are neither text nor image are
				// skipped.
				String type = item.getString("type").toLowerCase();
				if (type.equals("text")) {
					TextView textView = new TextView(this);
					// Text parts are URL-decoded, then rendered as HTML in black at size 18 with
					// 1.5 line spacing.
					String html = URLDecoder.decode(item.getString("data"));
					Spanned spannedText = Html.fromHtml(html);
					textView.setTextColor(Color.parseColor("#000000"));
					textView.setLineSpacing(0, (float) 1.5);
					textView.setTextSize(18);
					textView.setText(spannedText);
					articleContentLayout.addView(textView);
				} else
					if (type.equals("image")) {
						// 生成图片显示区域
						RelativeLayout wrapper = new RelativeLayout(this);
						wrapper.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
						articleContentLayout.addView(wrapper);
						// 创建附加的等待动画
						LoadingView progress = new LoadingView(this);
						progress.setFill(false);
						progress.setPaintWidth(20);
						progress.setSidePaintInterval(10);
						progress.setPaintColor(Color.parseColor("#A40000"));
						// 创建新的ImageView
						final ImageView iconImg = new ImageView(this);
						// The image is added before the progress view, so the 120-pixel spinner is
						// drawn centred on top of it.
						wrapper.addView(iconImg);
						// Image paths are relative to ServerConfig.baseUrl, and
						// DetailImageCallback gets both the image view and the spinner.
						ImageLoader.getInstance(this).load(ServerConfig.baseUrl + item.getString("data"), 0, new DetailImageCallback(this, iconImg, progress));
						wrapper.addView(progress);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(120, 120);
						params.addRule(RelativeLayout.CENTER_HORIZONTAL);
						params.addRule(RelativeLayout.CENTER_VERTICAL);
						progress.setLayoutParams(params);
					}
			}
		} else
			showErrorMessage(id);
		dismissProgress();
	}

	@Override
	protected boolean isBackEnabled() {
		finish();
		return false;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initData() {
		setTitle("同城听书");
		contentId = getIntent().getIntExtra("id", 0);
		articleTitleView = (TextView) findViewById(R.id.title);
		articleContentLayout = (LinearLayout) findViewById(R.id.conview);
		gridView = (MvGridView) findViewById(R.id.list);
		gridView.setOnItemClickListener(this);
		seekBar = (SeekbarView) findViewById(R.id.seekbar);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_detail);
		Intent intent = this.getIntent();
		this.username = intent.getStringExtra("username");
		this.name = intent.getStringExtra("name");
	}

	@Override
	protected void initListeners() {
		showProgress();
		ResultHandler request = new ResultHandler(this, this, "getContent");
		request.putParam("id", contentId + "");
		request.setRetryCount(0);
		RequestManager.getInstance().send(request);
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onItemClick(AdapterView parent, View convertView, int position, long id) {
		// 播放或者分享按钮
		String link = ((Extras) items.get(position)).getString("path");
		// Relative attachment paths are joined to ServerConfig.uploadUrl. Paths starting with
		// "http" are used as they are.
		if (!link.startsWith("http"))
			link = ServerConfig.uploadUrl + link;
		// The title used for playing or sharing is the article title, then "--", then the
		// attachment's "tit".
		String linkTitle = articleTitleView.getText() + "--" + ((Extras) items.get(position)).getString("tit");
		// Sharing is offered only when both the chat user's username and name are present;
		// otherwise the tap plays directly.
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(name))
			new ListDialog(this).setItems(actionLabels, new DetailActionListener(this, position, link, linkTitle)).setDialogTitle("播放与分享").show();
		else
			this.playBook(position, link, linkTitle);
	}

}
