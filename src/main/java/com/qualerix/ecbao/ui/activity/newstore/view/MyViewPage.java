/*
 * MyViewPager used in the store home header; it adds nothing beyond the code and XML constructors.
 */
package com.qualerix.ecbao.ui.activity.newstore.view;

import android.content.Context;
import android.util.AttributeSet;

import com.qualerix.hrm.library.weiget.MyViewPager;

/**
 * 店铺首页头部的 ViewPager
 */
public class MyViewPage extends MyViewPager {

    public MyViewPage(Context context) {
        super(context);
    }

    public MyViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
