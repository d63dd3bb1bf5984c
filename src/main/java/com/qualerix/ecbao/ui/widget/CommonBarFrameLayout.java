/*
 * A FrameLayout subclass with no behavior of its own; each constructor hands its arguments to the
 * FrameLayout superclass.
 */
package com.qualerix.ecbao.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CommonBarFrameLayout extends FrameLayout {

    public CommonBarFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonBarFrameLayout(Context context) {
        super(context);
        // Only this single-argument constructor calls init, so instances inflated from XML through
        // the other constructors never run it.
        init();
    }

    public CommonBarFrameLayout(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init() {

    }
}
