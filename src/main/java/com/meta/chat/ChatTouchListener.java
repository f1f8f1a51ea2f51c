/*
 * Any touch on the attached view hides the face panel and the soft keyboard; returning false
 * leaves the touch to the view's normal handling.
 */
package com.meta.chat;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {
    final ChatActivity activity;
    ChatTouchListener(ChatActivity activity){
        this.activity=activity;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        activity.sendView.hideFaceView();
        activity.hideKeyboard();
        return false;
    }
}
