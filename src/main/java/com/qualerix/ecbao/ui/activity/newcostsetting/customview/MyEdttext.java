/*
 * EditText subclass that refuses every context menu text action.
 */
package com.qualerix.ecbao.ui.activity.newcostsetting.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MyEdttext  extends EditText {
    public MyEdttext(Context context) {
        super(context);
    }

    public MyEdttext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEdttext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 防止复制粘贴
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        // Returning false for every id without calling super means cut, copy, paste and select-all
        // from the menu are never performed, while typed input is unaffected.
        return false;
    }
}
