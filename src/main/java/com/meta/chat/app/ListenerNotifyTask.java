/*
 * Wraps an EventListener as a Runnable so that its onEvent call can be posted to a handler's
 * thread.
 */
package com.meta.chat.app;

import com.meta.chat.ice.EventListener;

class ListenerNotifyTask implements Runnable {
    final MsService service;
    private final EventListener listener;

    ListenerNotifyTask(MsService service, EventListener listener) {
        this.service = service;
        this.listener = listener;
    }

    public void run() {
        this.listener.onEvent();
    }
}
