/*
 * Adds app-level settings to the base library's SystemSettingManager, each stored as one key in
 * the preferences from getSharedPreferences. Every setter writes with commit, and every getter
 * supplies its own default when the key is absent. logout runs the base logout, then clears four
 * of these keys.
 */
package com.qualerix.ecbao.core.data;

import android.content.Context;

/**
 * 系统设置：在基础库SystemSettingManager（同一文件）之上加上体验登录、推送、打开次数、引导与版本等设置
 */
public class SystemSettingManager extends com.my.baselibrary.manage.datamanage.SystemSettingManager {
    /**
     * These strings are the stored key names; renaming one makes the value saved under the old
     * name unreachable.
     */
    private static final String TASTE_LOGIN = "taste_login";
    private static final String NOTIFACTION_ID = "notifaction_id";
    private static final String HAS_UPLOAD_JPUSH_ID = "has_upload_jpush_id";
    private static final String UDID = "udid";
    private static final String LAST_SHOW_UPDATE = "last_show_update";
    private static final String HOME_ACTIVITY_VERSION = "home_activity_version";
    private static final String EFFECTIVE_NUMBERS = "effective_numbers";
    private static final String OPEN_APP_NUMBERS = "open_app_numbers";
    private static final String USE_NEW_VERSION = "use_new_version";
    private static final String HOME_STORE_IS_GUIDE = "home_store_is_guide";
    private static final String BEGIN_TIME = "begin_time";
    private static final String SPLASH_GUIDL_VERSION = "splash_guidl_version";

    public SystemSettingManager(Context context) {
        super(context);
    }

    /**
     * 是否是体验账号登录
     */
    public boolean isTasteLogin() {
        // Defaults to false, which is also what it reads after logout removes the key.
        return getSharedPreferences().getBoolean(TASTE_LOGIN, false);
    }

    public void setIsTasteLogin(boolean isTasteLogin) {
        // Each setter writes with commit, which stores at once on the calling thread; its success
        // result is not checked.
        getSharedPreferences().edit().putBoolean(TASTE_LOGIN, isTasteLogin).commit();
    }

    /**
     * 极光推送的注册id
     */
    public String getNotifactionId() {
        // Defaults to an empty string rather than null, so callers test for emptiness.
        return getSharedPreferences().getString(NOTIFACTION_ID, "");
    }

    public void setNotifactionId(String notifactionId) {
        getSharedPreferences().edit().putString(NOTIFACTION_ID, notifactionId).commit();
    }

    /**
     * Defaults to false and is removed on logout, so it reads false again after the next login.
     */
    public boolean IsHasUpLoadJPushId() {
        return getSharedPreferences().getBoolean(HAS_UPLOAD_JPUSH_ID, false);
    }

    public void setHasUpLoadJPushId(boolean hasUpLoad) {
        getSharedPreferences().edit().putBoolean(HAS_UPLOAD_JPUSH_ID, hasUpLoad).commit();
    }

    public String getUdid() {
        // Defaults to an empty string and is kept across logout.
        return getSharedPreferences().getString(UDID, "");
    }

    public void setUdid(String udid) {
        getSharedPreferences().edit().putString(UDID, udid).commit();
    }

    /**
     * 上次显示更新提示的时间（毫秒）
     */
    public long getLastShowUpdate() {
        // Defaults to 0, so any elapsed-time check against it sees the prompt as long overdue.
        return getSharedPreferences().getLong(LAST_SHOW_UPDATE, 0);
    }

    public void setLastShowUpdate(long time) {
        getSharedPreferences().edit().putLong(LAST_SHOW_UPDATE, time).commit();
    }

    /**
     * 已显示过的首页活动版本
     */
    public int getHomeActivityVersion() {
        // Defaults to 0 and is kept across logout.
        return getSharedPreferences().getInt(HOME_ACTIVITY_VERSION, 0);
    }

    public void setHomeActivityVersion(int version) {
        getSharedPreferences().edit().putInt(HOME_ACTIVITY_VERSION, version).commit();
    }

    public int getEffectiveNumbers() {
        // Defaults to 0 and is removed on logout.
        return getSharedPreferences().getInt(EFFECTIVE_NUMBERS, 0);
    }

    public void setEffectiveNumbers(int numbers) {
        getSharedPreferences().edit().putInt(EFFECTIVE_NUMBERS, numbers).commit();
    }

    /**
     * 打开应用的次数
     */
    public int getOpenAppNumbers() {
        // Defaults to 0 and is kept across logout, so the count runs on across accounts.
        return getSharedPreferences().getInt(OPEN_APP_NUMBERS, 0);
    }

    public void setOpenAppNumbers(int numbers) {
        getSharedPreferences().edit().putInt(OPEN_APP_NUMBERS, numbers).commit();
    }

    /**
     * 是否使用新版首页（默认新版）
     */
    public boolean isUseNewVersion() {
        // The only boolean here that defaults to true.
        return getSharedPreferences().getBoolean(USE_NEW_VERSION, true);
    }

    public void setUseNewVersion(boolean useNewVersion) {
        getSharedPreferences().edit().putBoolean(USE_NEW_VERSION, useNewVersion).commit();
    }

    /**
     * 首页店铺引导是否已显示（"1"为已显示）
     */
    public String getHomeStoreIsGuide() {
        // Stored as a string with default "0", so compare text, not numbers.
        return getSharedPreferences().getString(HOME_STORE_IS_GUIDE, "0");
    }

    public void setHomeStoreIsGuide(String isGuide) {
        getSharedPreferences().edit().putString(HOME_STORE_IS_GUIDE, isGuide).commit();
    }

    public void setBeginTime(String beginTime) {
        // There is no getter for this key in this class; logout removes it.
        getSharedPreferences().edit().putString(BEGIN_TIME, beginTime).commit();
    }

    /**
     * 已显示过的引导页版本
     */
    public String getSplashGuidlVersion() {
        // Defaults to an empty string, so with nothing stored it differs from any non-empty
        // version.
        return getSharedPreferences().getString(SPLASH_GUIDL_VERSION, "");
    }

    public void setSplashGuidlVersion(String version) {
        getSharedPreferences().edit().putString(SPLASH_GUIDL_VERSION, version).commit();
    }

    @Override
    public void logout() {
        // Base settings are cleared first; the push id, udid, update time, open count, and home
        // and guide settings all survive logout.
        super.logout();
        // One editor with one commit, so all four removals are written together.
        getSharedPreferences().edit().remove(TASTE_LOGIN).remove(HAS_UPLOAD_JPUSH_ID)
                .remove(EFFECTIVE_NUMBERS).remove(BEGIN_TIME).commit();
    }
}
