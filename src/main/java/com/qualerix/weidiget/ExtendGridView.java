/*
 * GridView that behaves exactly as NestGridView; the two constructors only pass their arguments
 * through.
 */
package com.qualerix.weidiget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 展开全部行、不滚动的GridView（同NestGridView），用在可滚动的父布局里
 */
public class ExtendGridView extends NestGridView {

    public ExtendGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
