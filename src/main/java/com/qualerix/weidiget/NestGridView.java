/*
 * Measures tall enough to show every row instead of scrolling within a bounded height. Width is
 * measured as normal.
 */
package com.qualerix.weidiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NestGridView extends GridView {
	 public NestGridView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	    }

	    public NestGridView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	    }

	    @Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        // The parent's height limit is replaced by AT_MOST with the largest size a measure
	        // spec can hold; shifting right by two keeps the value clear of the two mode bits.
	        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
	                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	    }

}
