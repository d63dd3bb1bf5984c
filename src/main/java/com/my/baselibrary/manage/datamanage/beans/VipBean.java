/*
 * Carries one VIP record as plain fields with getters and setters and no logic of its own; User
 * holds one in its vip field, and being Serializable lets it travel inside a serialized User. Its
 * user_id and visit_id are stored apart from the User fields of the same names, and nothing here
 * keeps them in step.
 */
package com.my.baselibrary.manage.datamanage.beans;

import java.io.Serializable;

/**
 * VIP状态
 *
 */
public class VipBean implements Serializable {

    /**
     * Without a declared serialVersionUID, changing the fields changes the derived UID, so VipBean
     * data serialized before the change cannot be read back.
     */
    private String id;
    private String user_id;
    private String vip_level;
    private String start_date;
    private String end_date;
    /**
     * Sizes are strings, so callers must parse them before comparing or subtracting; a null or
     * non-numeric value makes Integer.parseInt throw.
     */
    private String total_size;
    private String used_size;
    /**
     * Kept as a raw string; no method here turns it into a boolean, and User.isVip does not
     * consult it.
     */
    private String is_expired;
    /**
     * The only int field, so it reads 0 rather than null when never set.
     */
    private int type;
    private String period;
    private String last_date;
    private String visit_id;
    private String gmtCreate;
    private String gmtModified;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVip_level() {
        return vip_level;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getTotal_size() {
        return total_size;
    }

    public String getUsed_size() {
        return used_size;
    }

    public String getIs_expired() {
        return is_expired;
    }

    public int getType() {
        return type;
    }

    public String getPeriod() {
        return period;
    }

    public String getLast_date() {
        return last_date;
    }

    public String getVisit_id() {
        return visit_id;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setTotal_size(String total_size) {
        this.total_size = total_size;
    }

    public void setUsed_size(String used_size) {
        this.used_size = used_size;
    }

    public void setIs_expired(String is_expired) {
        this.is_expired = is_expired;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setLast_date(String last_date) {
        this.last_date = last_date;
    }

    public void setVisit_id(String visit_id) {
        this.visit_id = visit_id;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }
}
