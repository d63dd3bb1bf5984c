/*
 * Permission prompt that behaves exactly as ConfirmDialog; Listener adds nothing to
 * ConfirmDialog's listener.
 */
package unnamed;

import android.content.Context;

import com.qualerix.ecbao.ui.widget.dialog.ConfirmDialog;

/**
 * 授权提示框：即确认框 ConfirmDialog（取消 / 去授权）
 */
public class PermissionTipDialog extends ConfirmDialog {

    public interface Listener extends ConfirmDialog.ConfirmDialogListener {
    }

    public PermissionTipDialog(Context context) {
        super(context);
    }
}
