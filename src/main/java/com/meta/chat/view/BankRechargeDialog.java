/*
 * Builds a bank-card payment form inside a LinearLayout: the constructor inflates the layout, then
 * initViews looks up the fields and routes submit clicks to a BankSubmitClickListener built around
 * this view. checkInput applies emptiness and minimum-length rules to the fields. setPay fills in
 * the amount line and the HTML tip. The charge itself is left to onRecharge in a subclass.
 */
package com.meta.chat.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradavex.app.R;

/**
 * Bank card payment form. Subclasses implement onRecharge(), and this class only validates input
 * and shows the amount.
 */
public abstract class BankRechargeDialog extends LinearLayout {

	Context context;
	EditText cardNoEdit;
	EditText nameEdit;
	EditText idEdit;
	EditText phoneEdit;
	TextView payTextView;
	TextView tipView;
	
	/**
	 * Shown by setPay, and stays 0 until setPay is called.
	 */
	int amount=0;
	
	public abstract void onRecharge(String card_name, String card_type, String card_sn, String card_pwd, String amt,
			String tel, String id_number, String name, String big_bank_id, String small_bank_id);
	
	public BankRechargeDialog(Context context ) {
		super(context);
		this.context = context;
		// Inflation must come before initViews, because its findViewById lookups read the inflated
		// children.
		LayoutInflater.from(context).inflate(R.layout.pay_bankcardedit, this);
		initViews();
	}

	private void initViews(){
		cardNoEdit = (EditText) findViewById(R.id.cardNo);
		nameEdit = (EditText) findViewById(R.id.uname);
		idEdit = (EditText) findViewById(R.id.uid);
		phoneEdit = (EditText) findViewById(R.id.phone);
		tipView = (TextView) findViewById(R.id.tip);
		payTextView = (TextView) findViewById(R.id.payText);
		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(new BankSubmitClickListener(this));
	}
	Button submitButton;
	
	/**
	 * Checks the fields top to bottom and stops at the first failure, showing a toast and focusing
	 * that field. Only emptiness and minimum lengths are checked, so a 12-character card, any name
	 * and a 17-character ID fail on the ID.
	 */
	final boolean checkInput(){
		if(cardNoEdit.getText().toString().length()<12){
    		Toast.makeText(context, "银行卡号错误", Toast.LENGTH_SHORT).show();
    		cardNoEdit.requestFocus();
    	}else if(TextUtils.isEmpty(nameEdit.getText().toString())){
    		Toast.makeText(context, "用户名不能为空", Toast.LENGTH_SHORT).show();
    		nameEdit.requestFocus();
    	}else if(idEdit.getText().toString().length()<18){
    		Toast.makeText(context, "身份证号码错误", Toast.LENGTH_SHORT).show();
    		idEdit.requestFocus();
    	}else if(phoneEdit.getText().toString().length()<11){
    		Toast.makeText(context, "手机号码错误", Toast.LENGTH_SHORT).show();
    		phoneEdit.requestFocus();
    	}else{
    		return true;
    	}
		
		return false;
	}
	
	private void updateTip(){
		payTextView.setText("充值金额"+amount+"元");
		tipView.setText(Html.fromHtml(
				"<font color='#ff0033'>充值流程</font><br/>" +
				"银行卡无需开通网银即可支付<br/>" +
				"1、提交后接听银行电话；<br/>" +
				"2、语音提示输入银行密码；<br/>" +
				"3、充值成功；<br/>" +
				"<font color='#ff0033'>提示：</font>连续输错两次密码，银行会将该账号冻结，第二天恢复使用，此冻结不会影响您正常存取款业务。"
				));
	}
	
	public void setPay(int amount){
		this.amount=amount;
		updateTip();
	}
}
