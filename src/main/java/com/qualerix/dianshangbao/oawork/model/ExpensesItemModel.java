/*
 * One line of an expenses claim: a type picked from the expense-type list, an amount and a note.
 * All three have setters and start as null.
 */
package com.qualerix.dianshangbao.oawork.model;

/**
 * 报销申请中的一条明细：费用类型、金额和说明
 */
public class ExpensesItemModel implements java.io.Serializable {
    private ExpensesTypeModel type;
    /**
     * The amount is held as text, so totalling items or checking the number has to parse it.
     */
    private String value;
    private String description;

    public ExpensesTypeModel getType() {
        return type;
    }

    public void setType(ExpensesTypeModel type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
