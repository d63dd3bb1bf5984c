/*
 * Builds and shows an AlertDialog around one inflated layout: the fluent setters only store
 * listeners and window settings, and showDialog reads them all at once, so they must be called
 * before it. The inflated view is captured by both button handlers, so each click passes the same
 * view and the caller can read its inputs. Window position and size are applied after show, once
 * the dialog window exists.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog around one layout: optional title, a positive and a negative button. The view
 * listener gets the inflated layout before it shows; the button listener gets it on each click,
 * after which the dialog closes. setDialogInfo(x, y, type): window offsets, and type 2 or 5 puts
 * the dialog full-width at the top (the filter panels), any other type in the centre.
 */
public class CommonDialog {

    public interface DialogListener {
        void dialogPositiveListener(View view, DialogInterface dialog, int which);

        void dialogNegativeListener(View view, DialogInterface dialog, int which);
    }

    /**
     * Marker subtype with no extra methods; any DialogListener, including this one, can be passed
     * to setOnDiaLogListener.
     */
    public interface DialogButtonListener extends DialogListener {
    }

    public interface DialogViewListener {
        void callBackDialogView(DialogInterface dialog, View view);
    }

    private Context context;
    private int layoutId;
    private String title;
    private String positiveText;
    private String negativeText;
    private DialogListener buttonListener;
    private DialogViewListener viewListener;
    private int x;
    private int y;
    /**
     * Zero by default, which is neither 2 nor 5 and so keeps the centred layout.
     */
    private int type;

    public CommonDialog(Context context, int layoutId, String title, String positiveText, String negativeText) {
        this.context = context;
        this.layoutId = layoutId;
        this.title = title;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    public CommonDialog setOnDiaLogListener(DialogListener listener) {
        this.buttonListener = listener;
        return this;
    }

    public CommonDialog setDialogViewListener(DialogViewListener listener) {
        this.viewListener = listener;
        return this;
    }

    public CommonDialog setDialogInfo(int x, int y, int type) {
        this.x = x;
        this.y = y;
        this.type = type;
        return this;
    }

    public AlertDialog showDialog() {
        // Inflated without a parent, so the root element's own layout attributes are not applied.
        final View view = LayoutInflater.from(context).inflate(layoutId, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(view);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no button listener the click does nothing beyond AlertDialog's own closing
                // of the dialog.
                if (buttonListener != null) {
                    buttonListener.dialogPositiveListener(view, dialog, which);
                }
            }
        });
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (buttonListener != null) {
                    buttonListener.dialogNegativeListener(view, dialog, which);
                }
            }
        });
        AlertDialog dialog = builder.create();
        // Called after create and before show, so the caller can fill in or wire up the view
        // before it is drawn.
        if (viewListener != null) {
            viewListener.callBackDialogView(dialog, view);
        }
        dialog.show();
        // getWindow is read after show, so the attributes set here take effect on the visible
        // dialog.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = x;
            params.y = y;
            // For example setDialogInfo(0, 100, 2) gives a full-width panel 100 px below the top
            // edge; with type 0 the gravity stays the dialog's default and y offsets from there.
            if (type == 2 || type == 5) {
                params.gravity = Gravity.TOP;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
            }
            window.setAttributes(params);
        }
        return dialog;
    }
}
