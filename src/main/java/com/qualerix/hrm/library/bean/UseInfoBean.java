/*
 * Carries a message string and a BirthUserBean and moves them across Android's Parcel.
 * writeToParcel writes msg then birthUserInfo, and CREATOR reads them back in that same order.
 */
package com.qualerix.hrm.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UseInfoBean implements Parcelable {

    private String msg;

    private BirthUserBean birthUserInfo;

    public BirthUserBean getBirthUserInfo() {
        return birthUserInfo;
    }

    public String getMsg() {
        return msg;
    }

    public void setBirthUserInfo(BirthUserBean birthUserInfo) {
        this.birthUserInfo = birthUserInfo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msg);
        // writeValue tags the value with its type, so a null birthUserInfo is written too and
        // comes back as null on read.
        dest.writeValue(birthUserInfo);
    }

    public static final Parcelable.Creator<UseInfoBean> CREATOR = new Parcelable.Creator<UseInfoBean>() {
        @Override
        public UseInfoBean createFromParcel(Parcel source) {
            UseInfoBean useInfoBean = new UseInfoBean();
            useInfoBean.msg = source.readString();
            // The BirthUserBean class loader lets readValue find that class when rebuilding the
            // value; the cast holds only if a BirthUserBean or null was written.
            useInfoBean.birthUserInfo = (BirthUserBean) source.readValue(BirthUserBean.class.getClassLoader());
            return useInfoBean;
        }

        @Override
        public UseInfoBean[] newArray(int size) {
            return new UseInfoBean[size];
        }
    };
}
