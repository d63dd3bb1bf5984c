package unnamed;

import android.view.View;

/**
 * Callback fired when a list view is updated.
 */
public interface ViewUpdateListener {

    /**
     * 监听View更新的情况
     * @param view 当前View
     * @param headerViewPosition 所属HeaderViewPosition
     * @param isSectionView 当前View是否有悬靠状态，true有，false没有
     */
    void onUpdate(View view, int headerViewPosition, boolean isSectionView);
}
