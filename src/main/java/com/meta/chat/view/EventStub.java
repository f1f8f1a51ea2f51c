/*
 * Provides an onEvent hook that does nothing with the type and params it gets.
 */
package com.meta.chat.view;

public class EventStub {
	public void onEvent(int type, String params){
		
	}
}
