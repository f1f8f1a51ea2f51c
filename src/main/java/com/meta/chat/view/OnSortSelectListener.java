/*
 * Callback through which SortPopup reports a tapped row just before it closes.
 */
package com.meta.chat.view;

/**
 * position is the index of the picked entry in the array given to SortPopup.setItems.
 */
public interface OnSortSelectListener {
	void onSortSelected(int position);
}
