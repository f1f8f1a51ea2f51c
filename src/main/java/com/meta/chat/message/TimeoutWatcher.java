/*
 * Waits up to the task's timeoutMillis for its callable's result and turns the outcome into one
 * report: a result, a timeout message (what 11) or a failure. Each report is skipped once the task
 * is cancelled.
 */
package com.meta.chat.message;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class TimeoutWatcher implements Runnable {

	TimeoutWatcher(HttpTask task) {
		this.task = task;
	}

	final HttpTask task;

	@Override
	public void run() {
		try {
			Object s = task.callFuture.get(task.timeoutMillis, TimeUnit.MILLISECONDS);
			if (!task.isCancelled()) {
				task.handleResult(String.valueOf(s));
			}
		} catch (TimeoutException e) {
			if (!task.isCancelled()) {
				task.sendMessage(11, e);
			}
		} catch (InterruptedException e) {
			if (!task.isCancelled()) {
				task.cancel();
			}
		} catch (ExecutionException e) {
			if (!task.isCancelled()) {
				task.handleFailure(e);
			}
			e.printStackTrace();
		}
	}
}
