/*
 * Carries one progress sample from the download callback onto the service handler, where the
 * notifier is updated with the total first and the amount done second.
 */
package com.meta.chat.app;

class DownloadProgressTask implements Runnable {
    final UpdateDownloadListener listener;
    private final long bytesDone;
    private final long bytesTotal;

    DownloadProgressTask(UpdateDownloadListener listener, long bytesDone, long bytesTotal) {
        this.listener = listener;
        this.bytesDone = bytesDone;
        this.bytesTotal = bytesTotal;
    }

    @Override
    public void run() {
        listener.service.updateHelper.updateProgress(bytesTotal, bytesDone);
    }

}
