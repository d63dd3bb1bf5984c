/*
 * Keeps one shared loading dialog in a static field. Showing dismisses any earlier dialog and
 * builds a new one, and closing dismisses it and clears the field. Each dialog starts
 * non-cancelable, and a daemon timer makes it cancelable three seconds after it is shown.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.my.baselibrary.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingDialogHelper2 {
    /**
     * Holds at most one dialog at a time and is null when none is shown. Because it is static, the
     * dialog and its Context stay referenced until closeWaittingDialog runs or a new dialog
     * replaces it.
     */
    private static Dialog waitingDialog;

    public static void closeWaittingDialog() {
        try {
            if (waitingDialog != null) {
                waitingDialog.dismiss();
            }

            waitingDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void showWaittingDialog(Context context) {
        try {
            // Dismisses the earlier dialog first so that two loading dialogs never stack.
            if (waitingDialog != null) {
                waitingDialog.dismiss();
                waitingDialog = null;
            }

            waitingDialog = new Dialog(context, R.style.LodingDialogStyle);
            View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null, false);
            waitingDialog.setContentView(view);
            // Cancelling by a tap outside or a back press is only switched on by the timer
            // below.
            waitingDialog.setCanceledOnTouchOutside(true);
            waitingDialog.setCancelable(false);
            waitingDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
            ((TextView) view.findViewById(R.id.id_tv_loadingmsg)).setText(context.getResources().getString(R.string.load_tip));
            waitingDialog.show();
            // Make the dialog cancelable after a short delay
            final Timer enableCancelTimer = new Timer(true);
            // Captures this exact dialog so the timer task still acts on it even if waitingDialog
            // is replaced or set to null before the task runs.
            final Dialog shownDialog = waitingDialog;
            TimerTask enableCancelTask = new TimerTask() {
                public void run() {
                    // The timer runs just this one task, so it is cancelled here to end its
                    // thread.
                    enableCancelTimer.cancel();
                    shownDialog.setCancelable(true);

                }
            };
            // Delay of 3000 ms. Because the Timer was made as a daemon, it does not keep the
            // process alive while it waits.
            enableCancelTimer.schedule(enableCancelTask, 3000L);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
