/*
 * Holds one attendance rule as shown in a list: its times, weekdays, location, alert settings,
 * owner, timestamps and the departments it applies to. It is a Parcelable, so it can be passed
 * between Android components. writeToParcel writes the sixteen string fields and then the
 * department list, and the Parcel constructor reads them back in the same order; CREATOR gives the
 * framework that constructor. The strings round-trip unchanged, while the department list is
 * always rebuilt as a new ArrayList.
 */
package com.qualerix.dianshangbao.oawork.attence.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AttenceItemModel implements Parcelable {

    private String company_address;
    private String gmtcreate;
    private String gmtmodified;
    private String id;
    private String is_sign_in_alert;
    private String is_sign_out_alert;
    private String position_lat;
    private String position_lon;
    private String position_offset;
    private String sign_in_alert_time;
    private String sign_in_time;
    private String sign_out_alert_time;
    private String sign_out_time;
    private String slave_dept_id;
    private String user_id;
    private String week_day;
    private List<DeptIdBean> dept_id;

    /**
     * Empty constructor for building an instance through setters. Here dept_id stays null until
     * setDept_id is called, unlike an instance rebuilt from a Parcel.
     */
    public AttenceItemModel() {
    }

    /**
     * Values are read by position because a Parcel carries no field names. Each readString must
     * sit at the same index as its writeString in writeToParcel; adding, removing or swapping a
     * field in only one of the two methods shifts every later value into the wrong field.
     */
    protected AttenceItemModel(Parcel in) {
        id = in.readString();
        sign_in_time = in.readString();
        sign_out_time = in.readString();
        week_day = in.readString();
        position_lat = in.readString();
        position_lon = in.readString();
        position_offset = in.readString();
        is_sign_in_alert = in.readString();
        is_sign_out_alert = in.readString();
        sign_in_alert_time = in.readString();
        sign_out_alert_time = in.readString();
        user_id = in.readString();
        company_address = in.readString();
        gmtmodified = in.readString();
        gmtcreate = in.readString();
        slave_dept_id = in.readString();
        // A new list is always created, so getDept_id never returns null after unparceling. If the
        // writer's list was null, writeList records a length of -1 and readList adds nothing,
        // which leaves this list empty.
        dept_id = new ArrayList<>();
        // readList needs the element class's loader to rebuild the elements. DeptIdBean implements
        // Serializable, so the Parcel writes and reads its entries as serialized objects.
        in.readList(dept_id, DeptIdBean.class.getClassLoader());
    }

    public String getCompany_address() {
        return company_address;
    }

    public List<DeptIdBean> getDept_id() {
        return dept_id;
    }

    public String getGmtcreate() {
        return gmtcreate;
    }

    public String getGmtmodified() {
        return gmtmodified;
    }

    public String getId() {
        return id;
    }

    public String getIs_sign_in_alert() {
        return is_sign_in_alert;
    }

    public String getIs_sign_out_alert() {
        return is_sign_out_alert;
    }

    public String getPosition_lat() {
        return position_lat;
    }

    public String getPosition_lon() {
        return position_lon;
    }

    public String getPosition_offset() {
        return position_offset;
    }

    public String getSign_in_alert_time() {
        return sign_in_alert_time;
    }

    public String getSign_in_time() {
        return sign_in_time;
    }

    public String getSign_out_alert_time() {
        return sign_out_alert_time;
    }

    public String getSign_out_time() {
        return sign_out_time;
    }

    public String getSlave_dept_id() {
        return slave_dept_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getWeek_day() {
        return week_day;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    /**
     * Stores the caller's list object itself, so later changes to that list show up here and in
     * the next writeToParcel.
     */
    public void setDept_id(List<DeptIdBean> dept_id) {
        this.dept_id = dept_id;
    }

    public void setGmtcreate(String gmtcreate) {
        this.gmtcreate = gmtcreate;
    }

    public void setGmtmodified(String gmtmodified) {
        this.gmtmodified = gmtmodified;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_sign_in_alert(String is_sign_in_alert) {
        this.is_sign_in_alert = is_sign_in_alert;
    }

    public void setIs_sign_out_alert(String is_sign_out_alert) {
        this.is_sign_out_alert = is_sign_out_alert;
    }

    public void setPosition_lat(String position_lat) {
        this.position_lat = position_lat;
    }

    public void setPosition_lon(String position_lon) {
        this.position_lon = position_lon;
    }

    public void setPosition_offset(String position_offset) {
        this.position_offset = position_offset;
    }

    public void setSign_in_alert_time(String sign_in_alert_time) {
        this.sign_in_alert_time = sign_in_alert_time;
    }

    public void setSign_in_time(String sign_in_time) {
        this.sign_in_time = sign_in_time;
    }

    public void setSign_out_alert_time(String sign_out_alert_time) {
        this.sign_out_alert_time = sign_out_alert_time;
    }

    public void setSign_out_time(String sign_out_time) {
        this.sign_out_time = sign_out_time;
    }

    public void setSlave_dept_id(String slave_dept_id) {
        this.slave_dept_id = slave_dept_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setWeek_day(String week_day) {
        this.week_day = week_day;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(sign_in_time);
        dest.writeString(sign_out_time);
        dest.writeString(week_day);
        dest.writeString(position_lat);
        dest.writeString(position_lon);
        dest.writeString(position_offset);
        dest.writeString(is_sign_in_alert);
        dest.writeString(is_sign_out_alert);
        dest.writeString(sign_in_alert_time);
        dest.writeString(sign_out_alert_time);
        dest.writeString(user_id);
        dest.writeString(company_address);
        dest.writeString(gmtmodified);
        dest.writeString(gmtcreate);
        dest.writeString(slave_dept_id);
        // writeList writes the element count and then each DeptIdBean as a serialized object.
        dest.writeList(dept_id);
    }

    /**
     * Pairs a department name with its id. Instances travel inside the outer object's Parcel
     * through Java serialization, so renaming or retyping these fields affects that round trip.
     */
    public static class DeptIdBean implements Serializable {

        private String department;
        private String dept_id;

        public String getDepartment() {
            return department;
        }

        public String getDept_id() {
            return dept_id;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public void setDept_id(String dept_id) {
            this.dept_id = dept_id;
        }
    }

    /**
     * Android looks up a public static field named exactly CREATOR to rebuild instances; renaming
     * it or making it non-public stops unparceling.
     */
    public static final Parcelable.Creator<AttenceItemModel> CREATOR = new Parcelable.Creator<AttenceItemModel>() {
        @Override
        public AttenceItemModel createFromParcel(Parcel in) {
            return new AttenceItemModel(in);
        }

        @Override
        public AttenceItemModel[] newArray(int size) {
            // Returns an array of the given size filled with nulls, which the framework then fills
            // itself.
            return new AttenceItemModel[size];
        }
    };
}
