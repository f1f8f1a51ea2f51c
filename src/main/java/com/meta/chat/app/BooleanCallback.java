/*
 * A single-method callback that delivers a true or false outcome to its caller.
 */
package com.meta.chat.app;

/**
 * boolean类型结果回调
 */
public interface BooleanCallback {

	void onResult(boolean result);
}
