/*
 * Describes one node of the company structure, either a department or a member, linked to its
 * parent through parent_id and carrying a name, picture and position. An is_group value of 1 marks
 * a member, and any other value marks a department. It is Serializable so nodes can be passed
 * between screens.
 */
package com.qualerix.dianshangbao.mailist.model;

/**
 * 公司架构的一个节点：部门或成员（is_group 为 1 的是成员，其余是部门）
 */
public class CompanyInfoModel implements java.io.Serializable {
    private int id;
    /**
     * A node is placed under the node whose id equals this value.
     */
    private int parent_id;
    private String name;
    private String pic;
    private String position_name;
    private int is_group;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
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

    public String getPosition_name() {
        return position_name;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public int getIs_group() {
        return is_group;
    }

    public void setIs_group(int is_group) {
        this.is_group = is_group;
    }
}
