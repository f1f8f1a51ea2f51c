/*
 * Produces one url's Drawable for ImageLoader, first from the ImageCache file named by
 * toCacheKey(url). Otherwise it downloads over HTTP, decodes the bytes and saves the raw bytes
 * back to ImageCache. The task runs on the loader's pool with the url as its thread name, so
 * findTask can add handlers to its copy-on-write list while it runs. Handlers get what=1 percent
 * messages during the download and a what=0 message only when a drawable was made; after that the
 * task leaves the loader's list.
 */
package com.meta.chat.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class ImageTask extends Thread {

	final ImageLoader loader;
	public String url;
	public List handlers;
	/**
	 * Counts network attempts across the recursive retries in run.
	 */
	int retryCount = 0;

	public ImageTask(ImageLoader owner, String url) {
		loader = owner;
		this.url = url;
		setName(url);
		handlers = new CopyOnWriteArrayList();
	}

	public void addHandler(Handler handler) {
		handlers.add(handler);
	}

	public void run() {
		Drawable drawable = loader.imageCache.loadDrawable(
				loader.imageCache.getImageDir(),
				ImageLoader.toCacheKey(url));
		if (drawable == null) {
			// let try a network
			if (url != null && !url.trim().equals("")) {
				// Counted before connecting, so at most five attempts are made: after the fifth
				// failure, 5 < 5 is false and the code falls through.
				retryCount++;
				try {
					int total = 0;
					URL itemUrl = new URL(url);
					HttpURLConnection connection;
					connection = (HttpURLConnection) itemUrl.openConnection();
					connection.setConnectTimeout(60000);
					connection.setReadTimeout(60000);
					connection.setRequestProperty("Connection", "Close");

					int count = connection.getContentLength();
					InputStream inputStream = connection.getInputStream();
					// A SocketException thrown while reading is an IOException and is caught here,
					// so only failures before the stream opens are retried.
					try {
						byte[] data = new byte[1024 * 4];
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						int len;
						while ((len = inputStream.read(data)) != -1) {
							baos.write(data, 0, len);
							total += len;
							// let the progress go
							Handler handler;
							for (final Iterator iterator = handlers
									.iterator(); iterator.hasNext();) {
								handler = (Handler) iterator.next();
								handler.sendMessage(handler
										.obtainMessage(
												1,
												Integer.valueOf(total * 100
														/ count)));

							}
						}
						data = baos.toByteArray();
						BitmapFactory.Options options = new BitmapFactory.Options();

						// disable dither for speed-up
						options.inDither = false;

						// let the system purge the bitmap pixels to save memory
						options.inPurgeable = true;

						options.inInputShareable = true;

						// temporary buffer used while decoding
						options.inTempStorage = new byte[32 * 1024];

						Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
								data.length, options);
						drawable = new BitmapDrawable(bitmap);
						baos.close();
						inputStream.close();
						connection.disconnect();
						loader.saveBytes(data, url);
					} catch (IOException ioException) {
						ioException.printStackTrace();
					} catch (Exception ee) {

					} finally {
						// Closes the stream on the error paths too.
						connection.disconnect();
					}

				} catch (SocketException e) {
					e.printStackTrace();
					// retry a few times on connection failures
					if (retryCount < 5) {
						run();
						// Returns so that the outer call does not deliver results or remove the
						// task a second time.
						return;
					}
				} catch (Exception e) {

				}
			}

		}
		// When no drawable was made, the callbacks get no call at all.
		if (!isInterrupted() && drawable != null) {
			for (Iterator iterator = handlers.iterator(); iterator.hasNext();) {
				final Handler handler = (Handler) iterator.next();
				handler.sendMessage(handler.obtainMessage(0, drawable));
			}
		}

		loader.removeTask(this);
	}
}
