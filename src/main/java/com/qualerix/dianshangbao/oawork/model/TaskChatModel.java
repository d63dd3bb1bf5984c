/*
 * Task card sent as the JSON body of a chat message. It is a plain get and set holder: strings for
 * text, dates and ids, and two ints for the task and work kind. Nothing here checks that the
 * fields agree with each other.
 */
package com.qualerix.dianshangbao.oawork.model;

/**
 * 发到聊天里的任务卡片（任务消息的 JSON 内容），点开进入任务或申请详情
 */
public class TaskChatModel implements java.io.Serializable {
    private String content;
    private String title;
    /**
     * Both dates are plain strings; no format or order between start and expiry is enforced here.
     */
    private String start_date;
    private String expire_date;
    private String name;
    private String user_id;
    private String visit_id;
    /**
     * send_to_person and sendId are separate fields with separate setters, and nothing here keeps
     * them in step.
     */
    private String send_to_person;
    private String sendId;
    /**
     * task_type and workType are primitives, so a card whose JSON lacks them reads back as 0, not
     * null; code that branches on them will see 0 as a real value.
     */
    private int task_type;
    private int workType;
    /**
     * workId is kept as a string even though workType is an int.
     */
    private String workId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getVisit_id() {
        return visit_id;
    }

    public void setVisit_id(String visit_id) {
        this.visit_id = visit_id;
    }

    public String getSend_to_person() {
        return send_to_person;
    }

    public void setSend_to_person(String send_to_person) {
        this.send_to_person = send_to_person;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public int getTask_type() {
        return task_type;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }
}
