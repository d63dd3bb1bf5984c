/*
 * Stand-in for ShareSDK (cn.sharesdk; no registry serves it): one third-party sign-in platform.
 * A sign-in service is not rebuilt: asking for the user's own profile signs in the account the
 * person at the device holds on the platform (ShareSDK.getAccount) and the listener hears
 * onComplete with ACTION_USER_INFOR, as the SDK's callback does; getDb() then gives the account's
 * id and icon. A person who holds no account there closes the sign-in: the listener hears onCancel.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private PlatformDb db = new PlatformDb(null, null, null);
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** True once a sign-in has completed on this platform and its account was not removed. */
    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db = new PlatformDb(null, null, null);
    }

    /** account null: the signed-in user's own profile (the only form the app asks for). */
    public void showUser(String account) {
        PlatformDb held = ShareSDK.getAccount(name);
        if (listener == null) {
            return;
        }
        if (held == null) {
            listener.onCancel(this, ACTION_USER_INFOR);
            return;
        }
        db = held;
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("id", held.getUserId());
        profile.put("nickname", held.getUserName());
        profile.put("icon", held.getUserIcon());
        listener.onComplete(this, ACTION_USER_INFOR, profile);
    }
}
