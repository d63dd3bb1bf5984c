/*
 * Keeps the running application object in a static field once onCreate has run, so the static
 * getInstance and getContext can reach it from anywhere. It also offers a Handler bound to the
 * main looper for posting work to the UI thread, and getSetting reads the default shared
 * preferences.
 */
package com.my.baselibrary.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;

/**
 * 基础库的Application：提供全局实例、上下文和主线程Handler。应用的Application（AijuApplication）继承它。
 */
public class BaseApplication extends MultiDexApplication {

    private static BaseApplication instance;

    /**
     * 主线程Handler
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized BaseApplication getInstance() {
        return instance;
    }

    /**
     * 获取资源上下文
     */
    public static Context getContext() {
        // Throws NullPointerException if called before onCreate has set instance.
        return instance.getApplicationContext();
    }

    /**
     * 获取基础通用配置信息
     */
    public SharedPreferences getSetting() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
