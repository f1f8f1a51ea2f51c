/*
 * Performs the network work of one HttpTask on an executor thread: it fails fast when TaskManager
 * reports no network, then uploads the stream if one was given, otherwise posts the signed
 * parameters, returning the server's text.
 */
package com.meta.chat.message;

import java.io.InputStream;
import java.util.concurrent.Callable;

class HttpCallable implements Callable<String> {

	public HttpCallable(HttpTask task, SignedParams params) {
		this.task = task;
		this.params = params;
	}

	public HttpCallable(HttpTask task, SignedParams params, InputStream is) {
		this.task = task;
		this.params = params;
		this.stream = is;
	}

	final HttpTask task;
	SignedParams params;
	InputStream stream;

	@Override
	public String call() throws Exception {
		return doRequest();
	}

	public String doRequest() throws Exception {
		if (!TaskManager.getInstance().isNetworkAvailable()) {
			throw new Exception("-1");
		}

		if (stream != null) {
			return ApiClient.uploadImage(stream, params);
		} else {
			return ApiClient.postRequest(params);
		}
	}
}
