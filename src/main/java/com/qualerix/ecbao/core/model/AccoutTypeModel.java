/*
 * Plain bean for one account-type entry: id, name, creation and modification times, and platform,
 * special and visit ids, all kept as unparsed strings, plus a default flag.
 */
package com.qualerix.ecbao.core.model;

public class AccoutTypeModel {
	private String id;
	private String name;
	private String gmtCreate;
	private String gmtModified;
	private String plat_from;
	private String special_id;
	private String visit_id;
	/**
	 * Starts false; isDefault and setDefault expose it as the boolean bean property named default.
	 */
	private boolean isDefault = false;

	public String getGmtCreate() {
		return gmtCreate;
	}

	public String getGmtModified() {
		return gmtModified;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPlat_from() {
		return plat_from;
	}

	public String getSpecial_id() {
		return special_id;
	}

	public String getVisit_id() {
		return visit_id;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public void setGmtModified(String gmtModified) {
		this.gmtModified = gmtModified;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPlat_from(String plat_from) {
		this.plat_from = plat_from;
	}

	public void setSpecial_id(String special_id) {
		this.special_id = special_id;
	}

	public void setVisit_id(String visit_id) {
		this.visit_id = visit_id;
	}

}
