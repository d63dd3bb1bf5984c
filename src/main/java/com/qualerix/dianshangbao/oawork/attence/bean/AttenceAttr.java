/*
 * Holds one attendance rule as it is set up or edited: who and which department it covers, the
 * check-in and check-out times, the weekly cycle, the alert switches and alert times, and the
 * location with its allowed range. Values go in through setters and come out through getters. The
 * two alert-time setters are the exception: they pass their input through
 * WorkDaysHelper.minute2Second and store that result instead of the argument.
 */
package com.qualerix.dianshangbao.oawork.attence.bean;

import unnamed.WorkDaysHelper;

public class AttenceAttr {
	/**
	 * These fields have no access modifier, so any class in this package can read or write them
	 * directly. A direct write to inAlertTime or outAlertTime skips the minute2Second conversion
	 * that the setters apply.
	 */
	String userId;
	String visitId;
	String companyAddress; // 公司地址
	
	boolean isInAlert; // 是否进入范围提醒
	boolean isOutAlert; // 是否出范围提醒
	String inAlertTime; // 进入范围时间提醒
	String outAlertTime; // 出范围时间

	String deptId; //考勤部门
	String inTime; // 上班签到
	String outTime; // 下班签到
	/**
	 * For boolean fields with an is prefix, the prefix is dropped from the setter name: isCover
	 * pairs with isCover() and setCover(...), and isInAlert pairs with isInAlert() and
	 * setInAlert(...).
	 */
	boolean isCover;
	String weekCycle;

	String positionLat; // 纬度
	String positionLon; // 经度
	String positionOffset; // 范围
	/**
	 * Unlike the other is-prefixed fields, isEdit is a String, so its accessors are named
	 * getIsEdit and setIsEdit.
	 */
	String isEdit;


	String lastRuleid;

	String slaveDeptId; // 协助部门

	public String getCompanyAddress() {
		return companyAddress;
	}

	public String getDeptId() {
		return deptId;
	}

	public String getInAlertTime() {
		return inAlertTime;
	}

	public String getInTime() {
		return inTime;
	}

	public String getIsEdit() {
		return isEdit;
	}

	public String getLastRuleid() {
		return lastRuleid;
	}

	public String getOutAlertTime() {
		return outAlertTime;
	}

	public String getOutTime() {
		return outTime;
	}

	public String getPositionLat() {
		return positionLat;
	}

	public String getPositionLon() {
		return positionLon;
	}

	public String getPositionOffset() {
		return positionOffset;
	}

	public String getSlaveDeptId() {
		return slaveDeptId;
	}

	public String getUserId() {
		return userId;
	}

	public String getVisitId() {
		return visitId;
	}

	public String getWeekCycle() {
		return weekCycle;
	}

	public boolean isCover() {
		return isCover;
	}

	public boolean isInAlert() {
		return isInAlert;
	}

	public boolean isOutAlert() {
		return isOutAlert;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public void setCover(boolean isCover) {
		this.isCover = isCover;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public void setInAlert(boolean isInAlert) {
		this.isInAlert = isInAlert;
	}

	public void setInAlertTime(String time) {
		// The converted value is stored, not the argument, so getInAlertTime returns whatever form
		// minute2Second produces. setOutAlertTime does the same for outAlertTime.
		this.inAlertTime = WorkDaysHelper.minute2Second(time);
	}

	public void setInTime(String inTime) {
		this.inTime = inTime;
	}
	public void setIsEdit(String isEdit) {
		this.isEdit = isEdit;
	}

	public void setLastRuleid(String lastRuleid) {
		this.lastRuleid = lastRuleid;
	}

	public void setOutAlert(boolean isOutAlert) {
		this.isOutAlert = isOutAlert;
	}

	public void setOutAlertTime(String time) {
		this.outAlertTime = WorkDaysHelper.minute2Second(time);
	}

	public void setOutTime(String outTime) {
		this.outTime = outTime;
	}

	public void setPositionLat(String positionLat) {
		this.positionLat = positionLat;
	}

	public void setPositionLon(String positionLon) {
		this.positionLon = positionLon;
	}

	public void setPositionOffset(String positionOffset) {
		this.positionOffset = positionOffset;
	}

	public void setSlaveDeptId(String slaveDeptId) {
		this.slaveDeptId = slaveDeptId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVisitId(String visitId) {
		this.visitId = visitId;
	}

	public void setWeekCycle(String weekCycle) {
		this.weekCycle = weekCycle;
	}

}
