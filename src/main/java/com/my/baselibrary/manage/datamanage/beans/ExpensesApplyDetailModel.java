/*
 * Holds the detail of one expenses record: text content, a file string, ImageModel images,
 * ExpensesMultipleItemModel line items, CommitModel replies, ApprovalStateModel entries, step
 * fields and the author's UserInfoModel. Unlike the other models here, its four list fields start
 * as empty ArrayLists, so reading them before any setter runs gives an empty list, not null; a
 * setter can still put null back.
 */
package com.my.baselibrary.manage.datamanage.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExpensesApplyDetailModel implements Serializable {
    /**
     * Starts empty so callers can iterate without a null check until setAgree_list replaces it.
     */
    private List<ApprovalStateModel> agree_list = new ArrayList();
    private String content;
    private String create_time;
    /**
     * file is a single string while images come as img_list; DailyDetailModel instead keeps files
     * as a list.
     */
    private String file;
    private String flow_type_id;
    private String id;
    private String is_del;
    /**
     * is_withdraw and to_deal are ints, so absent values read 0, while is_del stays a string and
     * may be null.
     */
    private int is_withdraw;
    private List<ImageModel> img_list = new ArrayList();
    private List<ExpensesMultipleItemModel> multiple = new ArrayList();
    private String reply_num;
    /**
     * reply_list holds CommitModel entries and reply_num a count as text; nothing here keeps them
     * equal.
     */
    private List<CommitModel> reply_list = new ArrayList();
    private String send_to_person;
    /**
     * step and step_text are separate strings; no code here derives one from the other, so both
     * must be set.
     */
    private String step;
    private String step_text;
    private int to_deal;
    private String user_id;
    private UserInfoModel user_info;
    private String visit_id;

    public List<ApprovalStateModel> getAgree_list() {
        return this.agree_list;
    }

    public String getContent() {
        return this.content;
    }

    public String getCreate_time() {
        return this.create_time;
    }

    public String getFile() {
        return this.file;
    }

    public String getFlow_type_id() {
        return this.flow_type_id;
    }

    public String getId() {
        return this.id;
    }

    public List<ImageModel> getImg_list() {
        return this.img_list;
    }

    public String getIs_del() {
        return this.is_del;
    }

    public int getIs_withdraw() {
        return this.is_withdraw;
    }

    /**
     * Returns the live list; adding items through it changes this model, including the initial
     * empty list when no setter ran.
     */
    public List<ExpensesMultipleItemModel> getMultiple() {
        return this.multiple;
    }

    public List<CommitModel> getReply_list() {
        return this.reply_list;
    }

    public String getReply_num() {
        return this.reply_num;
    }

    public String getSend_to_person() {
        return this.send_to_person;
    }

    public String getStep() {
        return this.step;
    }

    public String getStep_text() {
        return this.step_text;
    }

    public int getTo_deal() {
        return this.to_deal;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public UserInfoModel getUser_info() {
        return this.user_info;
    }

    public String getVisit_id() {
        return this.visit_id;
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

    public void setImg_list(List<ImageModel> img_list) {
        this.img_list = img_list;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public void setIs_withdraw(int is_withdraw) {
        this.is_withdraw = is_withdraw;
    }

    /**
     * Replaces the list by reference, dropping the initial empty list; passing null makes
     * getMultiple return null.
     */
    public void setMultiple(List<ExpensesMultipleItemModel> multiple) {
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
