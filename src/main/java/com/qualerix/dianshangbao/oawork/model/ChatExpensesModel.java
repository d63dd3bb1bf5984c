/*
 * Carries one expense entry as a serializable bean with private fields and plain accessors; no
 * method computes, formats or checks any value. The amount is kept as the string fees, so any
 * arithmetic needs parsing by the caller. fee_type, scene_type, flow_type_id and workType are ints
 * that read 0 when never set.
 */
package com.qualerix.dianshangbao.oawork.model;

import java.io.Serializable;

public class ChatExpensesModel implements Serializable{
    private String fees;
    private int fee_type;
    private int scene_type;
    private String remark;
    private String name;
    private String sendId;
    private String workId;
    private int flow_type_id;
    private int workType;
    /**
     * Declared last, with its accessors placed after the other setters. It is independent of
     * fee_type, which this class never maps to a name.
     */
    private String fee_name;

    public String getFees() {
        return fees;
    }

    public int getFee_type() {
        return fee_type;
    }

    public int getScene_type() {
        return scene_type;
    }

    public String getRemark() {
        return remark;
    }

    public String getName() {
        return name;
    }

    public String getSendId() {
        return sendId;
    }

    public String getWorkId() {
        return workId;
    }

    public int getFlow_type_id() {
        return flow_type_id;
    }

    public int getWorkType() {
        return workType;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public void setFee_type(int fee_type) {
        this.fee_type = fee_type;
    }

    public void setScene_type(int scene_type) {
        this.scene_type = scene_type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public void setFlow_type_id(int flow_type_id) {
        this.flow_type_id = flow_type_id;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public String getFee_name() {
        return fee_name;
    }

    public void setFee_name(String fee_name) {
        this.fee_name = fee_name;
    }
}
