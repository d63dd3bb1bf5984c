/*
 * Intercepts activity creation so that, while MeituanApplication.isDexAvailable() is false, any
 * activity class not created before is built as WaitingActivity instead. Once a class has been
 * created under its own name it is remembered in seenActivities.
 */
package com.my.baselibrary.multidex;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import com.my.baselibrary.base.WaitingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @分析模块:dex分包
 * @方式(如果是java类,可以是对它的方法的调用):这个类负责启动
 */

public class WaitingActivityInstrumentation extends Instrumentation {
    /**
     * Classes already created under their own name. A class in this list is never redirected
     * again, even if the dex check still fails later.
     */
    private List<String> seenActivities = new ArrayList<String>();

    public WaitingActivityInstrumentation() {
        super();
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // 判断dex是否加载完毕
        boolean isNeedWait = !MeituanApplication.isDexAvailable() && !seenActivities.contains(className);
        // Redirects only new classes. The original intent is passed on unchanged, so
        // WaitingActivity receives the caller's extras.
        if (isNeedWait) {
            className = WaitingActivity.class.getName();
        } else {
            seenActivities.add(className);
        }

        // 默认走完成
        return super.newActivity(cl, className, intent);
    }
}
