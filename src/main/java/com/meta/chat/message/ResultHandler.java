/*
 * Android Handler that forwards every message it receives to a MessageCallback along with a fixed
 * tag, so one callback can tell several requests apart. It also carries per-request extras
 * (params, stream, retry count, context) that handleMessage itself does not read.
 */
package com.meta.chat.message;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ResultHandler extends Handler {

	private MessageCallback callback;
	private String tag;
	private InputStream stream;
	private int retryCount = 0;
	private Context context;

	private Map params = new HashMap();

	public ResultHandler(Context context, MessageCallback callback, String tag) {
		this.context = context;
		this.tag = tag;
		this.callback = callback;
	}

	public Map getParams() {
		return params;
	}

	/**
	 * 设置反复次数
	 */
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void setStream(InputStream stream) {
		this.stream = stream;
	}

	public void putParam(String key, Object value) {
		// Values are stored as strings; a null value becomes "null".
		params.put(key, "" + value);
	}

	public String getTag() {
		return tag;
	}

	public Context getContext() {
		return context;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public InputStream getStream() {
		return stream;
	}

	@Override
	public void handleMessage(Message msg) {
		callback.onMessage(msg.what, msg.obj, tag);
	}
}
