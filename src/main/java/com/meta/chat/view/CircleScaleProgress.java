/*
 * A progress bar drawn as a filled circle, with a clockwise ring arc and a percent label.
 * initAttributes must run before initPaints, because the paints take the radius, stroke width and
 * colours from the fields it sets. onDraw then draws from the progress value that setProgress
 * stores.
 */
package com.meta.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.dradavex.app.StyleAttrs;

/**
 * 带百分比文字的圆形进度条
 */
public class CircleScaleProgress extends ProgressBar {

    private Paint bgPaint;
    private Paint arcPaint;
    private Paint textPaint;

    private float radius;
    private float strokeWidth;
    private float outerRadius;
    private int max = 100;
    private int progress;
    private int bgColor;
    private int arcColor;

    private int centerX;
    private int centerY;

    private float textWidth;
    private float textHeight;

    public CircleScaleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initPaints();
    }

    private void initPaints() {
        //背景画笔
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);

        //弧形画笔
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(arcColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);

        //文字画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setARGB(255, 255, 255, 255);
        textPaint.setTextSize(radius);

        //计算文字高度

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Ascent-to-descent height at a text size equal to the radius; onDraw uses it to place the
        // label's baseline.
        textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, StyleAttrs.CircleScaleProgress, 0, 0);
        // Default values are in pixels.
        radius = attributes.getDimension(StyleAttrs.CircleScaleProgress_radius, 80);
        strokeWidth = attributes.getDimension(StyleAttrs.CircleScaleProgress_strokeWidth, 10);
        bgColor = attributes.getColor(StyleAttrs.CircleScaleProgress_circleColor, 0xffffffff);
        arcColor = attributes.getColor(StyleAttrs.CircleScaleProgress_ringColor, 0xffffffff);
        attributes.recycle();

        // The stroke is centred on outerRadius, so its inner edge meets the filled circle: radius
        // 80 with stroke 10 gives 85, and the ring covers 80 to 90.
        outerRadius = radius + strokeWidth / 2;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        canvas.drawCircle(centerX, centerY, radius, bgPaint);
        // At zero or negative progress only the background circle is drawn.
        if (progress > 0) {
            RectF rectF = new RectF();
            rectF.left = centerX - outerRadius;
            rectF.top = centerY - outerRadius;
            rectF.right = centerX - outerRadius + outerRadius * 2;
            rectF.bottom = centerY - outerRadius + outerRadius * 2;

            // The arc starts at the top (-90 degrees) and sweeps clockwise by progress / max, with
            // max fixed at 100 here: progress 25 sweeps 90 degrees.
            canvas.drawArc(rectF, -90, 360 * ((float) progress / max), false, arcPaint);

            String text = progress + "%";
            textWidth = textPaint.measureText(text, 0, text.length());
            // Centred horizontally by the measured width; dropping the baseline a quarter of the
            // text height below centre roughly centres the digits.
            canvas.drawText(text, centerX - textWidth / 2, centerY + textHeight / 4, textPaint);
        }
    }

    @Override
    public void setProgress(int progress) {
        // The value goes into this class's own field, which onDraw reads; postInvalidate allows
        // the call off the UI thread.
        this.progress = progress;
        postInvalidate();
    }
}
