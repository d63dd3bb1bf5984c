/*
 * ListView with a pull-down refresh header row and a load-more footer row. While the first row is
 * visible, moving a finger resizes the header. Releasing at or past refreshHeight sets refreshing
 * and calls onRefresh, and the caller must call stopRefresh to collapse the header. Load-more
 * starts on a footer click, or when scrolling stops with the last row visible; it is refused while
 * a refresh runs, and stopLoadMore ends it. updateFooter recomputes the footer's text and size
 * from the enable, show, noMoreData and loading flags.
 */
package com.qualerix.weidiget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import unnamed.DensityUtils;

/**
 * 下拉刷新、上拉加载更多的列表。第一行是下拉刷新的头（所以数据从 position 1 开始），
 * 最后一行是加载更多的脚；滑到底部或点击脚时加载更多。
 */
public class DsbListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * onShowTopView is called on every scroll callback, not only when the first visible row
     * changes.
     */
    public interface DsbListViewListener {
        void onRefresh();

        void onLoadMore();

        /**
         * 滚动时报告第一个可见行
         */
        void onShowTopView(int firstVisibleItem);
    }

    /**
     * Alias of DsbListViewListener with no added methods, accepted anywhere the base type is.
     */
    public interface XListViewListener extends DsbListViewListener {
    }

    /**
     * Finger travel is divided by this, so 90px of drag opens the header by 50px.
     */
    private static final float PULL_RATIO = 1.8f;

    private final TextView headerView;
    private final TextView footerView;
    /**
     * 50dp in pixels: both the footer's height and the header height needed to trigger a refresh.
     */
    private final int refreshHeight;
    private DsbListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMoreData;
    private boolean showFoot = true;
    private boolean footerAdded;
    private int totalItemCount;
    /**
     * -1 marks that no touch position is recorded; onTouchEvent then takes the current position as
     * its base.
     */
    private float lastY = -1;

    public DsbListView(Context context) {
        this(context, null);
    }

    public DsbListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = DensityUtils.dp2px(50);
        headerView = createRow(context);
        // The header starts collapsed, so row 0 takes no space until the user pulls.
        headerView.setHeight(0);
        // Added as a non-selectable header, so adapter data starts at list position 1.
        addHeaderView(headerView, null, false);
        footerView = createRow(context);
        footerView.setHeight(refreshHeight);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // super is used because the list itself is its scroll listener, for load-more and top-row
        // reports.
        super.setOnScrollListener(this);
    }

    private TextView createRow(Context context) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(Color.GRAY);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, before the adapter is set, so repeated setAdapter calls do not
        // stack footers.
        if (!footerAdded) {
            addFooterView(footerView, null, false);
            footerAdded = true;
        }
        updateFooter();
        super.setAdapter(adapter);
    }

    public void setXListViewListener(DsbListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // Disabling collapses an open header; enabling leaves it at zero height until the next
        // pull.
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        updateFooter();
    }

    public void setIshowFoot(boolean show) {
        showFoot = show;
        updateFooter();
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        updateFooter();
    }

    /**
     * 数据变化后重新记下总行数（含头和脚），用于判断是否滑到底部
     */
    public void setmTotalItemCount() {
        // With a header present, getAdapter returns the wrapping adapter, so the count includes
        // the header and footer rows: 10 data rows give 12.
        totalItemCount = getAdapter() == null ? 0 : getAdapter().getCount();
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loadingMore = false;
        updateFooter();
    }

    private void startLoadMore() {
        // Allows one load at a time and refuses to load when disabled, when no more data is
        // flagged, or during a refresh.
        if (!pullLoadEnable || noMoreData || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        updateFooter();
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void updateFooter() {
        // The footer is both hidden and given zero height, so it takes no space when disabled or
        // not shown.
        footerView.setVisibility(pullLoadEnable && showFoot ? View.VISIBLE : View.GONE);
        footerView.setHeight(pullLoadEnable && showFoot ? refreshHeight : 0);
        footerView.setText(noMoreData ? "没有更多数据了" : loadingMore ? "正在加载..." : "点击加载更多");
    }

    private void setHeaderHeight(int height) {
        // Negative heights from an upward drag are clamped to zero.
        headerView.setHeight(Math.max(height, 0));
        // The refreshing label wins; otherwise a pull at or past refreshHeight shows the release
        // prompt.
        headerView.setText(refreshing ? "正在刷新..." : height >= refreshHeight ? "松开刷新" : "下拉刷新");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If the down event was missed and lastY is still -1, the first move uses its own
        // position, giving a zero delta.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The drag resizes the header only at the top; once the header is open, upward
                // moves shrink it too, and returning true stops the list from scrolling.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (headerView.getHeight() > 0 || deltaY > 0)) {
                    // Example: a 20px header and a 36px downward move give 20 + 36 / 1.8 = 40px.
                    setHeaderHeight((int) (headerView.getHeight() + deltaY / PULL_RATIO));
                    // setSelection(0) pins the top row while the header grows.
                    setSelection(0);
                    return true;
                }
                break;
            default:
                // Up, cancel and any other action reset the base position and settle the header.
                lastY = -1;
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && headerView.getHeight() >= refreshHeight) {
                    // refreshing is set before setHeaderHeight, so the header shows the refreshing
                    // label and stays open at refreshHeight until stopRefresh.
                    refreshing = true;
                    setHeaderHeight(refreshHeight);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (!refreshing) {
                    // Short pulls snap closed; a refresh that is running keeps its header.
                    setHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only an idle stop triggers a load: with 12 rows, a last visible position of 11 starts
        // one.
        if (scrollState == SCROLL_STATE_IDLE && totalItemCount > 0
                && getLastVisiblePosition() >= totalItemCount - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Overwrites the value from setmTotalItemCount with the list's own count, which also
        // includes the header and footer.
        this.totalItemCount = totalItemCount;
        if (listener != null) {
            listener.onShowTopView(firstVisibleItem);
        }
    }
}
