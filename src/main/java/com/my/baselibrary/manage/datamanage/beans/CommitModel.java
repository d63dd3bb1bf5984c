/*
 * Holds one reply entry as strings plus a nested UserInfoModel in user_info;
 * ExpensesApplyDetailModel keeps a list of these as reply_list. It only stores and returns values
 * with no checks, so any field is null until set, and Java serialization of a filled instance also
 * needs the nested UserInfoModel to be Serializable.
 */
package com.my.baselibrary.manage.datamanage.beans;

import java.io.Serializable;

public class CommitModel implements Serializable {
    private String create_time;
    private String id;
    /**
     * is_agree and is_del hold flag values as text, so callers must compare strings, and a missing
     * value stays null rather than reading as false.
     */
    private String is_agree;
    private String is_del;
    /**
     * pid, pid_uid and reply_pid are plain string ids; nothing here checks that they point to
     * existing entries.
     */
    private String pid;
    private String pid_uid;
    private String receive_name;
    private String receive_uid;
    private String reply_con;
    private String reply_pid;
    private String scene_type;
    private String user_id;
    /**
     * user_info is the only non-string field and is null until setUser_info runs, so readers of
     * user details should check it first.
     */
    private UserInfoModel user_info;
    private String visit_id;

    public String getCreate_time() {
        return this.create_time;
    }

    public String getId() {
        return this.id;
    }

    public String getIs_agree() {
        return this.is_agree;
    }

    public String getIs_del() {
        return this.is_del;
    }

    public String getPid() {
        return this.pid;
    }

    public String getPid_uid() {
        return this.pid_uid;
    }

    public String getReceive_name() {
        return this.receive_name;
    }

    public String getReceive_uid() {
        return this.receive_uid;
    }

    public String getReply_con() {
        return this.reply_con;
    }

    public String getReply_pid() {
        return this.reply_pid;
    }

    public String getScene_type() {
        return this.scene_type;
    }

    public String getUser_id() {
        return this.user_id;
    }

    /**
     * Returns the stored object itself, so changes made through it change this model.
     */
    public UserInfoModel getUser_info() {
        return this.user_info;
    }

    public String getVisit_id() {
        return this.visit_id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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

    public void setReceive_name(String receive_name) {
        this.receive_name = receive_name;
    }

    public void setReceive_uid(String receive_uid) {
        this.receive_uid = receive_uid;
    }

    public void setReply_con(String reply_con) {
        this.reply_con = reply_con;
    }

    public void setReply_pid(String reply_pid) {
        this.reply_pid = reply_pid;
    }

    public void setScene_type(String scene_type) {
        this.scene_type = scene_type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_info(UserInfoModel user_info) {
        this.user_info = user_info;
    }

    public void setVisit_id(String visit_id) {
        this.visit_id = visit_id;
    }
}
