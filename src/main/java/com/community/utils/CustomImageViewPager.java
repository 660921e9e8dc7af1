/*
 * Both touch entry points call the ViewPager versions and turn an IllegalArgumentException into
 * false. The event then counts as neither intercepted nor handled, and the pager and page keep
 * working.
 */
package com.community.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The image viewer's pager: a pinch on a zoomable page can hand the pager a pointer index it no longer tracks, which
 * ViewPager reports with an IllegalArgumentException; such a touch is ignored instead.
 */
public class CustomImageViewPager extends ViewPager {

    public CustomImageViewPager(Context context) {
        super(context);
    }

    public CustomImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Only IllegalArgumentException is caught; any other exception still reaches the
            // caller.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
