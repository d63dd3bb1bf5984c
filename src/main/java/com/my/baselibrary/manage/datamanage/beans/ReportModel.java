/*
 * Groups a list of ReportListModel entries under date and day Strings, with plain accessors.
 */
package com.my.baselibrary.manage.datamanage.beans;

import java.io.Serializable;
import java.util.List;

public class ReportModel implements Serializable {
    private String date;
    private String day;
    /**
     * This field is not initialized, so getList returns null until setList is called. Callers must
     * check before iterating.
     */
    private List<ReportListModel> list;

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public List<ReportListModel> getList() {
        return list;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setList(List<ReportListModel> list) {
        this.list = list;
    }

}
