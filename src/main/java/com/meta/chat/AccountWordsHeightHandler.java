/*
 * Resizes the words-flow layout of the owning AccountActivity to a height carried in a message,
 * when run as a Handler callback.
 */
package com.meta.chat;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.dradavex.app.R;
import com.meta.chat.ad.NumberUtils;

class AccountWordsHeightHandler implements Handler.Callback {
    AccountWordsHeightHandler(AccountActivity activity){
        account = activity;
    }

    final AccountActivity account;

    @Override
    public boolean handleMessage(Message message) {
        // The payload's string form is parsed as the new height, with 0 passed as the fallback
        // value.
        int height = NumberUtils.parseIntOr(message.obj.toString(), 0);
        LinearLayout layout = (LinearLayout)account.findViewById(R.id.wordsflow);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)layout.getLayoutParams();
        param.height = height;
        layout.setLayoutParams(param);
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
