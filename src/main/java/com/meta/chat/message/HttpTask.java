/*
 * Runs one signed HTTP request asynchronously and reports the outcome as Android Messages to a
 * ResultHandler. execute submits the HttpCallable and a TimeoutWatcher to TaskManager's executor;
 * the watcher waits on callFuture and then calls handleResult, sendMessage or handleFailure.
 * cancel stops both futures and sets the flag that every path checks before reporting.
 */
package com.meta.chat.message;

import android.os.Message;
import android.text.TextUtils;

import com.meta.chat.ad.Logger;
import com.meta.chat.ad.NumberUtils;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class HttpTask {

	private ResultHandler handler;
	private HttpCallable callable;
	private boolean cancelled;
	private List<ResultListener> listeners = new LinkedList<ResultListener>();

	/**
	 * How long TimeoutWatcher waits on callFuture, 60000 ms by default; past that the handler gets
	 * what 11.
	 */
	long timeoutMillis = 60000L;
	private Future timeoutFuture;
	Future callFuture;

	private boolean completed;

	public HttpTask(SignedParams params, ResultHandler handler) {
		this.callable = new HttpCallable(this, params);
		this.handler = handler;
	}

	public HttpTask(SignedParams params, ResultHandler handler, InputStream is) {
		this.callable = new HttpCallable(this, params, is);
		this.handler = handler;
	}

	final void sendMessage(int what, Object obj) {
		Message msg = new Message();
		msg.obj = obj;
		msg.what = what;
		handler.sendMessage(msg);
	}

	// Empty results become 4, numeric results are status codes, anything else is success (1)
	void handleResult(String result) {
		Message msg = new Message();
		msg.obj = result;
		if (TextUtils.isEmpty(result)) {
			msg.what = 4;
		} else if (NumberUtils.isNumeric(result)) {
			msg.what = NumberUtils.parseIntOr(result, 0);
		} else {
			msg.what = 1;
		}
		Logger.logDetail("httpTaskResult", result);
		handler.sendMessage(msg);

		// Listeners fire only for what 1, after the handler message is queued; a numeric reply of
		// "1" also counts.
		if (msg.what == 1) {
			for (ResultListener listener : listeners) {
				listener.onResult(result);
			}
		}
	}

	private void sendError(Throwable e) {
		sendMessage(0, e);
	}

	/**
	 * Reports the callable's underlying exception as what 0; the no-network Exception("-1") from
	 * HttpCallable arrives this way.
	 */
	void handleFailure(ExecutionException e) {
		if (!isCancelled()) {
			cancelFutures();
			onExecutionError(e);
		}
	}

	private void onExecutionError(ExecutionException e) {
		sendError(e.getCause());
	}

	private void cancelFutures() {
		cancelled = true;
		if (callFuture != null)
			callFuture.cancel(true);
		if (timeoutFuture != null)
			timeoutFuture.cancel(true);
	}

	private void start() {
		// callFuture is assigned before the watcher is submitted, because TimeoutWatcher reads
		// task.callFuture when it runs.
		this.callFuture = TaskManager.getInstance().submit(callable);
		this.timeoutFuture = TaskManager.getInstance().submit(new TimeoutWatcher(this));
	}

	public void cancel() {
		if (!completed) {
			cancelFutures();
		}
	}

	/**
	 * 监听成功
	 * 
	 * @param listener
	 */
	public void addListener(ResultListener listener) {
		listeners.add(listener);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void execute() {
		start();
	}
}
