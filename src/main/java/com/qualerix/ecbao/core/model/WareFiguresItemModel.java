/*
 * Serializable, read-only record of one goods item's sales or purchase figures: title, pic_url,
 * input_str, payment and quantity, all kept as strings.
 */
package com.qualerix.ecbao.core.model;

/**
 * 一个货品的销售/进货数据
 */
public class WareFiguresItemModel implements java.io.Serializable {
    private String title;
    private String pic_url;
    private String input_str;
    private String payment;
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

    public String getPayment() {
        return payment;
    }

    public String getNum() {
        return num;
    }

}
