/*
 * Adds to ExtendListView a method that measures every adapter row and writes their total height,
 * plus dividers, into its own layout params.
 */
package com.qualerix.ecbao.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.qualerix.weidiget.ExtendListView;

/**
 * 放在可滚动布局里的ListView：展开全部行，数据变化后可按内容重算高度
 */
public class MyListView extends ExtendListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 按所有行的高度（加分割线）设置本控件的高度
     */
    public void getTotalHeightofListView() {
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // Before the first layout the width is 0, so rows are measured with no width limit;
        // afterwards they wrap within the current width.
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), getWidth() > 0 ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A new view is built for each row with no recycling, so the cost grows with the row
            // count.
            View item = adapter.getView(i, null, this);
            item.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            return;
        }
        // n rows have n−1 dividers: 3 rows of 50 with a 2-pixel divider give 154, and an empty
        // adapter gives 0.
        params.height = totalHeight + getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        setLayoutParams(params);
    }
}
