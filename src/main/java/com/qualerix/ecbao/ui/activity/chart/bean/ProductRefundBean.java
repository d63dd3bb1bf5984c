/*
 * Holds refund_fee, refund_num and num_iid as Strings with plain accessors. It is Serializable, so
 * it is written along with any ProductOrderBean that references it.
 */
package com.qualerix.ecbao.ui.activity.chart.bean;

import java.io.Serializable;

public class ProductRefundBean implements Serializable {

    /**
     * refund_fee is stored as text, so it must be parsed before being added to other fees.
     */
    private String refund_fee;
    private String refund_num;
    private String num_iid;

    public String getRefund_fee() {
        return refund_fee;
    }

    public void setRefund_fee(String refund_fee) {
        this.refund_fee = refund_fee;
    }

    public String getRefund_num() {
        return refund_num;
    }

    public void setRefund_num(String refund_num) {
        this.refund_num = refund_num;
    }

    public String getNum_iid() {
        return num_iid;
    }

    public void setNum_iid(String num_iid) {
        this.num_iid = num_iid;
    }
}
