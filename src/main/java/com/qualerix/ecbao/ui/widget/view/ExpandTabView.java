package com.qualerix.ecbao.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Tab bar of the ware setup list's filters; WareSetupFragment only declares it.
 */
public class ExpandTabView extends LinearLayout {

    public ExpandTabView(Context context) {
        super(context);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
