/*
 * Holds one billing record as a mutable, serializable bean: eight private fields, each read and
 * written only through its plain getter and setter, with no validation or derived values.
 */
package com.qualerix.dianshangbao.chat.model;

import java.io.Serializable;

/**
 * 这个类用于计费
 */
public class BillingEntity implements Serializable {
    /**
     * The four int fields (acc, bcc, iresult, isallow) start at 0 and the four String fields start
     * at null, so an unset int can't be told apart from one set to 0.
     */
    private int acc ;
    private int bcc ;
    private String datetime ;
    private String err ;
    private int iresult ;
    private int isallow;
    private String orderid ;
    private String sign ;

    public int getAcc() {
        return acc;
    }

    public int getBcc() {
        return bcc;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getErr() {
        return err;
    }

    public int getIresult() {
        return iresult;
    }

    public int getIsallow() {
        return isallow;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getSign() {
        return sign;
    }

    public void setAcc(int acc) {
        this.acc = acc;
    }

    public void setBcc(int bcc) {
        this.bcc = bcc;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public void setIresult(int iresult) {
        this.iresult = iresult;
    }

    public void setIsallow(int isallow) {
        this.isallow = isallow;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
