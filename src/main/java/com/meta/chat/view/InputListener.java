/*
 * Receives face-panel input: a delete request and a face resource to insert.
 */
package com.meta.chat.view;

public interface InputListener {
	void clearText();
	void insertFace(int res);
}
