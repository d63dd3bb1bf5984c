/*
 * Pairs a search month string with a list of SignDetailListBean entries; both are kept as given,
 * and the getter returns the stored list itself rather than a copy. Serializable via default Java
 * serialization.
 */
package com.qualerix.hrm.library.bean;

import java.io.Serializable;
import java.util.List;

public class SignDetailBean implements Serializable {

    private String searchMonth;

    private List<SignDetailListBean> signResultDetail;

    public String getSearchMonth() {
        return searchMonth;
    }

    public List<SignDetailListBean> getSignResultDetail() {
        return signResultDetail;
    }

    public void setSearchMonth(String searchMonth) {
        this.searchMonth = searchMonth;
    }

    public void setSignResultDetail(List<SignDetailListBean> signResultDetail) {
        this.signResultDetail = signResultDetail;
    }
}
