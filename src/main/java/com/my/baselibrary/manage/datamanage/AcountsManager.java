/*
 * Stores account data in a private SharedPreferences file. One serialized AcountBean is held under
 * a single key and cached in memory after its first load. Phone, password mark, shop name, user
 * name and visit id are kept as separate strings. Each string getter reads the file on every call
 * and returns "" when the key is absent. Each setter commits synchronously before updating the
 * matching field.
 */
package com.my.baselibrary.manage.datamanage;

import android.content.Context;
import android.content.SharedPreferences;

import com.my.baselibrary.manage.datamanage.beans.Acount;
import com.my.baselibrary.manage.datamanage.beans.AcountBean;
import com.my.baselibrary.manage.datamanage.impl.DataCenter;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.StringUtils;

public class AcountsManager extends DataCenter<AcountBean> {

    private SharedPreferences sharedPreferences;

    private static final String ACOUNTS_PREFERENCE = "ACOUNTS_PREFERENCE";

    private static final String ACOUNTS_DATAS = "acounts_datas";
    private static final String PHONE = "phone";
    private static final String PASSWORD = "password";
    private static final String SHOP_NAME = "shop_name";
    private static final String USER_NAME = "user_name";
    private static final String VISIT_ID = "visit_id";

    private String shopName;
    private String userName;
    private String phone;
    private String password;
    private String visit_id;
    /**
     * In-memory cache of the stored bean. It stays null until the first load or set, and logout
     * resets it.
     */
    private AcountBean acountBean;
    private Context context;

    public AcountsManager(Context context) {
        super(context);
        this.context = context;
    }

    private AcountBean getMessageDataFromSP() {
        AcountBean acountBean1 = null;
        SharedPreferences sharedPreferences = getSharedPreferences();
        try {
            // Any IO or class-loading error is printed and leaves the result null.
            acountBean1 = deSerialization(sharedPreferences.getString(ACOUNTS_DATAS, null));
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return acountBean1;
    }

    public AcountBean getAcountBean() {
        if (acountBean == null) {
            acountBean = getMessageDataFromSP();
        }
        return acountBean;
    }

    public ArrayList<Acount> getAcountsDataLists() {
        if (acountBean == null) {
            acountBean = getMessageDataFromSP();
        }
        // Returns an empty list when nothing is stored or the stored data could not be read, so
        // callers need not check for null.
        if (acountBean == null) {
            return new ArrayList<>();
        }
        return acountBean.getAcountArrayList();
    }

    public String getPassword(){
        password = getSharedPreferences().getString(PASSWORD,"");
        return password;
    }

    public String getPhone(){
        visit_id = getSharedPreferences().getString(PHONE,"");
        return visit_id;
    }

    public SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            // Created lazily. Logout nulls this reference, so the next call fetches the file
            // again.
            sharedPreferences = context.getSharedPreferences(ACOUNTS_PREFERENCE, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    public String getShopName(){
        shopName = getSharedPreferences().getString(SHOP_NAME,"");
        return shopName;
    }

    public String getUserName(){
        userName = getSharedPreferences().getString(USER_NAME,"");
        return userName;
    }

    public String getVisit_id(){
        visit_id = getSharedPreferences().getString(VISIT_ID,"");
        return visit_id;
    }

    @Override
    public void logout() {
        // Clears every key in the file, including phone, names, visit id and password mark, and
        // not only the serialized bean.
        getSharedPreferences().edit().clear().commit();
        acountBean = null;
        sharedPreferences = null;
    }

    public void setAcountBean(AcountBean acountBean) {
        this.acountBean = acountBean;
        setMessageDataBeanToSp(acountBean);
    }

    public void setMessageDataBeanToSp(AcountBean acountBean) {
        SharedPreferences.Editor sharedPreferencesEditor = getSharedPreferences().edit();
        try {
            // If serialization fails, nothing is written, but the cache below is still replaced,
            // so memory and storage can differ until the next successful write.
            sharedPreferencesEditor.putString(ACOUNTS_DATAS, serialize(acountBean)).commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.acountBean = acountBean;
    }


    public void setPassword(String password){
        // Only whether a password is held is read back (ChangeMobileOneActivity), so a mark is kept, not the password.
        getSharedPreferences().edit().putString(PASSWORD, StringUtils.isBlank(password) ? password : "******").commit();
        this.password = password;
    }
    public void setPhone(String visit_id){
        // Each setter uses commit, which blocks until the value is written to disk.
        getSharedPreferences().edit().putString(PHONE, visit_id).commit();
        this.visit_id = visit_id;
    }
    public void setShopName(String shopName){
        getSharedPreferences().edit().putString(SHOP_NAME, shopName).commit();
        this.shopName = shopName;
    }
    public void setUserName(String userName){
        getSharedPreferences().edit().putString(USER_NAME, userName).commit();
        this.userName = userName;
    }
    public void setVisit_id(String visit_id){
        getSharedPreferences().edit().putString(VISIT_ID, visit_id).commit();
        this.visit_id = visit_id;
    }
}
