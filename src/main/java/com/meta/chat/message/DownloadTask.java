/*
 * Streams an HTTP response body into a file stream on a worker thread and reports each step to the
 * listener. run calls onDownloadStart, then onDownloadProgress after each chunk, then either
 * onDownloadFinished or onDownloadFailed. setListener has to be called before start, because run
 * calls the listener without a null check.
 */
package com.meta.chat.message;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into the stream in its own thread. A start position above 0 resumes the
 * download: it asks for the rest with a Range header and appends to the stream.
 */
public class DownloadTask extends Thread {

	private final String url;
	private final FileOutputStream out;
	private final long startPos;
	private DownloadListener listener;

	public DownloadTask(String url, FileOutputStream out, long startPos) {
		this.url = url;
		this.out = out;
		this.startPos = startPos;
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onDownloadStart();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (startPos > 0) {
				conn.setRequestProperty("Range", "bytes=" + startPos + "-");
			}
			// Any status outside 200 to 299 fails the download. A resumed request answered with
			// 206 Partial Content passes this check.
			if (conn.getResponseCode() / 100 != 2) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			// The total counts from the start position so that progress covers the whole file. For
			// example, resuming at 1000 with a Content-Length of 500 gives 1500.
			long total = startPos + conn.getContentLength();
			long loaded = startPos;
			InputStream in = conn.getInputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				loaded += len;
				listener.onDownloadProgress(loaded, total);
			}
			in.close();
			out.close();
			conn.disconnect();
			// Finished carries null, because the data exists only in the stream.
			listener.onDownloadFinished(null);
		} catch (Exception e) {
			try {
				// The stream is closed on failure as well. A close error is swallowed so that
				// onDownloadFailed still gets the first exception.
				out.close();
			} catch (Exception ignored) {
			}
			listener.onDownloadFailed(e);
		}
	}
}
