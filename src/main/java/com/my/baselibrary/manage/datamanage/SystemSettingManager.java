/*
 * Stores system settings in the private preferences file "SystemSettingManager". The only key
 * handled here is the login date, which setLoginDate writes and logout removes, leaving any other
 * keys in the file.
 */
package com.my.baselibrary.manage.datamanage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 系统设置的sharedpreference存储。两个DataManager共用同一个文件。
 */
public class SystemSettingManager {
    private static final String SETTING_PREFERENCE = "SystemSettingManager";
    private static final String LOGIN_DATE = "login_date";
    private Context context;

    public SystemSettingManager(Context context) {
        this.context = context;
    }

    protected SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(SETTING_PREFERENCE, Context.MODE_PRIVATE);
    }

    public void setLoginDate(String loginDate) {
        // commit writes synchronously and blocks the caller until the file is saved.
        getSharedPreferences().edit().putString(LOGIN_DATE, loginDate).commit();
    }

    /**
     * 退出登录时清除与登录有关的设置；设备级的设置（打开次数、引导页版本、udid等）保留
     */
    public void logout() {
        getSharedPreferences().edit().remove(LOGIN_DATE).commit();
    }
}
