/*
 * Custom view that draws a progress ring from mainProgress out of maxProgress, with an optional
 * pie inside. Each setter stores its value and calls invalidate, so onDraw picks up the change on
 * the next frame. onDraw uses only the smaller side of the view and draws in a square anchored at
 * the top-left corner.
 */
package com.meta.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Round progress: an arc of paintWidth grows clockwise from the top with mainProgress out of
 * maxProgress. With fill, a pie of the same angle is drawn inside, sidePaintInterval away from the
 * ring.
 */
public class LoadingView extends View {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private boolean fill = true;
	private int paintWidth = 10;
	private int sidePaintInterval = 5;
	private int maxProgress = 100;
	private int mainProgress = 0;

	public LoadingView(Context context) {
		super(context);
		paint.setColor(Color.RED);
	}

	public void setFill(boolean fill) {
		this.fill = fill;
		invalidate();
	}

	public void setPaintWidth(int paintWidth) {
		this.paintWidth = paintWidth;
		invalidate();
	}

	public void setSidePaintInterval(int sidePaintInterval) {
		this.sidePaintInterval = sidePaintInterval;
		invalidate();
	}

	public void setPaintColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public int getMaxProgress() {
		return maxProgress;
	}

	public void setMainProgress(int progress) {
		// Progress is clamped to the range 0 to maxProgress, so the sweep never exceeds a full
		// circle. For example, 150 becomes 100 and -5 becomes 0.
		this.mainProgress = Math.max(0, Math.min(progress, maxProgress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		// Progress 25 of 100 gives 90 degrees, a quarter turn. A start angle of -90 puts the start
		// at the top.
		float sweep = 360f * mainProgress / maxProgress;
		float half = paintWidth / 2f;
		// Style and width are set on every draw because the same paint is switched to FILL for the
		// pie.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(paintWidth);
		// The oval is inset by half the stroke so the stroke's outer edge touches the bounds. A
		// stroke of 10 on a 200 px view gives 5 to 195.
		oval.set(half, half, size - half, size - half);
		canvas.drawArc(oval, -90, sweep, false, paint);
		if (fill) {
			// The pie is inset by the full stroke plus the gap. With 10 + 5 = 15, and the ring's
			// inner edge at 10, 5 px are left between ring and pie.
			float inset = paintWidth + sidePaintInterval;
			paint.setStyle(Paint.Style.FILL);
			oval.set(inset, inset, size - inset, size - inset);
			// Passing true joins the arc to the centre, which draws a pie slice.
			canvas.drawArc(oval, -90, sweep, true, paint);
		}
	}
}
