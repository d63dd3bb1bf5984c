package com.qualerix.hrm.library.applicatoin.bean;

import java.io.Serializable;

/**
 * One line of a payslip: the item's name and its value.
 */
public class SalaryDetailBean implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
