/*
 * Holds four values for one entry, set together through the only constructor and changeable
 * afterwards through setters.
 */
package com.qualerix.dianshangbao.oawork.model;

import java.io.Serializable;

public class MultipleRequestModel implements Serializable {
    //    request_data: [
//    { vacation_type: <请假类型> , start_time>:</开始时间> , end_time>:</结束时间> , period:<时长> }
//    ]
    private String end_time;
    /**
     * Stored as a float, so values such as 0.5 or 1.5 are exact but 0.1 is not, and sums of many
     * periods can drift slightly.
     */
    private float period;
    private String start_time;
    private int vacation_type;

    /**
     * Declaring this constructor removes the implicit no-argument one. The argument order is type,
     * start, end, period, which differs from the field order, and swapping the two String times
     * compiles without error.
     */
    public MultipleRequestModel(int vacation_type, String start_time, String end_time, float period) {
        this.end_time = end_time;
        this.period = period;
        this.start_time = start_time;
        this.vacation_type = vacation_type;
    }

    public String getEnd_time() {
        return end_time;
    }

    public float getPeriod() {
        return period;
    }

    public String getStart_time() {
        return start_time;
    }

    public int getVacation_type() {
        return vacation_type;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setPeriod(float period) {
        this.period = period;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setVacation_type(int vacation_type) {
        this.vacation_type = vacation_type;
    }
}
