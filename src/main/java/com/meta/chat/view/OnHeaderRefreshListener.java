/*
 * Callback interface notified when a PullToRefreshView's header refresh is triggered.
 */
package com.meta.chat.view;

public interface OnHeaderRefreshListener {  
    public void onHeaderRefresh(PullToRefreshView view);  
}
