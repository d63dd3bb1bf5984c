/*
 * Serializable map of stores keyed by special id, filled through its add methods and persisted as
 * a whole by StoreManager.
 */
package com.qualerix.ecbao.core.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 店铺返回数据集合
 * 
 */
public class StoreDataBean implements Serializable {
	private Map<String, Store> storeMap = new HashMap<String, Store>();

	/**
	 * Adds the store, or replaces the one with the same special id; other entries stay.
	 */
	public void addStore(Store store) {
		storeMap.put(store.getSpecial_id(), store);
	}

	/**
	 * Replaces the whole content: the map is cleared first, so an empty list leaves it empty, and
	 * for repeated special ids the last store wins.
	 */
	public void addStoreList(ArrayList<Store> arrStore) {
		storeMap.clear();
		for (Store store : arrStore) {
			storeMap.put(store.getSpecial_id(), store);
		}
	}

	public ArrayList<Store> getStoreArrayList() {
		ArrayList<Store> arrlist = new ArrayList<Store>();
		for (String str : storeMap.keySet()) {
			arrlist.add(storeMap.get(str));
		}
		return arrlist;
	}

	public Map<String, Store> getStoreMap() {
		return storeMap;
	}

	public void setStoreMap(Map<String, Store> storeMap) {
		this.storeMap = storeMap;
	}

}
