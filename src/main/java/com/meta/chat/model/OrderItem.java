/*
 * Read-only view of an order held as JSON: a quantity, a good nested as JSON text under "good", a
 * good id, and a "date" string that Date.parse turns into epoch milliseconds.
 */
package com.meta.chat.model;

import com.meta.chat.ad.CommonUtils;

import java.util.Date;

import org.json.JSONObject;

public class OrderItem extends JsonModel{

	public static JsonParser factory(){
		return new OrderItemFactory();	
	}	
	
	public OrderItem(JSONObject json){
		super(json);
	}
	
	public PicItem getGood() { return new PicItem(getString("good")); }
	
	public int getQty() { return getInt("qty"); }
	
    /**
     * Compares the good id against two fixed ids.
     */
    public Boolean isSpecialGood() {    	
    	return getString("goodid").equals("a4411af6-1a23-4f3d-9dd9-7b0ed7584dcc") ||  getString("goodid").equals("42dbe655-0e10-4574-87fa-f49ee52d9ba1");
    }
	
	public Boolean isExpired(){
		
		// The order counts as expired once the current time has passed that date.
		long expired = Date.parse(getString("date"));
		if (System.currentTimeMillis() > expired)
			return true;
		
		return false;
	}
	
	public String getGoodTitle(){
		
		PicItem good = getGood();
		if (good != null)
		{			
			return good.getString("title");
		}			
		return "";
	}
	
	public String formatDate(String format){
		
		return CommonUtils.formatDate(Date.parse(getString("date")), format);
	}
	
	public String getGoodImage() {
		
		PicItem good = getGood();
		if (good != null)
		{			
			return good.getPicUrl();
		}			
		return "";
	}		
}
