/*
 * Process-wide holder of the application context and a shared thread pool that runs HttpTask work.
 * init must be called once before getInstance, which throws otherwise; later init calls keep the
 * first instance.
 */
package com.meta.chat.message;

import android.content.Context;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TaskManager {

	Context context;

	private TaskManager(Context context) {
		this.context = context;
	}

	private static TaskManager instance;

	ExecutorService executor;

	public static TaskManager getInstance() {
		if (instance == null) {
			throw new RuntimeException("taskcontext hasn't init.");
		}

		return instance;
	}

	public synchronized static void init(Context context) {
		if (instance == null) {
			instance = new TaskManager(context);
		}
	}

	public Future submit(Runnable task) {
		return getExecutor().submit(task);
	}

	public Future submit(Callable<String> task) {
		return getExecutor().submit(task);
	}

	public ExecutorService getExecutor() {
		// The cached pool is created lazily and recreated if something has shut it down.
		if (executor == null || executor.isShutdown()) {
			executor = Executors.newCachedThreadPool();
		}
		return executor;
	}

	public boolean isNetworkAvailable() {
		return NetworkUtil.getInfo(context).isConnected();
	}
}
