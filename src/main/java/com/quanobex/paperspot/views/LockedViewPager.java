/*
 * Overrides both touch hooks so that a locked pager neither steals gestures nor handles them.
 */
package com.quanobex.paperspot.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that ignores swipes while locked; setCurrentItem still moves it.
 */
public class LockedViewPager extends ViewPager {
    private boolean mLocked;

    public LockedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        mLocked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When locked, returns false without calling super, so child views keep the events.
        return !mLocked && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The same gate for touches that reach the pager itself.
        return !mLocked && super.onTouchEvent(event);
    }
}
