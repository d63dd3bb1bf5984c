/*
 * Holds a calendar result. It carries an attendance days value, a list of AttendanceInfoListBean
 * entries, a list of outside date strings, and text for message, current date, rule type, total
 * time and work day. The two lists are stored and returned by reference, not copied. Serializable
 * via default Java serialization.
 */
package com.qualerix.hrm.library.bean;

import java.io.Serializable;
import java.util.List;

public class MyCalendarListBean implements Serializable {

    private String attendanceDays;

    private List<AttendanceInfoListBean> attendanceInfoList;

    /**
     * Unlike the other fields this one is public, so it can be read or written directly as well as
     * through getLoad and setLoad; both paths touch the same value.
     */
    public String load;


    private String msg;

    private String nowDate;

    private List<String> outsideDate;

    /**
     * A String here, while CompanySignResultChildBean holds its ruleType as an int.
     */
    private String ruleType;

    private String totalTime;

    private String workDay;


    public String getAttendanceDays() {
        return attendanceDays;
    }

    public List<AttendanceInfoListBean> getAttendanceInfoList() {
        return attendanceInfoList;
    }

    public String getLoad() {
        return load;
    }

    public String getMsg() {
        return msg;
    }

    public String getNowDate() {
        return nowDate;
    }

    public List<String> getOutsideDate() {
        return outsideDate;
    }

    public String getRuleType() {
        return ruleType;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getWorkDay() {
        return workDay;
    }

    public void setAttendanceDays(String attendanceDays) {
        this.attendanceDays = attendanceDays;
    }

    public void setAttendanceInfoList(List<AttendanceInfoListBean> attendanceInfoList) {
        this.attendanceInfoList = attendanceInfoList;
    }

    public void setLoad(String load) {
        this.load = load;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }

    public void setOutsideDate(List<String> outsideDate) {
        this.outsideDate = outsideDate;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public void setWorkDay(String workDay) {
        this.workDay = workDay;
    }
}
