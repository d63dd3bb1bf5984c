/*
 * Serializable read-only record of one leave period; start_time, end_time and period are Strings,
 * so any date or duration math needs parsing by the caller.
 */
package com.my.baselibrary.manage.datamanage.beans;

/**
 * 请假申请中的一段假期
 */
public class LeaveMultipleModel implements java.io.Serializable {
    private String vacation_type;
    private String start_time;
    private String end_time;
    private String period;
    private String content;

    public String getVacation_type() {
        return vacation_type;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getPeriod() {
        return period;
    }

    public String getContent() {
        return content;
    }

}
