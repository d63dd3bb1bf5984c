/*
 * ExpandableListView that paints a pinned header over its rows for the group the first visible row
 * belongs to. Both scrolling and layout pass the first visible position to updateDockingHeader.
 * That method decides whether the header is visible, lets the listener rebind it for that group,
 * then measures and positions it; dispatchDraw paints it last.
 */
package com.qualerix.ecbao.ui.activity.stock.dock;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import unnamed.ViewUpdateListener;

/**
 * ExpandableListView that keeps a header view pinned at the top for the group whose rows are
 * scrolled under it; the listener rebinds the header for that group.
 */
public class DockingExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    private View dockingHeader;
    private ViewUpdateListener listener;
    private boolean dockingHeaderVisible;

    public DockingExpandableListView(Context context) {
        this(context, null);
    }

    public DockingExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.expandableListViewStyle);
    }

    public DockingExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view listens to its own scrolling. A later setOnScrollListener call would replace
        // this and stop header updates.
        setOnScrollListener(this);
    }

    public void setDockingHeader(View header, ViewUpdateListener listener) {
        this.dockingHeader = header;
        this.listener = listener;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (dockingHeader != null) {
            // The header is never added as a child, so it is measured here by hand next to the
            // rows.
            measureChild(dockingHeader, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (dockingHeader != null) {
            dockingHeader.layout(0, 0, dockingHeader.getMeasuredWidth(), dockingHeader.getMeasuredHeight());
            updateDockingHeader(getFirstVisiblePosition());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dockingHeader != null && dockingHeaderVisible) {
            // Drawn after the rows so it sits on top of them at the top edge.
            drawChild(canvas, dockingHeader, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateDockingHeader(firstVisibleItem);
    }

    private void updateDockingHeader(int firstVisibleItem) {
        if (dockingHeader == null || getExpandableListAdapter() == null) {
            return;
        }
        // Converts the flat position to a packed group/child value. For example, with groups 0 and
        // 1 expanded and two children each, flat position 5 is child 1 of group 1.
        long packed = getExpandableListPosition(firstVisibleItem);
        int group = getPackedPositionGroup(packed);
        // Hidden when the top row belongs to a collapsed group, or when the position is neither a
        // group nor a child (group is then -1).
        dockingHeaderVisible = group >= 0 && isGroupExpanded(group);
        if (dockingHeaderVisible) {
            if (listener != null) {
                listener.onUpdate(dockingHeader, group, true);
            }
            // Uses the exact list width and an unrestricted height, so the header spans the list
            // at its natural height.
            dockingHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            dockingHeader.layout(0, 0, dockingHeader.getMeasuredWidth(), dockingHeader.getMeasuredHeight());
        }
        // Invalidates even when hidden, so a header drawn earlier disappears.
        invalidate();
    }
}
