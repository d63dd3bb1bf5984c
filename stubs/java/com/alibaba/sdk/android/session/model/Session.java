/*
 * Stand-in for the Alibaba (Taobao) sign-in SDK (com.alibaba.sdk.android; no registry serves it):
 * a signed-in user's session.
 */
package com.alibaba.sdk.android.session.model;

public interface Session {

    String getUserId();

    User getUser();
}
