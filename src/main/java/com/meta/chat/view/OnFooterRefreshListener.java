/*
 * Callback interface notified when a PullToRefreshView's footer refresh is triggered.
 */
package com.meta.chat.view;

public interface OnFooterRefreshListener {  
    public void onFooterRefresh(PullToRefreshView view);  
}
