/*
 * Holds one entry's fields: DailyModel text, ImageModel files and images, RequestModel recipient
 * lists, the author's MemberInfoVo, and like, read and reply values. Like DailyDetailModel it only
 * stores and returns values, but it has is_read and lacks the reply and liker lists and user_id.
 */
package com.my.baselibrary.manage.datamanage.beans;

import java.io.Serializable;
import java.util.List;

public class DailyListModel implements Serializable {
    /**
     * cc_to_dept and cc_to_person are plain strings, not lists like the send_to fields.
     */
    private String cc_to_dept;
    private String cc_to_person;
    /**
     * content nests a DailyModel and is null until setContent runs, so reading its parts needs a
     * null check.
     */
    private DailyModel content;
    private String create_time;
    private String end_date;
    private List<ImageModel> file;
    private String id;
    private List<ImageModel> img;
    private String is_del;
    /**
     * is_like, is_read and like_num are strings here, so an unset value is null and numeric use
     * needs parsing; DailyDetailModel keeps is_like and like_num as int.
     */
    private String is_like;
    private String is_read;
    private String like_num;
    /**
     * reply_num is a count as text with no reply list beside it to check against.
     */
    private String reply_num;
    private String send_date;
    /**
     * send_to_dept and send_to_person are RequestModel lists, null until set.
     */
    private List<RequestModel> send_to_dept;
    private List<RequestModel> send_to_person;
    private String start_date;
    /**
     * user_info is a MemberInfoVo; this class has no separate user_id field.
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

    public String getIs_like() {
        return this.is_like;
    }

    public String getIs_read() {
        return this.is_read;
    }

    public String getLike_num() {
        return this.like_num;
    }

    public String getReply_num() {
        return this.reply_num;
    }

    public String getSend_date() {
        return this.send_date;
    }

    /**
     * Returns the stored list itself, so edits through it change this model.
     */
    public List<RequestModel> getSend_to_dept() {
        return this.send_to_dept;
    }

    public List<RequestModel> getSend_to_person() {
        return this.send_to_person;
    }

    public String getStart_date() {
        return this.start_date;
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

    /**
     * Takes the flag as a string, so a value from DailyDetailModel's int form must be converted
     * first, for example with String.valueOf.
     */
    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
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
