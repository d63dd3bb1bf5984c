/*
 * Serializable wrapper around a list of BlessListBean entries, which stays null until setBlessings
 * stores one.
 */
package com.qualerix.hrm.library.bean;

import java.io.Serializable;
import java.util.List;

public class BlessBean implements Serializable {
    private List<BlessListBean> blessings;

    public List<BlessListBean> getBlessings() {
        return this.blessings;
    }

    public void setBlessings(List<BlessListBean> blessings) {
        this.blessings = blessings;
    }
}
