package com.qualerix.dianshangbao.chat.model;

/**
 * One entry of a long-press menu on a message: the label shown and the operation key the click
 * handler compares against (built from "label|operation").
 */
public class MessageDealModel {
    private String name;
    private String operation;

    public String getName() {
        return name;
    }

    public String getOperation() {
        return operation;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }
}
