/*
 * Confirm dialog with a title, a message, and cancel and confirm buttons. Each button calls the
 * matching ConfirmListener method when a listener is set, and otherwise dismisses the dialog.
 * onCreate inflates the layout, then initViews finds the views and wires the buttons, so the
 * setters that touch views work only after the dialog has been created. Every show overload ends
 * in the six-argument form, which calls show() first so that onCreate has run before the texts and
 * listener are applied.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my.baselibrary.R;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    private Button cancelButton;

    private Button confirmButton;

    public interface ConfirmListener {
        void cancelListener();

        void confirmListener();
    }

    private ConfirmListener listener;

    private TextView contentView;

    private TextView titleView;

    /**
     * Depends on the layout set in onCreate; each id must exist in dialog_confirm or the later
     * calls on these fields fail.
     */
    private void initViews() {
        this.titleView = (TextView) findViewById(R.id.confirm_dialog_title);
        this.contentView = (TextView) findViewById(R.id.comfirm_dialog_content);
        this.cancelButton = (Button) findViewById(R.id.confirm_dialog_cancel_btn);
        this.confirmButton = (Button) findViewById(R.id.confirm_dialog_confirm_btn);
        makeWindowTransparent();
        // With a listener set, neither button handler dismisses the dialog; with no listener a click dismisses it.
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ConfirmDialog.this.listener != null) {
                    ConfirmDialog.this.listener.confirmListener();
                } else {
                    ConfirmDialog.this.dismiss();
                }
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ConfirmDialog.this.listener != null) {
                    ConfirmDialog.this.listener.cancelListener();
                } else {
                    ConfirmDialog.this.dismiss();
                }
            }
        });
    }

    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    public ConfirmDialog.ConfirmListener getListener() {
        return this.listener;
    }

    /**
     * Applies the same listener-or-dismiss rule as the anonymous handlers, picking the branch by
     * view id; a view with neither id is ignored.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_dialog_cancel_btn) {
            if (this.listener != null) {
                this.listener.cancelListener();
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.confirm_dialog_confirm_btn) {
            if (this.listener != null) {
                this.listener.confirmListener();
            } else {
                dismiss();
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        initViews();
    }

    public void setConfirmButtonText(String text) {
        this.confirmButton.setText(text);
    }

    public void setContent(String content) {
        this.contentView.setText(content);
    }

    public void setContentGravity(int gravity) {
        this.contentView.setGravity(gravity);
    }

    public void setListener(ConfirmDialog.ConfirmListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setcancelButtonText(String text) {
        this.cancelButton.setText(text);
    }

    /**
     * Passes the current listener through, so the final setListener call keeps it instead of
     * clearing it.
     */
    public void show(String title, String content) {
        ConfirmListener confirmListener = getListener() == null ? null : getListener();
        show(title, content, confirmListener);
    }

    /**
     * Null texts leave both button labels unchanged, and true lets a tap outside cancel,
     * overriding the false set in BaseDialog.onCreate.
     */
    public void show(String title, String content, ConfirmListener listener) {
        show(title, content, null, null, listener, true);
    }

    public void show(String title, String content, String cancelTxt, String confirmTxt) {
        ConfirmListener confirmListener;
        if (getListener() == null) {
            confirmListener = null;
        } else {
            confirmListener = getListener();
        }
        show(title, content, cancelTxt, confirmTxt, confirmListener, true);
    }

    /**
     * show() must come first: on the first call it creates the dialog and runs onCreate, which
     * sets the content view and fills the view fields, so the setters below would otherwise hit
     * null fields.
     */
    public void show(String title, String content, String cancelTxt, String confirmTxt, ConfirmListener listener, boolean canceledOnTouchOutside) {
        show();
        setTitle(title);
        // A null text keeps the label from the layout or from an earlier call.
        if (cancelTxt != null) {
            setcancelButtonText(cancelTxt);
        }
        if (confirmTxt != null) {
            setConfirmButtonText(confirmTxt);
        }
        setContent(content);
        // Replaces any earlier listener; passing null makes the buttons dismiss the dialog again.
        setListener(listener);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }
}
