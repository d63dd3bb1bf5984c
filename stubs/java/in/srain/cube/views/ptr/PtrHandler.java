/*
 * Stand-in for the pull-to-refresh library in.srain.cube.views.ptr (a load-more fork that no
 * registry serves): the callback a PtrFrameLayout asks before a pull and tells when a refresh starts.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {

    /** True when the content is at its top, so a pull down may move the header. */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
