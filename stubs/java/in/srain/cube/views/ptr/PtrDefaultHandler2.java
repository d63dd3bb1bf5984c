/*
 * Stand-in for the pull-to-refresh library in.srain.cube.views.ptr (a load-more fork that no
 * registry serves): a handler that also loads more when the content, scrolled to its end, is
 * pulled up.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler2 extends PtrDefaultHandler {

    /** True when the content is at its end, so a pull up may start loading more. */
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return content == null || !canScroll(content, 1);
    }

    public abstract void onLoadMoreBegin(PtrFrameLayout frame);
}
