/*
 * Stand-in for the Alibaba (Taobao) sign-in SDK (com.alibaba.sdk.android; no registry serves it):
 * hears how a sign-in ended.
 */
package com.alibaba.sdk.android.login.callback;

import com.alibaba.sdk.android.session.model.Session;

public interface LoginCallback {

    void onSuccess(Session session);

    void onFailure(int code, String message);
}
