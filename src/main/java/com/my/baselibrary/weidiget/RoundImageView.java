/*
 * An ImageView that clips its drawing to a rounded rectangle covering the whole view, with a
 * corner radius of 5dp converted to pixels in the constructor.
 */
package com.my.baselibrary.weidiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：内容按圆角矩形裁切
 */
public class RoundImageView extends ImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // For example, a density of 3.0 gives a radius of 15 pixels.
        radius = 5 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on each draw because the view's size can change between draws.
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // save and restore bracket the clip so it doesn't carry over to later drawing on the same
        // canvas.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
