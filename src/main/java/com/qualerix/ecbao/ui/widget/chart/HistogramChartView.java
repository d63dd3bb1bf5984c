/*
 * Draws a horizontal bar chart: one wrapped text label per entry in a left column, a numeric scale
 * across the top, and one coloured bar per entry with its formatted value beside or inside the bar
 * end. setmLists stores the entries and axis model, then calls getAxisItemPadding before
 * onMeasureHight. That order matters because the height math reads mXBounds, which
 * getAxisItemPadding sets. onDraw draws the two axis lines, then the labels, bars and scale. All
 * of these share mXBounds, the value range fields and the label line-wrapping rules, so the height
 * computed here matches what drawAxisItem lays out.
 */
package com.qualerix.ecbao.ui.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppVersionUtils;
import unnamed.NumberTextFormatter;

/**
 * 直方图视图
 */
public class HistogramChartView extends View {
	private static final String TAG = HistogramChartView.class.getSimpleName();

	private int mAxisColor = Color.parseColor("#000000");// 坐标轴颜色
	private int mWidth = 300;// 默认宽度
	private int mHeight = 300;// 默认高度
	private static final int DEFAULT_MARGIN = 8;// 默认内边距
	private int mItemWidth = 30;
	private int mItemHeight = 30;
	private Context mContext;

	private int mAxisItemLong = 5;// 坐标轴条目最大宽度
	private float mAxisValueMax = 20;// 坐标值最大
	private float mAxisValueMin = 0;// 坐标值最小
	/**
	 * Value step between adjacent scale labels; in every branch of getAxisItemPadding the maximum
	 * ends up equal to the minimum plus five steps.
	 */
	private float mAxisPercent = 2.5f;// 份额
	private String mAxisMaxName = "0";
	/**
	 * Stroke width of both axis lines in pixels; it also enters the height sum and the left edge
	 * of each bar.
	 */
	private int axisLinesize = 7;
	/**
	 * Bounds of the widest label, or of the length cap; its width is the label column width and
	 * wrap limit, and its height serves as one text line height in all vertical math.
	 */
	private Rect mXBounds = new Rect();
	/**
	 * Bounds of the text "0"; its height places the scale row and the horizontal axis.
	 */
	private Rect mYBounds = new Rect();
	private AxisModel axisModel = new AxisModel();

	private List<HistogramChartModel> mLists = new ArrayList<HistogramChartModel>();

	// 轴
	private Paint mAxisLinePaint;
	private Paint mAxisValuePaint;
	private Paint mAxisTargetPaint;

	private Paint mHistogramItemPaint;

