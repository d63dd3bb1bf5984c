/*
 * Reports keyboard visibility on every measure pass by comparing the height this layout is offered
 * with the space between the visible window frame's top and the display's bottom. The listener
 * receives a boolean each time, not only on a change. The context must be an Activity, because it
 * is cast to one.
 */
package com.qualerix.weidiget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {

	public MyRelativeLayout(Context context) {
		super(context);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the offered height whatever the measure mode is.
		final int heightPixels = MeasureSpec.getSize(heightMeasureSpec);
		Activity act = (Activity) getContext();
		final Rect visibleFrame = new Rect();
		act.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
		final int absHeight = visibleFrame.top;
		// screen height minus the visible frame's top and the measured height
		int difference = act.getWindowManager().getDefaultDisplay().getHeight() - absHeight - heightPixels;
		// For example, a 1920-pixel display, a frame top of 72 and an offered height of 1000 give
		// a difference of 848, which reports showing.
		if (listener != null) {
			// a gap of more than 128 pixels is taken as the keyboard being shown
			listener.onKeyboardStateChanged(difference > 128);
		}
		// The callback runs before measuring, so it reflects the offered size rather than the
		// final measured height.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public interface KeyboardVisibilityListener {
		void onKeyboardStateChanged(boolean showing);
	}

	KeyboardVisibilityListener listener;

	public void setInputMethodChangedListener(KeyboardVisibilityListener listener) {
		this.listener = listener;
	}

}
