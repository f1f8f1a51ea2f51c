/*
 * Lets the user pick a payment method for the amount and goods id received as "pay" and "gid". The
 * bank, credit and phone-card choices open PayBankActivity with a matching curMode. The
 * paytype_weixin and paytype_alipay buttons send a "recharge" request (types "7" and "5"), and its
 * reply arrives in onMessage. A reply containing "http" opens a web page, one starting with "{" is
 * parsed into Extras and passed to WxPayLauncher, and anything else shows a failure dialog.
 */
package com.meta.chat;

import android.content.Intent;
import android.view.View;

import com.dradavex.app.R;
import com.dradavex.app.wxapi.WxPayLauncher;
import com.meta.chat.message.MessageCallback;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.model.Extras;
import com.meta.chat.view.MessageDialog;

public class PayTypeActivity extends ToolbarActivity implements View.OnClickListener, MessageCallback {
	int payType = -1;
	int goodsId = -1;

	@Override
	public void onMessage(int ResultCode, Object ResultValue, String tag) {
		// The branch is chosen from the value text alone, whatever ResultCode is.
		if (tag.equals("recharge")) {
			if (ResultValue.toString().contains("http")) {// 跳转
				dismissProgress();
				Intent i = new Intent(this, WebActivity.class);
				i.putExtra("url", ResultValue.toString());
				i.putExtra("title", "充值中心");
				startActivity(i);
			}else if(ResultValue.toString().startsWith("{")){
				Extras extras = new Extras(ResultValue.toString());
				WxPayLauncher launcher = new WxPayLauncher(this);
				// Only results -1 and 0 end the progress here; for any other result the spinner
				// stays until onResume clears it when this activity comes back to the front.
				int result = launcher.pay(extras);
				if(result == -1){
					dismissProgress();
					showToast("你还没有安装微信,请使用其他方式支付");
				}else if(result == 0){
					dismissProgress();
					showToast("支付失败");
				}
			} else {
				dismissProgress();
				MessageDialog md = new MessageDialog(this).setTitleText("提示");
				md.setMessageText("提交失败，请检查后重试。");
				md.setConfirmButton("确定", null);
				md.show();
			}
		}
	}

	@Override
	protected boolean isBackEnabled() {
		finish();
		return true;

	}

	@Override
	protected void initData() {
		setTitle("支付方式");
		findViewById(R.id.paytype_bank).setOnClickListener(this);
		findViewById(R.id.paytype_credit).setOnClickListener(this);
		findViewById(R.id.paytype_phone).setOnClickListener(this);
		findViewById(R.id.paytype_alipay).setOnClickListener(this);
		findViewById(R.id.paytype_weixin).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_pay_type);
		payType = this.getIntent().getIntExtra("pay", -1);
		goodsId =  this.getIntent().getIntExtra("gid", -1);
	}

	@Override
	protected void initListeners() {
		reportClick("count2");
	}

	@Override
	public void onClick(View v) {
		Intent i = null;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.paytype_bank:
			// The three card options differ only in curMode, which PayBankActivity uses to pick
			// its form.
			i = new Intent(this, PayBankActivity.class);
			i.putExtra("curMode", "paytype_bank");
			i.putExtra("pay", payType);
			i.putExtra("gid", goodsId);
			startActivity(i);
			break;
		case R.id.paytype_credit:
			i = new Intent(this, PayBankActivity.class);
			i.putExtra("curMode", "paytype_credit");
			i.putExtra("pay", payType);
			i.putExtra("gid", goodsId);
			startActivity(i);
			break;
		case R.id.paytype_phone:
			i = new Intent(this, PayBankActivity.class);
			i.putExtra("curMode", "paytype_phone");
			i.putExtra("pay", payType);
			i.putExtra("gid", goodsId);
			startActivity(i);
			break;
		case R.id.paytype_weixin:{// 微信
			showProgress();
			ResultHandler rh = new ResultHandler(this, this, "recharge");
			rh.putParam("type", "7");
			rh.putParam("amt", payType);
			rh.putParam("bank","weixin");
			rh.putParam("gid", goodsId);
			RequestManager.getInstance().send(rh);
		}break;
		case R.id.paytype_alipay:{// 支付宝
			showProgress();
			ResultHandler rh = new ResultHandler(this, this, "recharge");
			rh.putParam("type", "5");
			rh.putParam("amt", payType);
			rh.putParam("bank","alipay");
			rh.putParam("gid", goodsId);
			RequestManager.getInstance().send(rh);
		}break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Clears a spinner left by a pending request or by a launcher result other than -1 or 0.
		dismissProgress();
		super.onResume();
	}

}
