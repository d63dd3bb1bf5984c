/*
 * Infers keyboard state from the layout's bottom edge on each layout pass, treating the largest
 * bottom seen so far as the closed position. A bottom below that maximum means open (-3), and a
 * return to the maximum after an open means closed (-2). The first pass only records the bottom
 * and sends -1.
 */
package com.qualerix.weidiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardListenRelativeLayouts extends RelativeLayout {
	private static final String TAG = KeyboardListenRelativeLayouts.class
			.getSimpleName();
	private boolean initialized = false;
	private int maxBottom;
	private boolean keyboardShowing = false;
	private KeyboardStateListener listener;

	public KeyboardListenRelativeLayouts(Context context) {
		super(context);
	}

	public KeyboardListenRelativeLayouts(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardListenRelativeLayouts(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!initialized) {
			initialized = true;
			// On the first pass the initial bottom becomes the reference, since there is nothing
			// yet to compare it with.
			maxBottom = b;
			if (listener != null)
				listener.onKeyboardStateChanged(-1);
		} else {
			// maxBottom only grows, so a later, taller layout raises the reference point.
			maxBottom = maxBottom < b ? b : maxBottom;
		}
		// Fires -3 on every pass while below the maximum, not just on the transition; for example,
		// maxBottom 1800 with b 1000.
		if (initialized && maxBottom > b) {
			keyboardShowing = true;
			if (listener != null)
				listener.onKeyboardStateChanged(-3);
		}
		// Closing requires a prior open, so an unchanged bottom at startup never sends -2.
		if (initialized && keyboardShowing && maxBottom == b) {
			keyboardShowing = false;
			if (listener != null)
				listener.onKeyboardStateChanged(-2);
		}
	}

	// 不发出键盘状态改变通知:-1
	// 键盘关闭：-2
	// 键盘打开：-3
	public interface KeyboardStateListener {
		void onKeyboardStateChanged(int state);
	}

	public void setOnKeyboardStateChangedListener(KeyboardStateListener l) {
		this.listener = l;
	}

}
