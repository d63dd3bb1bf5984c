/*
 * Serializable value holder pairing a month string with a boolean check flag, which starts false
 * until setCheck changes it.
 */
package com.qualerix.hrm.library.attence.bean;

import java.io.Serializable;

public class AttenceMonthBean implements Serializable {
    private String Month;
    private boolean isCheck = false;


    public String getMonth() {
        return Month;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setMonth(String month) {
        Month = month;
    }
}
