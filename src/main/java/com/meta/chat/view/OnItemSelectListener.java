/*
 * Receives the position and item chosen in a ListDialog.
 */
package com.meta.chat.view;

public interface OnItemSelectListener {
	void onItemSelected(int position, Object item);
}
