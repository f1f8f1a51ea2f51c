/*
 * Callbacks through which DownloadTask reports the start, byte progress, failure and completion of
 * one download.
 */
package com.meta.chat.message;

/**
 * Callbacks of a DownloadTask, called on its own thread.
 */
public interface DownloadListener<T> {

	void onDownloadStart();

	void onDownloadProgress(long loaded, long total);

	void onDownloadFailed(Throwable t);

	void onDownloadFinished(T response);
}
