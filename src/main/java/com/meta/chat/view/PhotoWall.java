/*
 * Adds nothing to MvGridView beyond a constructor that takes layout attributes.
 */
package com.meta.chat.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The bank icon grid of the bank card page, shown whole.
 */
public class PhotoWall extends MvGridView {

	public PhotoWall(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
