/*
 * Feeds an expandable list with stock rows: each group is one SkuListBean shown as a header with
 * its warehouse name, total stock and total cost, and its children are that bean's
 * SkuListChildBean entries, shown with SKU properties, stock and price. getGroupCount, getGroup,
 * getChildCount and getChild all read skuGroups, which setData replaces without notifying any
 * view. Both view methods reuse recycled rows through a holder kept in the row's tag. addGroup and
 * addChild fill groupNames and childNames, which no view method reads.
 */
package com.qualerix.ecbao.ui.activity.stock.dock;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.bean.SkuListBean;
import com.qualerix.ecbao.bean.SkuListChildBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppLog;
import unnamed.ExpandableListSource;

public class SkuExpandableAdapter implements ExpandableListSource {

    /**
     * Every count and lookup reads through this field, so it must not be set to null.
     */
    public  List<SkuListBean>        skuGroups;
    private HashMap<Integer, String> groupNames = new HashMap<>();
    private SparseArray<List<String>> childNames = new SparseArray<>();
    private Context                  context;
    /**
     * Index of the group that addChild appends to; starts at -1 so the first addGroup makes it 0.
     */
    private int                      currentGroupIndex = -1;

    public SkuExpandableAdapter(Context context) {
        this.context = context;
        skuGroups = new ArrayList<>();
    }

    public SkuExpandableAdapter addChild(String childdata) {
        // Before any group exists the key -1 has no list, so the child is dropped; after a
        // duplicate addGroup the child goes to the last distinct group added.
        if (childNames.get(currentGroupIndex) != null) {
            childNames.get(currentGroupIndex).add(childdata);
        }
        return this;
    }

    public SkuExpandableAdapter addGroup(String groupData) {
        // Names are deduplicated by value: adding "A", "B", "A" creates indexes 0 and 1 only, and
        // currentGroupIndex stays at 1.
        if (!groupNames.containsValue(groupData)) {
            currentGroupIndex++;
            groupNames.put(currentGroupIndex, groupData);
            childNames.put(currentGroupIndex, new ArrayList<String>());
        }
        return this;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Going through getGroup clamps an out-of-range group position; the child position must
        // still lie within that group's list.
        SkuListBean bean = (SkuListBean) getGroup(groupPosition);
        if (bean != null) {
            List<SkuListChildBean> child = bean.getList();
            // A null or empty child list yields null, and getChildView then leaves the row's texts
            // as they were.
            if (child != null && child.size() > 0) {
                return child.get(childPosition);
            }
        }
        return null;
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Unlike getChild this indexes skuGroups directly, without clamping; a null group or null
        // list counts as zero children.
        return (skuGroups.get(groupPosition) == null || skuGroups.get(groupPosition).getList
                () == null) ? 0 : skuGroups.get
                (groupPosition).getList().size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View
            convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.stockdetailitemchild, parent, false);
            holder = new ChildViewHolder();
            holder.findChildViewById(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        SkuListChildBean skuListChildBean = (SkuListChildBean) getChild(groupPosition, childPosition);
        if (skuListChildBean != null) {
            AppLog.warn("order_size","sdddddddddddddddddddddd");
            holder.skuText.setText(skuListChildBean.getProperties_name());
            holder.stockText.setText(skuListChildBean.getSingle_stock_amount());
            holder.priceText.setText(skuListChildBean.getSingle_sum_price());
        }
        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // With three groups, position 5 returns index 2 and position -1 returns index 0.
        if (groupPosition >= skuGroups.size()) {
            return skuGroups.get(skuGroups.size() - 1);
        } else if (groupPosition < 0 && skuGroups.size() > 0) {
            return skuGroups.get(0);
        } else if (skuGroups.size() == 0) {
            return null;
        } else {
            return skuGroups.get(groupPosition);
        }
    }

    @Override
    public int getGroupCount() {
        return skuGroups.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup
            parent) {

        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.stockdetailitemparent, parent, false);
            holder = new ChildViewHolder();
            holder.findGroupViewById(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        SkuListBean skuListBean = (SkuListBean) getGroup(groupPosition);
        if (skuListBean != null) {
            // A null or empty name becomes "", so name "A", stock 10 and cost 5.00 give "A(库存
            // 10库存成本  ¥5.00)".
            String entreponName = TextUtils.isEmpty(skuListBean.getEntrepot_name()) ? "" : skuListBean.getEntrepot_name();
            holder.groupNameText.setText(entreponName + "(库存 " + skuListBean
                    .getTotal_stock_amount() + "库存成本" + "  ¥"+skuListBean.getTotal_sum_price()+")");
        }
        return convertView;
    }

    public void setData(List<SkuListBean> data) {
        this.skuGroups = data;
    }

    /**
     * Shared by both row types: group rows fill only groupNameText and groupLine, child rows only
     * the three child texts, so the other fields stay null.
     */
    class ChildViewHolder {
        public TextView  groupNameText;
        public View groupLine;
        public TextView  skuText;
        public TextView  stockText;
        public TextView  priceText;

        public void findChildViewById(View view) {
            skuText = (TextView) view.findViewById(R.id.pro_sku);
            stockText = (TextView) view.findViewById(R.id.pro_stock);
            priceText = (TextView) view.findViewById(R.id.pro_stock_price);
        }

        public void findGroupViewById(View view){
            groupLine=view.findViewById(R.id.item_line);
            groupNameText = (TextView) view.findViewById(R.id.stock_name);
        }
    }

}
