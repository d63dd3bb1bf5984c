/*
 * Stand-in for the load-more part of the cube views library (in.srain.cube.views.loadmore, a fork
 * that no registry serves): asked to load the next page when the list reaches its end.
 */
package in.srain.cube.views.loadmore;

public interface LoadMoreHandler {

    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
