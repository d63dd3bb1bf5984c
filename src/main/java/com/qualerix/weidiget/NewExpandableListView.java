/*
 * An ExpandableListView that ignores its parent's height limit and measures tall enough for all
 * its currently laid-out group and child rows, so it does not scroll within a bounded height.
 * Width is measured as normal.
 */
package com.qualerix.weidiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class NewExpandableListView extends ExpandableListView {

    public NewExpandableListView(Context context) {
        super(context);
    }

    public NewExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewExpandableListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with Integer.MAX_VALUE >> 2 gives the largest size a measure spec can carry,
        // because the top two bits hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

}
