/*
 * Decides on each layout pass whether the keyboard is open by comparing this layout's bottom edge
 * with two thirds of the display height. It notifies the listener and stores the result for
 * isKeyBoardShowing. The context must be an Activity, because it is cast to one.
 */
package com.qualerix.weidiget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardListenerLinearLayout extends RelativeLayout {
	private KeyboardListener listener;
	private boolean keyBoardShowing = false;
	private Context context;
	public KeyboardListenerLinearLayout(Context context) {
		super(context);
		this.context=context;
	}
	public KeyboardListenerLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	
	public KeyboardListener getKeyboardListener() {
		return listener;
	}
	public boolean isKeyBoardShowing(){
		return keyBoardShowing;
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// On a 1920-pixel display the limit is 1280, so a bottom of 1000 counts as shown and 1800
		// counts as hidden; the listener is called on every pass.
		if (b < ((Activity)getContext()).getWindowManager().getDefaultDisplay().getHeight() * 2 / 3) {
			// keyBoardShowing changes only when a listener is set, so without one
			// isKeyBoardShowing stays false.
			if(listener != null){
				listener.onKeyBoardShow();
				keyBoardShowing = true;
			}
			} else {
			if(listener != null){
				 listener.onKeyBoardHide();
				 keyBoardShowing = false;
			}
			}
		// The parent layout runs after the callback, so the listener is told before the children
		// are placed.
		super.onLayout(changed, l, t, r, b);
	}

	public void setKeyboardListener(KeyboardListener listener) {
		this.listener = listener;
	}
	public interface KeyboardListener{
		public void onKeyBoardShow();
		public void onKeyBoardHide();
	}
	
}
