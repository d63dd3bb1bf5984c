/*
 * Holds one birthday user's six text fields and an int status. writeToParcel and CREATOR must
 * handle the same fields in the same order: cutBirthday, deptName, name, receiveUid, sex,
 * userHeadImg. Java serialization carries every field, while the Parcel carries only those six
 * strings.
 */
package com.qualerix.hrm.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Birthday user that can be passed in a Parcel, or serialized with the BirthThreeBean list that
 * holds it.
 */
public class BirthUserBean implements Parcelable, Serializable {
    private String cutBirthday;
    private String deptName;
    private String name;
    private String receiveUid;
    private String sex;
    private String userHeadImg;
    /**
     * status defaults to 0 and is not part of the Parcel, so a copy made by createFromParcel
     * always has status 0.
     */
    private int status = 0;

    public BirthUserBean() {
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    public String getCutBirthday() {
        return this.cutBirthday;
    }

    public String getDeptName() {
        return this.deptName;
    }

    public String getName() {
        return this.name;
    }

    public String getReceiveUid() {
        return this.receiveUid;
    }

    public String getSex() {
        return this.sex;
    }

    public int getStatus() {
        return this.status;
    }

    public String getUserHeadImg() {
        return this.userHeadImg;
    }

    public void setCutBirthday(String cutBirthday) {
        this.cutBirthday = cutBirthday;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReceiveUid(String receiveUid) {
        this.receiveUid = receiveUid;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    /**
     * flags is not used. Each string goes in with writeString, which also accepts null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cutBirthday);
        dest.writeString(this.deptName);
        dest.writeString(this.name);
        dest.writeString(this.receiveUid);
        dest.writeString(this.sex);
        dest.writeString(this.userHeadImg);
    }

    public static final Creator<BirthUserBean> CREATOR = new Creator<BirthUserBean>() {
        public BirthUserBean createFromParcel(Parcel source) {
            // Builds through the no-argument constructor and sets fields directly, reading in the
            // exact order writeToParcel wrote them. Swapping two reads would silently exchange
            // their values.
            BirthUserBean star = new BirthUserBean();
            star.cutBirthday = source.readString();
            star.deptName = source.readString();
            star.name = source.readString();
            star.receiveUid = source.readString();
            star.sex = source.readString();
            star.userHeadImg = source.readString();
            return star;
        }

        // Returns an array of nulls of the given size, as the Creator contract requires.
        public BirthUserBean[] newArray(int size) {
            return new BirthUserBean[size];
        }
    };
}
