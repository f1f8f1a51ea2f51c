/*
 * Shows a grid of bank icons built from BankInfo.getBankList and reports taps to one listener set
 * from outside. pay_bankcard must be inflated into this layout before initGrid, which looks
 * bankGrid up in it. The grid's item click listener stores the tapped position in the grid's tag
 * and hands the grid to clickListener.
 */
package com.meta.chat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dradavex.app.R;

import java.util.List;

public class BankCardView extends LinearLayout{
	
	Context context;
	GridView bankGrid;
	View.OnClickListener clickListener;
	int payType = 0;
	
	public BankCardView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.pay_bankcard, this);
		
		initGrid();
	}

	/**
	 * 初始化ui
	 */
	@SuppressWarnings("unchecked")
	private void initGrid() {
		bankGrid = (PhotoWall) findViewById(R.id.bankGrid);
		
		List banks = BankInfo.getBankList();

		bankGrid.setAdapter(new BankAdapter(this, context, banks));

		bankGrid.setOnItemClickListener(new BankItemClickListener(this));
	}
	
	/**
	 * 设置监听器
	 * 
	 * @param listener
	 */
	public void setOnClickListenerBank(View.OnClickListener listener) {
		// With no listener set, taps on the grid are ignored.
		this.clickListener = listener;
	}

	public void setPay(int pay) {
		
		this.payType = pay;
	}

}
