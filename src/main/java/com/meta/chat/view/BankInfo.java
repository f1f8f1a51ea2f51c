/*
 * Holds one bank entry (id, drawable icon, name) and builds the fixed list that the bank grid
 * shows. getBankList makes a new list on each call with seventeen entries. Their ids run 0 through
 * 16 in list order, so a grid position tapped in BankCardView equals that entry's id.
 */
package com.meta.chat.view;

import com.dradavex.app.R;

import java.util.ArrayList;
import java.util.List;

class BankInfo {
	private int bankId;
	private int iconRes;
	private String bankName;
	
	public BankInfo(int id, int icon, String name) {
		this.bankId = id;
		this.iconRes = icon;
		this.bankName = name;
	}

	/**
	 * The list is raw-typed, so callers cast its entries to BankInfo, as BankAdapter does.
	 */
	public static List getBankList() {
		List items = new ArrayList();
		items.add(new BankInfo(0, R.drawable.gongshang, "工商银行"));
		items.add(new BankInfo(1, R.drawable.nongye, "农业银行"));
		items.add(new BankInfo(2, R.drawable.jianshe, "建设银行"));
		items.add(new BankInfo(3, R.drawable.youzheng, "邮政储蓄"));
		
		items.add(new BankInfo(4, R.drawable.jiaotong, "交通银行"));
		items.add(new BankInfo(5, R.drawable.zhaohang, "招商银行"));
		items.add(new BankInfo(6, R.drawable.zhongxin, "中信银行"));
		items.add(new BankInfo(7, R.drawable.huaxia, "华夏银行"));
		
		items.add(new BankInfo(8, R.drawable.guangda, "光大银行"));
		items.add(new BankInfo(9, R.drawable.pingan, "平安银行"));
		items.add(new BankInfo(10, R.drawable.xingye, "兴业银行"));
		items.add(new BankInfo(11, R.drawable.guangfa, "广发银行"));
		
		items.add(new BankInfo(12, R.drawable.minsheng, "民生银行"));
		items.add(new BankInfo(13, R.drawable.shangpufa, "浦发银行"));
		items.add(new BankInfo(14, R.drawable.guangzhoushangye, "广州银行"));
		items.add(new BankInfo(15, R.drawable.zhongguo, "中国银行"));
		
		items.add(new BankInfo(16, R.drawable.xinyongshe, "农村信用社"));
		
		return items;
	}

	/**
	 * BankAdapter sets this drawable resource id on the cell's ImageView.
	 */
	public int getIconRes() {
		return this.iconRes;
	}
	
}
