/*
 * Draws grid lines over the cells after the children draw: a bottom line under each visible cell
 * and a right line on each cell not in the last column. A stroke paint with default width draws
 * hairlines.
 */
package com.qualerix.ecbao.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 格子之间画分隔线的 GridView
 */
public class LineGridView extends GridView {

    private final Paint linePaint = new Paint();

    public LineGridView(Context context) {
        super(context);
        init();
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.rgb(229, 229, 229));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // A non-positive column count falls back to 1, which keeps the modulo below from dividing
        // by zero.
        int columns = getNumColumns() > 0 ? getNumColumns() : 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // 每个格子画底线，不在最后一列的格子再画右边线
            canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), linePaint);
            // Columns are counted by child index, so with 3 columns children 2, 5 and 8 get no
            // right line.
            if ((i + 1) % columns != 0) {
                canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), linePaint);
            }
        }
    }
}
