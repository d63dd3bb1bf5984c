/*
 * A subclass that only forwards the inflation constructor to its parent, so layouts can use it
 * under this package.
 */
package com.my.baselibrary.weidiget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 显示全部行、不滚动的GridView，同com.qualerix.weidiget.ExtendGridView
 */
public class ExtendGridView extends com.qualerix.weidiget.ExtendGridView {

    public ExtendGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
