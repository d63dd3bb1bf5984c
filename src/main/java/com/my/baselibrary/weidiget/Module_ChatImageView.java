/*
 * ImageView that clips each bitmap it is given into a chat-bubble shape: a rounded body with a
 * triangular arrow on the right or left. The constructor reads the direction, corner radius and
 * arrow offset from styled attributes through ResetView. setImageBitmap sends a bitmap through
 * clipit only when the direction is 0 or 1, the radius is not negative and the bitmap is not null;
 * otherwise it passes the bitmap on unchanged.
 */
package com.my.baselibrary.weidiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.my.baselibrary.R;

/**
 * Description:自己的聊天气泡（带三角）的imageview
 */
public class Module_ChatImageView extends ImageView {
    private int direction;
    private float pixels;
    private float arrowDown;

    public Module_ChatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 获取我们的属性
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.Module_ChatImageView);

        ResetView(ta);

    }

    /**
     * Attributes left unset read as -1. The array is recycled in finally, so the same TypedArray
     * cannot be passed in again.
     */
    public void ResetView(TypedArray ta){

        try {
            direction = ta.getInteger(R.styleable.Module_ChatImageView_chat_direction,
                    -1);
            pixels = ta.getDimension(R.styleable.Module_ChatImageView_chat_pixels,
                    -1);
            arrowDown=ta.getDimension(R.styleable.Module_ChatImageView_chat_arrow_down, -1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 用于展示结束后的清理工作
            ta.recycle();
        }
    }
    /**
     * Returns a new bitmap the same size as the input, transparent outside the bubble; num 0 puts
     * the arrow on the right, 1 on the left, and any other value draws no shape, so nothing of the
     * source is kept.
     */
    public Bitmap clipit(Bitmap bitmap, int num,float pixels) {
        Bitmap clipped;
        try {
            clipped = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(clipped);
            Paint mPaint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            mPaint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0); mPaint.setColor(-12434878);
            Rect bodyRect = null;
            Path path=new Path();
            //right
            if (num == 0) {
                // For a 200-px-wide bitmap the body spans x 0–185 and the arrow runs from (185,
                // arrowDown) to its tip at (200, arrowDown+10) and back to (185, arrowDown+20), so
                // it is 15 px wide and 20 px tall.
                bodyRect = new Rect(0, 0, (bitmap.getWidth()-15),
                        bitmap.getHeight());
                canvas.drawRoundRect(new RectF(bodyRect), pixels, pixels, mPaint);
                path.moveTo(bitmap.getWidth()-15, arrowDown);
                path.lineTo(bitmap.getWidth(), arrowDown+10);
                path.lineTo(bitmap.getWidth()-15, arrowDown+20);
                path.lineTo(bitmap.getWidth()-15, arrowDown);

            }

            //left

            if (num == 1) {
                bodyRect = new Rect(15, 0, bitmap.getWidth(),
                        bitmap.getHeight());
                canvas.drawRoundRect(new RectF(bodyRect), pixels, pixels, mPaint);
                path.moveTo( 15, arrowDown);
                path.lineTo(0, arrowDown+10);
                path.lineTo( 15, arrowDown+20);
                path.lineTo( 15, arrowDown);
            }
            canvas.drawPath(path,mPaint);
            // SRC_IN keeps the source only where the shape was drawn, so the paint colour acts
            // only as a mask.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, mPaint);
        } catch (Exception e) {
            // Any failure returns null, which setImageBitmap then passes on to the ImageView.
            return null;
        }
        return clipped;
    }

    public Bitmap getBitmap() {
        BitmapFactory.Options options1 = new BitmapFactory.Options();
        options1.inPreferredConfig = Bitmap.Config.RGB_565;
        options1.inPurgeable = true;
        options1.inInputShareable = true;

        return BitmapFactory.decodeStream(null, null, options1);
    }

    @Override
    public void setImageBitmap (Bitmap bitmap){
        // Without a 0 or 1 direction and a set radius there is no shape to clip to.
        if (!(direction == 1 || direction == 0) || pixels < 0||bitmap==null) {
            super.setImageBitmap(bitmap);
            return;
        }
            super.setImageBitmap(clipit( bitmap, direction, pixels ));
    }
}
