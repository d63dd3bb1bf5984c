/*
 * Stand-in for the load-more part of the cube views library (in.srain.cube.views.loadmore, a fork
 * that no registry serves): a view that asks for the next page when its list reaches the end.
 */
package in.srain.cube.views.loadmore;

import android.view.View;

public interface LoadMoreContainer {

    void setAutoLoadMore(boolean autoLoadMore);

    void setLoadMoreView(View view);

    void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    void setLoadMoreHandler(LoadMoreHandler handler);

    /** Ends a load: empty = the load brought nothing, hasMore = further pages exist. */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);
}
