/*
 * A FrameLayout that adds no behavior of its own, and whose constructors all chain to the
 * three-argument one with null attributes and style 0.
 */
package com.my.baselibrary.keybord;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CloseKeyboardOnOutsideContainer extends FrameLayout {

    public CloseKeyboardOnOutsideContainer(Context context) {
        this(context, null);
    }

    public CloseKeyboardOnOutsideContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloseKeyboardOnOutsideContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
