package com.meta.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dradavex.app.R;

public class AnimTextView extends TextView {

    Animation rotateAnimation;
    Context context;

    public AnimTextView(Context context) {
        super(context);
        this.context = context;
    }

    public AnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean performClick() {
        // Loaded once and started again on later clicks. It is started before super.performClick,
        // so it is already in place when click listeners run.
        if (null == rotateAnimation)
            rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
        this.startAnimation(rotateAnimation);
        return super.performClick();
    }
}
