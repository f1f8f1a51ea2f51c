/*
 * Keeps a FrameLayout square. It takes its own width from the parent's width spec, then measures
 * itself and its children with that width as the exact size in both directions, so the height
 * follows the width.
 */
package com.meta.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareLayout extends FrameLayout {
	
	public SquareLayout(Context context) {
		super(context);
	}
	
	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度和宽度一样
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		// getDefaultSize(0, spec) is the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED;
		// a 300 px width gives 300x300.
		int childWidthSize = getMeasuredWidth();
		// 高度和宽度一样
		heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
		// The first measured height is thrown away, since this call measures again with both specs
		// set exactly to the width.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
	}
}
