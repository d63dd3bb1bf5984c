/*
 * A vertical layout that acts as a nested-scrolling parent, so its top view collapses before an
 * inner scrolling child moves. During a drag, onNestedPreScroll scrolls this layout first and
 * reports only the distance actually moved as consumed. A fling is taken over while the layout is
 * not fully collapsed, and computeScroll drives it through the OverScroller. scrollTo clamps every
 * scroll to 0..maxScrollY, which onMeasure sets from the top view's height plus 20 dp. setView
 * must be called before any scrolling, because scrollTo and onNestedPreScroll call the
 * SwipeRefreshLayout without a null check, enabling refresh only at the top.
 */
package com.qualerix.weidiget;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.widget.LoadMoreRecyclerView;

import unnamed.DensityUtils;

public class StickyNavLayout extends LinearLayout implements NestedScrollingParent {


    private View topView;
    private FrameLayout contentFrame;
    private OverScroller scroller;
    private int maxScrollY;
    private SwipeRefreshLayout refreshLayout;


    /**
     * Records the accepted nested scroll axes for getNestedScrollAxes.
     */
    private NestedScrollingParentHelper scrollHelper = new NestedScrollingParentHelper(this);

    private int touchSlop, maxFlingVelocity, minFlingVelocity;
    private LoadMoreRecyclerView recyclerView;

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();

    }

    /**
     * Each frame moves to the scroller's current position and invalidates again, so computeScroll
     * keeps running until the fling finishes; scrollTo still clamps every step.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    public void fling(int speedY) {
        // The y range 0..maxScrollY limits the fling to the collapsible distance; a positive speed
        // increases scrollY and hides the top view.
        scroller.fling(0, getScrollY(),  // start
                0, speedY, // velocities
                0, 0, // y
                0, maxScrollY);

        // Without invalidate, computeScroll would not be called and the fling would not advance.
        invalidate();//别忘了
    }

    public int getCurScrolly() {
        return getScrollY();
    }

    @Override
    public int getNestedScrollAxes() {
        return scrollHelper.getNestedScrollAxes();
    }

    @Override
    protected void onFinishInflate() {
        // These ids must exist among the inflated children, because onMeasure dereferences topView
        // and contentFrame.
        topView = findViewById(R.id.id_stickynavlayout_topview);
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.order_recyclerview);
        contentFrame = (FrameLayout) findViewById(R.id.frame_content);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //指定 maxScrollY 为顶部视图的高度加20dp
        maxScrollY = topView.getMeasuredHeight() + DensityUtils.dip2px(20);
        ViewGroup.LayoutParams layoutParams = contentFrame.getLayoutParams();
        // With the content frame as tall as the whole layout, it fills the view once the top view
        // has scrolled off.
        layoutParams.height = getMeasuredHeight();//内容区高度设为 StickyNavLayout 的高度
        contentFrame.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        Log.e("onNestedFling", "called");
        // Returning false lets the child run its own fling after the pre-fling step.
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        Log.e("onNestedPreFling", "called");
        boolean fling = false;
        //当前的scrollY小于 maxScrollY 时才让 StickyNavLayout自己处理 fling
        if (getScrollY() < maxScrollY) {
            fling((int) velocityY);
            fling = true;
        }
        return fling;//处理完了后就主动return true ,没处理完则主动return false
    }

    /**
     * 事件先经过它的处理再交由内部孩子处理
     *
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Swipe-to-refresh is allowed only while the layout is fully expanded at scrollY 0.
        refreshLayout.setEnabled(getScrollY() <= 0);
        // 当滚动的为内部孩子时
        // 看是否顶部遮盖物需要处理滚动事件，如果需要则优先处理，顶部处理不了的再交由内部孩子处理
        boolean hiddenTop = dy > 0 && getScrollY() < maxScrollY;
        // The finger moving down while the child cannot scroll further up, meaning it is at its
        // own top.
        boolean showTop = dy < 0 && getScrollY() >= 0 && !ViewCompat.canScrollVertically(target, -1);
        if (hiddenTop || showTop) {
            int oldScrollY = getScrollY();
            scrollBy(0, dy);//StickyNavLayout内部的view滑动的时候， 还是自己scrollBy(x,y) 就行，
            // Reporting only the distance actually moved as consumed leaves the rest for the child.
            consumed[1] = getScrollY() - oldScrollY;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        //如果有需要还可以在此处处理 dxUnconsumed ,dyUnconsumed
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        scrollHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts nested scrolls from any child on any axis.
        return true;
    }

    @Override
    public void onStopNestedScroll(View target) {
        scrollHelper.onStopNestedScroll(target);
    }


    @Override
    public void scrollTo(int x, int y) {
        // The refresh state uses the scroll position before this move.
        refreshLayout.setEnabled(getScrollY() <=  0);
        // Negative targets become 0 and anything past maxScrollY becomes maxScrollY, so both user
        // and fling scrolling stay within the collapsible range.
        if (y >= 0) {
            y = y > maxScrollY ? maxScrollY : y;
        } else {
            y = 0;
        }
        super.scrollTo(x, y);
    }

    public void setView(SwipeRefreshLayout refreshLayout) {
        // Has to be set before the first scroll or nested scroll, since both use it unchecked.
        this.refreshLayout = refreshLayout;
    }


}
