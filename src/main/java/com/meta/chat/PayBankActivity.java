/*
 * Shows one payment form at a time inside contentSpan, chosen by the curMode extra, and hands each
 * form the amount ("pay") and goods id ("gid"). Bank taps that appear in the "yeebank" config send
 * a "recharge" request. Its reply in onMessage opens a web page, starts the UnionPay plugin with
 * the text after "uppay=", or shows a result dialog. The plugin's outcome returns through
 * onActivityResult, and back from the bankGrid page steps to the bank card page instead of
 * closing.
 */
package com.meta.chat;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dradavex.app.R;
import com.meta.chat.ad.Logger;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.message.MessageCallback;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.view.BankRechargeDialog;
import com.meta.chat.view.BankCardView;
import com.meta.chat.view.CardRechargeDialog;
import com.meta.chat.view.MessageDialog;
import com.meta.chat.view.PhoneCardView;
import com.unionpay.UPPayAssistEx;

public class PayBankActivity extends ToolbarActivity implements View.OnClickListener , MessageCallback {
	ViewGroup contentContainer;// 内容容器
	BankCardView bankView;
	/**
	 * Holds "paytype_bank", "paytype_credit", "paytype_phone" or "bankGrid"; it must not be null,
	 * since showPaymentPage and isBackEnabled call equals on it.
	 */
	String curMode;
	/**
	 * Sent as "amt"; stays -1 when the intent has no "pay" extra.
	 */
	int payType = -1;
	int goodsId = -1;
	String bank;
	private String unionPayMode = "00";  // 银联支付模式

	/**
	 * Registers this activity for the card view's bank taps so they reach onClick.
	 */
	private View createBankView() {
		bankView = new BankCardView(this);
		bankView.setPay(payType);
		bankView.setOnClickListenerBank(this);
		return bankView;
	}

	private View createBankGridView() {
		BankRechargeDialog bankGridView = new BankRechargeListener(this,this);
		bankGridView.setPay(payType);
		return  bankGridView;
	}

	private View createPhoneView() {
		PhoneCardView phoneCardView = new CardPwRechargeListener(this,this);
		phoneCardView.setPay(payType);
		return phoneCardView;
	}
	private View createCreditView() {
		CardRechargeDialog creditView = new DefaultBankRechargeListener(this,this);
		creditView.setPay(payType);
		return creditView;
	}

	@Override
	public void onMessage(int ResultCode, Object ResultValue, String tag) {
		// Dismissed before branching, so every reply ends the spinner that onClick showed.
		dismissProgress();
			// The URL test runs first, so a success value containing "://" opens the web page even
			// if it also starts with "uppay=".
			if (ResultCode == 1 && ResultValue.toString().contains("://")) {// 跳转
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra("url", ResultValue.toString());
				intent.putExtra("title", "充值中心");
				startActivity(intent);
			}else if (ResultCode == 1 && ResultValue.toString().startsWith("uppay=")){
				// Everything after the prefix goes to the plugin and is logged as tn; for example,
				// "uppay=123" passes "123".
				UPPayAssistEx.startPayByJAR(this, com.unionpay.uppay.PayActivity.class, null, null, ResultValue.toString().substring("uppay=".length()),unionPayMode);
                Logger.logDetail("processData", "tn="+ResultValue.toString().substring("uppay=".length()));
			} else {
				MessageDialog md = new MessageDialog(this).setTitleText("提示");
				if (ResultCode == 1) {
					md.setMessageText("提交成功，充值结果请注意稍后小秘书通知。");
					md.setConfirmButton("确定", new PayBankCloseListener(this));
				} else {
					md.setMessageText("提交失败，请检查后重试。");
					md.setConfirmButton("确定", null);
				}
				md.show();
			}
	}

	@Override
	protected boolean isBackEnabled() {
		Logger.logDetail("PayBankActivity", "curMode=" + curMode);
		// Only the bankGrid page has a parent page, so this rebuilds the bank card page instead of
		// finishing.
		if (curMode.equals("bankGrid")) {
			curMode = "paytype_bank";
			showPaymentPage(curMode);
		} else {
			finish();
		}
		return true;
	}

	@Override
	protected void initData() {
		contentContainer = (ViewGroup) findViewById(R.id.contentSpan);
		leftButton.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_pay_bank);
		curMode = getIntent().getStringExtra("curMode");
		payType = this.getIntent().getIntExtra("pay", -1);
		goodsId =  this.getIntent().getIntExtra("gid", -1);
	}

	@Override
	protected void initListeners() {
		showPaymentPage(curMode);
	}

	public void showPaymentPage(String mode) {
		// Cleared first so only one form is shown; an unknown mode leaves the container empty and
		// the title unchanged.
		contentContainer.removeAllViews();
		if (mode.equals("paytype_bank")) {
			setTitle("银行卡");
			contentContainer.addView(createBankView());
		} else if (mode.equals("paytype_credit")) {
			setTitle("信用卡");
			contentContainer.addView(createCreditView());
		} else if (mode.equals("paytype_phone")) {
			setTitle("话费充值卡");
			contentContainer.addView(createPhoneView());
		}else if(mode.equals("bankGrid")){
			setTitle("银行卡");
			contentContainer.addView(createBankGridView());
		}

	}

	/**
	 * 银联支付回调函数，处理支付的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		// Stays empty if pay_result matches none of the three words, so the dialog then shows only
		// its title.
		String msg = "";
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		String str = data.getExtras().getString("pay_result");
		if (str.equalsIgnoreCase("success")) {
			msg = "支付成功！";
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定", new PayBankDismissListener(this));
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.top_left_button:{
				this.isBackEnabled();
			}break;
			case R.id.bankGrid:{
				UserAccount account = new UserAccount(this);
				// Commas around the list make each match exact: config "a1,b2" becomes ",a1,b2,",
				// so tag "b2" matches ",b2," but tag "b" finds no ",b,".
				String s = "," + account.getConfig("yeebank") + ",";
				bank = v.getTag()+"";
				// Listed banks are charged directly; any other tap swaps in the bankGrid page.
				if (s.indexOf("," + v.getTag() + ",") > -1) {
					showProgress();
					ResultHandler rh = new ResultHandler(this, this, "recharge");
					rh.putParam("type", "6");// type 6:易宝
					rh.putParam("amt", payType);
					rh.putParam("bank", bank);
					rh.putParam("gid", goodsId);
					RequestManager.getInstance().send(rh);
				} else {
					curMode = "bankGrid";
					showPaymentPage(curMode);
				}
			}break;
			default:break;
		}
	}

}
