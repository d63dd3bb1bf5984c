/*
 * Draws a solid border along the four edges of a LinearLayout after its children are drawn, so the
 * border sits on top of them. The constructors set color, per-side pixel widths and an on/off
 * flag, taking them from XML attributes when inflated from a layout. One Paint and one reusable
 * Rect are shared by every side during drawing. The public setters change these values at run time
 * and request a redraw.
 */
package com.my.baselibrary.customview.listitemview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.my.baselibrary.R;

import unnamed.DensityUtils;

/**
 * 在LinearLayout的基础上给布局的四条边绘制边框，可单独设置各边宽度，并提供边框开关
 */
public class BorderLinearLayout extends LinearLayout {

    /**
     * Opaque red in ARGB. It is the fallback when the color attribute is absent, and the color the
     * paint starts with.
     */
    private int borderColor = 0xFFFF0000;

    /**
     * Static, so it is shared by every instance. Each constructor recomputes it as one dip in
     * pixels.
     */
    private static int defaultBorderSize;

    private int leftBorderSize = defaultBorderSize;

    private int topBorderSize = defaultBorderSize;

    private int rightBorderSize = defaultBorderSize;

    private int bottomBorderSize = defaultBorderSize;

    private boolean borderEnable = true;

    private Paint borderPaint;

    /**
     * Reused for all four sides so drawing allocates no Rect.
     */
    private Rect borderRect;

    public BorderLinearLayout(Context context) {
        super(context);
        defaultBorderSize = DensityUtils.dip2px(1.0F);
        // The field initializers copied defaultBorderSize before the line above computed it, so
        // all four sizes are assigned again here.
        leftBorderSize = topBorderSize = rightBorderSize = bottomBorderSize = defaultBorderSize;
        borderRect = new Rect();
        initPaint();
    }

    public BorderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultBorderSize = DensityUtils.dip2px(1.0F);
        borderRect = new Rect();
        // Each attribute that is not set in XML falls back: sides to one dip, color to red, enable
        // to true.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.BorderLinearLayout, 0, 0);
        borderColor = a.getColor(
                R.styleable.BorderLinearLayout_border_colors, 0xFFFF0000);
        leftBorderSize = a.getDimensionPixelSize(
                R.styleable.BorderLinearLayout_border_left_size,
                defaultBorderSize);
        topBorderSize = a.getDimensionPixelSize(
                R.styleable.BorderLinearLayout_border_top_size,
                defaultBorderSize);
        rightBorderSize = a.getDimensionPixelSize(
                R.styleable.BorderLinearLayout_border_right_size,
                defaultBorderSize);
        bottomBorderSize = a.getDimensionPixelSize(
                R.styleable.BorderLinearLayout_border_bottom_size,
                defaultBorderSize);
        borderEnable = a.getBoolean(
                R.styleable.BorderLinearLayout_border_enable, true);

        // The TypedArray must be recycled once all values are read.
        a.recycle();
        // Called only after borderColor is read, so the paint picks up the XML color.
        initPaint();
    }

    private void initPaint() {
        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the borders paint over any child that reaches an edge.
        super.dispatchDraw(canvas);
        if (borderEnable) {
            int w = this.getWidth();
            int h = this.getHeight();
            // draw left side border
            if (leftBorderSize > 0) {
                borderRect.setEmpty();
                // For example, with width 200, height 100 and a left size of 3, the rect is
                // (0,0,3,100). Corners where two sides meet are painted twice in the same color.
                borderRect.set(0, 0, leftBorderSize, h);
                canvas.drawRect(borderRect, borderPaint);
            }
            // draw top side border
            if (topBorderSize > 0) {
                borderRect.setEmpty();
                borderRect.set(0, 0, w, topBorderSize);
                canvas.drawRect(borderRect, borderPaint);
            }

            // draw right side border
            if (rightBorderSize > 0) {
                borderRect.setEmpty();
                // Measured in from the right edge: with width 200 and size 3 it spans x 197 to 200
                // over the full height.
                borderRect.set(w - rightBorderSize, 0, w, h);
                canvas.drawRect(borderRect, borderPaint);
            }

            // draw bottom side border
            if (bottomBorderSize > 0) {
                borderRect.setEmpty();
                borderRect.set(0, h - bottomBorderSize, w, h);
                canvas.drawRect(borderRect, borderPaint);
            }

        }

    }

    public boolean isBorderEnable() {
        return borderEnable;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        // The paint keeps its own copy of the color, so changing the field alone would not change
        // what is drawn.
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public void setBorderEnable(boolean borderEnable) {
        // Invalidates only on a real change, which avoids needless redraws.
        if (borderEnable != this.borderEnable) {
            this.borderEnable = borderEnable;
            invalidate();
        }
    }

    /**
     * set border size in pixel.
     *
     * @param leftSize   left border size
     * @param topSize    top border size
     * @param rightSize  right border size
     * @param bottomSize bottom border size
     */
    public void setBorderSize(int leftSize, int topSize, int rightSize,
                              int bottomSize) {
        // Values are pixels and are not checked. A side of zero or less is skipped in
        // dispatchDraw.
        this.leftBorderSize = leftSize;
        this.topBorderSize = topSize;
        this.rightBorderSize = rightSize;
        this.bottomBorderSize = bottomSize;
        invalidate();
    }

}
