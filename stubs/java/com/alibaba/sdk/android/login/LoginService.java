/*
 * Stand-in for the Alibaba (Taobao) sign-in SDK (com.alibaba.sdk.android; no registry serves it):
 * the service that shows the sign-in page.
 */
package com.alibaba.sdk.android.login;

import android.app.Activity;

import com.alibaba.sdk.android.login.callback.LoginCallback;

public interface LoginService {

    void showLogin(Activity activity, LoginCallback callback);
}
