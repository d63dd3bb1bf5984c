/*
 * Adds account switching, a token update and three sign-up and store-binding flags to the base
 * library's UserManager. The flags live in the preferences from getSharedPreferences, default to
 * false and are removed on logout after the base logout runs.
 */
package com.qualerix.ecbao.core.data;

import android.content.Context;

/**
 * 用户数据：在基础库UserManager（用户的存储）之上加上账户切换、token和新注册/绑店状态
 */
public class UserManager extends com.my.baselibrary.manage.datamanage.UserManager {
    private static final String NEW_REGISTER = "new_register";
    private static final String HAS_BIND_STORE = "has_bind_store";
    private static final String BIND_SUCCESS = "bind_success";

    public UserManager(Context context) {
        super(context);
    }

    public void setCurrentLoginAcount(String acountId) {
        // Only renames the base setCurrentAcountId.
        setCurrentAcountId(acountId);
    }

    public void setUserToken(String token) {
        // With no current user the token is dropped silently; otherwise it is set on that user and
        // save persists the change.
        if (getUser() != null) {
            getUser().setToken(token);
            save();
        }
    }

    public boolean isNewRegister() {
        // Defaults to false, which is also what it reads after logout.
        return getSharedPreferences().getBoolean(NEW_REGISTER, false);
    }

    public void setNewRegister(boolean newRegister) {
        getSharedPreferences().edit().putBoolean(NEW_REGISTER, newRegister).commit();
    }

    public boolean isHasBindStore() {
        return getSharedPreferences().getBoolean(HAS_BIND_STORE, false);
    }

    public void setHasBindStore(boolean hasBindStore) {
        getSharedPreferences().edit().putBoolean(HAS_BIND_STORE, hasBindStore).commit();
    }

    public boolean isBindSuccess() {
        return getSharedPreferences().getBoolean(BIND_SUCCESS, false);
    }

    public void setBindSuccess(boolean bindSuccess) {
        getSharedPreferences().edit().putBoolean(BIND_SUCCESS, bindSuccess).commit();
    }

    @Override
    public void logout() {
        super.logout();
        // Base user data is cleared first, then all three flags in one commit.
        getSharedPreferences().edit().remove(NEW_REGISTER).remove(HAS_BIND_STORE).remove(BIND_SUCCESS).commit();
    }
}
