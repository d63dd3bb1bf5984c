/*
 * Shows short toasts from any thread. Calls made off the main thread are reposted to it through a
 * main-looper Handler, where the single shared Toast is created or given the new text.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.my.baselibrary.base.BaseApplication;

/**
 * 提示工具类：用应用上下文显示短提示，可在任意线程调用
 */
public class ToastUtil {

    /**
     * One toast is reused, so a new text replaces the one still showing instead of queueing.
     */
    private static Toast toast;

    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void show(final String text) {
        // Toasts must be made on the main thread, so a call from any other thread is posted there
        // and runs show again.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(BaseApplication.getContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}
