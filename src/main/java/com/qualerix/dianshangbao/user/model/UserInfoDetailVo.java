/*
 * Serializable bean for the full detail record of one user: account, employee, organisation,
 * contact and login fields, all held as strings except user_id. Every field has one plain getter
 * and one plain setter with no checks or conversion, so whatever text is stored, null included, is
 * returned unchanged.
 */
package com.qualerix.dianshangbao.user.model;

import java.io.Serializable;

/**
 * 用户详情vo
 */
public class UserInfoDetailVo implements Serializable {

	/**
	 * Dates and times here are kept as unparsed text; no format is enforced, so callers must parse
	 * them themselves.
	 */
	private String birthday;
	private String create_time;
	private String dept_id;
	private String dept_name;
	private String duty;
	private String email;
	/**
	 * Held as text; comparing these to numbers needs parsing first.
	 */
	private String emp_level;
	private String emp_no;
	private String enable;
	private String id;

	private String init_pwd;
	private String is_del;
	private String join_date;

	
	private String last_login_ip;//最后登录IP
	private String letter;
	/**
	 * login_count is text, not a number; arithmetic on it needs Integer parsing, which throws on
	 * null or non-digit input.
	 */
	private String login_count;
	private String mobile_tel;
	private String name;
	private String nickname;
	private String office_tel;
	private String openid;
	/**
	 * password and pay_pwd are ordinary serializable fields, so they are included whenever the
	 * object is serialized.
	 */
	private String password;
	private String pay_pwd;
	private String pic;
	private String position_id;


	private String position_name;
	/**
	 * sex is a string here, unlike the int sex in User, so values cannot be copied between the two
	 * classes without conversion.
	 */
	private String sex;
	private String update_time;
	/**
	 * The only numeric field; it stays 0 until setUser_id is called.
	 */
	private int user_id;
	private String user_name;
	/**
	 * Shares its name with the visit_id field of UserInfoVo; nothing in this class copies between
	 * the two.
	 */
	private String visit_id;
	private String westatus;
	
	
	public String getBirthday() {
		return birthday;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getDept_id() {
		return dept_id;
	}
	public String getDept_name() {
		return dept_name;
	}
	public String getDuty() {
		return duty;
	}
	public String getEmail() {
		return email;
	}
	public String getEmp_level() {
		return emp_level;
	}
	public String getEmp_no() {
		return emp_no;
	}
	public String getEnable() {
		return enable;
	}
	public String getId() {
		return id;
	}
	/**
	 * Reads im_no, which is declared at the bottom of the class; Java lets methods use fields
	 * declared later in the class body.
	 */
	public String getIm_no() {
		return im_no;
	}
	public String getInit_pwd() {
		return init_pwd;
	}
	public String getIs_del() {
		return is_del;
	}
	public String getJoin_date() {
		return join_date;
	}
	public String getLast_login_ip() {
		return last_login_ip;
	}
	public String getLetter() {
		return letter;
	}
	public String getLogin_count() {
		return login_count;
	}
	public String getMobile_tel() {
		return mobile_tel;
	}
	public String getName() {
		return name;
	}
	public String getNickname() {
		return nickname;
	}
	public String getOffice_tel() {
		return office_tel;
	}
	public String getOpenid() {
		return openid;
	}
	public String getPassword() {
		return password;
	}
	public String getPay_pwd() {
		return pay_pwd;
	}
	public String getPic() {
		return pic;
	}
	public String getPosition_id() {
		return position_id;
	}
	public String getPosition_name() {
		return position_name;
	}
	
	public String getSex() {
		return sex;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public int getUser_id() {
		return user_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public String getVisit_id() {
		return visit_id;
	}
	public String getWestatus() {
		return westatus;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setDept_id(String dept_id) {
		this.dept_id = dept_id;
	}
	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}
	public void setDuty(String duty) {
		this.duty = duty;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setEmp_level(String emp_level) {
		this.emp_level = emp_level;
	}
	public void setEmp_no(String emp_no) {
		this.emp_no = emp_no;
	}
	public void setEnable(String enable) {
		this.enable = enable;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIm_no(String im_no) {
		this.im_no = im_no;
	}
	public void setInit_pwd(String init_pwd) {
		this.init_pwd = init_pwd;
	}
	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}
	public void setJoin_date(String join_date) {
		this.join_date = join_date;
	}
	public void setLast_login_ip(String last_login_ip) {
		this.last_login_ip = last_login_ip;
	}
	public void setLetter(String letter) {
		this.letter = letter;
	}
	public void setLogin_count(String login_count) {
		this.login_count = login_count;
	}
	public void setMobile_tel(String mobile_tel) {
		this.mobile_tel = mobile_tel;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setOffice_tel(String office_tel) {
		this.office_tel = office_tel;
	}
	public void setOpenid(String openid) {
		this.openid = openid;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setPay_pwd(String pay_pwd) {
		this.pay_pwd = pay_pwd;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setPosition_id(String position_id) {
		this.position_id = position_id;
	}
	public void setPosition_name(String position_name) {
		this.position_name = position_name;
	}
	
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public void setVisit_id(String visit_id) {
		this.visit_id = visit_id;
	}
	public void setWestatus(String westatus) {
		this.westatus = westatus;
	}
	/**
	 * Declared after the accessors; as a private field with no initialiser it starts null like the
	 * others.
	 */
	private String im_no;


}
