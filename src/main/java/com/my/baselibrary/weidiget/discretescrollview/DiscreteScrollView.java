/*
 * A horizontal RecyclerView in which LinearSnapHelper snaps one item to the centre. A scroll
 * listener rescales the children through the optional transformer on every scroll step. When
 * scrolling stops, it asks the snap helper for the centred child and tells the listener if its
 * adapter position changed. Layout passes also re-apply the transformer and send the first report.
 * smoothScrollToPosition centres its target and caps the animation at transitionTimeMillis.
 */
package com.my.baselibrary.weidiget.discretescrollview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ScaleItemTransformer;

/**
 * 横向滚动、停下时把一项对齐到中间的列表；中间项改变时通知监听，滚动时按离中间的距离缩放各项
 */
public class DiscreteScrollView extends RecyclerView {

    /**
     * 中间项改变的监听
     */
    public interface a {
        void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition);
    }

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private a listener;
    private ScaleItemTransformer transformer;
    /**
     * Upper bound in milliseconds for the smoothScrollToPosition animation.
     */
    private int transitionTimeMillis = 150;
    /**
     * The last centred adapter position that was reported; it stays NO_POSITION until the first
     * report, which lets onLayout send the initial notification.
     */
    private int currentPosition = NO_POSITION;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Makes flings end with an item centred; notifyCurrentItem's findSnapView depends on this
        // helper.
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                applyTransformer();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    notifyCurrentItem();
                }
            }
        });
    }

    public void setCurrentItemChangeListener(a listener) {
        this.listener = listener;
    }

    public void setItemTransformer(ScaleItemTransformer transformer) {
        this.transformer = transformer;
        // Applied at once, so the visible items are scaled before any scroll.
        applyTransformer();
    }

    public void setItemTransitionTimeMillis(int millis) {
        this.transitionTimeMillis = millis;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyTransformer();
        // Runs on each layout with children until a position has been reported; later changes come
        // from the idle scroll state.
        if (currentPosition == NO_POSITION && getChildCount() > 0) {
            notifyCurrentItem();
        }
    }

    /**
     * Scrolls until the item stands in the middle, taking the transition time.
     */
    @Override
    public void smoothScrollToPosition(int position) {
        if (getLayoutManager() == null) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Moves the view so its centre meets the box centre. For example, a view spanning
                // 700 to 900 in a box from 0 to 1000 gives 500 minus 800, which is -300.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

            @Override
            protected int calculateTimeForScrolling(int dx) {
                // Short scrolls keep the platform's speed-based duration; longer ones are cut to
                // transitionTimeMillis.
                return Math.min(transitionTimeMillis, super.calculateTimeForScrolling(dx));
            }
        };
        scroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(scroller);
    }

    private void notifyCurrentItem() {
        View center = snapHelper.findSnapView(getLayoutManager());
        if (center == null) {
            return;
        }
        int position = getChildAdapterPosition(center);
        // An unbound position or one already reported is skipped, so repeated idle states on the
        // same item produce one callback.
        if (position != NO_POSITION && position != currentPosition) {
            currentPosition = position;
            if (listener != null) {
                listener.onCurrentItemChanged(getChildViewHolder(center), position);
            }
        }
    }

    private void applyTransformer() {
        if (transformer == null) {
            return;
        }
        float middle = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Skipping zero-width children also avoids dividing by zero below.
            if (child.getWidth() == 0) {
                continue;
            }
            float childMiddle = (child.getLeft() + child.getRight()) / 2f;
            // The offset is measured in child widths: 0 at the centre, negative to the left. For
            // example, a 200-wide child whose centre is 300 right of the view centre gets 1.5.
            transformer.transformItem(child, (childMiddle - middle) / child.getWidth());
        }
    }
}
