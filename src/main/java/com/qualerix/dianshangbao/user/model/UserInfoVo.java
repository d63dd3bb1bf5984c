/*
 * Serializable bean for the signed-in user that UserCenter caches and mirrors into preferences:
 * identity, organisation, company, IM login, headcounts and the push notification id, plus apply
 * details. Accessors are plain and unchecked, and the fields are declared in several places across
 * the class.
 */
package com.qualerix.dianshangbao.user.model;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfoVo implements Serializable {
	private String visit_id;// vid
	/**
	 * Holds -1 when UserCenter built this object from preferences with no saved id, and 0 for a
	 * newly constructed object.
	 */
	private int user_id;
	private String user_name;
	private String nickname;
	private String name;
	private String emp_no;
	
	/**
	 * Saved and restored by UserCenter under the key pic, with the empty string when missing.
	 */
	private String pic;// 图片头像

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	/**
	 * 申请相关信息
	 */
	private ApplyInfoVo apply;

		
	public int getAll_num() {
		return all_num;
	}
	public ApplyInfoVo getApply() {
		return apply;
	}
	public String getCompany_logo() {
		return company_logo;
	}
	public String getCompany_name() {
		return company_name;
	}
	public String getDept_id() {
		return dept_id;
	}
	public String getDept_name() {
		return dept_name;
	}
	public String getEmp_no() {
		return emp_no;
	}
	public String getIm_no() {
		return im_no;
	}
	public String getIm_password() {
		return im_password;
	}
	public int getIs_init() {
		return is_init;
	}
	public String getName() {
		return name;
	}
	public String getNickname() {
		return nickname;
	}
	public int getNo_dept_num() {
		return no_dept_num;
	}
	public String getNotifactionId() {
		return notifactionId;
	}
	public int getOwn_dept_num() {
		return own_dept_num;
	}
	public String getPosition_id() {
		return position_id;
	}
	public String getPosition_name() {
		return position_name;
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

	private String position_id;
	private String position_name;
	private String dept_id;
	private String dept_name;
	private String company_name;
	private String company_logo;
	private String init_pwd;
	public void setAll_num(int all_num) {
		this.all_num = all_num;
	}

	public void setApply(ApplyInfoVo apply) {
		this.apply = apply;
	}

	public void setCompany_logo(String company_logo) {
		this.company_logo = company_logo;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public void setDept_id(String dept_id) {
		this.dept_id = dept_id;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public void setEmp_no(String emp_no) {
		this.emp_no = emp_no;
	}

	public void setIm_no(String im_no) {
		this.im_no = im_no;
	}

	public void setIm_password(String im_password) {
		this.im_password = im_password;
	}

	public void setIs_init(int is_init) {
		this.is_init = is_init;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setNo_dept_num(int no_dept_num) {
		this.no_dept_num = no_dept_num;
	}

	public void setNotifactionId(String notifactionId) {
		this.notifactionId = notifactionId;
	}

	public void setOwn_dept_num(int own_dept_num) {
		this.own_dept_num = own_dept_num;
	}

	public void setPosition_id(String position_id) {
		this.position_id = position_id;
	}

	public void setPosition_name(String position_name) {
		this.position_name = position_name;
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
	
	private String im_no;
	/**
	 * When UserCenter loads this from preferences without a saved value, it gets a fixed default
	 * rather than the empty string.
	 */
	private String im_password;
	/**
	 * Persisted by UserCenter as an int under the key is_init, with 0 when absent.
	 */
	private int is_init;// 新用户是否正在初始用户资料
	/**
	 * These three counts are restored as 0 when their preference keys are absent.
	 */
	private int all_num;// 所有人数
	private int no_dept_num;// 未分配部门人数
	private int own_dept_num;// 所属部门的人数

	/**
	 * Saved by UserCenter.saveUser only when not blank, so an empty value here leaves the stored
	 * id as it was.
	 */
	private String notifactionId;// 推送通知Id
}
