/*
 * A toolbar subclass that only forwards the inflation constructor to its parent, so layouts can
 * use it under this package.
 */
package com.my.baselibrary.weidiget.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;

/**
 * HRM页面的通用Toolbar（id为ec_common_toolbar），与应用的CommonToolBar相同
 */
public class CommonToolBars extends CommonToolBar {

    public CommonToolBars(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
