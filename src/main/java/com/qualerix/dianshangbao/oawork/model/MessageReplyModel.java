/*
 * Holds one entry's values in private fields with getters and setters. Four of them (reply_info,
 * scene_info, to_user_info and user_info) nest MessageUserInfo objects. Nothing converts or checks
 * values, and every String and object field is null until its setter runs. It is Serializable with
 * no declared serialVersionUID, so any change to its field list breaks reading earlier serialized
 * copies.
 */
package com.qualerix.dianshangbao.oawork.model;

import java.io.Serializable;

public class MessageReplyModel implements Serializable {
    /**
     * Most values here are strings, including those named like flags or ids; only scene_type and
     * info_sub_type are ints. sub_type is a String, so comparing it with MessageNoticeModel's int
     * sub_type needs a conversion.
     */
    private String agree_text;
    private String create_time;
    private String id;
    private String is_agree;
    private String is_del;
    private String is_read;
    private String pid;
    private String pid_uid;
    private String receive_uid;
    private String reply_con;
    /**
     * Serializing this object also writes each non-null MessageUserInfo it holds, which is
     * Serializable. If the same instance is set into several of these fields, Java serialization
     * writes it once and restores the sharing.
     */
    private MessageUserInfo reply_info;
    private String reply_pid;
    private MessageUserInfo scene_info;
    private int info_sub_type;
    /**
     * scene_type defaults to 0 when never set, so a 0 read back may mean either an explicit 0 or
     * no value at all.
     */
    private int scene_type;
    private String sub_type;
    private MessageUserInfo to_user_info;
    private String user_id;
    private MessageUserInfo user_info;
    private String visit_id;

    public String getAgree_text() {
        return agree_text;
    }

    public String getCreate_time() {
        return create_time;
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

    public String getIs_read() {
        return is_read;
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

    public String getReply_con() {
        return reply_con;
    }

    public MessageUserInfo getReply_info() {
        return reply_info;
    }

    public String getReply_pid() {
        return reply_pid;
    }

    public MessageUserInfo getScene_info() {
        return scene_info;
    }

    public int getScene_type() {
        return scene_type;
    }

    public String getSub_type() {
        return sub_type;
    }

    public MessageUserInfo getTo_user_info() {
        return to_user_info;
    }

    public String getUser_id() {
        return user_id;
    }

    public MessageUserInfo getUser_info() {
        return user_info;
    }

    public String getVisit_id() {
        return visit_id;
    }

    public void setAgree_text(String agree_text) {
        this.agree_text = agree_text;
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

    public void setIs_read(String is_read) {
        this.is_read = is_read;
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

    public void setReply_con(String reply_con) {
        this.reply_con = reply_con;
    }

    /**
     * Stores the given object by reference, so later edits to it through another holder show here
     * too.
     */
    public void setReply_info(MessageUserInfo reply_info) {
        this.reply_info = reply_info;
    }

    public void setReply_pid(String reply_pid) {
        this.reply_pid = reply_pid;
    }

    public void setScene_info(MessageUserInfo scene_info) {
        this.scene_info = scene_info;
    }

    public void setScene_type(int scene_type) {
        this.scene_type = scene_type;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public void setTo_user_info(MessageUserInfo to_user_info) {
        this.to_user_info = to_user_info;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_info(MessageUserInfo user_info) {
        this.user_info = user_info;
    }

    public void setVisit_id(String visit_id) {
        this.visit_id = visit_id;
    }
}
