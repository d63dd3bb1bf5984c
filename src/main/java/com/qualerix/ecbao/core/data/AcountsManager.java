/*
 * Keeps account data in one private SharedPreferences file: a serialized AcountBean under one key,
 * and the user name, shop name, visit id, phone and a password mark as separate strings. The bean
 * is loaded lazily into a field on first read and written through on set, while the string getters
 * read the file on every call and copy the value into a field. logout empties the file and drops
 * both the cached bean and the preferences handle, so the next access reopens the file.
 */
package com.qualerix.ecbao.core.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualerix.ecbao.core.beans.Acount;
import com.qualerix.ecbao.core.beans.AcountBean;
import com.qualerix.ecbao.core.data.impl.DataCenter;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.StringUtils;

/**
 * 多公司的账户信息操作
 * 
 */
public class AcountsManager extends DataCenter<AcountBean> {
	private AcountBean acountBean;
	private String userName, visit_id, password;
	private String phone;
	private String shopName;
	private static final String ACOUNTS_PREFERENCE = "ACOUNTS_PREFERENCE";// 账户SharedPreferences文件名
	private static final String ACOUNTS_DATAS = "acounts_datas";
	private static final String USER_NAME = "user_name";
	private static final String SHOP_NAME = "shop_name";
	private static final String VISIT_ID = "visit_id";
	private static final String PHONE = "phone";
	private static final String PASSWORD = "password";
	private Context context;
	private SharedPreferences sharedPreferences;

	public AcountsManager(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Decodes the string under ACOUNTS_DATAS with the inherited deSerialization; an IOException or
	 * ClassNotFoundException is printed and null is returned.
	 */
	private AcountBean getMessageDataFromSP(){
		AcountBean  acountBean=null;
		try {
			acountBean =  deSerialization(getSharedPreferences().getString(ACOUNTS_DATAS,null));
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
		}
		return  acountBean;
	}
	/**
	 * Loads from preferences only while the cached bean is null, so after a failed load each call
	 * tries again; the result may be null.
	 */
	public AcountBean getAcountBean() {
		if (acountBean==null){
			acountBean=getMessageDataFromSP();
		}
		return acountBean;
	}
	/**
	 * Unlike getAcountBean, this returns an empty list when nothing is stored.
	 */
	public ArrayList<Acount> getAcountsDataLists() {
		if (acountBean==null){
			acountBean=getMessageDataFromSP();
		}
		if (acountBean==null){
			return new ArrayList<Acount>();
		}
		return acountBean.getAcountArrayList();
	}

	/**
	 * Returns the mark that setPassword stored, or an empty string when none was saved.
	 */
	public String getPassword() {
		password = getSharedPreferences().getString(PASSWORD, "");
		return password;
	}

	public String getPhone() {
		visit_id = getSharedPreferences().getString(PHONE, "");
		return visit_id;
	}

	/**
	 * Opens the file once and reuses the handle until logout resets it.
	 */
	public SharedPreferences getSharedPreferences() {
		if (sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences(ACOUNTS_PREFERENCE, Context.MODE_PRIVATE);
		}
		return sharedPreferences;
	}

	public String getShopName() {
		shopName = getSharedPreferences().getString(SHOP_NAME, "");
		return shopName;
	}

	public String getUserName() {
		userName = getSharedPreferences().getString(USER_NAME, "");
		return userName;
	}

	public String getVisit_id() {
		visit_id = getSharedPreferences().getString(VISIT_ID, "");
		return visit_id;
	}

	@Override
	public void logout() {

		getSharedPreferences().edit().clear().commit();
		this.acountBean = null;

		sharedPreferences = null;

	}

	/**
	 * Sets the cache and persists it; setMessageDataBeanToSp assigns the same field again.
	 */
	public void setAcountBean(AcountBean acountBean) {
		this.acountBean = acountBean;
		setMessageDataBeanToSp(acountBean);
	}

	/**
	 * Writes the serialized bean with a synchronous commit; if serializing throws, nothing is
	 * written but the in-memory bean is still replaced.
	 */
	public void setMessageDataBeanToSp(AcountBean acountBean) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		try {
			editor.putString(ACOUNTS_DATAS,serialize(acountBean)).commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.acountBean = acountBean;
	}

	public void setPassword(String password) {
		// Only whether a password is held is read back (ChangeMobileOneActivity), so a mark is kept, not the password.
		getSharedPreferences().edit().putString(PASSWORD, StringUtils.isBlank(password) ? password : "******").commit();
		this.password = password;
	}

	public void setPhone(String phone) {
		getSharedPreferences().edit().putString(PHONE, phone).commit();
		this.visit_id = phone;
	}

	public void setShopName(String shopName) {
		getSharedPreferences().edit().putString(SHOP_NAME, shopName).commit();
		this.shopName = shopName;

	}

	public void setUserName(String userName) {
		getSharedPreferences().edit().putString(USER_NAME, userName).commit();
		this.userName = userName;

	}

	public void setVisit_id(String visit_id) {
		getSharedPreferences().edit().putString(VISIT_ID, visit_id).commit();
		this.visit_id = visit_id;

	}

}
