package com.qualerix.dianshangbao.oawork.model;

import com.my.baselibrary.manage.datamanage.beans.DepartmentModel;

import java.io.Serializable;
import java.util.List;

/**
 * A chosen member (colleague) as passed between the contact pickers and the apply screens as
 * JSON. type -1 marks the "add" placeholder cell; 0 is a person.
 */
public class MemberInfoVo implements Serializable {
    // 均为json字段
    private String id;
    private String name;
    private String pic;
    private int type;
    private String dept_id;
    private List<DepartmentModel> dept_list;
    private boolean checked;

    public String getId() {
        return id;
    }

    /**
     * The member's id is the user id (the pickers fill it from the user's user_id).
     */
    public String getUser_id() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public int getType() {
        return type;
    }

    public String getDept_id() {
        return dept_id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public List<DepartmentModel> getDept_list() {
        return dept_list;
    }

    public void setDept_list(List<DepartmentModel> dept_list) {
        this.dept_list = dept_list;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
