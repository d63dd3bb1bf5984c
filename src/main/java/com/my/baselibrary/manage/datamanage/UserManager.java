/*
 * Keeps the logged-in user as a serialized string in the private "UserManager" preferences file,
 * with a static in-memory copy shared by all instances. getUser fills the copy from storage on
 * first use, setUser replaces it and saves, and logout clears the stored keys and the copy. The
 * login checks read through getUser. Serialization comes from the inherited serialize and
 * deSerialization methods.
 */
package com.my.baselibrary.manage.datamanage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.my.baselibrary.manage.datamanage.beans.User;
import com.my.baselibrary.manage.datamanage.impl.DataCenter;

import java.io.IOException;

/**
 * 当前登录用户的sharedpreference存储。两个DataManager共用同一个文件和同一个缓存。
 */
public class UserManager extends DataCenter<User> {
    private static final String USER_PREFERENCE = "UserManager";
    private static final String USER_DATAS = "user_datas";
    private static final String ANNIVERSARY_COUNT = "anniversary_count";
    /**
     * Static, so a user set through one UserManager is seen by every other one; null means not
     * loaded yet, or logged out.
     */
    private static User user;
    private Context context;

    public UserManager(Context context) {
        super(context);
        this.context = context;
    }

    protected SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(USER_PREFERENCE, Context.MODE_PRIVATE);
    }

    private User getUserFromSP() {
        User userFromSP = null;
        try {
            // A missing key passes null to deSerialization; a read failure is printed and the
            // result stays null.
            userFromSP = deSerialization(getSharedPreferences().getString(USER_DATAS, null));
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return userFromSP;
    }

    public User getUser() {
        // A null cache retries the storage read on each call, so with no stored user every getUser
        // reads the file again.
        if (user == null) {
            user = getUserFromSP();
        }
        return user;
    }

    public void setUser(User user) {
        UserManager.user = user;
        save();
    }

    /**
     * 把缓存的用户写入存储
     */
    public void save() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // A null cached user deletes the stored entry instead of writing one.
        if (user == null) {
            editor.remove(USER_DATAS).commit();
            return;
        }
        try {
            editor.putString(USER_DATAS, serialize(user)).commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isLogin() {
        // Counts as logged in only when a user exists and its user_id is non-empty.
        return getUser() != null && !TextUtils.isEmpty(getUser().getUser_id());
    }

    public boolean isHasLogin() {
        return isLogin();
    }

    public boolean isHaveCompanyName() {
        return getUser() != null && !TextUtils.isEmpty(getUser().getCompany_name());
    }

    public int getAnniversaryCount() {
        return getSharedPreferences().getInt(ANNIVERSARY_COUNT, 0);
    }

    public void setAnniversaryCount(int count) {
        getSharedPreferences().edit().putInt(ANNIVERSARY_COUNT, count).commit();
    }

    @Override
    public void logout() {
        // The current account id lives in DataCenter's own file and is not touched here.
        getSharedPreferences().edit().remove(USER_DATAS).remove(ANNIVERSARY_COUNT).commit();
        user = null;
    }
}
