/*
 * Bottom action dialog identical to ConfirmDialog; the constructor only passes the context up.
 */
package com.qualerix.weidiget;

import android.content.Context;

/**
 * 回复的操作框（删除自己的回复）：同 ConfirmDialog
 */
public class ActionDialog extends ConfirmDialog {

    public ActionDialog(Context context) {
        super(context);
    }
}
