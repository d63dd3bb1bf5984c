/*
 * Holds one employee's entry in a company sign result. It carries company, department and employee
 * ids as ints, and names, rule type text, sign result and head image value as strings. Every field
 * is private and reached only through a plain getter and setter pair with no checks, so any value
 * is stored as given, null strings included. Being Serializable, all eleven fields are written by
 * default Java serialization.
 */
package com.qualerix.hrm.library.bean;

import java.io.Serializable;

public class CompanySignResultChildBean implements Serializable {

    private int companyId;

    private int deptId;

    private String deptName;

    private int empId;

    /**
     * name and realname are separate fields with separate setters, and neither falls back to the
     * other when null.
     */
    private String name;

    /**
     * Kept as an int with no range check, so it reads as 0, the int default, until it is set.
     */
    private int queryStatus;

    private String realname;

    /**
     * ruleType and ruleTypeStr are set independently, and nothing here keeps the text in step with
     * the number.
     */
    private int ruleType;

    private String ruleTypeStr;

    private String signResult;

    private String userHeadImg;

    public int getCompanyId() {
        return companyId;
    }

    public int getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public int getEmpId() {
        return empId;
    }

    public String getName() {
        return name;
    }

    public int getQueryStatus() {
        return queryStatus;
    }

    public String getRealname() {
        return realname;
    }

    public int getRuleType() {
        return ruleType;
    }

    public String getRuleTypeStr() {
        return ruleTypeStr;
    }

    public String getSignResult() {
        return signResult;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setEmpId(int empId) {
        this.empId = empId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQueryStatus(int queryStatus) {
        this.queryStatus = queryStatus;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }

    public void setRuleTypeStr(String ruleTypeStr) {
        this.ruleTypeStr = ruleTypeStr;
    }

    public void setSignResult(String signResult) {
        this.signResult = signResult;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }
}
