/*
 * Holds one review tile's title text, number text and an int res_id. The two-argument constructor
 * leaves res_id at 0, which ReViewLinearLayout treats as a plain tile with no click handler, red
 * number or warning icon.
 */
package com.qualerix.ecbao.ui.activity.stock.bean;

public class ReViewBean {
    private String title;
    private String num;
    private int res_id;

    public ReViewBean(String title,String num){
        this.title = title;
        this.num = num;
    }

    public ReViewBean(String title,String num,int res_id){
        this.title = title;
        this.num = num;
        this.res_id = res_id;
    }

    public String getNum() {
        return num;
    }

    public int getRes_id() {
        return res_id;
    }

    public String getTitle() {
        return title;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setRes_id(int res_id) {
        this.res_id = res_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
