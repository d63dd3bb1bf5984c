/*
 * A data row whose fields carry the TreeNode annotations marking id, parent id, label, group flag,
 * picture and position name.
 */
package com.qualerix.dianshangbao.mailist.model;

public class FileBean {

    @TreeNodeId
    private int _id;
    @TreeNodePid
    private int parentId;
    @TreeNodeLabel
    private String name;
    @TreeNodeGroup
    private boolean isGroup;
    @TreeNodePic
    private String pic;
    @TreeNodePositionname
    private String positionname;
    /**
     * length and desc carry no TreeNode annotation.
     */
    private long length;
    private String desc;

    /**
     * Sets every annotated field. length and desc are left at their defaults, 0 and null.
     */
    public FileBean(int _id, int parentId, String name, boolean isGroup, String pic, String positionname) {
        this._id = _id;
        this.parentId = parentId;
        this.name = name;
        this.isGroup = isGroup;
        this.pic = pic;
        this.positionname = positionname;
    }


}
