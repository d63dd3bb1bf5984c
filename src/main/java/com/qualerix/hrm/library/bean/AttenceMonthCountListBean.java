/*
 * Serializable row of one employee's monthly attendance totals. It sets identity fields (company,
 * department, employee, user number and name) next to day counts, late and early counts and hours,
 * and sign-in counts. Each getter and setter just reads or writes its field. AttenceStaticBean
 * carries a list of these rows for one searched month.
 */
package com.qualerix.hrm.library.bean;

import java.io.Serializable;

public class AttenceMonthCountListBean implements Serializable {
    /**
     * Every field is a String, counts and day totals included, so arithmetic or sorting needs
     * parsing first. A field never set reads as null, not 0.
     */
    private String absentDay;
    private String actualDay;
    private String companyId;
    private String deptId;
    private String deptName;
    /**
     * earlyCount/earlyHour and lateCount/lateHour are separate fields, and nothing here keeps a
     * count and its hours consistent.
     */
    private String earlyCount;
    private String earlyHour;
    /**
     * empId is text here, while CompanySignMonthChildBean holds empId as an int, so matching rows
     * across the two needs a conversion.
     */
    private String empId;
    private String lateCount;
    private String lateHour;
    /**
     * leaveDay, needDay, normalSignDay, overtimeDay, remainderDay, restDay and absentDay are
     * independent strings. No total is derived from the others, so a sum such as actualDay plus
     * leaveDay is never checked against needDay.
     */
    private String leaveDay;
    private String needDay;
    /**
     * noOutCount, noSignCount and outsideCount are stored as given with no range check, so
     * negative or empty text passes through unchanged.
     */
    private String noOutCount;
    private String noSignCount;
    private String normalSignDay;
    private String outsideCount;
    private String overtimeDay;
    private String remainderDay;
    private String restDay;
    private String userName;
    /**
     * userNo is kept apart from empId, and the bean does not link the two.
     */
    private String userNo;

    public String getAbsentDay() {
        return this.absentDay;
    }

    public String getActualDay() {
        return this.actualDay;
    }

    public String getCompanyId() {
        return this.companyId;
    }

    public String getDeptId() {
        return this.deptId;
    }

    public String getDeptName() {
        return this.deptName;
    }

    public String getEarlyCount() {
        return this.earlyCount;
    }

    public String getEarlyHour() {
        return this.earlyHour;
    }

    public String getEmpId() {
        return this.empId;
    }

    public String getLateCount() {
        return this.lateCount;
    }

    public String getLateHour() {
        return this.lateHour;
    }

    public String getLeaveDay() {
        return this.leaveDay;
    }

    public String getNeedDay() {
        return this.needDay;
    }

    public String getNoOutCount() {
        return this.noOutCount;
    }

    public String getNoSignCount() {
        return this.noSignCount;
    }

    public String getNormalSignDay() {
        return this.normalSignDay;
    }

    public String getOutsideCount() {
        return this.outsideCount;
    }

    public String getOvertimeDay() {
        return this.overtimeDay;
    }

    public String getRemainderDay() {
        return this.remainderDay;
    }

    public String getRestDay() {
        return this.restDay;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getUserNo() {
        return this.userNo;
    }

    public void setAbsentDay(String absentDay) {
        this.absentDay = absentDay;
    }

    public void setActualDay(String actualDay) {
        this.actualDay = actualDay;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setEarlyCount(String earlyCount) {
        this.earlyCount = earlyCount;
    }

    public void setEarlyHour(String earlyHour) {
        this.earlyHour = earlyHour;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public void setLateCount(String lateCount) {
        this.lateCount = lateCount;
    }

    public void setLateHour(String lateHour) {
        this.lateHour = lateHour;
    }

    public void setLeaveDay(String leaveDay) {
        this.leaveDay = leaveDay;
    }

    public void setNeedDay(String needDay) {
        this.needDay = needDay;
    }

    public void setNoOutCount(String noOutCount) {
        this.noOutCount = noOutCount;
    }

    public void setNoSignCount(String noSignCount) {
        this.noSignCount = noSignCount;
    }

    public void setNormalSignDay(String normalSignDay) {
        this.normalSignDay = normalSignDay;
    }

    public void setOutsideCount(String outsideCount) {
        this.outsideCount = outsideCount;
    }

    public void setOvertimeDay(String overtimeDay) {
        this.overtimeDay = overtimeDay;
    }

    public void setRemainderDay(String remainderDay) {
        this.remainderDay = remainderDay;
    }

    public void setRestDay(String restDay) {
        this.restDay = restDay;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }
}
