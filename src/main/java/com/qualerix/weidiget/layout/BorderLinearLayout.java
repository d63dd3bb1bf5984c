/*
 * Draws solid strips along the four edges of a LinearLayout, on top of its children. Each side has
 * its own thickness in pixels, and all four share one colour. Values start at a 1dp thickness and
 * red, can be overridden by styled attributes in the attribute-set constructor, and can be changed
 * later through the setters, which invalidate so dispatchDraw repaints with the new values.
 */
package com.qualerix.weidiget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.qualerix.ecbao.R;

import unnamed.DensityUtils;

/**配置边框，这里的参数都是以像素为单位的
 */
public class BorderLinearLayout extends LinearLayout {
    /**
     * Computed once when the class is loaded and shared by every instance.
     */
    private static final int DEFAULT_BORDER_SIZE = DensityUtils.dip2px(1.0F);
    private Paint borderPaint;
    private int borderColor = Color.RED;
    private int leftBorderSize = DEFAULT_BORDER_SIZE;
    private int topBorderSize = DEFAULT_BORDER_SIZE;
    private int rightBorderSize = DEFAULT_BORDER_SIZE;
    private int bottomBorderSize = DEFAULT_BORDER_SIZE;
    private boolean borderEnable = true;
    private Rect borderRect = new Rect();

    public BorderLinearLayout(Context context) {
        super(context);
        initPaint();
    }

    public BorderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The raw indices passed below must match the attribute order of
        // R.styleable.BorderLinearLayout; an attribute left out of the XML keeps its default.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BorderLinearLayout, 0, 0);
        borderColor = typedArray.getColor(1, Color.RED);
        leftBorderSize = typedArray.getDimensionPixelSize(3, DEFAULT_BORDER_SIZE);
        topBorderSize = typedArray.getDimensionPixelSize(5, DEFAULT_BORDER_SIZE);
        rightBorderSize = typedArray.getDimensionPixelSize(4, DEFAULT_BORDER_SIZE);
        bottomBorderSize = typedArray.getDimensionPixelSize(0, DEFAULT_BORDER_SIZE);
        borderEnable = typedArray.getBoolean(2,true);
        typedArray.recycle();
        // Runs after the attributes are read so the paint picks up the styled colour.
        initPaint();
    }

    private void initPaint(){
        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the borders sit over any child that reaches the edge.
        super.dispatchDraw(canvas);
        if(borderEnable){
            int width = getWidth();
            int height = getHeight();
            // A side is skipped when its size is zero or negative. For a 200x80 view with a right
            // size of 3, the right strip covers x 197 to 200 over the full height. Corners are
            // painted by both adjoining strips.
            if(leftBorderSize > 0){
                borderRect.setEmpty();
                borderRect.set(0,0,leftBorderSize,height);
                canvas.drawRect(borderRect,borderPaint);
            }
            if(topBorderSize > 0){
                borderRect.setEmpty();
                borderRect.set(0,0,width,topBorderSize);
                canvas.drawRect(borderRect,borderPaint);
            }
            if(rightBorderSize > 0){
                borderRect.setEmpty();
                borderRect.set(width - rightBorderSize,0,width,height);
                canvas.drawRect(borderRect,borderPaint);
            }
            if(bottomBorderSize > 0){
                borderRect.setEmpty();
                borderRect.set(0,height - bottomBorderSize,width,height);
                canvas.drawRect(borderRect,borderPaint);
            }
        }
    }

    /**获取边框状态
     * @return true为边框显示 ，false为边框隐藏
     */
    public boolean isBorderEnable() {
        return borderEnable;
    }

    /**设置边框颜色
     * @param borderColor 颜色值
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        // dispatchDraw reads the paint, not the field, so the paint must be updated too.
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    /**设置边框是否显示
     * @param borderEnable true为边框显示 ，false为边框隐藏
     */
    public void setBorderEnable(boolean borderEnable) {
        // Redraws only when the state actually changes.
        if(borderEnable != this.borderEnable){
            this.borderEnable = borderEnable;
            invalidate();
        }
    }

    /**设置边框宽度
     * @param left 左边边框宽度
     * @param top 顶部边框宽度
     * @param right 右边边框宽度
     * @param bottom 底部边框宽度
     */
    public void setBorderSize(int left,int top,int right,int bottom) {
        // Values are taken as pixels without checks; passing 0 hides that side.
        this.leftBorderSize = left;
        this.topBorderSize = top;
        this.rightBorderSize = right;
        this.bottomBorderSize = bottom;
        invalidate();
    }
}
