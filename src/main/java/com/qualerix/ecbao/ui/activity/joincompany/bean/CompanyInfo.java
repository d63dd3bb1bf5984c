/*
 * A Parcelable holding a company name, id and member count. CREATOR rebuilds instances through the
 * Parcel constructor, which reads fields in the same order writeToParcel writes them; the public
 * no-argument constructor is for filling instances through the setters.
 */
package com.qualerix.ecbao.ui.activity.joincompany.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CompanyInfo implements Parcelable {

    private String companyName;
    private int id;
    private int memberCount;

    /**
     * Reads the string first and then the two ints, mirroring writeToParcel. Changing the order in
     * only one place corrupts the values read back.
     */
    protected CompanyInfo(Parcel in) {
        companyName = in.readString();
        id = in.readInt();
        memberCount = in.readInt();
    }

    public CompanyInfo(){}

    public static final Creator<CompanyInfo> CREATOR = new Creator<CompanyInfo>() {
        @Override
        public CompanyInfo createFromParcel(Parcel in) {
            return new CompanyInfo(in);
        }

        @Override
        public CompanyInfo[] newArray(int size) {
            return new CompanyInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    public String getCompanyName() {
        return companyName;
    }

    public int getId() {
        return id;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    /**
     * The flags argument is ignored, and describeContents returns 0 because no file descriptors
     * are written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(companyName);
        dest.writeInt(id);
        dest.writeInt(memberCount);
    }
}
