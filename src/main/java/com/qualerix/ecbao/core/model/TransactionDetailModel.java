/*
 * Groups a list of TransactionItemModel entries under a name and an int icon.
 */
package com.qualerix.ecbao.core.model;

import java.util.ArrayList;
import java.util.List;

public class TransactionDetailModel {
	/**
	 * Package-private rather than private, so other classes in this package can reach the list
	 * without getLists; it starts empty.
	 */
	List<TransactionItemModel> lists = new ArrayList<TransactionItemModel>();
	private int icon;
	private String name;
	
	public int getIcon() {
		return icon;
	}
	public List<TransactionItemModel> getLists() {
		return lists;
	}
	public String getName() {
		return name;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
	public void setLists(List<TransactionItemModel> lists) {
		this.lists = lists;
	}
	public void setName(String name) {
		this.name = name;
	}
}