	public HistogramChartView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		init();
	}

	public HistogramChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public HistogramChartView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	/**
	 * mHeight, as just set by onMeasureHight, is handed to onSizeChanged, and requestLayout then
	 * schedules a real measure pass.
	 */
	public void setmLists(List<HistogramChartModel> mLists, AxisModel axisModel) {
		this.mLists = mLists;
		this.axisModel = axisModel;
		getAxisItemPadding();
		onMeasureHight();
		onSizeChanged(getWidth(), mHeight, getWidth(), getHeight());
		requestLayout();
		invalidate();
	}

	public List<HistogramChartModel> getmLists() {
		return mLists;
	}

	/**
	 * Paints are created before getAxisItemPadding runs, because that method measures text with
	 * mAxisValuePaint. The value paint for bar labels uses 70% of the axis text size, truncated to
	 * whole sp.
	 */
	private void init() {
		mAxisLinePaint = new Paint();
		mAxisLinePaint.setColor(mAxisColor);
		mAxisValuePaint = new Paint();
		mAxisValuePaint.setColor(mAxisColor);
		mAxisValuePaint.setTextSize(AppVersionUtils.sp2px(mContext,
				axisModel.getTextSize()));

		mHistogramItemPaint = new Paint();

		mAxisTargetPaint = new Paint();
		mAxisTargetPaint.setTextSize(AppVersionUtils.sp2px(mContext,
				(int) (axisModel.getTextSize() * 0.7)));
		getAxisItemPadding();
		if (mLists.size() <= 0) {// 初始宽高
			mHeight = 400;
		} else {// 重新赋值高度
			mHeight = onMeasureHight();
		}
	}

	/**
	 * 非精确模式时使用默认宽度和计算出的高度
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int hightMode = MeasureSpec.getMode(heightMeasureSpec);
		int hightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.EXACTLY != widthMode) {
			widthSize = mWidth;
		}
		if (MeasureSpec.EXACTLY != hightMode) {
			hightSize = onMeasureHight();
		}
		setMeasuredDimension(widthSize, hightSize);
	}

	/**
	 * 初始计算控件的高度
	 */
	private int onMeasureHight() {
		// Base height is two text line heights plus the axis stroke, one item height and the
		// vertical padding. Each entry adds one item height, plus two line heights per wrapped
		// line. Example: line height 20, item 60 px, stroke 7, no padding gives a base of 107. Two
		// entries, the second wrapping once, give 107 + 60 + 100 = 267.
		mHeight = mXBounds.height() * 2 + axisLinesize
				+ AppVersionUtils.dip2px(mContext, mItemHeight)
				+ getPaddingBottom() + getPaddingTop();
		if (mLists.size() <= 0) {
			mHeight = 300;
		} else {
			// 遍历所有条目,算出高度
			int linecount = 0;
			for (int i = 0; i < mLists.size(); i++) {

				String mString = mLists.get(i).getName();
				int isNeedNewCount = 0;
				while (isNeedNewLine(mString)) {
					int count = getNewLine(mString);

					float TextX = getPaddingLeft();
					float TextY = getPaddingTop()
							+ AppVersionUtils.dip2px(mContext, mItemHeight) * i
							+ AppVersionUtils.dip2px(mContext, mItemHeight) / 2
							+ mXBounds.height() * (linecount * 2 + 3)
							+ DEFAULT_MARGIN;
					linecount++;
					isNeedNewCount++;
					// Continues with the text after the first count characters; the loop ends once
					// the remainder fits the label column.
					mString = count <= mString.length() - 1 ? mString
							.substring(count, mString.length()) : mString;
				}
				mHeight = mHeight + isNeedNewCount * mXBounds.height() * 2
						+ AppVersionUtils.dip2px(mContext, mItemHeight);
			}
		}
		return mHeight;
	}

	/**
	 * Grows a prefix one character at a time and stops at the first prefix whose width reaches the
	 * column width, returning how many characters come before it. Example: column 100 px and 30 px
	 * characters give prefix widths 30, 60, 90 and 120, so it returns 3. If no prefix reaches the
	 * column width, it returns the model's maximum label length.
	 */
	private int getNewLine(String mString) {
		for (int i = 0; i < mString.length(); i++) {
			String cString = mString.substring(0, i + 1);
			Rect mXBound = new Rect();
			// 计算条目字长,当大于一定值时就换行
			mAxisValuePaint.getTextBounds(cString, 0, cString.length(), mXBound);
			if (mXBound.width() >= mXBounds.width()) {
				return i;
			}
		}
		return axisModel.getMaxLabelChars();
	}

	/**
	 * 计算坐标轴边距及最大长度值
	 */
	private void getAxisItemPadding() {
		// Both extremes start at 0, so the range always includes zero. Positive example: max 37
		// gives ex 1 and mantissa 3.7, so the step is 2 × 4.2 = 8.4 and the range is 0..42. Mixed
		// example: 37 and -15 give 42 and -20, with a step of 62 / 5 = 12.4. Negative-only
		// example: -8 gives a step of 1.7 and a range of -8.5..0. An empty list or all zeros gives
		// 0..10 with a step of 2.
		float maxData = 0;
		float minData = 0;
		for (int i = 0; i < mLists.size(); i++) {
			if (mLists.get(i).getValue() > maxData) {
				maxData = mLists.get(i).getValue();
			}
			if (mLists.get(i).getValue() < minData) {
				minData = mLists.get(i).getValue();
			}
		}
		if (maxData > 0) {
			if (minData >= 0) {
				mAxisValueMin = 0;
				int ex = (int) Math.log10(maxData);
				double mantissa = maxData / Math.pow(10, ex);
				mAxisPercent = 2 * (float) (Math.pow(10, ex - 1) * (mantissa + 0.5));
				mAxisValueMax = 5f * mAxisPercent;
			} else {
				int ex = (int) Math.log10(maxData);
				double mantissa = maxData / Math.pow(10, ex);
				mAxisValueMax = (float) (Math.pow(10, ex - 1) * (mantissa + 0.5) * 10);
				ex = (int) Math.log10(Math.abs(minData));
				mantissa = Math.abs(minData) / Math.pow(10, ex);
				mAxisValueMin = -(float) (Math.pow(10, ex - 1) * (mantissa + 0.5) * 10);

				mAxisPercent = (mAxisValueMax + Math.abs(mAxisValueMin)) / 5;
			}
		} else {
			mAxisValueMax = 0;
			if (minData >= 0) {
				mAxisValueMin = 0;
				mAxisValueMax = 10;
				mAxisPercent = mAxisValueMax / 5;
			} else {
				int ex = (int) Math.log10(Math.abs(minData));
				double mantissa = Math.abs(minData) / Math.pow(10, ex);
				mAxisPercent = 2 * (float) (Math.pow(10, ex - 1) * (mantissa + 0.5));
				mAxisValueMin = -5f * mAxisPercent;
			}
		}

		// Sets the label column width from the entries. A name at least as long or as wide as
		// maxLabelChars "a" characters caps the width at that string and stops the scan. Otherwise
		// a wider name makes mXBounds take the bounds of axisModel.getValues() at the same index,
		// so that list needs as many items as the entries.
		mXBounds = new Rect();
		for (int i = 0; i < mLists.size(); i++) {
			// 定义自定义最长标签时，标签文本
			String labelMaxString = "";
			// 分析自定义标签，计算文本宽度
			while (labelMaxString.length() < axisModel.getMaxLabelChars()) {

				labelMaxString += "a";
			}
			Rect labelLimitBounds = new Rect();
			mAxisValuePaint.getTextBounds(labelMaxString, 0,
					axisModel.getMaxLabelChars(), labelLimitBounds);
			// 实际标签
			Rect labelLengthBounds = new Rect();
			mAxisValuePaint.getTextBounds(mLists.get(i).getName(), 0, mLists
					.get(i).getName().length(), labelLengthBounds);

			if (mLists.get(i).getName().length() >= axisModel.getMaxLabelChars()
					|| labelLengthBounds.width() >= labelLimitBounds.width()) {
				mAxisMaxName = labelMaxString;
				mXBounds = labelLimitBounds;
				break;
			} else if (labelLengthBounds.width() >= mXBounds.width()) {
				mAxisMaxName = (String) axisModel.getValues().get(i);
				mAxisValuePaint.getTextBounds(mAxisMaxName, 0,
						mAxisMaxName.length(), mXBounds);
			}
		}
		mAxisItemLong = mXBounds.width();

		mAxisValuePaint.getTextBounds("0", 0, 1, mYBounds);
	}

	/**
	 * 计算数值在坐标范围内的比例
	 */
	private double getRoate(float value) {

		// Maps a value to its fraction of the axis range, for example -20..42 and value 11 give 31
		// / 62 = 0.5; getAxisItemPadding leaves the maximum above the minimum in each branch.
		return (Double.valueOf(value) - mAxisValueMin)
				/ (mAxisValueMax - mAxisValueMin);
	}

	/**
	 * 绘制坐标轴
	 */
	private void drawAxis(Canvas canvas, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
		mAxisLinePaint.setStrokeWidth(axisLinesize);
		// The horizontal axis sits 15 px below the scale row and starts 10 px right of the label
		// column. The vertical axis starts half a stroke higher so the two strokes meet at the
		// corner.
		canvas.drawLine(mXBounds.width() + paddingLeft + 10, mYBounds.height() + paddingTop + 15,
				getWidth() - paddingRight - 10, mYBounds.height() + paddingTop + 15, mAxisLinePaint);
		canvas.drawLine(mXBounds.width() + paddingLeft + 10, mYBounds.height() + paddingTop + 15 - axisLinesize / 2,
				mXBounds.width() + paddingLeft + 10, getHeight() - paddingBottom, mAxisLinePaint);
	}

	/**
	 * Uses a strict comparison, so a label exactly as wide as the column is drawn on one line.
	 */
	private boolean isNeedNewLine(String mString) {
		Rect mXBound = new Rect();
		// 计算条目字长,当大于一定值时就换行
		mAxisValuePaint.getTextBounds(mString, 0, mString.length(), mXBound);
		if (mXBound.width() > mXBounds.width()) {
			return true;
		}
		return false;
	}

	/**
	 * 绘制条目
	 */
	private void drawAxisItem(Canvas canvas, int paddingLeft, int paddingRight,
			int paddingTop, int paddingBottom) {

		// linecount accumulates wrapped lines across all entries, so each later label and bar
		// moves down by two line heights per earlier wrap, matching onMeasureHight.
		int linecount = 0;
		for (int i = 0; i < mLists.size(); i++) {

			String mString = mLists.get(i).getName();
			int count = 0;
			int isNeedNewCount = 0;
			while (isNeedNewLine(mString)) {
				count = getNewLine(mString);

				float TextX = paddingLeft;
				float TextY = paddingTop
						+ AppVersionUtils.dip2px(mContext, mItemHeight) * i
						+ AppVersionUtils.dip2px(mContext, mItemHeight) / 2
						+ mXBounds.height() * (linecount * 2 + 3) + DEFAULT_MARGIN;
				// Draws only the first count characters of the remaining text on this line.
				canvas.drawText(mString, 0, count, TextX, TextY, mAxisValuePaint);
				linecount++;
				isNeedNewCount++;
				mString = count <= mString.length() - 1 ? mString
						.substring(count, mString.length()) : mString;
			}
			canvas.drawText(mString, 0, mString.length(), paddingLeft,
					paddingTop
							+ AppVersionUtils.dip2px(
									mContext, mItemHeight) * i
							+ AppVersionUtils.dip2px(mContext,
									mItemHeight) / 2 + mXBounds.height()
							* (linecount * 2 + 3) + DEFAULT_MARGIN,
					mAxisValuePaint);
			// For a wrapped label, the bar covers the middle half of its item slot. It is offset
			// by 2·linecount+2 line heights and raised half an item height per wrapped line.
			if (isNeedNewCount != 0) {
				// 柱条从纵轴线右侧开始
				int left = paddingLeft + mXBounds.width() + 10 + axisLinesize;
				int right = (int) (getRoate(mLists.get(i).getValue()) * (getWidth()
								- paddingRight - 10 - left) + 10.0) + left;
				int top = (int) (AppVersionUtils.dip2px(mContext, mItemHeight) * (i + 0.25) + (AppVersionUtils.dip2px(mContext, mItemHeight) / 2 + paddingTop + mXBounds.height() * (linecount * 2 + 2)) - AppVersionUtils.dip2px(mContext, mItemHeight) * isNeedNewCount / 2);
				int bottom = (int) (AppVersionUtils.dip2px(mContext, mItemHeight) / 2 + paddingTop + mXBounds.height() * (linecount * 2 + 2) + AppVersionUtils.dip2px(mContext, mItemHeight) * (i + 0.75) - AppVersionUtils.dip2px(mContext, mItemHeight) * isNeedNewCount / 2);
				mHistogramItemPaint.setColor(mLists.get(i).getColor());
				canvas.drawRect(left, top, right, bottom, mHistogramItemPaint);
				Rect mTextBounds = new Rect();
				String text = NumberTextFormatter.formatFloatNumber((double) mLists.get(i).getValue());
				mAxisValuePaint.getTextBounds(
						text, 0,
						text.length(),
						mTextBounds);
				// If the space right of the bar is narrower than the text plus 30 px, the value is
				// drawn in white inside the bar end. Otherwise it is drawn after the bar in the
				// bar colour.
				if (getWidth() - paddingRight - 10 - right < mTextBounds.width() + 30) {
					mAxisTargetPaint.setColor(Color.parseColor("#ffffff"));
					canvas.drawText(text,
							0,
							text.length(),
							right - mTextBounds.width() - 10,
							(top + bottom) / 2 + mTextBounds.height() / 2,
							mAxisTargetPaint);
				} else {
					mAxisTargetPaint.setColor(mLists.get(i).getColor());
					canvas.drawText(text,
							0,
							text.length(), right + 10, (top + bottom) / 2 + mTextBounds.height() / 2, mAxisTargetPaint);
				}
			} else {
				int left = paddingLeft + mXBounds.width() + 10 + axisLinesize;
				int right = (int) (getRoate(mLists.get(i).getValue()) * (getWidth()
								- paddingRight - 10 - left) + 10.0) + left;
				// An unwrapped label uses quarter-item and 2·linecount+1 line offsets instead of
				// the wrapped ones.
				int top = (int) (AppVersionUtils.dip2px(mContext, mItemHeight) * (i + 0.25) + (AppVersionUtils.dip2px(mContext, mItemHeight) / 4 + paddingTop + mXBounds.height() * (linecount * 2 + 1)));
				int bottom = (int) (AppVersionUtils.dip2px(mContext, mItemHeight) / 4 + paddingTop + mXBounds.height() * (linecount * 2 + 1) + AppVersionUtils.dip2px(mContext, mItemHeight) * (i + 0.75));
				mHistogramItemPaint.setColor(mLists.get(i).getColor());
				canvas.drawRect(left, top, right, bottom, mHistogramItemPaint);
				Rect mTextBounds = new Rect();
				String text = NumberTextFormatter.formatFloatNumber((double) mLists.get(i).getValue());
				mAxisValuePaint.getTextBounds(
						text, 0,
						text.length(), mTextBounds);
				if (getWidth() - paddingRight - 10 - right < mTextBounds.width() + 30) {
					mAxisTargetPaint.setColor(Color.parseColor("#ffffff"));
					canvas.drawText(text, 0,
							text.length(), right - mTextBounds.width() - 10, (top + bottom) / 2 + mTextBounds.height() / 2, mAxisTargetPaint);
				} else {
					mAxisTargetPaint.setColor(mLists.get(i).getColor());
					canvas.drawText(text,
							0,
							text.length(), right + 10, (top + bottom) / 2 + mTextBounds.height() / 2, mAxisTargetPaint);
				}
			}
		}
		// Six scale labels cover the minimum, four steps and the maximum. Each is truncated to
		// int, so a step of 8.4 shows 8, 16, 25 and 33.
		for (int c = 0; c <= 5; c++) {
			int mLable = 0;
			if (c == 0) {
				mLable = (int) mAxisValueMin;
			} else if (c == 5) {
				mLable = (int) mAxisValueMax;
			} else {
				mLable = (int) (mAxisValueMin + mAxisPercent * c);
			}
			Rect mTextBounds = new Rect();
			mAxisValuePaint.getTextBounds(String.valueOf(mLable), 0,
					(String.valueOf(mLable).length()), mTextBounds);
			// Labels are right-aligned so each ends at its tick, with the plot width split into
			// five integer-divided parts.
			float TextX = (float) (mXBounds.width() + paddingLeft + (getWidth()
					- paddingLeft - paddingRight - mXBounds.width()) / 5 * c)
					- mTextBounds.width();
			float TextY = mYBounds.height() + paddingTop + DEFAULT_MARGIN;
			canvas.drawText(String.valueOf(mLable), 0,
					(String.valueOf(mLable).length()), TextX, TextY,
					mAxisValuePaint);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Adds the fixed margin on every side, doubled at the top, before both drawing passes.
		int paddingLeft = getPaddingLeft() + DEFAULT_MARGIN;
		int paddingRight = getPaddingRight() + DEFAULT_MARGIN;
		int paddingTop = getPaddingTop() + DEFAULT_MARGIN * 2;
		int paddingBottom = getPaddingBottom() + DEFAULT_MARGIN;
		drawAxis(canvas, paddingLeft, paddingRight, paddingTop, paddingBottom);
		drawAxisItem(canvas, paddingLeft, paddingRight, paddingTop,
				paddingBottom);
	}

}
