/*
 * Receives download progress percentages and then the final bytes with their url.
 */
package com.meta.chat.cache;

public interface BytesCallback {

	public void onProgress(int progress);

	public void onLoaded(byte[] data, String url);
}
