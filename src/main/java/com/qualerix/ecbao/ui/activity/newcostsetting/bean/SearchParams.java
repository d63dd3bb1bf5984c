/*
 * Parcelable holder for the three goods-cost filters passed to the search screen. writeToParcel
 * and the Parcel constructor handle the strings in the same order (status code, sale status,
 * keyword), and CREATOR rebuilds instances from a parcel.
 */
package com.qualerix.ecbao.ui.activity.newcostsetting.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The goods-cost filters (status code, sale status, filter keyword) handed to the search screen.
 */
public class SearchParams implements Parcelable {
    private String statusCode;
    private String saleStatus;
    private String filterKeyword;

    public SearchParams(String statusCode, String saleStatus, String filterKeyword) {
        this.statusCode = statusCode;
        this.saleStatus = saleStatus;
        this.filterKeyword = filterKeyword;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other would swap the values.
     */
    protected SearchParams(Parcel in) {
        statusCode = in.readString();
        saleStatus = in.readString();
        filterKeyword = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statusCode);
        dest.writeString(saleStatus);
        dest.writeString(filterKeyword);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; Android uses it to rebuild the object from an intent or bundle.
     */
    public static final Creator<SearchParams> CREATOR = new Creator<SearchParams>() {
        @Override
        public SearchParams createFromParcel(Parcel in) {
            return new SearchParams(in);
        }

        @Override
        public SearchParams[] newArray(int size) {
            return new SearchParams[size];
        }
    };
}
