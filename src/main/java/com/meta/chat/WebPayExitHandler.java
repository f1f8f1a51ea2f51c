/*
 * Confirmation callback for leaving payment: any message closes the web activity through
 * closeWithCallback, reached through the view client.
 */
package com.meta.chat;

import android.os.Handler;
import android.os.Message;

class WebPayExitHandler implements Handler.Callback{
    final WebPayViewClient client;

    WebPayExitHandler(WebPayViewClient client){
        this.client=client;
    }
    @Override
    public boolean handleMessage(Message msg) {
        client.activity.closeWithCallback();
        return false;
    }
}
