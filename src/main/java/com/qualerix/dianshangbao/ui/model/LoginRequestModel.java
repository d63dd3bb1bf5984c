/*
 * Serializable holder of a company record tied to a user: ids, user ID, visit ID, company name,
 * scene type, status, deletion flag, creation time and remark, each with a plain getter and
 * setter. It declares no serialVersionUID, so any change to the fields changes the computed one.
 */
package com.qualerix.dianshangbao.ui.model;

import java.io.Serializable;

public class LoginRequestModel implements Serializable {

	/**
	 * Int flags and ids default to 0 when unset; strings default to null.
	 */
	private int is_del;
	private String company_name;
	private String scene_type;
	private int status;
	private int id;
	private String create_time;
	private int user_id;
	/**
	 * `visit_id` is a String here even though `id` and `user_id` are ints.
	 */
	private String visit_id;
	private String remark;

	public String getCompany_name() {
		return company_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public int getId() {
		return id;
	}

	public int getIs_del() {
		return is_del;
	}

	public String getRemark() {
		return remark;
	}

	public String getScene_type() {
		return scene_type;
	}

	public int getStatus() {
		return status;
	}

	public int getUser_id() {
		return user_id;
	}

	public String getVisit_id() {
		return visit_id;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIs_del(int is_del) {
		this.is_del = is_del;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setScene_type(String scene_type) {
		this.scene_type = scene_type;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setVisit_id(String visit_id) {
		this.visit_id = visit_id;
	}
	
}
