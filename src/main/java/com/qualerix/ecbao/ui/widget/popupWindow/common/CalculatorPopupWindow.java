/*
 * Builds a popup window that inflates the calculator layout from the given context and keeps the
 * resulting view in mMenuView.
 */
package com.qualerix.ecbao.ui.widget.popupWindow.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.widget.popupWindow.BasePopWindow;

public class CalculatorPopupWindow extends BasePopWindow {

    private Context mContext;
    private View mMenuView;

    public CalculatorPopupWindow(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popupwindow_caculator, null);

    }
}
