package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualerix.dianshangbao.base.AijuApplication;

/**
 * Plain key/value strings in one SharedPreferences file: the user id, phone and password a new
 * user without a company registers with (AiJuLogin), read back by the company join screens.
 */
public class SpUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getStringValueByKey(String key, String defValue) {
        return getString(AijuApplication.getContext(), key, defValue);
    }
}
