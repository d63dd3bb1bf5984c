/*
 * Holds one row of a department's attendance rule: the department name and id, the rule id, and
 * the sign-in and sign-out times, all as plain strings with getters and setters.
 */
package com.qualerix.dianshangbao.oawork.attence.bean;

import java.io.Serializable;

public class AttenceListModel implements Serializable{
    private String department;
    private String dept_id;
    /**
     * Links the row to a rule by id only; nothing here checks that the rule exists.
     */
    private String rule_id;
    private String sign_in_time;
    private String sign_out_time;

    public String getDepartment() {
        return department;
    }

    public String getDept_id() {
        return dept_id;
    }

    public String getRule_id() {
        return rule_id;
    }

    public String getSign_in_time() {
        return sign_in_time;
    }

    public String getSign_out_time() {
        return sign_out_time;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public void setRule_id(String rule_id) {
        this.rule_id = rule_id;
    }

    public void setSign_in_time(String sign_in_time) {
        this.sign_in_time = sign_in_time;
    }

    public void setSign_out_time(String sign_out_time) {
        this.sign_out_time = sign_out_time;
    }
}
