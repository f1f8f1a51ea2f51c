/*
 * Delays the boot login by posting a BootLoginTask to a Handler, so the login runs on the
 * receiving thread after the wait.
 */
package com.meta.chat.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.meta.chat.cache.UserAccount;

/**
 * At boot, logs the stored account in again and starts its session, once the service is bound
 * (after the same 3 s that the splash screen waits).
 */
public class TAReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The Handler is bound to the thread running onReceive, and the UserAccount is built now
        // from the receiver's context.
        new Handler().postDelayed(new BootLoginTask(this, new UserAccount(context)), 3000);
    }
}
