/*
 * Plain data holder for one item with four string fields behind unchecked getters and setters.
 * num_iid, price and the picture URL are all kept as raw strings, and nothing here parses or
 * validates them.
 */
package com.qualerix.ecbao.ui.activity.newcostsetting.bean;

public class ItemInfo {

    private String num_iid;
    private String pic_url;
    private String price;
    private String title;

    public String getNum_iid() {
        return num_iid;
    }

    public void setNum_iid(String num_iid) {
        this.num_iid = num_iid;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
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
