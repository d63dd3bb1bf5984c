/*
 * ViewPager that catches IllegalArgumentException thrown while deciding whether to intercept a
 * touch, printing it.
 */
package com.my.baselibrary.weidiget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Description:自定义ViewPager，解决触摸是指指针id错误问题
 */
public class ImgViewPager extends ViewPager {
    public ImgViewPager(Context context) {
        super(context);
    }
    public ImgViewPager(Context context, AttributeSet attrs) {
        super( context, attrs );
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean b=false;
        try {
            // When it throws, b stays false, so the pager does not intercept and the event goes to
            // its children.
            b=super.onInterceptTouchEvent( ev );
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return b;
    }
}
