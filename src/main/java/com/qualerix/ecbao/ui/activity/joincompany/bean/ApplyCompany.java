/*
 * A Parcelable data holder for one company application record, made of string and int fields with
 * getters and setters. The Parcel constructor and writeToParcel handle the same eleven fields in
 * the same order, and CREATOR uses that constructor to rebuild instances when an Android Parcel is
 * read back, for example from Intent extras.
 */
package com.qualerix.ecbao.ui.activity.joincompany.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplyCompany implements Parcelable {

    private String createTime;
    private int id;
    private int isDel;
    private String modifyTime;
    private String remark;
    private int status;
    private String statusDesc;
    private int userId;
    private String userName;
    private int visitId;
    private String visitName;

    /**
     * The no-argument constructor leaves strings null and ints 0, so callers fill the record
     * through the setters.
     */
    public ApplyCompany() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: strings with readString and
     * ints with readInt. Adding, removing or reordering a field in only one of the two methods
     * shifts every later read, so values land in the wrong fields.
     */
    protected ApplyCompany(Parcel in) {
        createTime = in.readString();
        id = in.readInt();
        isDel = in.readInt();
        modifyTime = in.readString();
        remark = in.readString();
        status = in.readInt();
        statusDesc = in.readString();
        userId = in.readInt();
        userName = in.readString();
        visitId = in.readInt();
        visitName = in.readString();
    }

    /**
     * The Android framework finds this public static CREATOR field by reflection to unparcel the
     * type; newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<ApplyCompany> CREATOR = new Creator<ApplyCompany>() {
        @Override
        public ApplyCompany createFromParcel(Parcel in) {
            return new ApplyCompany(in);
        }

        @Override
        public ApplyCompany[] newArray(int size) {
            return new ApplyCompany[size];
        }
    };

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public int getIsDel() {
        return isDel;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getVisitId() {
        return visitId;
    }

    public String getVisitName() {
        return visitName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVisitId(int visitId) {
        this.visitId = visitId;
    }

    public void setVisitName(String visitName) {
        this.visitName = visitName;
    }

    /**
     * The flags argument is ignored. Strings go through writeString, which also accepts null, so
     * null fields come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(createTime);
        dest.writeInt(id);
        dest.writeInt(isDel);
        dest.writeString(modifyTime);
        dest.writeString(remark);
        dest.writeInt(status);
        dest.writeString(statusDesc);
        dest.writeInt(userId);
        dest.writeString(userName);
        dest.writeInt(visitId);
        dest.writeString(visitName);
    }
}
