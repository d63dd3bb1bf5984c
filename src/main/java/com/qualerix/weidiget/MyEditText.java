/*
 * Treats losing focus as the end of input and then calls an optional completion listener. All
 * constructors forward to EditText; the four-argument one suppresses the NewApi lint check.
 */
package com.qualerix.weidiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class MyEditText extends EditText{

	public MyEditText(Context context) {
		super(context);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@SuppressLint("NewApi")
	public MyEditText(Context context,AttributeSet attrs,int defStyleAttrs,int defStyleRes){
		super(context, attrs, defStyleAttrs,defStyleRes);
	}
	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		// Super runs first, so the view's own focus handling completes before the listener is
		// told.
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Only focus loss triggers the callback; gaining focus does nothing, and without a
		// listener the change is ignored.
		if(!focused&&listener!=null){
			listener.onImputComplete();
		}
	}
	InputCompleteListener listener;
	public void setOnImputCompleteListener(InputCompleteListener listener){
		this.listener=listener;
	}
	public interface InputCompleteListener{
		public void onImputComplete();
	}

}
