package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * Device id for launch reports and requests, and a clipboard helper.
 */
public class UdidUtils {

    /**
     * The device's ANDROID_ID; empty when the system has none.
     */
    public static String getUdid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * A made-up id for when the device gives none; callers store it, so it is made once.
     */
    public static String getUdidByMan() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void setPrimaryClip(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
