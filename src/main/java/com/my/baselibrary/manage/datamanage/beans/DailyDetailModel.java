/*
 * Holds one entry's full detail: DailyModel text content, ImageModel lists for files and images,
 * like state with the likers, a ReplyModel list, RequestModel recipient lists and the author's
 * MemberInfoVo. It only stores and returns references, so lists may be null and edits to a
 * returned list alter this model. Against DailyListModel it adds like_person, reply and user_id,
 * lacks is_read, and keeps is_like and like_num as ints.
 */
package com.my.baselibrary.manage.datamanage.beans;

import java.io.Serializable;
import java.util.List;

public class DailyDetailModel implements Serializable {
    /**
     * cc_to_dept and cc_to_person are single strings, unlike the send_to lists of RequestModel, so
     * their format is not checked here.
     */
    private String cc_to_dept;
    private String cc_to_person;
    private DailyModel content;
    private String create_time;
    /**
     * start_date, end_date, send_date and create_time are strings, not date types, so ordering or
     * range checks need parsing by callers.
     */
    private String end_date;
    /**
     * file and img share the ImageModel item type; either list is null until set.
     */
    private List<ImageModel> file;
    private String id;
    private List<ImageModel> img;
    private String is_del;
    /**
     * is_like and like_num are primitive ints, so an unset value reads 0, not null; DailyListModel
     * holds the same fields as strings.
     */
    private int is_like;
    private int like_num;
    private List<LikePersonModel> like_person;
    /**
     * reply holds the ReplyModel entries while reply_num is a count as text; nothing keeps the two
     * in step, so the list size and reply_num can differ.
     */
    private List<ReplyModel> reply;
    private String reply_num;
    private String send_date;
    private List<RequestModel> send_to_dept;
    private List<RequestModel> send_to_person;
    private String start_date;
    private String user_id;
    /**
     * user_info is a MemberInfoVo here, whereas CommitModel and ExpensesApplyDetailModel use
     * UserInfoModel under the same field name.
     */
    private MemberInfoVo user_info;
    private String visit_id;
    private String work_log_model;
    private String work_log_type;

    public String getCc_to_dept() {
        return this.cc_to_dept;
    }

    public String getCc_to_person() {
        return this.cc_to_person;
    }

    public DailyModel getContent() {
        return this.content;
    }

    public String getCreate_time() {
        return this.create_time;
    }

    public String getEnd_date() {
        return this.end_date;
    }

    public List<ImageModel> getFile() {
        return this.file;
    }

    public String getId() {
        return this.id;
    }

    public List<ImageModel> getImg() {
        return this.img;
    }

    public String getIs_del() {
        return this.is_del;
    }

    public int getIs_like() {
        return this.is_like;
    }

    public int getLike_num() {
        return this.like_num;
    }

    /**
     * Returns the stored list itself, so callers that add or remove likers change this model.
     */
    public List<LikePersonModel> getLike_person() {
        return this.like_person;
    }

    public List<ReplyModel> getReply() {
        return this.reply;
    }

    public String getReply_num() {
        return this.reply_num;
    }

    public String getSend_date() {
        return this.send_date;
    }

    public List<RequestModel> getSend_to_dept() {
        return this.send_to_dept;
    }

    public List<RequestModel> getSend_to_person() {
        return this.send_to_person;
    }

    public String getStart_date() {
        return this.start_date;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public MemberInfoVo getUser_info() {
        return this.user_info;
    }

    public String getVisit_id() {
        return this.visit_id;
    }

    public String getWork_log_model() {
        return this.work_log_model;
    }

    public String getWork_log_type() {
        return this.work_log_type;
    }

    public void setCc_to_dept(String cc_to_dept) {
        this.cc_to_dept = cc_to_dept;
    }

    public void setCc_to_person(String cc_to_person) {
        this.cc_to_person = cc_to_person;
    }

    public void setContent(DailyModel content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setFile(List<ImageModel> file) {
        this.file = file;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(List<ImageModel> img) {
        this.img = img;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    /**
     * Stores the caller's list by reference; later changes the caller makes to it show through
     * getLike_person.
     */
    public void setLike_person(List<LikePersonModel> like_person) {
        this.like_person = like_person;
    }

    public void setReply(List<ReplyModel> reply) {
        this.reply = reply;
    }

    public void setReply_num(String reply_num) {
        this.reply_num = reply_num;
    }

    public void setSend_date(String send_date) {
        this.send_date = send_date;
    }

    public void setSend_to_dept(List<RequestModel> send_to_dept) {
        this.send_to_dept = send_to_dept;
    }

    public void setSend_to_person(List<RequestModel> send_to_person) {
        this.send_to_person = send_to_person;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_info(MemberInfoVo user_info) {
        this.user_info = user_info;
    }

    public void setVisit_id(String visit_id) {
        this.visit_id = visit_id;
    }

    public void setWork_log_model(String work_log_model) {
        this.work_log_model = work_log_model;
    }

    public void setWork_log_type(String work_log_type) {
        this.work_log_type = work_log_type;
    }
}
