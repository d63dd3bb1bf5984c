/*
 * ViewPager that stops its parent from intercepting drags while it has more than one child page.
 * It also reports a tap, a touch released less than 5 px from where it went down, to an optional
 * OnSingleTouchListener.
 */
package com.qualerix.hrm.library.weiget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyViewPager extends ViewPager {


    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Where the current gesture went down, in view coordinates; compared with the up position to
     * tell a tap from a drag.
     */
    PointF downPoint = new PointF();

    OnSingleTouchListener onSingleTouchListener;

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.x = ev.getX();
                downPoint.y = ev.getY();
                // 让父控件不拦截滑动事件
                if (getChildCount() > 1) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 让父控件不拦截滑动事件
                if (getChildCount() > 1) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                PointF curPoint = new PointF(ev.getX(), ev.getY());
                // For example, a finger that moves 3 px right and 4 px down has length 5, which is
                // not below 5f, so it is not a tap.
                float length = PointF.length(curPoint.x - downPoint.x, curPoint.y - downPoint.y);
                // A tap is reported to the listener; the pager still receives the up event.
                if (length < 5f) {
                    onSingleTouch(this);
                    super.onTouchEvent(ev);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void onSingleTouch(View view) {
        // With no listener set, a tap is simply not reported.
        if (onSingleTouchListener != null) {
            onSingleTouchListener.onSingleTouch(view);
        }
    }

    public interface OnSingleTouchListener {
        public void onSingleTouch(View view);
    }

}
