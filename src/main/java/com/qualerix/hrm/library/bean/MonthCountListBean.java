/*
 * Wraps a list of MonthCountListChildBean rows; the setter keeps the given reference, so later
 * changes to that list show through the getter.
 */
package com.qualerix.hrm.library.bean;

import java.io.Serializable;
import java.util.List;

public class MonthCountListBean implements Serializable {

    private List<MonthCountListChildBean> monthCountList;

    public List<MonthCountListChildBean> getMonthCountList() {
        return monthCountList;
    }

    public void setMonthCountList(List<MonthCountListChildBean> monthCountList) {
        this.monthCountList = monthCountList;
    }
}
