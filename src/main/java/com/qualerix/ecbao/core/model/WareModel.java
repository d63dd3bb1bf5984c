/*
 * Serializable record of one goods item with its price and cost price as strings. Every field is
 * read-only except inner_price, which setInner_price lets a caller replace after the item is
 * loaded.
 */
package com.qualerix.ecbao.core.model;

/**
 * 一个货品：价格与成本价
 */
public class WareModel implements java.io.Serializable {
    private String num_iid;
    private String title;
    private String pic_url;
    private String input_str;
    private String price;
    private String inner_price;

    public String getNum_iid() {
        return num_iid;
    }

    public String getTitle() {
        return title;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getInput_str() {
        return input_str;
    }

    public String getPrice() {
        return price;
    }

    public String getInner_price() {
        return inner_price;
    }

    /**
     * Stores the value unchecked, so null or non-numeric text is kept as given.
     */
    public void setInner_price(String inner_price) {
        this.inner_price = inner_price;
    }
}
