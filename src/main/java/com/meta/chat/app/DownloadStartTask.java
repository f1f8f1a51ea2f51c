/*
 * When a download starts, creates a fresh DownloadNotifier for the update service and shows it, so
 * that later progress, failure and install tasks use it.
 */
package com.meta.chat.app;

import com.meta.chat.message.DownloadNotifier;

class DownloadStartTask implements Runnable {
    final UpdateDownloadListener listener;

    DownloadStartTask(UpdateDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.service.updateHelper = new DownloadNotifier(listener.service);
        listener.service.updateHelper.show();
    }
}
