/*
 * Serializable row for one employee in CompanySignMonthBean.simpleList. It holds an int empId, a
 * name, and day and work-time figures stored as strings.
 */
package com.qualerix.hrm.library.bean;

import java.io.Serializable;

public class CompanySignMonthChildBean implements Serializable {
    /**
     * The day figures are text, so they need parsing before they are added up; unset ones read as
     * null.
     */
    private String actualDay;       //实际上班天数
    /**
     * empId is an int and defaults to 0, so an unset id cannot be told from an id of 0.
     */
    private int empId;
    private String leaveDay;    //请假天数
    private String name;
    private String overtimeDay;      //加班天数
    private String workTime;

    public String getActualDay() {
        return this.actualDay;
    }

    public int getEmpId() {
        return this.empId;
    }

    public String getLeaveDay() {
        return this.leaveDay;
    }

    public String getName() {
        return this.name;
    }

    public String getOvertimeDay() {
        return this.overtimeDay;
    }

    public String getWorkTime() {
        return this.workTime;
    }

    public void setActualDay(String actualDay) {
        this.actualDay = actualDay;
    }

    public void setEmpId(int empId) {
        this.empId = empId;
    }

    public void setLeaveDay(String leaveDay) {
        this.leaveDay = leaveDay;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOvertimeDay(String overtimeDay) {
        this.overtimeDay = overtimeDay;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }
}
