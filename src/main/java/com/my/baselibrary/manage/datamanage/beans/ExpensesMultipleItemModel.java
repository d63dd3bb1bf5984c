/*
 * Holds one line item of ExpensesApplyDetailModel's multiple list as seven strings, including
 * fee_type, fees and remark, with getters and setters and no checks.
 */
package com.my.baselibrary.manage.datamanage.beans;

import java.io.Serializable;

/**
 * Serializable because ExpensesApplyDetailModel holds a list of these, so Java
 * serialization of a filled multiple list works.
 */
public class ExpensesMultipleItemModel implements Serializable {
    private String create_time;
    private String fee_type;
    /**
     * fees is text, so summing items means parsing each value and handling null or non-numeric
     * strings.
     */
    private String fees;
    /**
     * flow_id is a plain string; nothing here ties it to the parent record's id or flow_type_id.
     */
    private String flow_id;
    private String id;
    private String remark;
    private String visit_id;

    public String getCreate_time() {
        return this.create_time;
    }

    public String getFee_type() {
        return this.fee_type;
    }

    public String getFees() {
        return this.fees;
    }

    public String getFlow_id() {
        return this.flow_id;
    }

    public String getId() {
        return this.id;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getVisit_id() {
        return this.visit_id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setFee_type(String fee_type) {
        this.fee_type = fee_type;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public void setFlow_id(String flow_id) {
        this.flow_id = flow_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setVisit_id(String visit_id) {
        this.visit_id = visit_id;
    }
}
