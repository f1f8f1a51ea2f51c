/*
 * Shows the VIP membership offers and forwards the chosen one to payment. initListeners shows
 * progress and requests the "getGoodSet" list with type 2. onMessage then parses the reply into
 * goods and binds it to the list view. A tapped row opens PayTypeActivity with that product's
 * price and id, and the right toolbar button opens AccountActivity.
 */
package com.meta.chat;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.adapter.ShopGoodAdapter;
import com.meta.chat.message.MessageCallback;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.model.Product;

import java.util.List;

public class PayActivity extends ToolbarActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, MessageCallback {

	TextView tipView;
	ListView goodsListView;
	/**
	 * Filled only when a successful "getGoodSet" reply arrives. It is also the list given to the
	 * adapter, so row indexes match its positions.
	 */
	List goods;

	private void loadGoods() {
		ResultHandler handler = new ResultHandler(this, this, "getGoodSet");
		// A single retry is allowed for this request.
		handler.setRetryCount(1);
		handler.putParam("type", 2);
		RequestManager.getInstance().send(handler);
	}

	@Override
	public void onMessage(int result, Object message, String msgid) {
		dismissProgress();
		// A failed reply only dismisses the progress indicator and leaves the list empty.
		if (result == 1) {
			if (msgid.equals("getGoodSet")) {
				goods = Product.parseList(message.toString(), Product.createFactory());
				ShopGoodAdapter adapter = new ShopGoodAdapter(this, goods);
				this.goodsListView.setAdapter(adapter);
			}
		}
	}

	public void startPayType(Product gd) {
		Intent intent = new Intent(this, PayTypeActivity.class);
		intent.putExtra("pay", gd.getPrice());
		intent.putExtra("gid", gd.getId());
		this.startActivity(intent);
	}

	@Override
	protected boolean isBackEnabled() {
		// Back closes the screen directly and reports the event as handled by returning true.
		this.finish();
		return true;
	}

	@Override
	protected void initData() {
		// The views are looked up here, so the layout from initViews has to be set before this
		// runs.
		this.tipView = (TextView) this.findViewById(R.id.tip);
		this.tipView
				.setText(Html.fromHtml("<font color='#ff0033'>VIP服务特权：</font><br>1、查看对方最近登录时间；<br>2、查看对方其他联系方式；<br>3、各种条件精确查找；<br>4、在对方搜索条件内优先显示；<br>5、私信在对方信箱中置顶；<br>6、对所有约会无限制查看；<br>7、享受同城听书会员专享；<br>8、与异性分享同城听书；<br>9、VIP尊贵徽章；<br>10、无限制使用发语音功能；<br>11、无限制使用发图片功能。"));
		this.goodsListView = (ListView) this.findViewById(R.id.goodsList);
		this.goodsListView.setOnItemClickListener(this);
		this.setTitle("VIP会员服务");
		this.setRightButton("账户",this);
	}

	@Override
	protected void initViews() {
		this.setContentView(R.layout.activity_pay);
	}

	@Override
	protected void initListeners() {
		this.showProgress();
		this.loadGoods();
	}

	@Override
	public void onItemClick(AdapterView av, View view, int index, long rowid) {
		this.startPayType((Product) this.goods.get(index));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right_button:
			this.startActivity(new Intent(this,AccountActivity.class));
			// Opening the account screen also closes this one, so returning from the account
			// screen does not come back here.
			this.finish();
		}
	}
	
}
