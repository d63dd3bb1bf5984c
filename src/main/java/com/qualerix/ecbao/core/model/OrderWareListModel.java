/*
 * One goods line of an order: title, picture address, input text and quantity.
 */
package com.qualerix.ecbao.core.model;

/**
 * 订单里的一个货品
 */
public class OrderWareListModel implements java.io.Serializable {
    private String title;
    private String pic_url;
    private String input_str;
    /**
     * The quantity is a string, not a number.
     */
    private String num;

    public String getTitle() {
        return title;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getInput_str() {
        return input_str;
    }

    public String getNum() {
        return num;
    }

}
