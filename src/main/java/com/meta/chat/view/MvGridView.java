/*
 * GridView that measures to the full height of its rows instead of scrolling, so it can sit inside
 * a scrolling parent.
 */
package com.meta.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid that takes the full height of its rows, for a page that scrolls as a whole.
 */
public class MvGridView extends GridView {

	public MvGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size gives the grid all the height its rows need. The shift by
		// 2 keeps the size clear of the two mode bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
