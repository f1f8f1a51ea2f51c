/*
 * Keeps RequestManager's network flag current on every broadcast, and asks MsService to reconnect
 * whenever a broadcast arrives while the network is up.
 */
package com.meta.chat.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meta.chat.message.NetworkUtil;
import com.meta.chat.message.RequestManager;

/**
 * Passes network changes on to the requests, and reconnects the chat session when the network
 * is up, on a network change as on the screen turning on or the user unlocking it.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final MsService service;

    ConnectivityReceiver(MsService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = NetworkUtil.getInstance(context).isNetworkAvailable();
        // The flag is set on every broadcast, before any reconnect, so it also turns false when
        // the network drops.
        RequestManager.getInstance().setNetworkAvailable(connected);
        if (connected) {
            service.reconnect();
        }
    }
}
