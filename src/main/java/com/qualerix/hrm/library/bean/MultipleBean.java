/*
 * Holds eight string values for a record: city, start and end time, record id and type, sign
 * appeal type, sub type and theme. Every one is a String with a plain getter and setter, so times
 * and ids are kept as text and no order between startTime and endTime is checked. Serializable via
 * default Java serialization.
 */
package com.qualerix.hrm.library.bean;

import java.io.Serializable;

public class MultipleBean implements Serializable {

    private String city;

    private String endTime;

    /**
     * Kept as a String here, while SignDetailListBean keeps its recordId as an int, so moving
     * values between the two needs a conversion.
     */
    private String recordId;

    private String recordType;

    private String signAppealType;

    private String startTime;

    private String subType;

    private String theme;

    public String getCity() {
        return city;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getRecordType() {
        return recordType;
    }

    public String getSignAppealType() {
        return signAppealType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSubType() {
        return subType;
    }

    public String getTheme() {
        return theme;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public void setSignAppealType(String signAppealType) {
        this.signAppealType = signAppealType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }
}
