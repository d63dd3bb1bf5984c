/*
 * Serializable result for one searched date, with the search date and work day as strings and a
 * list of CompanySignResultChildBean rows. The setter stores the given list reference and the
 * getter returns it unchanged, so it is null until set.
 */
package com.qualerix.hrm.library.bean;

import java.io.Serializable;
import java.util.List;

public class CompanySignResultBean implements Serializable {
    private String searchDate;
    private List<CompanySignResultChildBean> signResultList;
    private String workDay;

    public String getSearchDate() {
        return this.searchDate;
    }

    public List<CompanySignResultChildBean> getSignResultList() {
        return this.signResultList;
    }

    public String getWorkDay() {
        return this.workDay;
    }

    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
    }

    public void setSignResultList(List<CompanySignResultChildBean> signResultList) {
        this.signResultList = signResultList;
    }

    public void setWorkDay(String workDay) {
        this.workDay = workDay;
    }
}
