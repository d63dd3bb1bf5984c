/*
 * Holds three strings, each with a getter and setter. It has the fee_type, fees and remark of
 * ExpensesMultipleItemModel but none of its ids or timestamps, and fees is text that must be
 * parsed before any arithmetic.
 */
package com.qualerix.dianshangbao.oawork.model;

import java.io.Serializable;

public class MultipleExpensesModel implements Serializable {
    private String fee_type;
    private String fees;
    private String remark;

    public String getFee_type() {
        return fee_type;
    }

    public String getFees() {
        return fees;
    }

    public String getRemark() {
        return remark;
    }

    public void setFee_type(String fee_type) {
        this.fee_type = fee_type;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
