/*
 * Outer ViewPager that leaves mostly horizontal drags to its children and lets the normal
 * ViewPager logic decide every other gesture.
 */
package com.qualerix.hrm.library.weiget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ParentViewPager extends ViewPager {

    public ParentViewPager(Context context) {
        super(context);
    }

    public ParentViewPager(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    private float mDownPosX = 0;
    private float mDownPosY = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        final float x = ev.getX();
        final float y = ev.getY();

        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is the reference for every following move of the same gesture.
                mDownPosX = x;
                mDownPosY = y;
                break;
            case MotionEvent.ACTION_MOVE:

                // For example, dx 30 and dy 10 return false, while equal distances fall through to
                // super.
                final float dx = x - mDownPosX;
                final float dy = y - mDownPosY;

                // 左右滑动时不拦截
                if (Math.abs(dx) > Math.abs(dy)) {
                    return false;
                }

                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
