/*
 * A subclass that only forwards the inflation constructor to its parent, so layouts can reference
 * it here.
 */
package com.my.baselibrary.weidiget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带分隔线的宫格，同com.qualerix.weidiget.GridLineView
 */
public class GridLineView extends com.qualerix.weidiget.GridLineView {

    public GridLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
