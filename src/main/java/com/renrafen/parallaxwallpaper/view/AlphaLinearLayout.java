/*
 * Gives a layout a press highlight. At construction an overlay view carrying a drawable is added
 * with alpha 0, and two 400 ms animators fade it to 1 on touch down and back to 0 on release or
 * cancel. The overlay is added before any children inflated from XML, so it sits at index 0 and
 * draws beneath them.
 */
package com.renrafen.parallaxwallpaper.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renrafen.parallaxwallpaper.R;

public class AlphaLinearLayout extends RelativeLayout {

    private Animator showAnimator;
    private Animator dissAnimator;

    private View overlay;

    public AlphaLinearLayout(Context context) {
        this(context, null);
    }

    public AlphaLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        overlay = new View(context);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.item_left_draw_status_click);
        overlay.setBackground(drawable);
        overlay.setAlpha(0f);
        addView(overlay, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT));

        showAnimator = ValueAnimator.ofFloat(0f, 1f);
        showAnimator.setDuration(400);
        ((ValueAnimator) showAnimator).addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            overlay.setAlpha(alpha);
        });
        dissAnimator = ValueAnimator.ofFloat(1f, 0f);
        dissAnimator.setDuration(400);
        ((ValueAnimator) dissAnimator).addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            overlay.setAlpha(alpha);
        });



    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction rather than getActionMasked is compared, so secondary-pointer events carry
        // pointer bits and fall through to the final return.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling the opposite animator first keeps two animators from writing alpha on
                // the same frames; the new one then starts from its own start value, not from the
                // current alpha.
                if (dissAnimator.isRunning()) {
                    dissAnimator.cancel();
                }
                showAnimator.start();
                // The UP and CANCEL branch runs only if super.onTouchEvent returns true here, as
                // it does for a clickable layout.
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (showAnimator.isRunning()) {
                    showAnimator.cancel();
                }
                dissAnimator.start();
                return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }


}
