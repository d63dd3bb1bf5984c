/*
 * Serializable result of one monthly attendance query. It holds the searched month, the department
 * and employee id strings, and the list of per-employee AttenceMonthCountListBean rows.
 */
package com.qualerix.hrm.library.bean;

import java.io.Serializable;
import java.util.List;

public class AttenceStaticBean implements Serializable {
    /**
     * deptIds and empIds are single strings, and the bean does not split or check them.
     */
    private String deptIds;  //部门id
    private String empIds;      //员工id
    private List<AttenceMonthCountListBean> monthCountList;
    private String searchMonth;     //月份

    public String getDeptIds() {
        return this.deptIds;
    }

    public String getEmpIds() {
        return this.empIds;
    }

    public List<AttenceMonthCountListBean> getMonthCountList() {
        return this.monthCountList;
    }

    public String getSearchMonth() {
        return this.searchMonth;
    }

    public void setDeptIds(String deptIds) {
        this.deptIds = deptIds;
    }

    public void setEmpIds(String empIds) {
        this.empIds = empIds;
    }

    public void setMonthCountList(List<AttenceMonthCountListBean> monthCountList) {
        this.monthCountList = monthCountList;
    }

    public void setSearchMonth(String searchMonth) {
        this.searchMonth = searchMonth;
    }
}
