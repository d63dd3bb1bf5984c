/*
 * Stand-in for the load-more part of the cube views library (in.srain.cube.views.loadmore, a fork
 * that no registry serves): a LinearLayout around a list. When the list is scrolled to its last
 * row it asks its LoadMoreHandler for the next page (or, with automatic loading off, lets the
 * footer offer a tap), and it drives the footer through the LoadMoreUIHandler.
 */
package in.srain.cube.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {

    private AbsListView mListView;
    private View mFooterView;
    private LoadMoreUIHandler mUIHandler;
    private LoadMoreHandler mHandler;
    private boolean mAutoLoadMore = true;
    private boolean mLoading;
    private boolean mHasMore = true;
    private boolean mError;

    public LoadMoreListViewContainer(Context context) {
        this(context, null);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mListView = findList(this);
        if (mListView != null) {
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    if (visible > 0 && first + visible >= total && hasDataRows(view, total)) {
                        onReachEnd();
                    }
                }
            });
        }
    }

    private static AbsListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof AbsListView) {
                return (AbsListView) child;
            }
            if (child instanceof ViewGroup) {
                AbsListView list = findList((ViewGroup) child);
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private static boolean hasDataRows(AbsListView view, int total) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            return total - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0;
        }
        return total > 0;
    }

    private void onReachEnd() {
        if (mLoading || !mHasMore || mError) {
            return;
        }
        if (mAutoLoadMore) {
            loadMore();
        } else if (mUIHandler != null) {
            mUIHandler.onWaitToLoadMore(this);
        }
    }

    private void loadMore() {
        mLoading = true;
        mError = false;
        if (mUIHandler != null) {
            mUIHandler.onLoading(this);
        }
        if (mHandler != null) {
            mHandler.onLoadMore(this);
        }
    }

    /** Shows the stand-in's own footer and lets it follow the load-more state. */
    public void useDefaultHeader() {
        LoadMoreDefaultFooterView footer = new LoadMoreDefaultFooterView(getContext());
        footer.setVisibility(GONE);
        setLoadMoreView(footer);
        setLoadMoreUIHandler(footer);
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    /** The view goes under the last row of the list; a tap on it loads the next page. */
    @Override
    public void setLoadMoreView(View view) {
        if (mFooterView != null) {
            if (mListView instanceof ListView) {
                ((ListView) mListView).removeFooterView(mFooterView);
            } else {
                removeView(mFooterView);
            }
        }
        mFooterView = view;
        if (mListView instanceof ListView) {
            ((ListView) mListView).addFooterView(view, null, false);
        } else {
            addView(view);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mLoading && (mHasMore || mError)) {
                    loadMore();
                }
            }
        });
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        mUIHandler = handler;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mHandler = handler;
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        mLoading = false;
        mError = false;
        mHasMore = hasMore;
        if (mUIHandler != null) {
            mUIHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    /** Ends a load that failed; the footer may offer a retry by tap. */
    public void loadMoreError(int errorCode, String errorMessage) {
        mLoading = false;
        mError = true;
        if (mUIHandler != null) {
            mUIHandler.onLoadError(this, errorCode, errorMessage);
        }
    }
}
