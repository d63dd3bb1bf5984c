/*
 * Gives subclass activities lazy access to the common toolbar in their layout, looking it up once
 * and caching it.
 */
package com.my.baselibrary.base;

import android.support.v4.app.FragmentActivity;

import com.my.baselibrary.R;
import com.my.baselibrary.weidiget.toolbar.CommonToolBars;

/**
 * 客户端基类Activity：持有页面里的通用Toolbar（id为ec_common_toolbar）
 */
public abstract class BaseClientActivity extends FragmentActivity {

    private CommonToolBars mToolBar;

    /**
     * 检查CommonToolBar，第一次使用时从布局中查找
     */
    protected CommonToolBars getCommonToolBar() {
        // If the layout has no such view the lookup gives null and is retried on the next call.
        if (mToolBar == null) {
            mToolBar = (CommonToolBars) findViewById(R.id.ec_common_toolbar);
        }
        return mToolBar;
    }
}
