/*
 * Keeps the Context that created the popup in a protected field for subclasses.
 */
package com.qualerix.ecbao.ui.widget.popupWindow;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * 弹出窗口基类，保存创建它的Context
 */
public class BasePopWindow extends PopupWindow {
    protected Context context;

    public BasePopWindow(Context context) {
        super(context);
        this.context = context;
    }
}
