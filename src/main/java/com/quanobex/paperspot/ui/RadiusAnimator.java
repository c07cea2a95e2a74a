/*
 * Drives the radius value through the listener on every frame; the listener both draws the radius
 * and provides the fab to reveal at the end.
 */
package com.quanobex.paperspot.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.design.widget.FloatingActionButton;

/**
 * Grows the radius from MainActivity.RADIUS_POINT to RADIUS_DEFAULT, then shows the fab that
 * confirms it.
 */
public class RadiusAnimator {

    public interface RadiusAnimatorListener {
        void onRadiusValueUpdate(int radius);

        FloatingActionButton getSetRadiusFab();
    }

    private final RadiusAnimatorListener mListener;

    public RadiusAnimator(RadiusAnimatorListener listener) {
        mListener = listener;
    }

    public void onAnimate() {
        // The bounds are MainActivity constants, so changing them changes where this animation
        // starts and ends.
        ValueAnimator animator = ValueAnimator.ofInt(MainActivity.RADIUS_POINT, MainActivity.RADIUS_DEFAULT);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame passes an int radius, and the caller decides how to draw it.
                mListener.onRadiusValueUpdate((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Shown once, after the last value, so the radius can be confirmed only when the
                // growth has finished.
                mListener.getSetRadiusFab().show();
            }
        });
        animator.start();
    }
}
