/*
 * Loads byte arrays by url from three sources: a memory map of soft references, FileStore files
 * named by toCacheKey(url), and downloads on a small thread pool. loadOrFetch answers memory hits
 * at once. Otherwise it attaches a BytesHandler to the url's DownloadTask, creating and submitting
 * one when none is listed and fetch is true. The task fills the memory map and messages each
 * handler, which saves the bytes and calls back on the caller's looper thread.
 */
package com.meta.chat.cache;

import android.annotation.SuppressLint;
import android.content.Context;

import com.meta.chat.ad.CommonUtils;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressLint("HandlerLeak")
public class BytesLoader {
	/**
	 * Maps a url to a SoftReference of its bytes; an entry whose bytes the collector cleared is
	 * dropped on lookup.
	 */
	ConcurrentHashMap cache;
	private ConcurrentLinkedQueue threads;
	private ThreadPoolExecutor executor;
	final FileStore fileStore;
	private static BytesLoader instance;
	private BlockingQueue taskQueue = new LinkedBlockingQueue<Runnable>(30);

	public static BytesLoader getInstance(Context c) {
		if (instance == null) {
			instance = new BytesLoader(c);
		}
		return instance;
	}

	public static String toCacheKey(String url) {
		return CommonUtils.md5(url);
	}

	private BytesLoader(Context c) {
		cache = new ConcurrentHashMap();
		// One core thread runs tasks and the rest wait in the 30-slot queue; a second thread is
		// added only once that queue is full.
		executor = new ThreadPoolExecutor(1, 2, 20, TimeUnit.SECONDS,
				taskQueue);
		// The oldest waiting task is dropped, from the task list too, so that a later load of its
		// url starts a new task instead of waiting on one that never runs.
		executor.setRejectedExecutionHandler(new RejectedExecutionHandler() {
			public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
				threads.remove(executor.getQueue().poll());
				executor.execute(task);
			}
		});
		threads = new ConcurrentLinkedQueue();
		fileStore = FileStore.getInstance(c);
	}

	private void addTask(DownloadTask task) {
		threads.add(task);
		// Caps the list at 32 entries. A dropped task still runs, but a new load of its url starts
		// another download.
		if (threads.size() > 32) {
			threads.poll();
		}
	}

	void removeTask(DownloadTask task) {
		threads.remove(task);
	}

	private DownloadTask findTask(String url) {
		Iterator iterator = threads.iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			DownloadTask task = (DownloadTask) iterator.next();
			// This matches the thread name, which DownloadTask sets to its url.
			if (task.getName().equals(url)) {
				return task;
			}
		} while (true);
		return null;
	}

	public void saveBytes(byte[] bytes, String url) {
		fileStore.saveFile(bytes, toCacheKey(url));
	}

	public byte[] load(String url, BytesCallback callback) {
		return loadOrFetch(url, callback, true);
	}

	/**
	 * Returns the bytes only on a memory hit, after calling the callback. Otherwise it returns
	 * null and the result comes later through the handler. With fetch false and no listed task for
	 * the url, nothing is ever delivered.
	 */
	public byte[] loadOrFetch(String url, BytesCallback callback, boolean fetch) {
		byte[] bytes = null;
		if (url == null || url.equals(""))
			return bytes;
		// try to read from cache
		if (cache.containsKey(url)) {
			// check if the soft reference is still valid
			SoftReference ref = (SoftReference) cache.get(url);
			bytes = (byte[]) ref.get();
			if (bytes != null) {
				callback.onLoaded(bytes, url);
				return bytes;
			} else {
				cache.remove(url);
			}
		}
		// Built here so that its messages run on this thread's looper, which the caller must have.
		BytesHandler handler = new BytesHandler(this, url, callback);

		DownloadTask task = findTask(url);
		if (task != null) {
			task.addHandler(handler);
		} else {
			if (fetch) {
				// not cached, let's download
				task = new DownloadTask(this, url);
				task.addHandler(handler);
				addTask(task);
				// do the download in background
				executor.execute(task);
			}
		}

		return bytes;
	}
}
