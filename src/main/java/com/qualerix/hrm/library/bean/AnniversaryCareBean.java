/*
 * Serializable response holding a message and a list of AnniversaryCareListBean entries. Both stay
 * null until set, and the getter returns the stored list reference itself.
 */
package com.qualerix.hrm.library.bean;

import java.io.Serializable;
import java.util.List;

public class AnniversaryCareBean implements Serializable{
    private List<AnniversaryCareListBean> birthUserInfoList;
    private String msg;

    public List<AnniversaryCareListBean> getBirthUserInfoList() {
        return this.birthUserInfoList;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setBirthUserInfoList(List<AnniversaryCareListBean> birthUserInfoList) {
        this.birthUserInfoList = birthUserInfoList;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
