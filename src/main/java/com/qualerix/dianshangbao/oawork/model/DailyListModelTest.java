/*
 * Holds a trimmed log-list entry as a serializable bean of private fields with plain accessors and
 * no logic. It has every field of DailyListModel except send_to_person, send_to_dept, is_like and
 * like_num. Data bound to it therefore keeps recipients only in the two cc strings and carries no
 * like state. Each value is exactly what its setter stored, and null until then.
 */
package com.qualerix.dianshangbao.oawork.model;

import java.io.Serializable;
import java.util.List;

public class DailyListModelTest implements Serializable{
    private DailyModel content;
    private String create_time;
    private String start_date;
    private String is_del;
    private String send_date;
    private String id;
    /**
     * id and visit_id are separate strings; nothing here relates them.
     */
    private String visit_id;
    private String end_date;
    /**
     * is_read stays a string flag, so an unset value is null rather than 0.
     */
    private String is_read;
    private String reply_num;
    private String work_log_model;
    private String work_log_type;

    /**
     * Recipients appear only as these two plain strings; this class holds no RequestModel lists.
     */
    private String cc_to_person;
    private String cc_to_dept;
    private List<ImageModel> img;
    /**
     * Holds ImageModel elements like img, and both getters return the stored list itself rather
     * than a copy.
     */
    private List<ImageModel> file;
    /**
     * A nested MemberInfoVo that is null until setUser_info runs.
     */
    private MemberInfoVo user_info;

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

    public String getIs_read() {
        return is_read;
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

    public MemberInfoVo getUser_info() {
        return user_info;
    }


    /**
     * Setters store exactly what they are given: null or empty values are accepted, and no field
     * is derived from another.
     */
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

    public void setIs_read(String is_read) {
        this.is_read = is_read;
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

    public void setUser_info(MemberInfoVo user_info) {
        this.user_info = user_info;
    }

}
