/*
 * Carries the fields of one leave request sent in chat: names, leave type, start and end times,
 * sender and work ids, period, and flow and scene type numbers, in a mutable serializable bean
 * with no checks.
 */
package com.qualerix.dianshangbao.chat.model;

import java.io.Serializable;

/**
 * 聊天请假
 */
public class ChatLeaveModel implements Serializable {
    private String vacation_name;
    private String name;
    /**
     * The int fields workType, vacation_type, flow_type_id and scene_type start at 0, so a request
     * whose type was never set looks the same as one set to 0.
     */
    private int workType;
    private int vacation_type;
    /**
     * Start and end times are plain strings; nothing here parses them or checks that the end comes
     * after the start.
     */
    private String start_time;
    private String end_time;
    private String sendId;
    private String workId;
    private String period;
    private int flow_type_id ;
    private int scene_type;

    public String getEnd_time() {
        return end_time;
    }

    public int getFlow_type_id() {
        return flow_type_id;
    }

    public String getName() {
        return name;
    }

    public String getPeriod() {
        return period;
    }

    public int getScene_type() {
        return scene_type;
    }

    public String getSendId() {
        return sendId;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getVacation_name() {
        return vacation_name;
    }

    public int getVacation_type() {
        return vacation_type;
    }

    public String getWorkId() {
        return workId;
    }

    public int getWorkType() {
        return workType;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setFlow_type_id(int flow_type_id) {
        this.flow_type_id = flow_type_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setScene_type(int scene_type) {
        this.scene_type = scene_type;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setVacation_name(String vacation_name) {
        this.vacation_name = vacation_name;
    }

    public void setVacation_type(int vacation_type) {
        this.vacation_type = vacation_type;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }
}
