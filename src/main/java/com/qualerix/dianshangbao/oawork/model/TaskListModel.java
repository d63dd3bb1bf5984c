/*
 * Carries one task as read-only data: it has getters but no setters or constructor, so its fields
 * get values only through deserialization or reflection. The same object serves the list row and
 * the detail view, with the creator, the person handling it, the timeline entries and the replies
 * held as nested models.
 */
package com.qualerix.dianshangbao.oawork.model;

import java.util.List;

/**
 * 任务：列表的一行和详情。step 0 待处理，1 处理中，2 已完成，3 已拒绝；button 为当前用户可做的动作
 * （withdraw / forward / finish / reply）
 */
public class TaskListModel implements java.io.Serializable {
    private String id;
    private String title;
    private String content;
    private String start_date;
    private String expire_date;
    /**
     * Held as a bare int next to step_text, and nothing in this class keeps the number and its
     * text in agreement.
     */
    private int step;
    private String step_text;
    /**
     * These is_ flags are ints rather than booleans, and each stays 0 when no value is filled in.
     */
    private int is_withdraw;
    private int is_finish;
    private int is_expire;
    private int is_del;
    private int is_forward;
    private int reply_num;
    private UserInfoModel user_info;
    private UserInfoModel task_person;
    private List<AgreeListModel> time_axis;
    private List<CommitModel> reply_list;
    /**
     * No initializer, so this and the other lists stay null unless filled; check before iterating.
     */
    private List<String> button;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public int getStep() {
        return step;
    }

    public String getStep_text() {
        return step_text;
    }

    public int getIs_withdraw() {
        return is_withdraw;
    }

    public int getIs_finish() {
        return is_finish;
    }

    public int getIs_expire() {
        return is_expire;
    }

    public int getIs_del() {
        return is_del;
    }

    public int getIs_forward() {
        return is_forward;
    }

    public int getReply_num() {
        return reply_num;
    }

    public UserInfoModel getUser_info() {
        return user_info;
    }

    public UserInfoModel getTask_person() {
        return task_person;
    }

    public List<AgreeListModel> getTime_axis() {
        return time_axis;
    }

    public List<CommitModel> getReply_list() {
        return reply_list;
    }

    public List<String> getButton() {
        return button;
    }
}
