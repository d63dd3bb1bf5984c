/*
 * Keeps a static Context for the picker; init stores the application context, which lives as long
 * as the process, not the passed activity.
 */
package com.qualerix.dianshangbao.photo.util;

import android.content.Context;

/**
 * 选图模块取资源用的上下文；聊天页打开时先 init
 */
public class Res {
    private static Context context;

    public static void init(Context c) {
        // Taking the application context means the stored reference never keeps an activity alive.
        context = c.getApplicationContext();
    }
}
