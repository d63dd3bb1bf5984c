/*
 * Serializable record of one attendance sign entry. It is built with all fourteen values at once
 * through the constructor, then can be changed field by field through the setters. Company,
 * employee and record ids, rule times, sign date, time and result, work day, record type and
 * position are strings. Sign status, appeal status and isNew are ints.
 */
package com.qualerix.hrm.library.bean;

import java.io.Serializable;

/**
 * Declares only the fourteen-argument constructor, so Java supplies no no-argument one and every
 * instance starts from a full set of values.
 */
public class AttendanceInfoListBean implements Serializable {

	// recordId, ruleTime, ruleTimeCut, signDate and signResult are taken from the arguments
	public AttendanceInfoListBean(String companyId, String empId,
			String position, String recordId, String ruleTime,
			String ruleTimeCut, String signDate, String signResult,
			int signStatus, String signTime, String workDay, int appealStatus,
			String recordType, int isNew) {
		super();
		this.companyId = companyId;
		this.empId = empId;
		this.position = position;
		this.recordId = recordId;
		this.ruleTime = ruleTime;
		this.ruleTimeCut = ruleTimeCut;
		this.signDate = signDate;
		this.signResult = signResult;
		// The three int values are copied as given with no range check.
		this.signStatus = signStatus;
		this.signTime = signTime;
		this.workDay = workDay;
		this.appealStatus = appealStatus;
		this.recordType = recordType;
		// The field initializer's 0 for isNew runs before this body and is always replaced by the
		// argument here.
		this.isNew = isNew;
	}

	private String companyId;
	private String empId;
	private String position;
	private String recordId;
	/**
	 * ruleTime and ruleTimeCut are separate strings, and neither is derived from the other.
	 */
	private String ruleTime;
	private String ruleTimeCut;
	private String signDate;
	private String signResult;
	/**
	 * signStatus and appealStatus are plain ints; nothing here limits them to particular codes.
	 */
	private int signStatus;
	private String signTime;
	private String workDay;
	private int appealStatus;
	private String recordType;
	private int isNew = 0;

	public int getAppealStatus() {
		return appealStatus;
	}

	public String getCompanyId() {
		return companyId;
	}

	public String getEmpId() {
		return empId;
	}

	public int getIsNew() {
		return isNew;
	}

	public String getPosition() {
		return position;
	}

	public String getRecordId() {
		return recordId;
	}

	public String getRecordType() {
		return recordType;
	}

	public String getRuleTime() {
		return ruleTime;
	}

	public String getRuleTimeCut() {
		return ruleTimeCut;
	}

	public String getSignDate() {
		return signDate;
	}

	public String getSignResult() {
		return signResult;
	}

	public int getSignStatus() {
		return signStatus;
	}

	public String getSignTime() {
		return signTime;
	}

	public String getWorkDay() {
		return workDay;
	}

	public void setAppealStatus(int appealStatus) {
		this.appealStatus = appealStatus;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public void setEmpId(String empId) {
		this.empId = empId;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public void setRecordType(String recordType) {
		this.recordType = recordType;
	}

	public void setRuleTime(String ruleTime) {
		this.ruleTime = ruleTime;
	}

	public void setRuleTimeCut(String ruleTimeCut) {
		this.ruleTimeCut = ruleTimeCut;
	}

	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}

	public void setSignResult(String signResult) {
		this.signResult = signResult;
	}

	public void setSignStatus(int signStatus) {
		this.signStatus = signStatus;
	}

	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}

	public void setWorkDay(String workDay) {
		this.workDay = workDay;
	}

}
