/*
 * Holds one row of monthly counts for one employee. Company and employee ids and a row number are
 * ints, while department, name, user number and the day, hour and work time values are strings.
 * Each of the fifteen fields has a plain getter and setter with no checks or conversion. The day
 * and hour values therefore stay as whatever text was set, and no arithmetic is done on them here.
 * Serializable via default Java serialization.
 */
package com.qualerix.hrm.library.bean;

import java.io.Serializable;

public class MonthCountListChildBean implements Serializable {

    /**
     * Stored as text, not a number, so comparing it with needDay or leaveDay needs parsing by the
     * caller.
     */
    private String actualDay;

    private int companyId;

    private String deptName;

    /**
     * earlyHour and lateHour are both strings set independently; neither is computed here from
     * times or rules.
     */
    private String earlyHour;

    private int empId;

    private String lateHour;

    private String leaveDay;

    private String name;

    private String needDay;

    /**
     * An int separate from the String userNo; both are set independently and nothing ties one to
     * the other.
     */
    private int no;

    /**
     * outsideDay and outsideHour are separate values, and neither is computed from the other.
     */
    private String outsideDay;

    private String outsideHour;

    private String tripDay;

    private String userNo;

    private String workTime;

    public String getActualDay() {
        return actualDay;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getEarlyHour() {
        return earlyHour;
    }

    public int getEmpId() {
        return empId;
    }

    public String getLateHour() {
        return lateHour;
    }

    public String getLeaveDay() {
        return leaveDay;
    }

    public String getName() {
        return name;
    }

    public String getNeedDay() {
        return needDay;
    }

    public int getNo() {
        return no;
    }

    public String getOutsideDay() {
        return outsideDay;
    }

    public String getOutsideHour() {
        return outsideHour;
    }

    public String getTripDay() {
        return tripDay;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setActualDay(String actualDay) {
        this.actualDay = actualDay;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setEarlyHour(String earlyHour) {
        this.earlyHour = earlyHour;
    }

    public void setEmpId(int empId) {
        this.empId = empId;
    }

    public void setLateHour(String lateHour) {
        this.lateHour = lateHour;
    }

    public void setLeaveDay(String leaveDay) {
        this.leaveDay = leaveDay;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedDay(String needDay) {
        this.needDay = needDay;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setOutsideDay(String outsideDay) {
        this.outsideDay = outsideDay;
    }

    public void setOutsideHour(String outsideHour) {
        this.outsideHour = outsideHour;
    }

    public void setTripDay(String tripDay) {
        this.tripDay = tripDay;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }
}
