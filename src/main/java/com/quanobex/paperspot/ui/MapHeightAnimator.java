/*
 * A two-stage animation: this class animates the container's layout height, and the end of that
 * animation starts a RadiusAnimator with the same listener.
 */
package com.quanobex.paperspot.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.widget.FrameLayout;

/**
 * Shrinks the map container to half its height, so the radius controls below it show, then grows
 * the radius.
 */
public class MapHeightAnimator {
    private final FrameLayout mMapContainer;

    public MapHeightAnimator(FrameLayout mapContainer) {
        mMapContainer = mapContainer;
    }

    public void onAnimate(final RadiusAnimator.RadiusAnimatorListener listener) {
        // The current measured height; for example, 1200 px animates down to 600 px over 300 ms.
        int height = mMapContainer.getHeight();
        ValueAnimator animator = ValueAnimator.ofInt(height, height / 2);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The layout params are changed in place each frame, and requestLayout makes the
                // new height take effect.
                mMapContainer.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                mMapContainer.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Starts only after the height animation ends.
                new RadiusAnimator(listener).onAnimate();
            }
        });
        animator.start();
    }
}
