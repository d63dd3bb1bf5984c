/*
 * NestGridView used on the store pages that only forwards the two XML inflation constructors; its
 * expanding behaviour comes entirely from the parent class.
 */
package com.qualerix.ecbao.ui.activity.newstore.view;

import android.content.Context;
import android.util.AttributeSet;

import com.qualerix.weidiget.NestGridView;

/**
 * 不滚动、展开全部行的 GridView（嵌在滚动布局中使用）
 */
public class MyGridView extends NestGridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
