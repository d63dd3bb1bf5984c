/*
 * Read-only id and name of one expense type. With no setters or constructor, its fields are filled
 * only by reflection, as a JSON mapper such as Gson does.
 */
package com.qualerix.dianshangbao.oawork.model;

/**
 * 报销费用类型（FlowInfo/get_field_data 的一项）
 */
public class ExpensesTypeModel implements java.io.Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
