/*
 * Represents one entry of an approval list as a serializable bean with private fields, plain
 * accessors, no validation and no derived values. The identifiers id, visit_id, user_id and
 * flow_type_id are all strings, and is_withdraw is the only int, reading 0 until set.
 */
package com.qualerix.dianshangbao.oawork.model;

import java.io.Serializable;

public class ApprovalListModel implements Serializable {

    private String user_id;
    private int is_withdraw;
    private String id;
    private String visit_id;
    private String title;
    private String create_time;
    /**
     * A nested UserInfoModel held beside the flat user_id string. Nothing here keeps the two
     * consistent, and the getter returns null until setUser_info is called.
     */
    private UserInfoModel user_info;
    private String flow_type_id;
    /**
     * Stored as given; no step number or state is derived from this text here.
     */
    private String step_text;

    public String getUser_id() {
        return user_id;
    }

    public int getIs_withdraw() {
        return is_withdraw;
    }

    public String getId() {
        return id;
    }

    public String getVisit_id() {
        return visit_id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public UserInfoModel getUser_info() {
        return user_info;
    }

    public String getFlow_type_id() {
        return flow_type_id;
    }

    public String getStep_text() {
        return step_text;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setIs_withdraw(int is_withdraw) {
        this.is_withdraw = is_withdraw;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVisit_id(String visit_id) {
        this.visit_id = visit_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setUser_info(UserInfoModel user_info) {
        this.user_info = user_info;
    }

    public void setFlow_type_id(String flow_type_id) {
        this.flow_type_id = flow_type_id;
    }

    public void setStep_text(String step_text) {
        this.step_text = step_text;
    }
}
