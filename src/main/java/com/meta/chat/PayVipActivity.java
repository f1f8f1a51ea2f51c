/*
 * Lists VIP goods fetched with a "getGoodSet" request and starts checkout for the tapped one.
 * initListeners shows progress and sends the request, and onMessage parses the reply into products
 * and binds them to the list. A tap opens PayTypeActivity with the product price as "pay" and its
 * id as "gid"; these later travel on as the "amt" and "gid" request parameters.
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

public class PayVipActivity extends ToolbarActivity implements View.OnClickListener, AdapterView.OnItemClickListener, MessageCallback {
	TextView tipView;
	ListView goodsListView;
	/**
	 * Filled in the same step that sets the adapter, so positions from onItemClick index straight
	 * into it.
	 */
	List goods;

	private void requestGoodSet() {
		ResultHandler rh = new ResultHandler(this, this, "getGoodSet");
		rh.setRetryCount(1);
		rh.putParam("type", 2);
		RequestManager.getInstance().send(rh);
	}

	@Override
	public void onMessage(int ResultCode, Object ResultValue, String tag) {
		dismissProgress();
		// Failed or unrelated replies only dismiss the progress, which leaves the list empty.
		if (ResultCode == 1 && tag.equals("getGoodSet")) {
			goods = Product.parseList(ResultValue.toString(), Product.createFactory());
			ShopGoodAdapter adapter = new ShopGoodAdapter(this, goods);
			goodsListView.setAdapter(adapter);
		}
	}

	public void startPayment(Product product) {
		Intent i = new Intent(this, PayTypeActivity.class);
		i.putExtra("pay", product.getPrice());
		i.putExtra("gid", product.getId());
		startActivity(i);
	}

	@Override
	protected boolean isBackEnabled() {
		finish();
		return true;
	}

	@Override
	protected void initData() {
		tipView = (TextView) findViewById(R.id.tip);
		tipView.setText(Html.fromHtml("<font color='#ff0033'>VIP服务特权：</font><br>"
				+ "1、查看对方最近登录时间；<br>" + "2、查看对方其他联系方式；<br>" + "3、各种条件精确查找；<br>"
				+ "4、在对方搜索条件内优先显示；<br>" + "5、私信在对方信箱中置顶；<br>" + "6、对所有约会无限制查看；<br>" + "7、享受同城听书会员专享；<br>"
				+ "8、与异性分享同城听书；<br>" + "9、VIP尊贵徽章；<br>" + "10、无限制使用发语音功能；<br>" + "11、无限制使用发图片功能。"));
		goodsListView = (ListView) findViewById(R.id.goodsList);
		goodsListView.setOnItemClickListener(this);
		setTitle("VIP会员服务");
		setRightButton("账户", this);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_pay_vip);
	}

	@Override
	protected void initListeners() {
		showProgress();
		requestGoodSet();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right_button:
			startActivity(new Intent(this, AccountActivity.class));
			// The VIP page closes once the account page is opened.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Product product = (Product) goods.get(position);
		startPayment(product);
	}
}
