/*
 * Draws a level meter from two bitmaps: the empty image is drawn whole, then the full image is
 * drawn clipped to a width that grows in whole steps with the latest progress. onMeasure sizes the
 * view to the empty bitmap and derives the step width. setProgress scales a raw value against max
 * into a step count and requests a redraw.
 */
package com.meta.chat.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dradavex.app.R;

public class AmplitudeView extends ImageView {
	private Bitmap emptyBitmap, fullBitmap;
	private int progress = 0;
	private int max = 32767;
	private int step = 10;
	private int unitWidth = 0;

	public AmplitudeView(Context context) {
		this(context, null);
	}

	public AmplitudeView(Context context, AttributeSet attrs) {
		super(context, attrs);

		Resources resources = context.getResources();
		emptyBitmap = BitmapFactory.decodeResource(resources, R.drawable.amp_empty);
		fullBitmap = BitmapFactory.decodeResource(resources, R.drawable.amp_full);
	}

	public int getMax() {
		return this.max;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(emptyBitmap, 0f, 0f, null);
		canvas.save();
		// Clip width is the step count times unitWidth; until the first measure unitWidth is 0, so
		// none of the full bitmap shows.
		canvas.clipRect(0, 0, progress * unitWidth, getHeight());
		canvas.drawBitmap(fullBitmap, 0f, 0f, null);
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = emptyBitmap.getWidth();
		int height = emptyBitmap.getHeight();
		// Integer division: a 105 px bitmap gives 10 px steps, so even at full scale the last 5 px
		// stay empty.
		unitWidth = width / step;
		setMeasuredDimension(width, height);
	}

	public void setProgress(int progress) {
		// Integer scaling to 0..step: with max 32767 and step 10, an input of 16384 gives 163840 /
		// 32767 = 5 steps.
		this.progress = progress * step / this.max;
		invalidate();
	}
}
