/*
 * Delete confirmation dialog identical to ConfirmDialog; the constructor only forwards the
 * context.
 */
package com.qualerix.weidiget;

import android.content.Context;

/**
 * 删除确认框：同 ConfirmDialog
 */
public class DeleteConfirmDialog extends ConfirmDialog {

    public DeleteConfirmDialog(Context context) {
        super(context);
    }
}
