/*
 * Holds one sign detail entry. Company, employee and record ids plus appeal and sign status are
 * ints, and record type, rule time, sign date, sign result, sign time and work day are strings.
 * Each of the eleven fields has a plain getter and setter with no checks, so an entry never set
 * reads 0 for ints and null for strings. Serializable via default Java serialization.
 */
package com.qualerix.hrm.library.bean;

import java.io.Serializable;

public class SignDetailListBean implements Serializable {

    private int appealStatus;

    private int companyId;

    private int empId;

    private int recordId;

    private String recordType;

    /**
     * ruleTime and signTime are both kept as text, so no comparison between them is made in this
     * class.
     */
    private String ruleTime;

    private String signDate;

    private String signResult;

    /**
     * signStatus, an int, and signResult, a String, are set separately, and nothing here keeps
     * them in agreement.
     */
    private int signStatus;

    private String signTime;

    private String workDay;


    public int getAppealStatus() {
        return appealStatus;
    }

    public int getCompanyId() {
        return companyId;
    }

    public int getEmpId() {
        return empId;
    }

    public int getRecordId() {
        return recordId;
    }

    public String getRecordType() {
        return recordType;
    }

    public String getRuleTime() {
        return ruleTime;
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

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setEmpId(int empId) {
        this.empId = empId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public void setRuleTime(String ruleTime) {
        this.ruleTime = ruleTime;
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
