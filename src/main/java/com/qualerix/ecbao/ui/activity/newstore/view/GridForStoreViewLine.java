/*
 * GridViewLine used for the store home data grid. It adds only the two standard view constructors
 * and an OnItemClickListener alias of OnItemClick.
 */
package com.qualerix.ecbao.ui.activity.newstore.view;

import android.content.Context;
import android.util.AttributeSet;

import com.qualerix.ecbao.ui.widget.chart.GridViewLine;

/**
 * 店铺首页数据格子（行 x 列）
 */
public class GridForStoreViewLine extends GridViewLine {

    public GridForStoreViewLine(Context context) {
        super(context);
    }

    public GridForStoreViewLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnItemClickListener extends OnItemClick {
    }
}
