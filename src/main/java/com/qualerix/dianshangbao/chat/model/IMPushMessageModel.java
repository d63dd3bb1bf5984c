/*
 * Holds one IM push message as a mutable serializable bean: target and sender ids, title, content,
 * a timestamp, three numeric type codes and a string message type. Setters store values unchanged
 * with no checks.
 */
package com.qualerix.dianshangbao.chat.model;

import java.io.Serializable;

/**
 * IM推送实体类
 */
public class IMPushMessageModel implements Serializable {

    private String to_user_id;   // 推送的对象

    private String title;  // 推送标题

    private String content; // 推送内容

    /**
     * A long with no unit shown here; it starts at 0 when never set.
     */
    private long push_time; // 推送的时间戳

    /**
     * type, sub_type and scene_type are ints and default to 0 when never set, which looks the same
     * as an explicit 0.
     */
    private int type;  // 推送的类型

    private int sub_type;  // 推送的子功能类型

    /**
     * Unlike the other type fields, msg_type is a String, so it is null rather than 0 when never
     * set and must be compared with equals.
     */
    private String msg_type;  // 推送的消息类型

    /**
     * userid, to_user_id and from_user_id are three separate fields; setting one does not fill the
     * others.
     */
    private String userid;  // 用户的id

    private String visit_id;

    private String from_user_id;  // 消息的发送者

    private int scene_type;  // 推送的场景类型

    public String getContent() {
        return content;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public long getPush_time() {
        return push_time;
    }

    public int getScene_type() {
        return scene_type;
    }

    public int getSub_type() {
        return sub_type;
    }

    public String getTitle() {
        return title;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public int getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

    public String getVisit_id() {
        return visit_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public void setPush_time(long push_time) {
        this.push_time = push_time;
    }

    public void setScene_type(int scene_type) {
        this.scene_type = scene_type;
    }

    public void setSub_type(int sub_type) {
        this.sub_type = sub_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVisit_id(String visit_id) {
        this.visit_id = visit_id;
    }

    
}
