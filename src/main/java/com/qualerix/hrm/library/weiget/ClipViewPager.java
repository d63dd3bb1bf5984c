package com.qualerix.hrm.library.weiget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import java.lang.reflect.Field;

/**
 * ViewPager that switches to a page when its child is tapped, and can have its scroll speed
 * changed.
 */
public class ClipViewPager extends ViewPager {

    public ClipViewPager(Context context) {
        super(context);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 点击屏幕，遍历所有view，查看点击的位置屏幕边界内是否有view存在，如果有，
     * 就返回该view
     * @param ev
     * 触摸事件
     * @return View
     */
    private View viewOfClickOnScreen(MotionEvent ev) {
        // Returns the first child whose on-screen horizontal span contains the touch; the vertical
        // test uses the pager's own top and bottom instead.
        int count = getChildCount();// 获得子控件的数量
        int location[] = new int[2];// 长度为2的数组，存放控件在屏幕中的x、y坐标，参考View的getLocationOnScreen
        View child = null;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            child.getLocationOnScreen(location);// 获取当前控件在屏幕中的位置，返回的数组分别为控件左顶点的x、y的值
            int left = location[0];// 左边界，横坐标
            int top = 0;// 上边界，纵坐标
            int right = location[0] + child.getWidth();// 子控件的右边界（x值）
            int bottom = getHeight();// 下边界，纵坐标
            // The horizontal test compares screen coordinates on both sides; the vertical test
            // compares coordinates relative to this view.
            float pointX = ev.getRawX();
            float pointY = ev.getY();
            if (pointX > left && pointX < right && pointY > top && pointY < bottom) {
                return child;
            }
        }
        child = null;
        return child;
    }

    /** * 抬起手指时切换到被点击的页面 */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the finger-up event triggers the switch; the event is still passed to super so
        // normal swiping keeps working.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View view = viewOfClickOnScreen(ev);
            if (view!=null){
                try {
                    // The page of a child is kept in its layout params; the child index only
                    // follows the order the pages were created in.
                    Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
                    position.setAccessible(true);
                    int posion = position.getInt(view.getLayoutParams());
                    if (getCurrentItem()!=posion)
                        setCurrentItem(posion);
                }catch(NoSuchFieldException | IllegalAccessException e) {
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }



    /**
     * Replaces ViewPager's private scroller through reflection so page changes animate over the
     * given duration in milliseconds. If the field cannot be found or set, the call does nothing.
     */
    public void setSpeedScroller(int duration){
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            SpeedScroller scroller = new SpeedScroller(getContext(),
                    new AccelerateInterpolator());
            mScroller.set(this, scroller);
            scroller.setmDuration(duration);
        }catch(NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        }
    }
}
