/*
 * Plain ListView subclass with the three standard constructors and no behaviour of its own, so
 * layouts can refer to it by type.
 */
package com.qualerix.ecbao.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 外层列表，行内再嵌一个展开的子列表（订单的商品列表）
 */
public class ParentListView extends ListView {

    public ParentListView(Context context) {
        super(context);
    }

    public ParentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
