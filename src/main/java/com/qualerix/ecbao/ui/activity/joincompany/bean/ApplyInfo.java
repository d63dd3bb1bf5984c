/*
 * A Parcelable holding three strings for a join request: the applicant name, the company and the
 * reason. The constructor sets all three. The Parcel constructor reads them back in the order
 * writeToParcel writes them, and CREATOR uses that constructor when a Parcel is read.
 */
package com.qualerix.ecbao.ui.activity.joincompany.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplyInfo implements Parcelable {

    private String applyName;
    private String applyCompany;
    private String applyReason;

    public ApplyInfo(String applyName, String applyCompany, String applyReason) {
        this.applyName = applyName;
        this.applyCompany = applyCompany;
        this.applyReason = applyReason;
    }

    /**
     * The field order must match writeToParcel (name, company, reason). Swapping two reads
     * silently exchanges their values, because every field has the same type.
     */
    protected ApplyInfo(Parcel in) {
        applyName = in.readString();
        applyCompany = in.readString();
        applyReason = in.readString();
    }

    public static final Creator<ApplyInfo> CREATOR = new Creator<ApplyInfo>() {
        @Override
        public ApplyInfo createFromParcel(Parcel in) {
            return new ApplyInfo(in);
        }

        @Override
        public ApplyInfo[] newArray(int size) {
            return new ApplyInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getApplyCompany() {
        return applyCompany;
    }

    public String getApplyName() {
        return applyName;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyCompany(String applyCompany) {
        this.applyCompany = applyCompany;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    /**
     * The flags argument is ignored. Null strings are written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(applyName);
        dest.writeString(applyCompany);
        dest.writeString(applyReason);
    }
}
