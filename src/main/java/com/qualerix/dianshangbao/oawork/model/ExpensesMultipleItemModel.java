/*
 * Holds one item's seven string values, each with a getter and setter, and is Serializable so it
 * can be written out as an element of ExpensesApplyDetailModel's multiple list.
 */
package com.qualerix.dianshangbao.oawork.model;

public class ExpensesMultipleItemModel implements java.io.Serializable {
    private String create_time;
    private String fee_type;
    /**
     * fees is text, not a number, so code that totals items must parse it first, and nothing here
     * checks that it parses. Every field stays null until set.
     */
    private String fees;
    private String flow_id;
    private String id;
    private String remark;
    private String visit_id;

    public String getCreate_time() {
        return create_time;
    }

    public String getFee_type() {
        return fee_type;
    }

    public String getFees() {
        return fees;
    }

    public String getFlow_id() {
        return flow_id;
    }

    public String getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public String getVisit_id() {
        return visit_id;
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
