/*
 * Calls a listener once when scrolling reaches the last adapter item, then stays quiet until the
 * caller reports the load finished. The scroll listener checks that a listener is set, that auto
 * loading is enabled and that no load is in progress. notifyMoreFinish clears the in-progress
 * flag, sets whether more may load and refreshes the adapter. Each onLoadMore must be answered
 * with notifyMoreFinish, or no further load fires.
 */
package com.qualerix.ecbao.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * 滑到底部时自动加载更多的RecyclerView
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private LoadMoreListener mListener;
    /**
     * 是否还有更多数据（允许自动加载）
     */
    private boolean autoLoadMoreEnable;
    /**
     * 正在加载，加载完成前不再触发
     */
    private boolean loadingMore;

    public LoadMoreRecyclerView(Context context) {
        super(context);
        init();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // autoLoadMoreEnable starts false, so nothing fires until
                // setAutoLoadMoreEnable(true) or notifyMoreFinish(true) is called.
                if (mListener == null || !autoLoadMoreEnable || loadingMore || getAdapter() == null) {
                    return;
                }
                // With 20 items, loading starts once position 19 is visible. An empty adapter
                // makes the threshold -1, which even the -1 returned for an unknown layout manager
                // meets.
                if (getLastVisiblePosition() >= getAdapter().getItemCount() - 1) {
                    loadingMore = true;
                    mListener.onLoadMore();
                }
            }
        });
    }

    /**
     * Returns the highest visible adapter position, or -1 for layout managers other than
     * LinearLayoutManager (including its subclass GridLayoutManager) and
     * StaggeredGridLayoutManager.
     */
    private int getLastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int last = -1;
            // A staggered grid reports one last position per span, and spans end on different
            // items, so the largest one is kept.
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        return -1;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.mListener = listener;
    }

    public void setAutoLoadMoreEnable(boolean autoLoadMoreEnable) {
        this.autoLoadMoreEnable = autoLoadMoreEnable;
    }

    /**
     * 加载完成
     *
     * @param hasMore 是否还有更多
     */
    public void notifyMoreFinish(boolean hasMore) {
        setAutoLoadMoreEnable(hasMore);
        loadingMore = false;
        // Refreshes the whole list so that rows appended by the load show up.
        setAdapterNotify();
    }

    /**
     * 刷新列表
     */
    public void setAdapterNotify() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }
}
