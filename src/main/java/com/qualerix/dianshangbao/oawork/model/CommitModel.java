/*
 * Holds one reply or comment entry as a serializable bean whose fields are all strings, apart from
 * the nested user_info. Its accessors are plain, with no logic between fields. Flags such as
 * is_del and is_agree, and ids such as id, visit_id, pid, reply_pid, receive_uid and pid_uid, stay
 * in string form, so callers compare or parse them themselves, and each is null until its setter
 * runs.
 */
package com.qualerix.dianshangbao.oawork.model;

import java.io.Serializable;

public class CommitModel implements Serializable {

	private String user_id;
    private String is_del;
    private String id;
    private String reply_con;
    /**
     * A String here, whereas AgreeListModel keeps is_agree as an int, so code moving a value
     * between the two must convert it and handle null.
     */
    private String is_agree;
    private String visit_id;
    private String receive_name;
    private String create_time;
    private String receive_uid;
    private String scene_type;
    /**
     * pid, reply_pid and pid_uid are separate fields. Nothing in this class links them to id,
     * user_id or receive_uid, so any relation among these ids is kept outside it.
     */
    private String pid;
    private String reply_pid;
    private String pid_uid;
    /**
     * A nested UserInfoModel that stays null until setUser_info runs, so readers must check it
     * before reading through it.
     */
    private UserInfoModel user_info;

    public String getUser_id() {
        return user_id;
    }

    public String getIs_del() {
        return is_del;
    }

    public String getId() {
        return id;
    }

    public String getReply_con() {
        return reply_con;
    }

    public String getIs_agree() {
        return is_agree;
    }

    public String getVisit_id() {
        return visit_id;
    }

    public String getReceive_name() {
        return receive_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getReceive_uid() {
        return receive_uid;
    }

    public String getScene_type() {
        return scene_type;
    }

    public String getPid() {
        return pid;
    }

    public String getReply_pid() {
        return reply_pid;
    }

    public String getPid_uid() {
        return pid_uid;
    }

    public UserInfoModel getUser_info() {
        return user_info;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReply_con(String reply_con) {
        this.reply_con = reply_con;
    }

    public void setIs_agree(String is_agree) {
        this.is_agree = is_agree;
    }

    public void setVisit_id(String visit_id) {
        this.visit_id = visit_id;
    }

    public void setReceive_name(String receive_name) {
        this.receive_name = receive_name;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setReceive_uid(String receive_uid) {
        this.receive_uid = receive_uid;
    }

    public void setScene_type(String scene_type) {
        this.scene_type = scene_type;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setReply_pid(String reply_pid) {
        this.reply_pid = reply_pid;
    }

    public void setPid_uid(String pid_uid) {
        this.pid_uid = pid_uid;
    }

    public void setUser_info(UserInfoModel user_info) {
        this.user_info = user_info;
    }
}
