/*
 * Stand-in for the swipe-menu list library (com.baoyz.swipemenulistview; not served by any
 * registry): one button of a row's swipe menu.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    final Context context;
    Drawable background;
    int icon;
    String title;
    int titleColor;
    int titleSize;
    int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setIcon(int resId) {
        this.icon = resId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int color) {
        this.titleColor = color;
    }

    /** Size in sp. */
    public void setTitleSize(int size) {
        this.titleSize = size;
    }

    /** Width in pixels. */
    public void setWidth(int width) {
        this.width = width;
    }
}
