/*
 * Plain data holder for one gift entry with five string fields, each read and written through an
 * unchecked getter and setter, so null or any text is kept exactly as given. Price and conditions
 * stay raw strings, so any caller doing arithmetic must parse them first.
 */
package com.qualerix.ecbao.ui.activity.newcostsetting.bean;

public class GiftBean {

    private String conditions;
    private String give_id;
    private String give_way;
    private String price;
    private String title;

    public String getConditions() {
        return conditions;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    public String getGive_id() {
        return give_id;
    }

    public void setGive_id(String give_id) {
        this.give_id = give_id;
    }

    public String getGive_way() {
        return give_way;
    }

    public void setGive_way(String give_way) {
        this.give_way = give_way;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
