/*
 * Builds a phone recharge card form. The constructor inflates the layout, and initViews wires
 * three operator radio buttons to CardTypeListener, caps both text fields at 32 characters and
 * attaches the submit listener. The selected operator is kept in cardType, which checkInput
 * requires along with card number and password lengths. setPay stores the amount and rewrites the
 * amount line and the HTML tip.
 */
package com.meta.chat.view;

import android.content.Context;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dradavex.app.R;

/**
 * Payment form for a phone recharge card. Subclasses supply pay(), which
 * PhoneCardSubmitClickListener calls only after checkInput() passes.
 */
public abstract class PhoneCardView extends LinearLayout{

	Context context;
	EditText cardNoEdit;
	EditText pwdEdit;
	TextView payTextView;
	TextView tipView;
	
	int amount;
	/**
	 * Empty until a radio button is checked, and while it is empty checkInput fails with the
	 * select-type toast.
	 */
	String cardType="";
	Button submitButton;
	
	RadioGroup operatorGroup;
	RadioButton mobileRadio;
	RadioButton unicomRadio;
	RadioButton telecomRadio;
	
	public abstract void pay(String payType, String card_type, String card_no, String card_pwd, String money,
			String extra1, String extra2, String extra3, String extra4, String extra5);
	
	public PhoneCardView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.pay_phonecard, this);
		initViews();
	}

	private void initViews(){
		operatorGroup = (RadioGroup) findViewById(R.id.radioGroup);
		mobileRadio = (RadioButton) findViewById(R.id.rbYD);
		unicomRadio = (RadioButton) findViewById(R.id.rbLT);
		telecomRadio = (RadioButton) findViewById(R.id.rbDX);
		operatorGroup.setOnCheckedChangeListener(new CardTypeListener(this));
		
		payTextView = (TextView) findViewById(R.id.payText);
		tipView = (TextView) findViewById(R.id.tip);
		cardNoEdit = (EditText) findViewById(R.id.cardNo);
		pwdEdit = (EditText) findViewById(R.id.pwd);
		// One LengthFilter array is shared by both fields, so each field accepts at most 32
		// characters.
		InputFilter[] filters = {
				new InputFilter.LengthFilter(32)
		};
		cardNoEdit.setFilters(filters);
		pwdEdit.setFilters(filters);
		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(new PhoneCardSubmitClickListener(this));
	}

	/**
	 * Rules run in order and stop at the first failure with a toast, and no field gets focus. A
	 * card number passes with 8 to 32 characters except exactly 11, so 10 and 12 pass while 7 and
	 * 11 fail. The password needs at least 8 characters.
	 */
	final boolean checkInput() {
		String number = cardNoEdit.getText().toString();
		int length = number.length();
		boolean result = false;
		if(TextUtils.isEmpty(cardType)){
			Toast.makeText(context, "请选择（充值卡类型）", Toast.LENGTH_SHORT).show();
		}else if(length < 8 || length == 11){
			Toast.makeText(context, "充值卡号错误", Toast.LENGTH_SHORT).show();
		}else if(pwdEdit.getText().toString().length()<8){
			Toast.makeText(context, "密码错误", Toast.LENGTH_SHORT).show();
		}else{
			result=true;
		}
		
		return result;
	}

	private void updateTip() {
		payTextView.setText("充值金额"+this.amount+"元");
		tipView.setText(Html.fromHtml(
				"<font color='#ff0033'>*重要提示</font>：" +
				"<br>1、不支持从手机话费里直接扣费。" +
				"<br>2、强烈推荐<font color='#ff0033'>移动神州行充值卡</font>，移动/联通/电信的手机都能用。" +
				"<br>3、只能使用<font color='#ff0033'>全国通用</font>的手机话费充值卡，充值卡面额必须等于您要充值金额，否则将造成吞卡的情况（扣费却无法获取服务）"
				));
	}
	
	public void setPay(int amount){
		this.amount = amount;
		updateTip();
	}
}
