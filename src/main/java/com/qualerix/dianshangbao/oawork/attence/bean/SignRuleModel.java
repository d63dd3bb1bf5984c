/*
 * Holds one sign rule: its id, the center position as latitude and longitude, the allowed offset
 * around it, the sign-in and sign-out times, and the weekdays it covers. Every value is a raw
 * String, so callers parse the coordinates, offset and times themselves. A field that is never set
 * stays null.
 */
package com.qualerix.dianshangbao.oawork.attence.bean;

import java.io.Serializable;

public class SignRuleModel implements Serializable{
    private String id;
    private String position_lat;
    private String position_lon;
    /**
     * Nothing here checks that the offset is a number or that latitude and longitude are both set.
     */
    private String position_offset;
    private String sign_in_time;
    private String sign_out_time;
    private String week_day;

    public String getId() {
        return id;
    }

    public String getPosition_lat() {
        return position_lat;
    }

    public String getPosition_lon() {
        return position_lon;
    }

    public String getPosition_offset() {
        return position_offset;
    }

    public String getSign_in_time() {
        return sign_in_time;
    }

    public String getSign_out_time() {
        return sign_out_time;
    }

    public String getWeek_day() {
        return week_day;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPosition_lat(String position_lat) {
        this.position_lat = position_lat;
    }

    public void setPosition_lon(String position_lon) {
        this.position_lon = position_lon;
    }

    public void setPosition_offset(String position_offset) {
        this.position_offset = position_offset;
    }

    public void setSign_in_time(String sign_in_time) {
        this.sign_in_time = sign_in_time;
    }

    public void setSign_out_time(String sign_out_time) {
        this.sign_out_time = sign_out_time;
    }

    public void setWeek_day(String week_day) {
        this.week_day = week_day;
    }
}
