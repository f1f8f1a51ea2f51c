/*
 * Shows the meets of one type in a list that first reads the local cache and then pages results
 * from the server. Each request is a ResultHandler sent through RequestManager with this view as
 * its MessageCallback, and onMessage picks its handling by the handler's tag string. Successful
 * results are written to the service's cache, and the list is rebuilt from that cache rather than
 * from the response. Methods that use fragment, items or adapter need init to have run first.
 */
package com.meta.chat.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ListView;

import com.meta.chat.MeetFragment;
import com.meta.chat.PayVipActivity;
import android.widget.BaseAdapter;
import com.meta.chat.app.MsApplication;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.message.MessageCallback;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.model.JsonModel;
import com.meta.chat.model.RoomInfo;

import java.util.LinkedList;
import java.util.List;

public class MeetListView extends ListView implements MessageCallback {

	public MeetListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
	}
	
	Context context;
	MeetFragment fragment;
	int pageSize = 10;//页面大小
	/**
	 * Next page to request; onMessage increments it only when a GetMeets response holds at least
	 * one meet, and reloadMeets resets it to 1.
	 */
	int pageIndex = 1;//页码
	/**
	 * Stays -1 until init runs. onMessage uses this field, not the type sent with a request, for
	 * the cache deletion and the unread reset.
	 */
	int meetType = -1;
	List items;
	BaseAdapter adapter;
	
	/**
	 * 从本地缓存重新加载列表
	 */
	private void reloadItems(){
		items.clear();
		// Passes pageIndex * pageSize; once the first page succeeds pageIndex is 2, so 20 is
		// passed.
		items.addAll(MsApplication.getInstance().getService().getMeets(0L,pageIndex*pageSize, "", meetType));
		adapter.notifyDataSetChanged();
	}

	/**
	 * 初始化约会列表，只执行一次
	 * @param fragment
	 * @param meetType
	 */
	public void init(MeetFragment fragment,int meetType) {
		
		// Returns only once a type of 0 or more is stored, so a call with -1 does not block later
		// calls.
		if(this.meetType>-1)return;
		
		this.fragment = fragment;
		this.meetType = meetType;
		items = new LinkedList();
		//先加载本地缓存
		items.addAll(MsApplication.getInstance().getService().getMeets(0L,pageSize, "", meetType));
		adapter = new MeetListViewAdapter(this, context, items);
		setAdapter(adapter);
		fetchMeets(this.meetType);
	}
	
	/**
	 * 将新创建的约会添加到列表顶部
	 * 
	 * @param item
	 */
	public void addItem(RoomInfo item){
		// Before init there is no list yet; init reads the new meet from the local cache, where
		// MeetLaunchActivity has saved it.
		if (items == null) return;
		items.add(0,item);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 拉下一页
	 * @param meetType
	 */
	public void loadNextPage(int meetType) {
		fetchMeets(meetType);
	}
	
	/**
	 * 求约会
	 * @param id
	 */
	void addToMeet(String id){
		fragment.showProgress();
		
		// The tag must match a branch in onMessage. All three requests send the same format
		// template, and each response is read as RoomInfo.
		ResultHandler httpRequest = new ResultHandler(context,this,"addToMeet");		
		//返回数据的格式
		httpRequest.putParam("format", "{'id':'{id}','dateline':'{dateline t=MM.dd}','state':'{state}','subject':'{subject}','time':'{meettime}','fee':'{fee}','plans':'{plans}','user':'{<user>\"username\":\"{username}\",\"name\":\"{name}\"</user>}','users':'<users>{\"username\":\"{username}\",\"name\":\"{name}\"},</users>'}");		
		httpRequest.putParam("id", id);
		httpRequest.setRetryCount(5);
		RequestManager.getInstance().send(httpRequest);
	}
	
	/**
	 * 购买约会
	 * @param id
	 */
	void buyMeet(String id){
		fragment.showProgress();
		
		ResultHandler httpRequest = new ResultHandler(context,this,"buyMeet");		
		//返回数据的格式
		httpRequest.putParam("format", "{'id':'{id}','dateline':'{dateline t=MM.dd}','state':'{state}','subject':'{subject}','time':'{meettime}','fee':'{fee}','plans':'{plans}','user':'{<user>\"username\":\"{username}\",\"name\":\"{name}\"</user>}','users':'<users>{\"username\":\"{username}\",\"name\":\"{name}\"},</users>'}");		
		httpRequest.putParam("id", id);
		httpRequest.setRetryCount(5);
		RequestManager.getInstance().send(httpRequest);
	}
	
	/**
	 * 从服务器获取约会列表
	 */
	private void fetchMeets(int meetType){
		fragment.showProgress();
		ResultHandler httpRequest = new ResultHandler(context,this,"GetMeets");
		//返回数据的格式
		httpRequest.putParam("format","{'id':'{id}','dateline':'{dateline t=MM.dd}','state':'{state}','subject':'{subject}','time':'{meettime}','fee':'{fee}','plans':'{plans}','user':'{<user>\"username\":\"{username}\",\"name\":\"{name}\"</user>}','users':'<users>{\"username\":\"{username}\",\"name\":\"{name}\"},</users>'}");		
		httpRequest.putParam("type",meetType+"");
		httpRequest.putParam("pageindex",pageIndex+"");
		httpRequest.putParam("pagesize",pageSize);
		httpRequest.setRetryCount(5);
		RequestManager.getInstance().send(httpRequest);
	}

	/**
	 * 从第一页重新获取约会列表
	 * @param type
	 */
	public void reloadMeets(int type){
		pageIndex = 1;
		fetchMeets(type);
	}
	
	/**
	 * 处理服务器返回的结果
	 */
	@Override
	public void onMessage(int code, Object msg,String tag) {
		// Progress is dismissed for every response, whatever its tag or code, and refreshLists
		// runs at the end for all of them.
		fragment.dismissProgress();
		if(tag.equals("GetMeets")){

			if(code==1){
				List<RoomInfo> infos = JsonModel.parseList(String.valueOf(msg),RoomInfo.createFactory());
				if(infos.size()>0){
					// The cache for this type is deleted only when the first page arrives with
					// data, so an empty first page keeps the cached meets.
					if(pageIndex==1){
						//第一页时先清除本地缓存
						MsApplication.getInstance().getService().deleteMeets(meetType);
					}
					pageIndex++;
					//写入缓存
					for(int i =0;i<infos.size();i++){
						MsApplication.getInstance().getService().addMeet(infos.get(i));
					}
					//刷新列表
					reloadItems();
				}

				// For type 0 the unread count is reset and meet_changed is broadcast on every code
				// 1 response, even an empty page.
				if(meetType==0){
					UserAccount acc = new UserAccount(context);
					//清除未读数
					acc.putInt2("meet_unread", 0);
					//通知约会已改变
					fragment.getActivity().sendBroadcast(new Intent("com.meta.chat.action.meet_changed"));
					
				}
			}
		}else if(tag.equals("addToMeet")){
			if(code == 1){
				fragment.showToast("求约会成功，等待Ta响应");
				// The returned meet replaces the cached one, and the list is rebuilt from the
				// cache.
				MsApplication.getInstance().getService().updateMeet(new RoomInfo(msg.toString()));
				reloadItems();
			}
		}else if(tag.equals("buyMeet")){
			if(code == 1 ){
				fragment.showToast("您已开通此次约会，快去看看有谁响应了");
				MsApplication.getInstance().getService().updateMeet(new RoomInfo(msg.toString()));
				reloadItems();
			}else if(code == 2){//需要VIP
				Intent intent = new Intent(context,PayVipActivity.class);
				fragment.startActivity(intent);
			}
		}
		
		fragment.refreshLists();
	}

}
