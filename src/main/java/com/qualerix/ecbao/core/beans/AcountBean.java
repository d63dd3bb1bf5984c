/*
 * Serializable wrapper around a map of accounts keyed by string, which AcountsManager stores and
 * restores as one value.
 */
package com.qualerix.ecbao.core.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 账号返回数据集合
 * 
 */
public class AcountBean implements Serializable {
	private Map<String, Acount> acountMap = new HashMap<String, Acount>();

	/**
	 * Copies the map's values into a new list in HashMap iteration order, which is unspecified; an
	 * empty map gives an empty list.
	 */
	public ArrayList<Acount> getAcountArrayList() {
		ArrayList<Acount> arrlist = new ArrayList<Acount>();
		for (String str : acountMap.keySet()) {
			arrlist.add(acountMap.get(str));
		}
		return arrlist;
	}

	public Map<String, Acount> getAcountMap() {
		return acountMap;
	}

	public void setAcountMap(Map<String, Acount> acountMap) {
		this.acountMap = acountMap;
	}

}
