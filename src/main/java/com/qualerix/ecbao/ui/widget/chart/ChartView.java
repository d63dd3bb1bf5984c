/*
 * Vertical LinearLayout that renders a horizontal bar chart. addBarView inflates one row per
 * entry, each with a date label, a bar and a money text, and onDraw paints the left axis, the
 * bottom axis and vertical grid lines over the rows. Bar widths are scaled so that the largest
 * money value fills the full target width, and format chooses between showing raw integers and
 * showing the integers divided by 100 with two decimals.
 */
package com.qualerix.ecbao.ui.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.Md5Util;

public class ChartView extends LinearLayout {

    /**
     * Number of grid columns; drawLine draws gridNum - 1 inner lines, which is 3 by default.
     */
    private int gridNum = 4;
    private int leftWith;
    private int gridWith;
    private Paint borderPaint;
    private int mBoderWith;
    private Context context;
    private int format = 0; //0:整数   1:浮点数
    private Rect tempRect = new Rect();
    
    public ChartView(Context context) {
        super(context);
        init(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
    	this.context = context;
    	setOrientation(LinearLayout.VERTICAL);
    	// A LinearLayout skips onDraw unless this is cleared, and without it the grid lines would
    	// not appear.
    	setWillNotDraw(false);
    	leftWith = Md5Util.dip2px(this.context, 56f);
    	gridWith = Md5Util.dip2px(this.context, 77f);
    	mBoderWith = Md5Util.dip2px(this.context, 0.5f);//整数会变成0,画不了线 所以采用浮点数
    	borderPaint = new Paint();
    	borderPaint.setColor(Color.parseColor("#D3D3D3"));
    }

    private void removeView(){
    	if(getChildCount() != 0){
            removeAllViews();
        }
    }

    /**
     * Null or empty input clears the chart. The caller's list is reversed in place and stays
     * reversed afterwards, and each of its entries has its length overwritten. One ScaleAnimation,
     * which grows the rows from zero width at their left edge over one second, is shared by all
     * rows.
     */
    public void addBarView(List<ChartEntity> ceList) {
        if (ceList == null||ceList.size()==0) {
        	removeView();
            return;
        }
        removeView();

		Collections.reverse(ceList);
		setBarLength(ceList);
		Animation scaleAnimation = new ScaleAnimation(0, 1, 1, 1,Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
	    scaleAnimation.setDuration(1000);
		for (ChartEntity chartEntity : ceList) {
			View barView = LayoutInflater.from(context).inflate(R.layout.char_bar, null);
			TextView date = (TextView) barView.findViewById(R.id.date);
			date.setLayoutParams(new LayoutParams(leftWith,LayoutParams.MATCH_PARENT));
			date.setText(chartEntity.getDate());
			View bar = barView.findViewById(R.id.bar);
			bar.setLayoutParams(new LayoutParams(chartEntity.getLength(),LayoutParams.MATCH_PARENT));
			barView.findViewById(R.id.layout).setAnimation(scaleAnimation);
			scaleAnimation.startNow();
			TextView money = (TextView) barView.findViewById(R.id.money);
			 if (format==1) {
				 money.setText(setValueOf(chartEntity.getMoney()));
			}else {
				money.setText(String.valueOf(chartEntity.getMoney()));
			}
			 addView(barView);
		}
		
		
    }



    /**
     * Orders entries by money in ascending order, so Collections.max returns the entry with the
     * largest amount.
     */
    class MoneyComparator implements Comparator<ChartEntity>{

		@Override
		public int compare(ChartEntity lhs, ChartEntity rhs) {
			return lhs.getMoney()<rhs.getMoney()?-1:lhs.getMoney()==rhs.getMoney()?0:1;
		}
    	
    }
    
    
	/**
	 * 获取传输进来的最大值,乘以个系数,使bar长度不会操作屏幕(223dp),
	 */
	private void  setBarLength(List<ChartEntity> ceList){
		// Example: with amounts 500 and 250 and a target of P pixels from Md5Util.dp2px(223f), the
		// ratio is P/500, so the bars get P and P/2 pixels, each truncated to an int.
		ChartEntity chartEntity = Collections.max(ceList, new MoneyComparator());
		Double maxMoeny = (double)chartEntity.getMoney();
		Log.d("AiJu", "最大值："+chartEntity);
		Double bilinli = Md5Util.dp2px(223f) / maxMoeny;
		Log.d("AiJu", "比例："+bilinli);
		for (ChartEntity chartEntity2 : ceList) {
			Double length = bilinli*chartEntity2.getMoney();
			chartEntity2.setLength(length.intValue());
		}
	}

    /**
     * 将以分为单位的数值格式化为两位小数
     */
    private String setValueOf(int monyes) {
    	// Example: 12345 becomes "123.45"; 0 takes a separate branch and gives "0.00".
    	String targetMoney;
    	 if(monyes==0){targetMoney="0.00";}else{
    		 DecimalFormat df = new DecimalFormat("#.00");
    		 targetMoney= df.format((Double.valueOf(monyes)/100));}
    	return targetMoney;
	}

	/**
	 * Draws thin rectangles with borderPaint: a vertical line at leftWith, a horizontal line along
	 * the bottom from leftWith to the right edge, and inner vertical lines at leftWith + gridWith
	 * * i. With the default sizes, i runs from 1 to 3, which puts the lines at 133, 210 and 287 dp
	 * before Md5Util.dip2px converts them.
	 */
	private void drawLine(Canvas c) {

    	//左边竖线
    	tempRect.setEmpty();
    	tempRect.set(leftWith, 0, leftWith+mBoderWith, getHeight());
    	c.drawRect(tempRect, borderPaint);
    	//底部横线
    	tempRect.setEmpty();
    	tempRect.set(leftWith, getHeight()-mBoderWith, getWidth(), getHeight());
    	c.drawRect(tempRect, borderPaint);
    	
    	for (int i = 1; i < gridNum; i++){
    		tempRect.setEmpty();
        	tempRect.set(leftWith+gridWith*i, 0, leftWith+gridWith*i+mBoderWith, getHeight());
        	c.drawRect(tempRect, borderPaint);
		}
    	
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLine(canvas);

    }

    /**
     * 设置数据格式 0＝ 整数      1 double型恶数据
     */
	public void setDatFormat(int i) {
		format = i;
	}	
}
