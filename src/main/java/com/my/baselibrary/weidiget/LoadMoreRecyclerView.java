/*
 * A subclass that forwards the inflation constructor and adds a listener alias that extends the
 * parent's LoadMoreListener with nothing new.
 */
package com.my.baselibrary.weidiget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 滑到底部时自动加载更多的RecyclerView，同应用的LoadMoreRecyclerView
 */
public class LoadMoreRecyclerView extends com.qualerix.ecbao.ui.widget.LoadMoreRecyclerView {

    public interface OnLoadMoreListener extends LoadMoreListener {
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
