/*
 * Non-scrolling grid (NestGridView) that draws a light 1px line after each cell's right edge,
 * except in the last column, and along every cell's bottom edge.
 */
package com.qualerix.weidiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 不滚动的宫格（同 NestGridView），格子之间画分隔线
 */
public class GridLineView extends NestGridView {
    private final Paint linePaint = new Paint();

    public GridLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.parseColor("#e5e5e5"));
        linePaint.setStrokeWidth(1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // A column count of zero or less is treated as 1, so the modulo below never divides by
        // zero.
        int columns = getNumColumns() > 0 ? getNumColumns() : 1;
        for (int i = 0; i < getChildCount(); i++) {
            View cell = getChildAt(i);
            // With 3 columns, cells 2, 5 and 8 are row ends and get no right-hand line.
            if ((i + 1) % columns != 0) {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), linePaint);
            }
            canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), linePaint);
        }
    }
}
