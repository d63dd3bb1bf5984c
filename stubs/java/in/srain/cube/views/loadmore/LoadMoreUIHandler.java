/*
 * Stand-in for the load-more part of the cube views library (in.srain.cube.views.loadmore, a fork
 * that no registry serves): a footer view's hooks into the load-more cycle.
 */
package in.srain.cube.views.loadmore;

public interface LoadMoreUIHandler {

    void onLoading(LoadMoreContainer container);

    void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

    /** The end was reached while automatic loading is off: the footer may offer a tap. */
    void onWaitToLoadMore(LoadMoreContainer container);

    void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);
}
