/*
 * Keeps the current HRM user as one serialized string under a single key in the "oa_user_infs"
 * preferences file. The user is loaded into a public field on first request. Setting the user
 * replaces the field and writes it, and save rewrites whatever the field holds. logout removes
 * only that key.
 */
package com.my.baselibrary.manage.datamanage;

import android.content.Context;
import android.content.SharedPreferences;

import com.my.baselibrary.base.BaseApplication;
import com.my.baselibrary.manage.datamanage.beans.HrmUserBean;
import com.my.baselibrary.manage.datamanage.impl.DataCenter;

import java.io.IOException;

public class HrmUserManager extends DataCenter<HrmUserBean> {

    private static String TAG = "HrmUserBeanManager";
    private static final String USER_PREFERENCE = "HRMUSERS";
    /**
     * Public and mutable. A caller can change it and then call save to persist the change.
     */
    public HrmUserBean user = null;
    private SharedPreferences sharedPreferences;

    public HrmUserManager(Context context) {
        super(context);
    }

    private HrmUserBean getHrmUserBeanFromSP() {
        SharedPreferences sharedPreferences = getSharedPreferences();
        HrmUserBean hrmUserBean = null;
        try {
            hrmUserBean = deSerialization(sharedPreferences.getString(USER_PREFERENCE, null));
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }

        return hrmUserBean;
    }

    private SharedPreferences getSharedPreferences() {
        // Looks up the file through the application context on every call instead of caching it.
        return BaseApplication.getContext().getSharedPreferences("oa_user_infs", Context.MODE_PRIVATE);
    }

    private void setHrmUserBeanFromSP(HrmUserBean hrmUserBean) {
        SharedPreferences.Editor sharedPreferencesEditor = getSharedPreferences().edit();

        try {
            sharedPreferencesEditor.putString(USER_PREFERENCE, serialize(hrmUserBean)).commit();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public HrmUserBean getHrmUserBean() {
        // Loads once. A failed or empty read leaves the field null, so the next call tries the
        // file again.
        if (user == null) {
            user = getHrmUserBeanFromSP();
        }
        return user;
    }

    @Override
    public void logout() {
        // Removes only the user entry, so any other keys in "oa_user_infs" survive logout.
        getSharedPreferences().edit().remove(USER_PREFERENCE).commit();
        user = null;
        sharedPreferences = null;
    }

    public void save() {
        setHrmUserBeanFromSP(user);
    }

    public void setCurrentLoginAcount(String acountId) {
        // Delegates to setCurrentAcountId in DataCenter.
        setCurrentAcountId(acountId);
    }

    public void setHrmUserBean(HrmUserBean user) {
        this.user = user;
        setHrmUserBeanFromSP(user);
    }
}
