/*
 * Holds the full view of one log entry as a serializable bean with private fields, plain accessors
 * and no logic, so each value is exactly what the last setter stored. Beyond the fields shared
 * with DailyListModel, it adds user_id and the reply and like_person lists, drops is_read, and
 * keeps is_like and like_num as ints rather than strings. Counts are not tied together: like_num
 * is never checked against the size of like_person, nor reply_num against reply, so a caller that
 * adds a like or reply must update both. No serialVersionUID is declared, so field changes alter
 * the computed one.
 */
package com.qualerix.dianshangbao.oawork.model;

import java.io.Serializable;
import java.util.List;

public class DailyDetailModel implements Serializable{
    private String user_id;
    /**
     * A nested DailyModel rather than text. It stays null until set, so readers must check it
     * before going into it.
     */
    private DailyModel content;
    private String create_time;
    /**
     * start_date, send_date and end_date are plain strings; no format or ordering between them is
     * checked here.
     */
    private String start_date;
    private String is_del;
    private String send_date;
    private String id;
    private String visit_id;
    private String end_date;
    /**
     * A String, while like_num below is an int, so the two counts need different handling.
     */
    private String reply_num;
    private String work_log_model;
    private String work_log_type;

    /**
     * The send lists hold RequestModel items, but the cc fields below are single strings, so
     * recipients and copies are not stored the same way.
     */
    private List<RequestModel> send_to_person;
    private List<RequestModel> send_to_dept;
    private String cc_to_person;
    private String cc_to_dept;
    private List<ImageModel> img;
    /**
     * Uses ImageModel as its element type, the same as img, not FileModel.
     */
    private List<ImageModel> file;
    private int is_like;
    private int like_num;
    private MemberInfoVo user_info;
    private List<ReplyModel> reply;
    private List<LikePersonModel> like_person;

    public String getUser_id() {
        return user_id;
    }

    public DailyModel getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getIs_del() {
        return is_del;
    }

    public String getSend_date() {
        return send_date;
    }

    public String getId() {
        return id;
    }

    public String getVisit_id() {
        return visit_id;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getReply_num() {
        return reply_num;
    }

    public String getWork_log_model() {
        return work_log_model;
    }

    public String getWork_log_type() {
        return work_log_type;
    }

    public List<RequestModel> getSend_to_person() {
        return send_to_person;
    }

    public List<RequestModel> getSend_to_dept() {
        return send_to_dept;
    }

    public String getCc_to_person() {
        return cc_to_person;
    }

    public String getCc_to_dept() {
        return cc_to_dept;
    }

    public List<ImageModel> getImg() {
        return img;
    }

    public List<ImageModel> getFile() {
        return file;
    }

    public int getIs_like() {
        return is_like;
    }

    public int getLike_num() {
        return like_num;
    }

    public MemberInfoVo getUser_info() {
        return user_info;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through the result alter
     * this object.
     */
    public List<ReplyModel> getReply() {
        return reply;
    }

    public List<LikePersonModel> getLike_person() {
        return like_person;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setContent(DailyModel content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public void setSend_date(String send_date) {
        this.send_date = send_date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVisit_id(String visit_id) {
        this.visit_id = visit_id;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setReply_num(String reply_num) {
        this.reply_num = reply_num;
    }

    public void setWork_log_model(String work_log_model) {
        this.work_log_model = work_log_model;
    }

    public void setWork_log_type(String work_log_type) {
        this.work_log_type = work_log_type;
    }

    public void setSend_to_person(List<RequestModel> send_to_person) {
        this.send_to_person = send_to_person;
    }

    public void setSend_to_dept(List<RequestModel> send_to_dept) {
        this.send_to_dept = send_to_dept;
    }

    public void setCc_to_person(String cc_to_person) {
        this.cc_to_person = cc_to_person;
    }

    public void setCc_to_dept(String cc_to_dept) {
        this.cc_to_dept = cc_to_dept;
    }

    public void setImg(List<ImageModel> img) {
        this.img = img;
    }

    public void setFile(List<ImageModel> file) {
        this.file = file;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public void setUser_info(MemberInfoVo user_info) {
        this.user_info = user_info;
    }

    public void setReply(List<ReplyModel> reply) {
        this.reply = reply;
    }

    public void setLike_person(List<LikePersonModel> like_person) {
        this.like_person = like_person;
    }
}
