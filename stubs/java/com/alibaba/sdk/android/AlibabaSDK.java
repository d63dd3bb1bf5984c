/*
 * Stand-in for the Alibaba (Taobao) sign-in SDK (com.alibaba.sdk.android; no registry serves it).
 * A sign-in service is not rebuilt: its LoginService signs nobody in, and every sign-in fails.
 */
package com.alibaba.sdk.android;

import android.app.Activity;

import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;

public class AlibabaSDK {

    private static final int LOGIN_UNAVAILABLE = -1;

    private AlibabaSDK() {
    }

    /** The service of the given type, or null when there is none. */
    public static <T> T getService(Class<T> type) {
        if (type == LoginService.class) {
            return type.cast(new LoginService() {
                @Override
                public void showLogin(Activity activity, LoginCallback callback) {
                    callback.onFailure(LOGIN_UNAVAILABLE, "Taobao sign-in is not available in this build");
                }
            });
        }
        return null;
    }
}
