package com.qualerix.ecbao.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 角标 of the ecbao screens: the same badge as the hrm one (a red count on a corner of its target,
 * or a "new" mark placed in a layout).
 */
public class BadgeView extends com.qualerix.hrm.library.applicatoin.widget.BadgeView {

    public BadgeView(Context context, View target) {
        super(context, target);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
