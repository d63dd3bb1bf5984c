/*
 * Holds one inventory record: a warehouse id and name, a note, and its products as ProductListBean
 * entries, each of which carries its own SKU lines.
 */
package com.qualerix.ecbao.bean;

import java.util.List;

public class InventoryDetailBean {
	private String entrepot_name;
	private String entrepot_id;
	private String note;
	/**
	 * The setter stores this reference and the getter returns it, so edits made through either
	 * list change this bean's products.
	 */
	private List<ProductListBean> list;
	public String getEntrepot_name() {
		return entrepot_name;
	}
	public String getEntrepot_id() {
		return entrepot_id;
	}
	public String getNote() {
		return note;
	}
	public List<ProductListBean> getList() {
		return list;
	}
	public void setEntrepot_name(String entrepot_name) {
		this.entrepot_name = entrepot_name;
	}
	public void setEntrepot_id(String entrepot_id) {
		this.entrepot_id = entrepot_id;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public void setList(List<ProductListBean> list) {
		this.list = list;
	}

}
