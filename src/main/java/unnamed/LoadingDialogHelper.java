/*
 * Shows at most one loading dialog at a time, held in a static field, and closes it. Showing first
 * dismisses any dialog already held, then builds a new one from the loading layout with the load
 * tip text. After three seconds that dialog can be cancelled. Both methods catch and print any
 * exception instead of throwing it.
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

public class LoadingDialogHelper {
    private static Dialog waitingDialog = null;
    /**
     * Safe to call when nothing is shown. The field is cleared so the next show starts fresh.
     */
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

    public static void showWaittingDialog(Context ctx) {
        try {
            if (waitingDialog != null) {
                waitingDialog.dismiss();
                waitingDialog = null;
            }
            waitingDialog = new Dialog(ctx, R.style.LodingDialogStyle);
            View v = LayoutInflater.from(ctx).inflate(R.layout.loading_dialog,
                    null,false);
            waitingDialog.setContentView(v);
            // Cancelling, by back key or by touching outside, is only enabled by the timer below.
            waitingDialog.setCanceledOnTouchOutside(true);
            waitingDialog.setCancelable(false);
            waitingDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
            TextView msg = (TextView) v.findViewById(R.id.id_tv_loadingmsg);
            msg.setText(ctx.getResources().getString(R.string.load_tip));
            waitingDialog.show();
            // A daemon timer does not keep the process from exiting. Cancelling it after its
            // single run ends its thread; the delay is 3000 ms.
            final Timer timer = new Timer(true);
            final Dialog shownDialog = waitingDialog;
            // 3 秒后允许取消对话框
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the daemon timer thread and affects only the dialog it was
                    // scheduled for, not one shown since.
                    shownDialog.setCancelable(true);
                    timer.cancel();
                }
            };
            timer.schedule(task, 3 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
