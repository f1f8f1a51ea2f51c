/*
 * A clickable image view, centred without scaling, that holds a progress and max pair, a fill
 * paint in the cooldown colour, a linked text view and a rectangle recomputed on every size
 * change.
 */
package com.meta.chat.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradavex.app.R;

public class AudioView extends ImageView {
    /**
     * 进度
     */
    private int progress = 0;
    /**
     * 最大
     */
    private int max = 1000;

    private Paint paint = new Paint();
    private RectF rect = new RectF();

    private int talkWidth = 0;
    private int color;

    private TextView textView;

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        color = context.getResources().getColor(R.color.cooldown);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        talkWidth = (int) context.getResources().getDimension(R.dimen.talk_width);
        setClickable(true);
        //让图片保持原格式，尺寸
        setScaleType(ScaleType.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every side is inset by half the extra width, so the rectangle is talkWidth wide: a
        // 200x200 view with talkWidth 120 gives (40, 40, 160, 160).
        int rectWidth = (w - talkWidth) / 2;
        rect.set(rectWidth, rectWidth, w - rectWidth, h - rectWidth);
    }

    public void setMax(int max) {
        // Zero becomes 1 so max is never zero; every other value, negatives included, is kept.
        this.max = max == 0 ? 1 : max;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
