/*
 * GridView that is measured tall enough to show every row, for use inside a scrolling parent.
 */
package com.my.baselibrary.weidiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Description:重写Gridview测量方法
 */

public class NestGridView extends GridView {

    public NestGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size within the 30 bits a MeasureSpec leaves for it.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
