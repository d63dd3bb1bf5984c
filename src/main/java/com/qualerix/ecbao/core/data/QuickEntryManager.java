/*
 * Persists the quick-entry bean serialized under one key of a private SharedPreferences file,
 * loading it lazily into a field and writing it through when set. logout clears the file, the
 * cache and the preferences handle.
 */
package com.qualerix.ecbao.core.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualerix.ecbao.core.beans.QuickEntryBean;
import com.qualerix.ecbao.core.data.impl.DataCenter;
import com.qualerix.ecbao.core.model.QuickEntryModel;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 快捷入口的sharedpreference存储
 * 
 * 
 */
public class QuickEntryManager extends DataCenter<QuickEntryBean> {

	private SharedPreferences sharedPreferences;
	private static final String ENTRYBEAN = "entrybean";
	private QuickEntryBean quickEntryBean;
	private static final String ENTRY_PREFERENCE = "QuickEntryManager";
	private Context context;

	public QuickEntryManager(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Decoding failures are printed and give null, which leaves the cache empty so the next call
	 * tries again.
	 */
	private QuickEntryBean getQuickEntryBeanFromSP() {
		QuickEntryBean bean = null;
		try {
			bean = deSerialization(getSharedPreferences().getString(ENTRYBEAN,null));
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
		}
		return bean;
	}

	public QuickEntryBean getQuickEntryBean() {
		if (quickEntryBean == null) {
			quickEntryBean = getQuickEntryBeanFromSP();
		}
		return quickEntryBean;
	}

	/**
	 * Returns null, not an empty list, when nothing is stored, decoding failed or the map is
	 * empty, so callers must check for null; otherwise the values in map order.
	 */
	public ArrayList<QuickEntryModel> getQuickEntryModelLists() {
		if (quickEntryBean == null) {
			quickEntryBean = getQuickEntryBeanFromSP();
		}
		if (quickEntryBean == null || quickEntryBean.getMap() == null || quickEntryBean.getMap().size() <= 0) {
			return null;
		}
		return quickEntryBean.getQuickEntryList();
	}

	public SharedPreferences getSharedPreferences() {
		if (sharedPreferences == null) {
			String str = ENTRY_PREFERENCE + getCurrentAcountId();
			sharedPreferences = context.getSharedPreferences(ENTRY_PREFERENCE, Context.MODE_PRIVATE);
		}
		return sharedPreferences;
	}

	@Override
	public void logout() {

		getSharedPreferences().edit().clear().commit();
		this.quickEntryBean = null;

		sharedPreferences = null;

	}

	/**
	 * The cache is replaced even if serializing then fails, so memory and file can differ until
	 * the next load.
	 */
	public void setQuickEntryBean(QuickEntryBean quickEntryBean) {
		this.quickEntryBean = quickEntryBean;
		setQuickEntryBeanToSp(quickEntryBean);

	}

	private void setQuickEntryBeanToSp(QuickEntryBean quickEntryBean2) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		try{
			editor.putString(ENTRYBEAN,serialize(quickEntryBean2)).commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
