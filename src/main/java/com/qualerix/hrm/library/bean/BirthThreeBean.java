/*
 * Serializable response pairing a message with a list of BirthUserBean entries. The explicit
 * no-argument constructor sets nothing, so both fields start null.
 */
package com.qualerix.hrm.library.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Birthday list response; its entries are BirthUserBean objects, Parcelable and Serializable.
 */
public class BirthThreeBean implements Serializable {
    private List<BirthUserBean> birthUserInfoList;
    private String msg;

    public BirthThreeBean() {
    }

    public List<BirthUserBean> getBirthUserInfoList() {
        return this.birthUserInfoList;
    }

    public String getMsg() {
        return this.msg;
    }

    /**
     * The list is stored as passed, and the getter hands back that same reference.
     */
    public void setBirthUserInfoList(List<BirthUserBean> birthUserInfoList) {
        this.birthUserInfoList = birthUserInfoList;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
