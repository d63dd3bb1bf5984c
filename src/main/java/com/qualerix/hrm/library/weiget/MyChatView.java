/*
 * Draws a ring of three coloured arcs with up to four centred lines of text inside it. setData
 * replaces the percentages and labels but does not redraw, so postinvalidate must be called
 * afterwards. onSizeChanged records the view size. onDraw moves the canvas so that a square of
 * side mRadius sits in the middle, rebuilds the paints, then draws arcs and text in that square's
 * coordinates.
 */
package com.qualerix.hrm.library.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.my.baselibrary.base.BaseApplication;

import java.util.List;

import unnamed.AppLog;
import unnamed.DensityUtils;

public class MyChatView extends View {
    private String[] str = {"0/0", "考勤人数/应到人数", "0", "请假人数"};
    int per1 = 51;
    int per2 = 25;
    /**
     * With the defaults per3 is 100 - 51 - 25 + 1 = 25.
     */
    int per3 = 100 - per1 - per2 + 1;
    private int[] strPercent = {per1, per2, per3};
    private int selectItem = 5;
    /**
     * Side of the square the ring is drawn in. The stroke is centred on the arc, so half of
     * mStrokeWidth falls outside this square.
     */
    private float mRadius = DensityUtils.dip2px(180);//圆环外框的边长
    private float mStrokeWidth = 15;//画笔宽度
    private int textSize = 20;//字体大小
    private int [] mColor = {0xFFFCC867,0xFFF4F4F4,0xFFFF5B45,0xFFF4F4F4};//画笔颜色

    private int textColor=0xff333333;

    private Paint cyclePaint;
    private Paint textPaint;
    private Paint labelPaint;
    private Paint tipPaint;

    private int mWidth;
    private int mHeight;

    public MyChatView(Context context) {
        super(context);
    }


    public MyChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    private void initPaint() {
        cyclePaint = new Paint();
        cyclePaint.setAntiAlias(true);
        cyclePaint.setStyle(Paint.Style.STROKE);
        cyclePaint.setStrokeWidth(mStrokeWidth);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(DensityUtils.sp2px(BaseApplication.getContext(), 20));
        tipPaint = new Paint();
        tipPaint.setAntiAlias(true);
        tipPaint.setColor(textColor);
        tipPaint.setTextSize(DensityUtils.sp2px(BaseApplication.getContext(), 14));
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Centres the square: a 600 by 800 view with a 540 px mRadius shifts the origin by 30 and
        // 130 px.
        canvas.translate(mWidth / 2 - mRadius / 2, mHeight / 2 - mRadius / 2);
        initPaint();
        drawCycle(canvas);
        drawTextAndLabel(canvas);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }


    private void drawCycle(Canvas canvas) {
        float startAngle = -90;
        float sweepAngle = 0f;

        AppLog.w("percent",per1+"----"+per2+"---"+per3);

        for (int i = 0; i < strPercent.length; i++) {
            AppLog.w("pers",strPercent[i]+"");
            // mColor has four entries but only the first three are used, one per percentage slot.
            cyclePaint.setColor(mColor[i]);
            // Each arc starts where the previous one ended, beginning at -90 degrees (the top).
            // The sweep is computed in int before assignment, so 51% gives 183 degrees and 25%
            // gives 90, and the default arcs start at -90, 93 and 183.
            startAngle += sweepAngle;
            sweepAngle = strPercent[i] * 360 / 100;
            canvas.drawArc(new RectF(0, 0, mRadius, mRadius), startAngle, sweepAngle, false, cyclePaint);
        }

    }

    private void drawTextAndLabel(Canvas canvas) {
        float txt_hight = 0f;
        float txt_wid = 0f;
        int yPos = 0;

        int interval = DensityUtils.dp2px(45);
        for (int i = 0; i < str.length; i++) {
            if (i == 0) {
                txt_wid = textPaint.measureText(str[i]);

                Paint.FontMetrics fm = textPaint.getFontMetrics();
                txt_hight = (float) Math.ceil(fm.descent - fm.ascent);

                yPos = interval;

                canvas.drawText(str[i], (mRadius - txt_wid) / 2, yPos, textPaint);
            } else if (i == 1) {
                txt_wid = tipPaint.measureText(str[i]);
                Paint.FontMetrics fm = tipPaint.getFontMetrics();
                txt_hight = (float) Math.ceil(fm.descent - fm.ascent);
                yPos = interval + interval / 4;

                yPos += txt_hight;

                canvas.drawText(str[i], (mRadius - txt_wid) / 2, yPos, tipPaint);
            } else if (i == 2) {
                txt_wid = textPaint.measureText(str[i]);
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                txt_hight = (float) Math.ceil(fm.descent - fm.ascent);
                yPos = interval * 2;
                canvas.drawText(str[i], (mRadius - txt_wid) / 2, yPos + txt_hight, textPaint);
            } else if (i == 3) {
                txt_wid = tipPaint.measureText(str[i]);
                Paint.FontMetrics fm = tipPaint.getFontMetrics();
                txt_hight = (float) Math.ceil(fm.descent - fm.ascent);
                yPos = interval * 2 + interval / 2 + interval / 3;
                yPos += txt_hight;

                canvas.drawText(str[i], (mRadius - txt_wid) / 2, yPos, tipPaint);

            }
        }
    }

    public void postinvalidate(){
        invalidate();
    }

    public void setData(List<Integer> percents,List<String> labels){
        // Percentages are copied by index into the fixed three-slot array, so percents may hold at
        // most three entries; with fewer, the remaining old values stay.
        for (int i=0;i<percents.size();i++){
           strPercent[i]=percents.get(i);
        }

        // Only the first four labels are drawn; with fewer, drawTextAndLabel stops at the last
        // one.
        str = labels.toArray(new String[0]);

    }

}
