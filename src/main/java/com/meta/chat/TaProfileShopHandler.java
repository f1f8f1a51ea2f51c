/*
 * Handler callback that opens ShopActivity whenever a message arrives; returning false lets the
 * Handler's own handleMessage run too.
 */
package com.meta.chat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class TaProfileShopHandler implements Handler.Callback{
    final TaProfileActivity activity;
    TaProfileShopHandler(TaProfileActivity activity){
        this.activity=activity;
    }
    @Override
    public boolean handleMessage(Message msg) {
        activity.startActivity(new Intent(activity, ShopActivity.class));
        return false;
    }
}
