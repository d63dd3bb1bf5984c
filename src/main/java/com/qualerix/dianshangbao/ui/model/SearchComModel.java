/*
 * Serializable holder of company-search result data, with plain getters and setters and no
 * validation. Every field is a String except `status`, which is an int, so `id` is a String here,
 * unlike the int `id` in `LoginRequestModel`. It declares no serialVersionUID, so adding, removing
 * or renaming a field changes the computed one. Streams written before such a change will then
 * fail to deserialize.
 */
package com.qualerix.dianshangbao.ui.model;

import java.io.Serializable;

public class SearchComModel implements Serializable {

	private String name;
	private String visit_name;
	private String company_name;
	private String logo;
	/**
	 * `nickname` and `nick_name` are two separate fields with their own accessors; setting one
	 * leaves the other unchanged.
	 */
	private String nickname;
	private String msg_id;
	private String modify_time;
	private String nick_name;
	private String phone;
	private String remark;
	private String id;
	/**
	 * The only primitive field, so it reads 0 rather than null when never set.
	 */
	private int status;
	private String email;
	/**
	 * All id-like fields below are Strings, so comparing them needs `equals`, not `==`.
	 */
	private String author_id;
	private String admin_email;
	private String apply_id;
	private String admin_id;
	private String create_time;
	private String visit_id;

	public String getAdmin_email() {
		return admin_email;
	}

	public String getAdmin_id() {
		return admin_id;
	}

	public String getApply_id() {
		return apply_id;
	}

	public String getAuthor_id() {
		return author_id;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getEmail() {
		return email;
	}

	public String getId() {
		return id;
	}

	public String getLogo() {
		return logo;
	}

	public String getModify_time() {
		return modify_time;
	}

	public String getMsg_id() {
		return msg_id;
	}

	public String getName() {
		return name;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhone() {
		return phone;
	}

	public String getRemark() {
		return remark;
	}

	public int getStatus() {
		return status;
	}

	public String getVisit_id() {
		return visit_id;
	}

	public String getVisit_name() {
		return visit_name;
	}

	public void setAdmin_email(String admin_email) {
		this.admin_email = admin_email;
	}

	public void setAdmin_id(String admin_id) {
		this.admin_id = admin_id;
	}

	public void setApply_id(String apply_id) {
		this.apply_id = apply_id;
	}

	public void setAuthor_id(String author_id) {
		this.author_id = author_id;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setModify_time(String modify_time) {
		this.modify_time = modify_time;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setVisit_id(String visit_id) {
		this.visit_id = visit_id;
	}

	public void setVisit_name(String visit_name) {
		this.visit_name = visit_name;
	}

}
