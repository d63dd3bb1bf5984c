/*
 * Holds one record's values as private fields, each with a getter and setter, matching
 * ExpensesApplyDetailModel with three differences: images are a single img string, it adds
 * modify_time, and its multiple list holds LeaveMultipleModel entries. Unlike that class it does
 * not implement Serializable. Passing an instance where a Serializable is required fails at
 * compile time for typed parameters, or with NotSerializableException at runtime.
 */
package com.qualerix.dianshangbao.oawork.model;

import java.util.ArrayList;
import java.util.List;

public class LeaveApplyDetailModel {
    private String content;
    private String create_time;
    private String file;
    private String flow_type_id;
    private String id;
    /**
     * A single string rather than a list, so a caller that handles both detail types must treat
     * images differently here; it is null until setImg is called.
     */
    private String img;
    private String is_del;
    /**
     * is_withdraw and to_deal are ints that default to 0 when never set; is_del, step and
     * reply_num are strings and stay null instead.
     */
    private int is_withdraw;
    private String modify_time;
    private String reply_num;
    private String send_to_person;
    private String step;
    private String step_text;
    private int to_deal;
    private String user_id;
    private UserInfoModel user_info;
    private String visit_id;
    /**
     * The three lists start empty, so their getters return an empty list rather than null until a
     * setter replaces them, possibly with null.
     */
    private List<LeaveMultipleModel> multiple = new ArrayList<>();
    private List<CommitModel> reply_list = new ArrayList<>();
    private List<ApprovalStateModel> agree_list = new ArrayList<>();

    public List<ApprovalStateModel> getAgree_list() {
        return agree_list;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getFile() {
        return file;
    }

    public String getFlow_type_id() {
        return flow_type_id;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getIs_del() {
        return is_del;
    }

    public int getIs_withdraw() {
        return is_withdraw;
    }

    public String getModify_time() {
        return modify_time;
    }

    /**
     * Returns the stored list itself, so changes made through the result change this object.
     */
    public List<LeaveMultipleModel> getMultiple() {
        return multiple;
    }

    public List<CommitModel> getReply_list() {
        return reply_list;
    }

    public String getReply_num() {
        return reply_num;
    }

    public String getSend_to_person() {
        return send_to_person;
    }

    public String getStep() {
        return step;
    }

    public String getStep_text() {
        return step_text;
    }

    public int getTo_deal() {
        return to_deal;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * Returns null until setUser_info is called; nothing builds a default UserInfoModel.
     */
    public UserInfoModel getUser_info() {
        return user_info;
    }

    public String getVisit_id() {
        return visit_id;
    }

    public void setAgree_list(List<ApprovalStateModel> agree_list) {
        this.agree_list = agree_list;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setFlow_type_id(String flow_type_id) {
        this.flow_type_id = flow_type_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public void setIs_withdraw(int is_withdraw) {
        this.is_withdraw = is_withdraw;
    }

    public void setModify_time(String modify_time) {
        this.modify_time = modify_time;
    }

    /**
     * Keeps the caller's list reference without copying, so the caller and this object share one
     * list afterwards.
     */
    public void setMultiple(List<LeaveMultipleModel> multiple) {
        this.multiple = multiple;
    }

    public void setReply_list(List<CommitModel> reply_list) {
        this.reply_list = reply_list;
    }

    public void setReply_num(String reply_num) {
        this.reply_num = reply_num;
    }

    public void setSend_to_person(String send_to_person) {
        this.send_to_person = send_to_person;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setStep_text(String step_text) {
        this.step_text = step_text;
    }

    public void setTo_deal(int to_deal) {
        this.to_deal = to_deal;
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
