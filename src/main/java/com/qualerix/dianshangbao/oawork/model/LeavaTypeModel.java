/*
 * Read-only id and name of a leave type. With no setters or constructor, they are filled only by
 * reflection, as a JSON mapper such as Gson does.
 */
package com.qualerix.dianshangbao.oawork.model;

/**
 * 请假类型（FlowInfo/get_vacation_type 的一项），也用作任务类型
 */
public class LeavaTypeModel implements java.io.Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
