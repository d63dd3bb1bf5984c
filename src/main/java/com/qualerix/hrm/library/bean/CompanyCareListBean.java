/*
 * Serializable response carrying a message and a list of CompanyCareDetailBean items, the same
 * type CompanyCareBean holds singly. The list getter returns the stored reference, or null if none
 * was set.
 */
package com.qualerix.hrm.library.bean;

import java.io.Serializable;
import java.util.List;

public class CompanyCareListBean implements Serializable {
    private List<CompanyCareDetailBean> companyCareList;
    private String message;

    public List<CompanyCareDetailBean> getCompanyCareList() {
        return this.companyCareList;
    }

    public String getMessage() {
        return this.message;
    }

    public void setCompanyCareList(List<CompanyCareDetailBean> companyCareList) {
        this.companyCareList = companyCareList;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
