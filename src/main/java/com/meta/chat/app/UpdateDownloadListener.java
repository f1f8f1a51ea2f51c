/*
 * Receives download callbacks for the update package and posts each one to the update service's
 * handler as a task. Start shows the notifier, progress updates it, failure reports the error and
 * stops the service, and finish runs InstallTask.
 */
package com.meta.chat.app;

import java.io.File;

import com.meta.chat.message.DownloadListener;
import com.meta.chat.ad.Logger;

class UpdateDownloadListener implements DownloadListener<Void> {
    final UpdateService service;

    UpdateDownloadListener(UpdateService service) {
        this.service = service;
    }

    /**
     * Called by InstallTask when verification fails: deletes the downloaded file, then takes the
     * normal failure path.
     */
    final void onMd5Mismatch() {
        File f = new File(UpdateService.updateDir, UpdateService.downloadFileName);
        f.delete();
        onDownloadFailed(new Throwable("md5 not match!"));
    }

    @Override
    public void onDownloadStart() {
        service.handler.post(new DownloadStartTask(this));
    }

    @Override
    public void onDownloadProgress(long loaded, long total) {
        service.handler.post(new DownloadProgressTask(this, loaded, total));
    }

    @Override
    public void onDownloadFailed(Throwable t) {
        Logger.logWithError("UPDATE", "download error", t);
        service.handler.post(new DownloadFailedTask(this));
    }

    @Override
    public void onDownloadFinished(Void response) {
        Logger.logDetail("UPDATE", "download finish");
        service.handler.post(new InstallTask(this));
    }
}
