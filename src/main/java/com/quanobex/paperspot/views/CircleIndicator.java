/*
 * Builds its dots from the pager adapter's count and keeps them in step by listening for page
 * selection; each change repaints every dot.
 */
package com.quanobex.paperspot.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One dot per page of a ViewPager; the current page's dot is white, the others are grey.
 */
public class CircleIndicator extends LinearLayout {
    private static final int DOT_DP = 8;

    /**
     * A single listener instance, so removing and then adding it in setViewPager never registers
     * it twice.
     */
    private final ViewPager.OnPageChangeListener mListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectCircle(position);
        }
    };

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Dots are only ever added in setViewPager, so call this first when the pager is set again, or
     * the dots double.
     */
    public void initCircleList() {
        removeAllViews();
    }

    public void setViewPager(ViewPager viewPager) {
        // Converts 8 dp to pixels: at density 2.0 each dot is 16 px, with 8 px margins on each
        // side.
        int size = (int) (DOT_DP * getResources().getDisplayMetrics().density);
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(new View(getContext()), params);
        }
        // Paints the dots for the current page at once, before any page change.
        selectCircle(viewPager.getCurrentItem());
        viewPager.removeOnPageChangeListener(mListener);
        viewPager.addOnPageChangeListener(mListener);
    }

    private void selectCircle(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A fresh oval for each dot on every call; the selected state mirrors the colour.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.GRAY);
            getChildAt(i).setBackground(dot);
            getChildAt(i).setSelected(i == position);
        }
    }
}
