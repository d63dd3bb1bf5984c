/*
 * Stand-in for the load-more part of the cube views library (in.srain.cube.views.loadmore, a fork
 * that no registry serves): a one-line text footer that shows the load-more state.
 */
package in.srain.cube.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import in.srain.cube.views.ptr.R;

/**
 * This footer is itself a TextView whose padding is set in code, while the library's footer is a
 * RelativeLayout that inflates its own layout holding the text view.
 */
public class LoadMoreDefaultFooterView extends TextView implements LoadMoreUIHandler {

    public LoadMoreDefaultFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreDefaultFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        setText(R.string.cube_views_load_more_loading);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        if (hasMore) {
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
            setText(empty ? R.string.cube_views_load_more_loaded_empty : R.string.cube_views_load_more_loaded_no_more);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        setText(R.string.cube_views_load_more_click_to_load_more);
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        setVisibility(VISIBLE);
        setText(R.string.cube_views_load_more_error);
    }
}
