/*
 * Stores the StoreDataBean serialized in a SharedPreferences file whose name joins STORE_DATAS
 * with the inherited current account id, so each account id gets its own file. The bean is read
 * lazily into a field and written through by setStores; logout clears the file and drops the
 * handle so the next access reopens it, possibly under another account id.
 */
package com.qualerix.ecbao.core.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualerix.ecbao.core.beans.Store;
import com.qualerix.ecbao.core.beans.StoreDataBean;
import com.qualerix.ecbao.core.data.impl.DataCenter;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.AppLog;

/**
 * 店铺数据的sharedpreference存储，按当前账号区分文件
 * 
 * 
 */
public class StoreManager extends DataCenter<StoreDataBean> {
	private SharedPreferences sharedPreferences;

	private static final String STORE_DATAS = "store_datas";
	private StoreDataBean storeDatasBean = null;
	private static String TAG = "StoreDetailModel";
	private Context context;

	public StoreManager(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * The file name is fixed when the file is first opened; a change of account id only takes
	 * effect after logout resets the handle.
	 */
	private SharedPreferences getSharedPreferences() {
		if (sharedPreferences == null) {
			String str = STORE_DATAS + getCurrentAcountId();
			sharedPreferences = context.getSharedPreferences(str, Context.MODE_PRIVATE);
		}
		return sharedPreferences;
	}

	private StoreDataBean getUserFromSP() {
		AppLog.v(TAG, "获取用户缓存");
		StoreDataBean userFromSP = null;
		try {
			userFromSP = deSerialization(getSharedPreferences().getString(STORE_DATAS, null));
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
		}
		return userFromSP;
	}

	private void setStoreFromSP(StoreDataBean storeData) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		try {
			editor.putString(STORE_DATAS,serialize(storeData)).commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a new empty list when no bean is stored or loading failed, never null.
	 */
	public ArrayList<Store> getStoreArrayList() {
		if (storeDatasBean == null) {
			storeDatasBean = getUserFromSP();
		}
		if (storeDatasBean == null || storeDatasBean.getStoreArrayList() == null
				|| storeDatasBean.getStoreArrayList().size() < 0) {
			return new ArrayList<Store>();
		}

		return storeDatasBean.getStoreArrayList();
	}

	public StoreDataBean getStores() {
		if (storeDatasBean == null) {
			storeDatasBean = getUserFromSP();
		}
		return storeDatasBean;
	}

	@Override
	public void logout() {

		getSharedPreferences().edit().clear().commit();
		this.storeDatasBean = null;
		sharedPreferences = null;

	}

	/**
	 * Updates the cache before writing; a serialize failure is only printed.
	 */
	public void setStores(StoreDataBean storeBean) {
		this.storeDatasBean = storeBean;
		setStoreFromSP(storeBean);
	}
}
