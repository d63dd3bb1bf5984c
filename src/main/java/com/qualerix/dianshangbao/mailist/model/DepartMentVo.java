/*
 * A serializable department record (id, parent id, depth, number, sort key, headcount) that can
 * appear in contact lists. As a Contact it exposes id and name, no picture, and the employee count
 * as its detail. The static departDeal turns a person's department list into a single display
 * string.
 */
package com.qualerix.dianshangbao.mailist.model;

import com.qualerix.dianshangbao.oawork.contact.model.Contact;
import com.my.baselibrary.manage.datamanage.beans.DepartmentModel;

import java.io.Serializable;
import java.util.List;

public class DepartMentVo extends Contact implements Serializable{
	private String id;
	private String name;
	private String html;
	/**
	 * The parent id is a String here, while depth is an int.
	 */
	private String pid;
	private int depth;
	private String dept_no;
	private String sort;
	private String employee_num;
	/**
	 * Selection flag for list UIs, false by default.
	 */
	private boolean checked = false;

	/**
	 * Appends each department name followed by "、", then cuts the string at the last "、". For
	 * example, [Sales, Support] becomes "Sales、Support、" and then "Sales、Support". A null or empty
	 * list returns "".
	 */
	public static String departDeal(List<DepartmentModel> departmentModelList){
		String result = "";
		String resStr = "";
		if (departmentModelList != null && departmentModelList.size() > 0) {
			for (DepartmentModel d:departmentModelList){
				resStr = resStr + d.getName() + "、";
			}
			result = resStr.substring(0,resStr.lastIndexOf("、"));
		}
		return result;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public String getDept_no() {
		return dept_no;
	}

	public void setDept_no(String dept_no) {
		this.dept_no = dept_no;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getEmployee_num() {
		return employee_num;
	}

	public void setEmployee_num(String employee_num) {
		this.employee_num = employee_num;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public String getContactId() {
		return id;
	}

	@Override
	public String getContactPic() {
		// Departments have no picture, so an empty string is returned instead of null.
		return "";
	}

	@Override
	public String getContactName() {
		return name;
	}

	@Override
	public String getContactDetail() {
		// The detail text shown for a department is its employee count.
		return employee_num;
	}

}
