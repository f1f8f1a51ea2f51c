/*
 * Fetches one url's bytes for BytesLoader, first from the FileStore file named by toCacheKey(url)
 * and otherwise over HTTP. The task runs on the loader's pool with the url as its name, so
 * findTask can attach more BytesHandlers while it runs. The copy-on-write handler list lets
 * handlers be added while it is being iterated. Progress goes out as what=1 messages carrying a
 * percent, then a what=0 message with the bytes or null, after which the task leaves the loader's
 * list.
 */
package com.meta.chat.cache;

import android.os.Handler;

import com.meta.chat.ad.BitmapUtils;
import com.meta.chat.ad.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class DownloadTask extends Thread {

	public String url;
	public List handlers;
	final BytesLoader loader;

	public DownloadTask(BytesLoader owner, String url) {
		loader = owner;
		this.url = url;
		setName(url);
		handlers = new CopyOnWriteArrayList();
	}

	public void addHandler(Handler handler) {
		handlers.add(handler);
	}

	public void run() {
		InputStream is = loader.fileStore.openInputStream(
				loader.fileStore.getFilesDir(),
				BytesLoader.toCacheKey(url));
		byte[] data = null;
		byte[] buffer = new byte[8192];
		if (is == null) {
			// let try a network
			Logger.logDetail("--------", "stream == null murl= " + url);
			if (url != null && !url.trim().equals("")) {
				try {
					int total = 0;
					URL itemUrl = new URL(url);
					HttpURLConnection connection = (HttpURLConnection) itemUrl
							.openConnection();
					int count = connection.getContentLength();
					InputStream inputStream = connection.getInputStream();

					// A length of -1 (not given, as in a chunked answer) is read to the end too.
					if (!isInterrupted() && inputStream != null && count != 0) {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						int len;
						while ((len = inputStream.read(buffer)) != -1) {
							baos.write(buffer, 0, len);
							total += len;
							// let the progress go
							Handler handler;
							// Progress is sent only when the length is known; for example, 4096
							// bytes read of 16384 gives 25.
							for (final Iterator iterator = handlers
									.iterator(); count > 0 && iterator.hasNext();) {
								handler = (Handler) iterator.next();
								handler.sendMessage(handler
										.obtainMessage(
												1,
												Integer.valueOf(total * 100
														/ count)));
							}
						}
						data = baos.toByteArray();
						baos.close();
						inputStream.close();
						connection.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else {
			try {
				// A file hit is also passed to the handlers, whose save then only refreshes the
				// file's last-modified time.
				data = BitmapUtils.readAll(is);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (data != null) {
			// The first copy cached is kept; a later download of the same url does not replace it.
			if (!loader.cache.containsKey(url)) {
				loader.cache.put(url, new SoftReference(data));
			}
		}
		// A failed download is told too, with no data, so that the caller stops waiting.
		for (Iterator iterator = handlers.iterator(); iterator.hasNext();) {
			final Handler handler = (Handler) iterator.next();
			handler.sendMessage(handler.obtainMessage(0, data));
		}

		loader.removeTask(this);
	}

}
