/*
 * Runs on the update service's handler when the download finishes. It compares the downloaded
 * file's MD5 with the server's value, and on a mismatch or read error it deletes the file and
 * reports failure through the listener. On a match it finishes the download and marks the notifier
 * complete. It then either opens the installer directly when the app is in the foreground, or
 * sends a completion broadcast for a receiver to install. The service then stops.
 */
package com.meta.chat.app;

import android.content.Intent;
import android.widget.Toast;

import com.meta.chat.ad.Logger;
import com.meta.chat.util.Md5Util;

import java.io.File;
import java.io.IOException;

class InstallTask implements Runnable {
    final UpdateDownloadListener listener;

    InstallTask(UpdateDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            Logger.logDetail("UPDATE", "file md5:" + Md5Util.computeFileMd5(new File(UpdateService.updateDir, UpdateService.downloadFileName)) + " servermd5:" + listener.service.versionInfo.getMd5());
            // 校验md5
            if (!Md5Util.computeFileMd5(new File(UpdateService.updateDir, UpdateService.downloadFileName)).equalsIgnoreCase(listener.service.versionInfo.getMd5())) {
                listener.onMd5Mismatch();
                return;
            }
        } catch (IOException e) {
            listener.onMd5Mismatch();
            return;
        }

        Logger.logDetail("UPDATE", "update file name ");
        listener.service.finishDownload();
        listener.service.updateHelper.showComplete();
        if (listener.service.isAppForeground()) {
            listener.service.startActivity(UpdateService.buildInstallIntent(listener.service));
            Toast.makeText(listener.service, "更新下载完成,准备安装", Toast.LENGTH_SHORT).show();
            Logger.logDetail("UPDATE", "start install");
        } else {
            //发送广播安装文件
            Intent intent = new Intent("com.meta.chat.action_updatedownload_complete");
            listener.service.sendBroadcast(intent);
            Logger.logDetail("UPDATE", "send broadcast to install");
        }
        listener.service.stopSelf();
    }
}
