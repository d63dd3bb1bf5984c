/*
 * Carries one past attendance record: when it was created, the position text and coordinates, the
 * rule it fell under, the sign-in and sign-out times, the sign status and type, and the user and
 * visit it belongs to. Every field is a String with a plain getter and setter, and no parsing
 * happens here, so callers convert times and coordinates themselves.
 */
package com.qualerix.dianshangbao.oawork.attence.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a field changes that value, and instances serialized before the change can
 * no longer be read back.
 */
public class AttenceHistoryModel implements Serializable{
    private String gmtcreate;
    private String position;
    private String position_lat;
    private String position_lon;
    private String rule_id;
    private String sign_in_time;
    private String sign_out_time;
    /**
     * Status and type are kept as raw strings, and this class attaches no meaning to their values.
     */
    private String sign_status;
    private String sign_type;
    private String user_id;
    private String visit_id;

    public String getGmtcreate() {
        return gmtcreate;
    }

    public String getPosition() {
        return position;
    }

    public String getPosition_lat() {
        return position_lat;
    }

    public String getPosition_lon() {
        return position_lon;
    }

    public String getRule_id() {
        return rule_id;
    }

    public String getSign_in_time() {
        return sign_in_time;
    }

    public String getSign_out_time() {
        return sign_out_time;
    }

    public String getSign_status() {
        return sign_status;
    }

    public String getSign_type() {
        return sign_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVisit_id() {
        return visit_id;
    }

    public void setGmtcreate(String gmtcreate) {
        this.gmtcreate = gmtcreate;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPosition_lat(String position_lat) {
        this.position_lat = position_lat;
    }

    public void setPosition_lon(String position_lon) {
        this.position_lon = position_lon;
    }

    public void setRule_id(String rule_id) {
        this.rule_id = rule_id;
    }

    public void setSign_in_time(String sign_in_time) {
        this.sign_in_time = sign_in_time;
    }

    public void setSign_out_time(String sign_out_time) {
        this.sign_out_time = sign_out_time;
    }

    public void setSign_status(String sign_status) {
        this.sign_status = sign_status;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVisit_id(String visit_id) {
        this.visit_id = visit_id;
    }
}
