/*
 * A serializable tree node with an id, parent id, display data and a group flag. It links to its
 * parent and children. The parent link defines root status and depth. The children list defines
 * whether the node is a leaf. Expansion is stored per node, and collapsing a node also collapses
 * all its descendants.
 */
package com.qualerix.dianshangbao.mailist.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Node implements Serializable {

    private int id;
    /**
     * 根节点pId为0
     */
    private int pId = 0;
    private String name;
    private String pic;
    /**
     * getLevel computes depth from the parent chain and never reads this field. setLevel only
     * stores it.
     */
    private int level;
    private boolean isExpand = false;
    private int icon;
    private boolean isGroup;
    private String positionname;

    /**
     * Null means this node is a root. isRoot, isParentExpand and getLevel all rely on this.
     */
    private Node parent;
    private List<Node> children = new ArrayList<>();

    public Node() {
    }

    public Node(int id, int pId, String name, boolean isGroup, String pic, String positionname) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.isGroup = isGroup;
        this.pic = pic;
        this.positionname = positionname;
    }

    /**
     * 是否为跟节点
     *
     * @return
     */
    public boolean isRoot() {
        // Root status comes from the missing parent link, not from pId being 0.
        return parent == null;
    }

    /**
     * 判断父节点是否展开
     *
     * @return
     */
    public boolean isParentExpand() {
        // Root nodes have no parent, so they report false here.
        if (parent == null)
            return false;
        return parent.isExpand();
    }

    /**
     * 是否是叶子界点
     *
     * @return
     */
    public boolean isLeaf() {
        // A group node with no children still counts as a leaf.
        return children.size() == 0;
    }

    /**
     * 获取level
     *
     * @return
     */
    public int getLevel() {

        // Walks up the parent chain recursively. A root gives 0, its child 1, and a grandchild 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /**
     * 设置展开
     *
     * @param isExpand
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        // Collapsing cascades down to every descendant. Expanding affects only this node, so after
        // a collapse and re-expand the children come back collapsed.
        if (!isExpand) {
            for (Node node : children) {
                node.setExpand(isExpand);
            }
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getpId() {
        return pId;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Node> getChildren() {
        return children;
    }

    /**
     * Replaces the list reference itself, so later edits to the passed list show up in this node.
     */
    public void setChildren(List<Node> children) {
        this.children = children;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public String getPositionname() {
        return positionname;
    }

    public void setPositionname(String positionname) {
        this.positionname = positionname;
    }
}
