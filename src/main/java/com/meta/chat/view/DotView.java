/*
 * Draws a row of dots centred horizontally: the dot at pos uses the active image and the rest use
 * the inactive one. initView reads the images, spacing, position and count from attributes. onDraw
 * computes the row's start x, which onTouchEvent reuses to turn a touch into a dot index for the
 * listener. setPos and setCount change the state and redraw.
 */
package com.meta.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dradavex.app.R;
import com.dradavex.app.StyleAttrs;

public class DotView extends View {

    private int dotSpacing; //点之间的间距
    private int count; //总的点数
    private int pos = 0; //从0开始
    private Bitmap activeBitmap; //当前位置的图片
    private Bitmap inactiveBitmap; //非当前位置的图片
    private OnDotListener listener; //点的点击事件监听器。

    private int startX;

    public DotView(Context context) {
        super(context);
        initView(context, null);
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        // The active image's size drives measuring and drawing.
        TypedArray t = context.obtainStyledAttributes(attrs, StyleAttrs.min);
        activeBitmap = BitmapFactory.decodeResource(context.getResources(), t.getResourceId(StyleAttrs.min_image_on, R.drawable.dot_on));
        inactiveBitmap = BitmapFactory.decodeResource(context.getResources(), t.getResourceId(StyleAttrs.min_image_off, R.drawable.dot_off));
        dotSpacing = (int) t.getDimension(StyleAttrs.min_gap, 5);
        pos = t.getInt(StyleAttrs.min_pos, 0);
        count = t.getInt(StyleAttrs.min_count, 1);
        t.recycle();

        setFocusable(true);
        setClickable(true);
    }

    public int getPos() {
        return pos;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The active image's width sets every step: with width 300, image 20, count 5 and spacing
        // 5 the row is 120 wide, startX is 90, and dot i sits at 90 + 25i.
        startX = (getWidth() - (activeBitmap.getWidth() * count + (count - 1) * dotSpacing)) / 2;

        for (int i = 0; i < count; i++) {
            Bitmap image;
            if (pos == i) {
                image = activeBitmap;
            } else {
                image = inactiveBitmap;
            }

            //绘制点
            canvas.drawBitmap(image, startX + (activeBitmap.getWidth() + dotSpacing) * i, 0, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size offered by the width spec, whatever its mode, and the active image's
        // height.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), activeBitmap.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();

        // The hit range also covers the gap after the last dot; with the numbers above, x 140
        // gives (140 - 90) / 25 = 2. Every touch action is tested, not only taps, and startX is 0
        // until the first draw.
        if (x > startX && x < startX + (activeBitmap.getWidth() + dotSpacing) * count) {
            int position = (x - startX) / (activeBitmap.getWidth() + dotSpacing);

            // The listener hears only a change of dot, and pos is not updated here, so the caller
            // moves the dot with setPos. A reported touch is consumed.
            if (pos != position && listener != null) {
                listener.onDotSelected(position);
                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * 设置当前位置，位置从0开始。
     */
    public void setPos(int _pos) {
        // Positions outside 0 to count - 1 are ignored.
        if (_pos >= 0 && _pos < count) {
            pos = _pos;
            invalidate();
        }
    }

    /**
     * 设置点的数目
     */
    public void setCount(int _count) {
        // A count of 0 or less is ignored. pos is not clamped, so if it lies outside the new count
        // no dot is drawn active.
        if (_count > 0) {
            count = _count;
            invalidate();
        }
    }

    public void setOnDotListener(OnDotListener listener) {
        this.listener = listener;
    }
}
