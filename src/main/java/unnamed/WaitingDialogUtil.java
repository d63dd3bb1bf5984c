/*
 * Tracks one loading dialog in a static field. Showing a new one dismisses any current one first,
 * and closing dismisses and clears it. Three seconds after each show, a timer task calls
 * setCancelable(true) on that dialog if it is still the current one.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qualerix.ecbao.R;

import java.util.Timer;
import java.util.TimerTask;

public class WaitingDialogUtil {

    private static Dialog dialog;

    /**
     * 关闭进度框
     */
    public static void closeWaittingDialog() {
        try {
            if (null != dialog) {
                // With no dialog shown, this only clears the field.
                dialog.dismiss();
            }
            dialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 显示进度框
     */
    public static void showWaittingDialog(final Context context) {
        try {
            if (null != dialog) {
                dialog.dismiss();
                dialog = null;
            }

            dialog = new Dialog(context, R.style.LodingDialogStyle);
            View view = (View) LayoutInflater.from(context).inflate(
                    R.layout.loading_dialog, null, false);
            dialog.setContentView(view);
            // Touches outside the dialog never close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
            TextView textView = (TextView) view
                    .findViewById(R.id.id_tv_loadingmsg);
            textView.setText(context.getResources()
                    .getString(R.string.load_tip));
            dialog.show();
            // The task captures this dialog so it can compare it against the static field when it
            // fires.
            final Dialog shownDialog = dialog;
            TimerTask timerTask = new TimerTask() {

                @Override
                public void run() {
                    if (shownDialog == dialog) {
                        shownDialog.setCancelable(true);
                    }

                }
            };
            Timer timer = new Timer(true);
            // The daemon timer does not keep the process alive. A dialog shown again within 3
            // seconds is left alone by this older task.
            timer.schedule(timerTask, 3000);
        } catch (Exception e) {
            // Any failure while building or showing the dialog is printed and swallowed, so
            // callers get no signal.
            e.printStackTrace();
        }

    }

}
