/*
 * Callback interface that PageChangeListener implements to turn the face pager.
 */
package com.meta.chat.view;

/**
 * Told by DotView which dot was tapped; DotView moves its own position only through setPos.
 */
public interface OnDotListener {
	void onDotSelected(int position);
}
