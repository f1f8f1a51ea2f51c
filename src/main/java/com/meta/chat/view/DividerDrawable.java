/*
 * Draws the two horizontal lines that mark the selected row of a WheelView, using the wheel's
 * paint and width.
 */
package com.meta.chat.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

class DividerDrawable extends Drawable
{
	final WheelView wheelView;

	DividerDrawable(WheelView wheelView)
	{
		super();
		this.wheelView = wheelView;
	}

	@Override
	public void draw(Canvas canvas)
	{
		// The lines cover the middle two thirds of the width, at the top and bottom borders from
		// getSelectedAreaBorder; with viewWidth 600 they run from x 100 to x 500.
		canvas.drawLine(wheelView.viewWidth * 1 / 6, wheelView.getSelectedAreaBorder()[0], wheelView.viewWidth * 5 / 6, wheelView.getSelectedAreaBorder()[0],  wheelView.paint);//画上分界线
		canvas.drawLine(wheelView.viewWidth * 1 / 6, wheelView.getSelectedAreaBorder()[1], wheelView.viewWidth * 5 / 6, wheelView.getSelectedAreaBorder()[1],  wheelView.paint);//画下分界线
	}

	@Override
	public int getOpacity()
	{
		return PixelFormat.UNKNOWN;
	}

	@Override
	public void setAlpha(int alpha)
	{

	}

	@Override
	public void setColorFilter(ColorFilter colorFilter)
	{

	}
}
