package com.qualerix.ecbao.bean;

/**
 * One inventory count row of the count list. status "1" means the count is still open, "2" done.
 */
public class InventoryListBean {
	private String id;
	private String entrepot_name;
	private String gmtCreate;
	private String note;
	private String status;
	public String getId() {
		return id;
	}
	public String getEntrepot_name() {
		return entrepot_name;
	}
	public String getGmtCreate() {
		return gmtCreate;
	}
	public String getNote() {
		return note;
	}
	public String getStatus() {
		return status;
	}
}
