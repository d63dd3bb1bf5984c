/*
 * Catches IllegalArgumentException thrown by ViewPager's touch handling and prints the stack trace
 * instead of letting it propagate.
 */
package com.qualerix.dianshangbao.photo.zoom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerFixed extends ViewPager {
	
	public ViewPagerFixed(Context context, AttributeSet attrs)
		{
		super(context, attrs);
		}
	
	public ViewPagerFixed(Context context)
		{
		super(context);
		}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
		{
		try
			{
			return super.onInterceptTouchEvent(event);
			}
		catch(IllegalArgumentException e)
			{
			e.printStackTrace();
			// Returning false lets the gesture pass to children instead of being intercepted.
			return false;
			}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)
		{
		try
			{
			return super.onTouchEvent(ev);
			}
		catch(IllegalArgumentException e)
			{
			e.printStackTrace();
			// False reports the event as not consumed.
			return false;
			}
		}
}
