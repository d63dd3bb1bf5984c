/*
 * Stand-in for the drawer layout of the RedDotFace demo (com.bluemor.reddotface; not served by
 * any registry): the first child is the menu, the last the main view. open() slides the main view
 * aside to show the menu.
 */
package com.bluemor.reddotface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DragLayout extends FrameLayout {

    private static final float OPEN_RATIO = 0.7f;

    public DragLayout(Context context) {
        super(context);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void open() {
        if (getChildCount() < 2) {
            return;
        }
        View main = getChildAt(getChildCount() - 1);
        main.animate().translationX(getWidth() * OPEN_RATIO).setDuration(250).start();
    }
}
