/*
 * Reads and writes single string and boolean settings by tag. The store is looked up from
 * BaseApplication again on every call.
 */
package unnamed;

import android.content.SharedPreferences;

import com.my.baselibrary.base.BaseApplication;

/**
 * 简单设置项：按标签存取，保存在应用的默认 SharedPreferences（BaseApplication.getSetting）
 */
public class SharedPreferenceUtil {

    protected static SharedPreferences getSetting() {
        return BaseApplication.getInstance().getSetting();
    }

    /**
     * 未保存过时为空串
     */
    public static String getTagString(String tag) {
        return getSetting().getString(tag, "");
    }

    public static void setTagString(String tag, String value) {
        // commit writes synchronously and its success result is dropped, so a call on the main
        // thread waits for the write.
        getSetting().edit().putString(tag, value).commit();
    }

    /**
     * 未保存过时为 false
     */
    public static boolean getTagBoolean(String tag) {
        return getSetting().getBoolean(tag, false);
    }

    public static void setTagBoolean(String tag, boolean value) {
        getSetting().edit().putBoolean(tag, value).commit();
    }
}
