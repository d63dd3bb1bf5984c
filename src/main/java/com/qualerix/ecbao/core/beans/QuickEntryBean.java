/*
 * Serializable map of quick-entry models keyed by their id, which QuickEntryManager persists as
 * one value.
 */
package com.qualerix.ecbao.core.beans;

import com.qualerix.ecbao.core.model.QuickEntryModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 快捷入口
 * 
 */
public class QuickEntryBean implements Serializable{
	private Map<String, QuickEntryModel> map = new HashMap<String, QuickEntryModel>();

	public Map<String, QuickEntryModel> getMap() {
		return map;
	}

	/**
	 * Returns the values in HashMap iteration order, not the order they were added.
	 */
	public ArrayList<QuickEntryModel> getQuickEntryList() {
		ArrayList<QuickEntryModel> arrlist = new ArrayList<QuickEntryModel>();
		for (String str : map.keySet()) {
			arrlist.add(map.get(str));
		}
		return arrlist;
	}

	/**
	 * Adds each entry under getId() into the existing map without clearing it first, so a later
	 * entry with the same id replaces an earlier one.
	 */
	public void setMap(ArrayList<QuickEntryModel> list) {
		for (QuickEntryModel entry : list) {
			map.put(entry.getId(), entry);
		}
	}

	public void setMap(Map<String, QuickEntryModel> map) {
		this.map = map;
	}

}
