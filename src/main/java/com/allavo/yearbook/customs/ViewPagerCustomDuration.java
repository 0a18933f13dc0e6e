package com.allavo.yearbook.customs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page changes scroll more slowly: its private Scroller is replaced by one that
 * stretches every scroll duration by SCROLL_FACTOR.
 */
public class ViewPagerCustomDuration extends ViewPager {

    private static final int SCROLL_FACTOR = 3;

    public ViewPagerCustomDuration(Context context) {
        super(context);
        setSlowScroller();
    }

    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSlowScroller();
    }

    private void setSlowScroller() {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new SlowScroller(getContext()));
        } catch (Exception e) {
            // The pager keeps its own scroller and speed.
            e.printStackTrace();
        }
    }

    private static class SlowScroller extends Scroller {

        SlowScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, duration * SCROLL_FACTOR);
        }
    }
}
