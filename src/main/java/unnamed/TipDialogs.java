/*
 * Shows two kinds of centered, wrap-content prompt dialogs inflated from layout resources. showTip
 * waits for the user: its sure button hands the dialog to the caller's listener, which decides
 * when to close it. showShortTipDialog shows an icon chosen by state plus a message and closes
 * itself from a java.util.Timer background thread; the overload with a callback then posts that
 * callback to the main looper. Both timed variants seed their countdown from the static
 * secondsLeft at the moment the task is created.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.baselibrary.R;

import java.util.Timer;
import java.util.TimerTask;

public class TipDialogs {

    /**
     * Receives the showTip dialog on confirm; the click itself does not dismiss it.
     */
    public interface SureClickListener {
        void OnSureClickListening(Dialog dialog);
    }

    /**
     * Run on the main thread once a short tip dialog has been told to dismiss.
     */
    public interface TimeoutCallback {
        void onDo();
    }

    /**
     * Starting countdown for every short tip dialog; each dialog's timer task counts down its own
     * copy.
     */
    static int secondsLeft = 2;

    public static void showTip(Context context, String tip, final SureClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.DialogPrompt);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.tip_layput1, null);

        TextView tipmessage = (TextView) view.findViewById(R.id.tipmessage);
        TextView sure = (TextView) view.findViewById(R.id.sure);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Outside touches do not close the dialog, leaving the listener or the back key as ways
        // out.
        dialog.setCanceledOnTouchOutside(false);


        tipmessage.setText(tip);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener must be non-null, since it is called without a check.
                listener.OnSureClickListening(dialog);
            }
        });

        dialog.show();
    }

    /**
     * @param context
     * @param state   成功的还是失败，0成功1失败2警告
     */
    public static void showShortTipDialog(Context context, int state, String textshow, final TimeoutCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.waitting_dialog);
        View view = LayoutInflater.from(context).inflate(
                R.layout.tip_layput, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        TextView text = (TextView) view.findViewById(R.id.text);
        // States other than 0, 1 and 2 match no case and leave the image from the layout.
        switch (state) {
            case 0:
                imageView.setImageResource(R.mipmap.gou);
                break;
            case 1:
                imageView.setImageResource(R.mipmap.cha1);
                break;
            case 2:
                imageView.setImageResource(R.mipmap.help);
                break;
        }
        text.setText(textshow);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Each call starts its own Timer thread; cancel() below ends it once the dialog is closed.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            private int ticks = secondsLeft;
            @Override
            public void run() {
                // With secondsLeft 2 the task runs at 1 s (2 to 1), 2 s (1 to 0) and 3 s, when
                // ticks is 0 and the dialog closes, so it stays up about three seconds.
                if (ticks <= 0) {
                    dialog.dismiss();
                    // Stops later runs; the decrement below still executes once on a counter no
                    // longer read.
                    timer.cancel();
                    // The callback runs on the main thread, where it may touch views.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // callback must be non-null; it runs after dismiss has been requested.
                            callback.onDo();
                        }
                    });
                }
                ticks--;
            }
        }, 1000, 1000);

    }

    /**
     * @param context
     * @param state   成功的还是失败，0成功1失败2警告
     */
    public static void showShortTipDialog(Context context, int state, String textshow) {
        // Same dialog and timing as the overload above, but nothing is notified when it closes.
        final Dialog dialog = new Dialog(context, R.style.waitting_dialog);
        View view = LayoutInflater.from(context).inflate(
                R.layout.tip_layput, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        TextView text = (TextView) view.findViewById(R.id.text);
        switch (state) {
            case 0:
                imageView.setImageResource(R.mipmap.gou);
                break;
            case 1:
                imageView.setImageResource(R.mipmap.cha1);
                break;
            case 2:
                imageView.setImageResource(R.mipmap.help);
                break;
        }
        text.setText(textshow);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            private int ticks = secondsLeft;
            @Override
            public void run() {
                if (ticks <= 0) {
                    dialog.dismiss();
                    timer.cancel();
                }
                ticks--;
            }
        }, 1000, 1000);
    }
}
