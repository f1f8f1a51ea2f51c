/*
 * Runs on the update service's handler after a failed download: the notifier shows the error, a
 * toast appears only outside the foreground, and the service stops.
 */
package com.meta.chat.app;

import android.widget.Toast;

class DownloadFailedTask implements Runnable {
    final UpdateDownloadListener listener;

    DownloadFailedTask(UpdateDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.service.updateHelper.showError(listener.service.updateUrl);
        // 通知更新下载失败
        if (!listener.service.isAppForeground()) {
            Toast.makeText(listener.service, "下载更新失败", Toast.LENGTH_SHORT).show();
        }
        listener.service.stopSelf();
    }
}
