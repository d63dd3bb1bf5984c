/*
 * Groups a list of ReportListModel entries with two strings, date and day. The explicit
 * no-argument constructor sets nothing, so list is null, not empty, until setList runs.
 */
package com.qualerix.dianshangbao.oawork.model;

import java.io.Serializable;
import java.util.List;

public class ReportModel implements Serializable {
    private String date;
    private String day;
    private List<ReportListModel> list;

    public ReportModel() {
    }

    public String getDate(){
        return date;
    }

    public String getDay(){
        return day;
    }

    public List<ReportListModel> getList() {
        return list;
    }

    public void setDate(String date){
        this.date = date;
    }

    public void setDay(String day){
        this.day = day;
    }

    public void setList(List<ReportListModel> list) {
        this.list = list;
    }

}
