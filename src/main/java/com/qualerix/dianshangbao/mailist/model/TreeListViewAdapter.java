/*
 * Turns a flat list of annotated records into a tree of Node objects and shows it as an indented,
 * expandable list. Construction reads each record's annotated fields by reflection, links children
 * to parents by matching pId to id, orders all nodes depth-first from the roots, and applies the
 * default expand level. After that, mAllNodes holds every node and mNodes holds the visible ones.
 * A row click toggles a node that has children, rebuilds mNodes, and then calls the listener.
 * Subclasses supply each row's view through getConvertView.
 */
package com.qualerix.dianshangbao.mailist.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.qualerix.ecbao.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表（公司架构）的适配器：把带 TreeNodeId/TreeNodePid/... 注解的数据转成 Node 树，
 * 只显示父节点已展开的节点；点击有子节点的行展开或收起，点击任一行回调 OnTreeNodeClickListener。
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    /** 所有节点（按树的先序排好） */
    protected List<Node> mAllNodes;
    /** 当前可见的节点 */
    protected List<Node> mNodes;
    private OnTreeNodeClickListener onTreeNodeClickListener;

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    /**
     * @param defaultExpandLevel 默认展开到第几层（根为第 0 层）
     */
    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalAccessException {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Must run before filterVisibleNode, which depends on the expand flags set during sorting.
        mAllNodes = getSortedNodes(datas, defaultExpandLevel);
        mNodes = filterVisibleNode(mAllNodes);
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views shift ListView positions. Subtracting them maps a click back to an
                // index in mNodes, and clicks on headers or footers are dropped.
                position -= ((ListView) parent).getHeaderViewsCount();
                if (position < 0 || position >= mNodes.size()) {
                    return;
                }
                // The toggle runs before the listener is called, so the listener sees the new
                // state. The position still points at the same node, because only nodes after it
                // appear or disappear.
                expandOrCollapse(position);
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(mNodes.get(position), position);
                }
            }
        });
    }

    /**
     * 展开或收起一个有子节点的节点
     */
    public void expandOrCollapse(int position) {
        Node n = mNodes.get(position);
        // Leaf nodes are left unchanged, but clicking one still reaches the listener.
        if (n != null && !n.isLeaf()) {
            n.setExpand(!n.isExpand());
            // The icon is updated before refiltering so the redrawn row shows the new arrow.
            setNodeIcon(n);
            // Rebuilt from the full list each time, so visibility always follows the ancestors'
            // current flags.
            mNodes = filterVisibleNode(mAllNodes);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        // Padding set after the subclass builds the row replaces any padding it set. A node at
        // level 2 gets a 60 px left indent.
        convertView = getConvertView(node, position, convertView, parent);
        // 按层级缩进
        convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

    private List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel) throws IllegalAccessException {
        List<Node> nodes = convertData2Node(datas);
        List<Node> result = new ArrayList<>();
        for (Node node : nodes) {
            // Each root starts a depth-first walk, so every node's descendants follow it directly
            // in the result.
            if (node.isRoot()) {
                // Roots count as level 1 here. A defaultExpandLevel of 0 leaves every node
                // collapsed, while 1 expands the roots so their children show.
                addNode(result, node, defaultExpandLevel, 1);
            }
        }
        return result;
    }

    private void addNode(List<Node> result, Node node, int defaultExpandLevel, int currentLevel) {
        result.add(node);
        // Example: with defaultExpandLevel 2, roots (level 1) and their children (level 2) are
        // expanded, and grandchildren (level 3) stay collapsed.
        if (defaultExpandLevel >= currentLevel) {
            node.setExpand(true);
        }
        setNodeIcon(node);
        for (Node child : node.getChildren()) {
            addNode(result, child, defaultExpandLevel, currentLevel + 1);
        }
    }

    private List<Node> filterVisibleNode(List<Node> nodes) {
        List<Node> result = new ArrayList<>();
        for (Node node : nodes) {
            // Roots always show. Any other node shows only when all of its ancestors are expanded.
            if (node.isRoot() || isVisible(node)) {
                result.add(node);
            }
        }
        return result;
    }

    /** 一个节点可见，当且仅当它的所有祖先都已展开 */
    private static boolean isVisible(Node node) {
        // Walks all the way up, so an expanded node under a collapsed ancestor stays hidden.
        for (Node p = node.getParent(); p != null; p = p.getParent()) {
            if (!p.isExpand()) {
                return false;
            }
        }
        return true;
    }

    private static void setNodeIcon(Node node) {
        if (node.getChildren().size() > 0) {
            // tree_ex marks an expanded node and tree_ec a collapsed one. A node without children
            // gets -1.
            node.setIcon(node.isExpand() ? R.drawable.tree_ex : R.drawable.tree_ec);
        } else {
            node.setIcon(-1);
        }
    }

    /**
     * 读出每条数据注解标出的字段，建成 Node，再按 pId 连成父子关系
     */
    private List<Node> convertData2Node(List<T> datas) throws IllegalAccessException {
        List<Node> nodes = new ArrayList<>();
        for (T t : datas) {
            Node node = new Node();
            // getDeclaredFields reads only the record's own class and not its superclasses. Each
            // field is tested against the annotations in order, and only the first match is used.
            for (Field f : t.getClass().getDeclaredFields()) {
                // Lets the private fields of the record be read.
                f.setAccessible(true);
                if (f.getAnnotation(TreeNodeId.class) != null) {
                    // getInt and getBoolean need primitive int and boolean fields. A field of
                    // another type, such as String or Integer, throws IllegalArgumentException.
                    node.setId(f.getInt(t));
                } else if (f.getAnnotation(TreeNodePid.class) != null) {
                    node.setpId(f.getInt(t));
                } else if (f.getAnnotation(TreeNodeLabel.class) != null) {
                    node.setName((String) f.get(t));
                } else if (f.getAnnotation(TreeNodeGroup.class) != null) {
                    node.setIsGroup(f.getBoolean(t));
                } else if (f.getAnnotation(TreeNodePic.class) != null) {
                    node.setPic((String) f.get(t));
                } else if (f.getAnnotation(TreeNodePositionname.class) != null) {
                    node.setPositionname((String) f.get(t));
                }
            }
            nodes.add(node);
        }
        // Every pair of nodes is compared, so linking takes n squared steps. A node whose pId
        // matches several nodes with the same id becomes a child of each, and its parent ends up
        // as the last one matched.
        for (Node n : nodes) {
            for (Node m : nodes) {
                // The m != n test stops a node whose pId equals its own id from becoming its own
                // child.
                if (m != n && m.getpId() == n.getId()) {
                    n.getChildren().add(m);
                    m.setParent(n);
                }
            }
        }
        return nodes;
    }
}
