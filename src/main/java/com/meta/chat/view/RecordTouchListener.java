package com.meta.chat.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.dradavex.app.R;

class RecordTouchListener implements View.OnTouchListener {
    final SendExtraView extraView;
    
    RecordTouchListener(SendExtraView sendextraview) {
        extraView = sendextraview;
    }
    
    @Override
    @SuppressLint("ShowToast") public boolean onTouch(View view, MotionEvent motionevent) {
        boolean bFlag = true;
        switch (motionevent.getAction()) {
        // 0 is ACTION_DOWN. It shows the mic popup centred (gravity 17 = CENTER) over the chat
        // list and starts recording.
        case 0:
            view.setBackgroundResource(R.drawable.mic_bottom_p);
            extraView.micPopup.showAtLocation(extraView.chatListView, 17, 0, 0);
            extraView.micPopup.startRecord();
            break;
        // 1 is ACTION_UP; this only dismisses the popup.
        case 1:
            extraView.micPopup.dismiss();
            break;
        // 2 is ACTION_MOVE. Y is relative to the view, so -50 means above its top edge.
        case 2:
            // 上滑超过 50 像素时取消录音
            if (motionevent.getY() < -50F)
                extraView.micPopup.cancel();
            bFlag = false;
            break;
        // 3 is ACTION_CANCEL: no up will follow, so the recording is cancelled.
        case 3:
            extraView.micPopup.cancel();
            break;
        // ACTION_OUTSIDE is consumed without stopping the recording here.
        case 4:
            break;
        default:
            bFlag = false;
            break;
        }
        return bFlag;
    }
}
