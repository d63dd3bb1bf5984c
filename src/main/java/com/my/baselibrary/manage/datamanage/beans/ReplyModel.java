/*
 * Holds one reply entry as fifteen private fields, fourteen of them Strings and deal_type an int.
 * Each field has a getter and setter that pass values through untouched, with no checks or links
 * between fields.
 */
package com.my.baselibrary.manage.datamanage.beans;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the JVM derives one from the fields. Renaming, adding or
 * removing a field therefore stops older serialized instances from being read back.
 */
public class ReplyModel implements Serializable {
    private String create_time;
    /**
     * The only non-String field, it defaults to 0, and any int is accepted.
     */
    private int deal_type;
    private String id;
    /**
     * is_agree and is_del are Strings, so comparisons must use String equality rather than numeric
     * checks.
     */
    private String is_agree;
    private String is_del;
    /**
     * pid and pid_uid are independent Strings, and nothing here checks that they match.
     */
    private String pid;
    private String pid_uid;
    /**
     * receive_uid and receive_uname are set separately. Updating one leaves the other unchanged.
     */
    private String receive_uid;
    private String receive_uname;
    private String reply_con;
    private String scene_type;
    /**
     * user_id, user_name and user_pic are likewise independent. A caller changing the user must
     * set all three.
     */
    private String user_id;
    private String user_name;
    private String user_pic;
    private String visit_id;
    /**
     * Each getter returns the stored value, so String fields read null until their setter runs.
     */
    public String getCreate_time() {
        return create_time;
    }

    public int getDeal_type() {
        return deal_type;
    }

    public String getId() {
        return id;
    }

    public String getIs_agree() {
        return is_agree;
    }

    public String getIs_del() {
        return is_del;
    }

    public String getPid() {
        return pid;
    }

    public String getPid_uid() {
        return pid_uid;
    }

    public String getReceive_uid() {
        return receive_uid;
    }

    public String getReceive_uname() {
        return receive_uname;
    }

    public String getReply_con() {
        return reply_con;
    }

    public String getScene_type() {
        return scene_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public String getVisit_id() {
        return visit_id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDeal_type(int deal_type) {
        this.deal_type = deal_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_agree(String is_agree) {
        this.is_agree = is_agree;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPid_uid(String pid_uid) {
        this.pid_uid = pid_uid;
    }

    public void setReceive_uid(String receive_uid) {
        this.receive_uid = receive_uid;
    }

    public void setReceive_uname(String receive_uname) {
        this.receive_uname = receive_uname;
    }

    public void setReply_con(String reply_con) {
        this.reply_con = reply_con;
    }

    public void setScene_type(String scene_type) {
        this.scene_type = scene_type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public void setVisit_id(String visit_id) {
        this.visit_id = visit_id;
    }
}
