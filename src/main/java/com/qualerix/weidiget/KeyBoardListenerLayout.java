/*
 * Guesses keyboard visibility each time this image view draws, by checking how far down the screen
 * its visible area reaches. Near the display's bottom it reports hidden, otherwise shown, to an
 * optional listener. A callback fires on every visible draw, not only on a change.
 */
package com.qualerix.weidiget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.ImageView;

import unnamed.Md5Util;

public class KeyBoardListenerLayout extends ImageView {
	Context context;
	public KeyBoardListenerLayout(Context context) {
		super(context);
		this.context=context;
	}
	public KeyBoardListenerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	public KeyBoardListenerLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
	}
	private int lastBottom = 0;
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The cast fails unless the view's context is an Activity.
		WindowManager wm=((Activity)getContext()).getWindowManager();
		int height = wm.getDefaultDisplay().getHeight();
		Rect rect = new Rect();
		// getGlobalVisibleRect fills rect in screen coordinates and returns false when no part of
		// the view is visible; in that case nothing is reported.
		boolean isVisible = getGlobalVisibleRect(rect);
		if (isVisible) {
			// A bottom edge within 80 dp of the display height counts as hidden; if Md5Util.dp2px
			// gives 240, a 1920-pixel display sets the threshold at 1680, so a bottom of 1700
			// means hidden and 1000 means shown.
			if (rect.bottom > height - Md5Util.dp2px(80.0F)) {
				if (listener != null) {
					listener.keyBoardHide();
				}
				lastBottom = rect.bottom;
			} else {
				if (listener != null) {
					listener.keyBoardShow();
				}
						}
		}
	}
	KeyBoardListener listener;
	public interface KeyBoardListener{
		public void keyBoardShow();
		public void keyBoardHide();
	}
	public void setKeyBoardListener(KeyBoardListener listener){
		this.listener = listener;
	}
}
