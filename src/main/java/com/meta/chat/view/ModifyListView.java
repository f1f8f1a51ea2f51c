/*
 * ListView whose measuring flag is true from the start of a measure pass until the next layout.
 */
package com.meta.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ModifyListView extends ListView {

	public ModifyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ModifyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ModifyListView(Context context) {
		super(context);
	}

	public boolean isMeasuring() {
		return measuring;
	}

	public boolean measuring;//是否正在测量
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		measuring = false;
		super.onLayout(changed, l, t, r, b);

	}

	@Override
	public void onMeasure(int hspec, int vspec) {
		// Set before super.onMeasure, so code called while measuring, such as the adapter's
		// getView, reads true.
		measuring = true;
		super.onMeasure(hspec, vspec);
	}
}
