/*
 * List with swipe-out row menus from SwipeMenuListView; both constructors only pass their
 * arguments through.
 */
package com.qualerix.weidiget;

import android.content.Context;
import android.util.AttributeSet;

import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * 可侧滑出菜单的列表
 */
public class NewSwipeMenuListView extends SwipeMenuListView {

    public NewSwipeMenuListView(Context context) {
        super(context);
    }

    public NewSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
