/*
 * Describes one department as an entry in a selectable list: its name and id, depth and parent id,
 * employee count, assigned rule, assisting department and sort key. It also keeps display data for
 * grouping, plus UI state for whether the entry is checked and whether it can be tapped. All
 * values are set and read through plain accessors.
 */
package com.qualerix.dianshangbao.oawork.attence.bean;

import java.io.Serializable;

public class DepartMentChooseModel implements Serializable {
    private String department;
    private String deptId;
    /**
     * depth, employeeNum and sort are Strings, so comparing them directly is lexical: "10" sorts
     * before "9". Parse them to numbers before ordering or counting.
     */
    private String depth;
    private String employeeNum;
    private String pid;
    private String ruleId;
    private String slaveDeptId;
    private String sort;

    private String sortLetters; //显示数据拼音的首字母
    /**
     * New instances start unchecked and enabled. Both flags are non-transient, so Java
     * serialization stores and restores their current values rather than these defaults.
     */
    private boolean checked = false;
    private boolean enabled = true;//是否可点击

    public String getDepartment() {
        return department;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDepth() {
        return depth;
    }

    public String getEmployeeNum() {
        return employeeNum;
    }

    public String getPid() {
        return pid;
    }

    public String getRuleId() {
        return ruleId;
    }

    public String getSlaveDeptId() {
        return slaveDeptId;
    }

    public String getSort() {
        return sort;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public void setEmployeeNum(String employeeNum) {
        this.employeeNum = employeeNum;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public void setSlaveDeptId(String slaveDeptId) {
        this.slaveDeptId = slaveDeptId;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
