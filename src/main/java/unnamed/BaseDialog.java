/*
 * Base dialog that drops the window title, keeps taps outside the window from cancelling it, and
 * stores one click listener that subclasses can read. Subclasses can also clear the window
 * background so their own layout supplies the visible shape.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class BaseDialog extends Dialog {
    private DialogClickListener clickListener;

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    protected void makeWindowTransparent() {
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public DialogClickListener getDialogClickListener() {
        return this.clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before any subclass calls setContentView, which matters because
        // requestWindowFeature must come before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
    }

    public void setDialogClickListener(DialogClickListener clickListener1) {
        this.clickListener = clickListener1;
    }

    public interface DialogClickListener {
        void onClick(View view);
    }
}
