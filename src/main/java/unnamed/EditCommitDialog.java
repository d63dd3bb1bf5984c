/*
 * Shows a titled dialog with one editable text field and cancel and confirm buttons, reporting the
 * outcome through a DialogCallback. Views are looked up in onCreate, so the setters only work once
 * the dialog has been shown. The six-argument show therefore calls show() first, then fills in the
 * title, button labels, content, listener and outside-touch behaviour. Neither button dismisses
 * the dialog itself, which leaves that to the callback.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;

public class EditCommitDialog extends Dialog {

    private DialogCallback listener;
    private TextView titleView;
    private EditText contentEdit;
    private Button cancelButton;
    private Button confirmButton;
    private Context context;

    public interface DialogCallback {
        public void callbackForConfirm(String content);

        public void cancel();
    }

    public EditCommitDialog(Context context) {
        super(context);
        this.context = context;
    }

    public EditCommitDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.confirm_dialog_title);
        contentEdit = (EditText) findViewById(R.id.edit_dialog_content);
        cancelButton = (Button) findViewById(R.id.confirm_dialog_cancel_btn);
        confirmButton = (Button) findViewById(R.id.confirm_dialog_confirm_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows a toast and does not call the listener; any other text,
                // even whitespace, is passed to callbackForConfirm.
                if (contentEdit.getText().toString() == null || "".equals(contentEdit.getText().toString())){
                    Toast.makeText(context,"请输入相关内容",Toast.LENGTH_SHORT).show();
                }else if (null != listener) {
                    listener.callbackForConfirm(contentEdit.getText().toString());
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.cancel();
                }
            }
        });
    }

    /**
     * Needs onCreate to have run, as contentEdit is only set there; the same holds for the other
     * view setters below.
     */
    public void setContentGravity(int gravity) {
        contentEdit.setGravity(gravity);
    }

    public DialogCallback getListener() {
        return this.listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_commit_content);
        initViews();
    }

    public void setConfirmButtonText(String content) {
        confirmButton.setText(content);
    }

    public void setContent(String content) {
        contentEdit.setText(content);
    }

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setcancelButtonText(String content) {
        cancelButton.setText(content);
    }


    public void show(String title, String content) {
        // Reuses the stored listener, so a listener set earlier stays in place.
        show(title, content, this.getListener() == null ? null : this.getListener());
    }

    public void show(String title, String content, DialogCallback listener) {
        // Null button texts keep the layout's default labels, and the given listener replaces any
        // stored one, even when it is null.
        show(title, content, null, null, listener, true);
    }


    public void show(String title, String content, String cancelText, String confirmText) {
        show(title, content, cancelText, confirmText, this.getListener() == null ? null : this.getListener(), true);
    }

    public void show(String title, String content, String cancelText, String confirmText, DialogCallback listener, boolean canceledOnTouchOutside) {
        // Must come first: the first show() runs onCreate, which creates the views the following
        // setters write to.
        this.show();
        this.setTitle(title);
        if (null != cancelText) {
            this.setcancelButtonText(cancelText);
        }
        if (null != confirmText) {
            this.setConfirmButtonText(confirmText);
        }
        this.setContent(content);
        this.setListener(listener);
        this.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }
}
