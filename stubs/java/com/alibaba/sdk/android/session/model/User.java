/*
 * Stand-in for the Alibaba (Taobao) sign-in SDK (com.alibaba.sdk.android; no registry serves it):
 * the signed-in user's profile.
 */
package com.alibaba.sdk.android.session.model;

public class User {

    public String avatarUrl;
}
