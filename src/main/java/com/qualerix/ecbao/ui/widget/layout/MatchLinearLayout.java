/*
 * Gives its children a very large AT_MOST height instead of the parent's limit, so this layout
 * measures to the full height of its content.
 */
package com.qualerix.ecbao.ui.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MatchLinearLayout extends LinearLayout {
	public MatchLinearLayout(Context context) {
		super(context);
	}
	public MatchLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MatchLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by 2 because a MeasureSpec keeps its mode in the top two bits,
		// so the size has to fit in the remaining 30.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
						MeasureSpec.AT_MOST));
	}

}
