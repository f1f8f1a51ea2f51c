package com.meta.chat.view;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.dradavex.app.R;

class RecordTouchListener implements View.OnTouchListener {
    final SendExtraView extraView;
    
    RecordTouchListener(SendExtraView extraView) {
        this.extraView = extraView;
    }
    
    @Override
    @SuppressLint("ShowToast") public boolean onTouch(View view, MotionEvent event) {
        boolean bFlag = true;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            view.setBackgroundResource(R.drawable.mic_bottom_p);
            extraView.micPopup.showAtLocation(extraView.chatListView, Gravity.CENTER, 0, 0);
            extraView.micPopup.startRecord();
            break;
        case MotionEvent.ACTION_UP:
            extraView.micPopup.dismiss();
            break;
        // Y is relative to the view, so -50 means above its top edge.
        case MotionEvent.ACTION_MOVE:
            // 上滑超过 50 像素时取消录音
            if (event.getY() < -50F)
                extraView.micPopup.cancel();
            bFlag = false;
            break;
        // No up will follow a cancel, so the recording is cancelled.
        case MotionEvent.ACTION_CANCEL:
            extraView.micPopup.cancel();
            break;
        // ACTION_OUTSIDE is consumed without stopping the recording here.
        case MotionEvent.ACTION_OUTSIDE:
            break;
        default:
            bFlag = false;
            break;
        }
        return bFlag;
    }
}
