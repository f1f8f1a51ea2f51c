/*
 * Loads Drawables by url from three sources: a memory map of soft references, ImageCache files
 * named by toCacheKey(url), and downloads on a small thread pool. loadOrFetch answers memory hits
 * at once; otherwise it attaches an ImageHandler to the url's ImageTask, creating and submitting
 * one when none is listed. Tasks are keyed by url alone, while memory entries are keyed by size
 * and url. One download therefore serves every size asked for, and each handler rounds and caches
 * its own copy.
 */
package com.meta.chat.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.meta.chat.ad.CommonUtils;
import com.meta.chat.ad.Logger;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {
	/**
	 * The key is the url, or "px=<px>&<url>" for a rounded size; the value is a SoftReference to
	 * the Drawable.
	 */
	ConcurrentHashMap cache;
	private ConcurrentLinkedQueue tasks;
	private ThreadPoolExecutor executor;
	final ImageCache imageCache;
	private static ImageLoader instance;
	private BlockingQueue taskQueue = new LinkedBlockingQueue<Runnable>(22);

	public static ImageLoader getInstance(Context c) {
		if (instance == null) {
			instance = new ImageLoader(c);
		}
		return instance;
	}

	private ImageLoader(Context c) {
		cache = new ConcurrentHashMap();
		// There is one core thread; tasks wait in the 22-slot queue, and a second thread starts
		// only when that queue is full.
		executor = new ThreadPoolExecutor(1, 2, 20, TimeUnit.SECONDS,
				taskQueue);
		// The oldest waiting task is dropped, from the task list too, so that a later load of its
		// url starts a new task instead of waiting on one that never runs.
		executor.setRejectedExecutionHandler(new RejectedExecutionHandler() {
			public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
				tasks.remove(executor.getQueue().poll());
				executor.execute(task);
			}
		});
		tasks = new ConcurrentLinkedQueue();
		imageCache = ImageCache.getInstance(c);
	}

	private void addTask(ImageTask task) {
		tasks.add(task);
		// Caps the list at 24 entries. A dropped task still runs, but later loads of its url start
		// a new one.
		if (tasks.size() > 24) {
			tasks.poll();
		}
	}

	final void saveBytes(byte[] bytes, String url) {
		// save to the image cache directory
		try {
			imageCache.saveImage(bytes, toCacheKey(url));
		} catch (Exception e) {
			Logger.logMessage("xx", e.toString());
		}
	}

	public static String toCacheKey(String url) {
		return CommonUtils.md5(url);
	}

	void removeTask(ImageTask task) {
		tasks.remove(task);
	}

	private ImageTask findTask(String url) {
		Iterator iterator = tasks.iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			ImageTask task = (ImageTask) iterator.next();
			if (task.getName().equals(url)) {
				return task;
			}
		} while (true);
		return null;
	}

	public Drawable display(ImageView view, String url, int px) {
		return displayOrFetch(view, url, px, true);
	}

	/**
	 * Tags the view with the url so that ImageViewCallback skips the view if it is reused for
	 * another url before the image arrives. This goes through load, so a missing image is fetched
	 * whatever fetch says.
	 */
	public Drawable displayOrFetch(ImageView view, String url, int px,
			boolean fetch) {
		Drawable d = null;
		if (url == null || url.equals(""))
			return d;
		view.setTag(url);
		d = load(url, px, new ImageViewCallback(this, view));
		return d;
	}

	public Drawable load(String url, int px, ImageCallback callback) {
		return loadOrFetch(url, px, callback, true);
	}

	@SuppressLint("HandlerLeak")
	public Drawable loadOrFetch(String url, int px, ImageCallback callback,
			boolean fetch) {
		Drawable drawable = null;
		if (url == null || url.equals(""))
			return drawable;
		String key;
		if (px != 0) {
			// Example: px 40 with url u gives the key "px=40&u".
			key = "px=" + px + "&" + url;
		} else {
			key = url;
		}
		// try to read from cache
		if (cache.containsKey(key)) {
			// check if the soft reference is still valid
			SoftReference ref = (SoftReference) cache.get(key);
			drawable = (Drawable) ref.get();
			if (drawable != null) {
				callback.onLoaded(drawable, url);
				return drawable;
			} else {
				cache.remove(key);
			}
		}
		// Built here so that its messages run on this thread's looper. The returned value is null
		// unless memory already held the image.
		ImageHandler handler = new ImageHandler(this, key, px, callback, url);
		ImageTask task = findTask(url);
		if (task != null) {
			task.addHandler(handler);
		} else {
			if (fetch) {
				// not cached, let's download
				task = new ImageTask(this, url);
				task.addHandler(handler);
				addTask(task);
				// do the download in background
				executor.execute(task);
			}
		}

		return drawable;
	}

	/**
	 * Removes the url's entry and all of its sized entries; for example, evict(u) drops both u and
	 * "px=40&u". Files on disk are untouched, so a later load reads them again.
	 */
	public void evict(String key) {
		cache.remove(key);
		// loadOrFetch keeps a picture loaded at a size under "px=<px>&<url>".
		Iterator keys = cache.keySet().iterator();
		while (keys.hasNext()) {
			if (((String) keys.next()).endsWith("&" + key)) {
				keys.remove();
			}
		}
	}
}
