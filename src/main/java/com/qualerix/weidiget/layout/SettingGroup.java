/*
 * Holds a title and a list of SettingItem rows exactly as given, without copying the list. The
 * detail flag starts false and changes only through setDetail.
 */
package com.qualerix.weidiget.layout;

import java.util.List;

public class SettingGroup {
	private String title;
	private List<SettingItem> items;
	private boolean detail;
	
	public SettingGroup(String title, List<SettingItem> items) {
		super();
		this.title = title;
		this.items = items;
	}

	public List<SettingItem> getItems() {
		return items;
	}

	public String getTitle() {
		return title;
	}

	public boolean isDetail() {
		return detail;
	}

	public void setDetail(boolean detail) {
		this.detail = detail;
	}

	public void setItems(List<SettingItem> items) {
		this.items = items;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	
	
}
