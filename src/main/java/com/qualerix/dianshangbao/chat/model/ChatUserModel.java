/*
 * Holds one user's id, name, picture, department and position as returned by a lookup, plus a
 * local checked flag used for selection. It is Serializable, so instances can be put into intents
 * or bundles.
 */
package com.qualerix.dianshangbao.chat.model;

/**
 * 群成员的用户信息（按 id 批量查询的结果），也用作群设置里的加人/删人格子
 */
public class ChatUserModel implements java.io.Serializable {
    private String id;
    private String name;
    private String pic;
    private String dept_name;
    private String position_name;
    /**
     * Starts false and is changed only through setChecked, so a new instance always starts
     * unselected.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getPosition_name() {
        return position_name;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
