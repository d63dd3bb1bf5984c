/*
 * Subclasses unnamed.BaseDialog, re-exporting its DialogClickListener as EcDialogClickListener. It
 * adds a constructor that sets cancelability and a cancel listener, and a hook that makes the
 * window transparent.
 */
package com.qualerix.ecbao.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框基类：无标题、点外部不关闭、按钮点击交给EcDialogClickListener
 */
public class BaseDialog extends unnamed.BaseDialog {

    public interface EcDialogClickListener extends DialogClickListener {
    }

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Calls the one-argument parent constructor, so the default theme applies, then sets
     * cancelable and the cancel listener on the new dialog.
     */
    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }

    /**
     * 窗口背景透明，显示的背景即内容布局自己的背景
     */
    protected void setBackgroundFollowParent() {
        makeWindowTransparent();
    }
}
