/*
 * Holds one per-contact do-not-disturb entry as an IM number and its value string, both null until
 * set.
 */
package com.qualerix.dianshangbao.chat.model;

public class InterruptImModel {
    // 均为接口json字段，顾名思义，不作注释
    private String im_no;
    private String value;

    public String getIm_no() {
        return im_no;
    }

    public String getValue() {
        return value;
    }

    public void setIm_no(String im_no) {
        this.im_no = im_no;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
