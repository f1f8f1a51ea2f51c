/*
 * Shop screen that lists products from the server and opens payment for the one tapped.
 * initListeners shows progress and sends the "getGoodSet" request. onMessage parses the reply into
 * goods and binds it to the list, and onItemClick passes the product at the tapped position to
 * startPay.
 */
package com.meta.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dradavex.app.R;
import com.meta.chat.adapter.ShopGoodAdapter;
import com.meta.chat.message.MessageCallback;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.model.Product;

import java.util.List;

public class ShopActivity extends ToolbarActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, MessageCallback {
	ListView goodsList;
	/**
	 * Filled only by a successful getGoodSet reply. The adapter is built from this same list, so
	 * list positions index it directly.
	 */
	List goods;

	private void requestGoodSet() {
		ResultHandler handler = new ResultHandler(this, this, "getGoodSet");
		// The product list gets one retry, while requestUserGoods uses three.
		handler.setRetryCount(1);
		handler.putParam("type", 0);
		RequestManager.getInstance().send(handler);
	}

	@Override
	public void onMessage(int action, Object result, String id) {
		dismissProgress();
		// Only action 1 is handled, and any other code just closes the progress indicator.
		// Successful replies are routed by request id.
		if (action == 1) {
			if (id.equals("getGoodSet")) {
				goods = Product.parseList(result.toString(), Product
						.createFactory());
				ShopGoodAdapter adapter = new ShopGoodAdapter(this, goods);
				goodsList.setAdapter(adapter);
			} else if (id.equals("buy")) {
				showToast("购买成功");
				requestUserGoods();
			}
		}
	}

	public void startPay(Product product) {
		Intent intent = new Intent(this, PayTypeActivity.class);
		// PayTypeActivity receives the price under "pay" and the product id under "gid".
		intent.putExtra("pay", product.getPrice());
		intent.putExtra("gid", product.getId());
		startActivity(intent);
	}

	@Override
	protected boolean isBackEnabled() {
		// Back closes this activity directly.
		finish();
		return true;
	}

	@Override
	protected void initData() {
		// findViewById needs the activity_shop layout that initViews sets as the content view.
		goodsList = (ListView) findViewById(R.id.goodsList);
		goodsList.setOnItemClickListener(this);
		setTitle("私信包月服务");
		setRightButton("账户", this);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_shop);
	}

	@Override
	protected void initListeners() {
		showProgress();
		requestGoodSet();
	}

	@Override
	protected Boolean needsService() {
		return true;
	}

	public void requestUserGoods() {
		ResultHandler handler = new ResultHandler(this, this, "getUserGoods");
		handler.setRetryCount(3);
		RequestManager.getInstance().send(handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right_button:
			startActivity(new Intent(this, AccountActivity.class));
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		startPay((Product) goods.get(position));
	}
}
