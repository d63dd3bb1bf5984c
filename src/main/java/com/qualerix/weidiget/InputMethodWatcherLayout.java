/*
 * Detects the soft keyboard opening and closing from this layout's own size changes, and reports
 * each switch to an optional listener. onSizeChanged keeps two pieces of state: whether the
 * keyboard is thought to be shown, and the height recorded just before the first shrink, which
 * later counts as the closed height.
 */
package com.qualerix.weidiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class InputMethodWatcherLayout extends RelativeLayout {
	private boolean inputMethodShown = false;
	private int fullHeight;
	private InputMethodChangedListener listener;

	public InputMethodWatcherLayout(Context context) {
		super(context);
	}

	public InputMethodWatcherLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InputMethodWatcherLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Skips the first sizing, where the old width and height are both zero, so the initial
		// layout isn't read as a change.
		if (oldw + oldh == 0)
			return;

		// Only a shrink seen while not already shown counts as opening; for example, going from
		// 1800 to 1000 records 1800 as fullHeight.
		if (!inputMethodShown && oldh > h) {
			inputMethodShown = true;
			fullHeight = oldh; // oldw/oldh is the full view here, h is
								// smaller only because the input method/virtual
								// keyboard is shown
			if (listener != null)
				listener.onInputMethodChanged(true);
		} else if (h == fullHeight) {
			// Closing is reported only when the height returns exactly to fullHeight; any other
			// size leaves the state unchanged.
			inputMethodShown = false;
			if (listener != null)
				listener.onInputMethodChanged(false);
		}
	}

	public void setInputMethodChangedListener(
			InputMethodChangedListener listener) {
		this.listener = listener;
	}

	public interface InputMethodChangedListener {
		void onInputMethodChanged(boolean shown);
	}
}
