/*
 * Serializable holder of one transaction fee, keeping its name and the amount paid as strings.
 */
package com.qualerix.ecbao.core.model;

/**
 * 一项交易费用
 */
public class TransactionItemModel implements java.io.Serializable {
    private String name;
    private String pay;

    public String getName() {
        return name;
    }

    public String getPay() {
        return pay;
    }

}
