/*
 * Draws a pie chart of the values given to setInputData, sized to a fixed square taken from a
 * styled attribute. onMeasure ignores the parent's constraints and reports pieSize, with a minimum
 * of 40 px, for both sides. onDraw turns each value into an angle proportional to the total and
 * draws the wedges clockwise, starting at the top. The first two slices take fixed colors, and any
 * later slice gets a new random color on every draw. A click only triggers a redraw, so each click
 * re-rolls those random colors.
 */
package com.qualerix.weidiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.qualerix.ecbao.R;

import java.util.Random;

public class PieChartView extends View {
	private int backColor;//背景颜色
	private int frontColor;//前景颜色
	private Paint paint;
	private Random random;
	private int pieSize;
	private Double[] inputData;
	/**
	 * Parsed on every draw and used by slice index; slices past these two entries use random
	 * colors.
	 */
	private String[] sliceColors = new String[] {"#ff8016","#e5e5e5"};
	private RectF bounds;
	
	public PieChartView(Context context) {
		this(context,null);
	}
	
	public PieChartView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}
	
	public PieChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// getIndex returns the position within R.styleable.PieChartView, so the cases 0, 1 and 2
		// depend on the order of that styleable's attributes.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.PieChartView, defStyle, 0);
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			switch (attr) {
			case 0: // 背景颜色
				backColor = a.getColor(attr, Color.BLACK);
				Log.i("view", "mBackColor="+Integer.toHexString(backColor));
				break;
			// When the attribute is present but not a dimension, 40 sp is converted to pixels with
			// the current display metrics.
			case 1: // 饼图大小
				pieSize = a.getDimensionPixelSize(attr,
						(int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_SP, 40, getResources()
										.getDisplayMetrics()));
				break;
			case 2: // 前景颜色
				frontColor = a.getColor(attr, Color.BLACK);
				Log.i("view", "mFrontColor="+Integer.toHexString(frontColor));
				break;
			default:
				break;
			}
		}
		a.recycle();
		
		paint = new Paint();
		random = new Random();
		bounds = new RectF();
		
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				postInvalidate();
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setColor(Color.YELLOW);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		if (inputData == null) {
			Log.i("view", "inputData is null");
			return;
		}
		if (inputData.length == 0) {
			Log.i("view", "inputData is invalid: lenth=0");
			return;
		}		
		int length = inputData.length;
		float[] angles = new float[length];
		int[] colors = new int[length];
		Double sum = 0.0;
		for (int i = 0; i < length; i++)
			sum += inputData[i];
		// A zero total would make every angle a division by zero, so nothing is drawn.
		if (sum == 0) {
			Log.i("view", "inputData is invalid: sum=0");
			return;
		}	
		float sum1 = 0;
		for (int i = 0; i < length; i++) {
			// Example: input {30, 10} sums to 40, giving angles 270 and 90, which add up to a full
			// circle.
			angles[i] = (float) (inputData[i] * 360 / sum);
			sum1 += angles[i];
			Log.i("view", "angles["+i+"]="+angles[i]+" sum="+sum1);
		}	
	
		// Canvas angles start at 3 o'clock and grow clockwise, so 270 is 12 o'clock; with {30, 10}
		// the first wedge runs from 270 to 540 (9 o'clock), and the second closes back at the top.
		float startArc = 270f, sweepArc = 0f;
		for (int i = 0; i < length; i++) {
			colors[i] = Color.argb(255, random.nextInt(256), random.nextInt(256),
					random.nextInt(256));
			Log.i("view", "colors["+i+"]="+Integer.toHexString(colors[i]));
		}
		Log.i("view", "mBackColor="+Integer.toHexString(backColor)+"mFrontColor="+Integer.toHexString(frontColor));
		
		paint.setColor(frontColor);
		bounds.set(0, 0, width, height);
		for (int i = 0; i < length; i++) {
			sweepArc = angles[i];
			// Slice colors come from sliceColors by index; values beyond its entries use the
			// random colors.
			paint.setColor(i < sliceColors.length ? Color.parseColor(sliceColors[i]) : colors[i]);
			// useCenter true draws each arc as a wedge that reaches the center.
			canvas.drawArc(bounds, startArc, sweepArc, true, paint);
			startArc += sweepArc;
		}
	
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int pw, ph;
		final int DEFAULT_SIZE = 40;
		// The 40 floor is in raw pixels, and it overwrites pieSize itself.
		if(pieSize < DEFAULT_SIZE)
			pieSize = DEFAULT_SIZE;
		ph = pieSize;
		pw = pieSize;
		Log.i("view", "w="+pw+" h="+ph);
		setMeasuredDimension(pw, ph);
	}
	
	/**
	 * Unlike View.postInvalidate, this calls invalidate directly, so it must run on the UI thread.
	 */
	public void postinvalidate() {
		invalidate();
	}
	
	/**
	 * The array is copied, so later changes to the caller's array do not affect the chart. An
	 * empty array is rejected and keeps the previous data. No redraw is requested, so the caller
	 * must invalidate.
	 */
	public Boolean setInputData(Double[] input) {
		if (input.length > 0) {
			inputData = new Double[input.length];
			System.arraycopy(input, 0, inputData, 0, input.length);
			Log.i("view", "inputData.length="+inputData.length);
			return true;
		}
		return false;		
	}
	
}
