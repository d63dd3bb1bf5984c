/*
 * Feeds an ExpandableListView with ReportModel groups and, under each group, the ReportListModel
 * entries from its getList(). getGroup and getChild clamp out-of-range positions to the nearest
 * end instead of throwing. getChildrenCount reports zero when a group or its list is null. One
 * holder class serves both row kinds and is cached as the row view's tag. Data arrives through
 * setData, which redraws, or through addItemLast and clear, which leave refreshing to the caller.
 */
package com.qualerix.hrm.library.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.qualerix.hrm.library.R;
import com.my.baselibrary.manage.datamanage.beans.ReportListModel;
import com.my.baselibrary.manage.datamanage.beans.ReportModel;
import com.my.baselibrary.weidiget.HeadImgWeights;

import java.util.ArrayList;
import java.util.List;

public class CompanyAttenceAdapter extends BaseExpandableListAdapter implements View.OnClickListener,View.OnLongClickListener {
    /**
     * Group models in display order; setData replaces this reference with the caller's list.
     */
    public List<ReportModel> mInfos;
    private Context mContext;
    private LayoutInflater inflater;
    private int type;
    private ExpandableListView listView;
    private int messagenum = 0;//消息条数

    private boolean isSearch =false;//是否是查询状态
    private String key = "";

    public CompanyAttenceAdapter(Context mContext, ExpandableListView view) {
        this.mContext = mContext;
        mInfos = new ArrayList<>();
        inflater = LayoutInflater.from(mContext);
        listView = listView;
    }

    /**
     * Stores the search flag and key as a pair; the key is replaced even when the flag is false.
     */
    public void setIsSearch(boolean isSer,String key){
        this.isSearch = isSer;
        this.key = key;
    }

    public void addItemLast(List<ReportModel> datas) {
        // A null batch is ignored. Nothing is notified, so the caller refreshes the list
        // afterwards.
        if (datas != null) {
            mInfos.addAll(datas);
        }
    }

    /**
     * Empties the list in place without notifying the adapter.
     */
    public void clear() {
        mInfos.clear();
    }

    /**
     * Shared by group and child rows. findGroupViewById and findChildViewById each fill only the
     * fields of their own layout, so the other fields stay null.
     */
    class CompanyAttenceViewHolder
    {
        public TextView dateTip;
        public HeadImgWeights headImg;
        public TextView attenceUser;
        public TextView attenceDepart;
        public TextView attenceDes;
        public void findChildViewById(View view)
        {
            headImg = (HeadImgWeights) view.findViewById(R.id.head_img);
            attenceUser = (TextView) view.findViewById(R.id.attence_user);
            attenceDepart = (TextView)view.findViewById(R.id.attence_depart);
            attenceDes = (TextView) view.findViewById(R.id.attence_des);
        }
        public void findGroupViewById(View parent)
        {
            dateTip = (TextView) parent.findViewById(R.id.date_tip);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Goes through getGroup, so the group position is clamped first. Returns null when the
        // group or its child list is null.
        ReportModel model = (ReportModel) this.getGroup(groupPosition);
        ReportListModel info = null;
        if (model!=null){
            List<ReportListModel> infos = model.getList();
            if (infos != null) {
                // Clamps into the child list: with 3 children, position 5 returns index 2 and -1
                // returns index 0.
                if (childPosition >= infos.size()) {
                    info = infos.get(infos.size()-1);
                } else if (childPosition < 0 && infos.size() > 0) {
                    info = infos.get(0);
                } else {
                    if (infos.size() == 0) {
                        info = null;
                    } else {
                        info = infos.get(childPosition);
                    }
                }
            }
            return info;
        }else{
            return null;
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        CompanyAttenceViewHolder mHolder = null;
        final View view;
        // Inflates and builds a holder only for a new row; a recycled convertView gives its holder
        // back through the tag.
        if (convertView == null) {
            // Inflated with a null parent, so the row is not attached to the list during
            // inflation.
            view = inflater.inflate(R.layout.com_attence_item, null);
            mHolder = new CompanyAttenceViewHolder();
            mHolder.findChildViewById(view);
            convertView = view;
            convertView.setTag(mHolder);
        } else {
            view = convertView;
            mHolder = (CompanyAttenceViewHolder) view.getTag();
        }

        ReportListModel datas = (ReportListModel) getChild(groupPosition,
                childPosition);
        if (datas!=null){
            // Writes the group and child positions onto the model itself, so code holding the
            // model later can locate it.
            datas.setPid(groupPosition);
            datas.setCid(childPosition);
        }


        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Indexes mInfos directly, without getGroup's clamping. A null group or a null child list
        // counts as zero children.
        if (mInfos.get(groupPosition)!=null&&mInfos.get(groupPosition).getList()!=null){
            return mInfos.get(groupPosition).getList().size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        ReportModel info = null;
        // With 4 groups, position 6 returns the last group and -2 the first; any other position
        // uses its exact index.
        if (groupPosition >= mInfos.size()) {
            info = mInfos.get(mInfos.size() - 1);
        } else if (groupPosition < 0 && mInfos.size() > 0) {
            info = mInfos.get(0);
        } else {
            if (mInfos.size() == 0) {
                info = null;
            } else {
                info = mInfos.get(groupPosition);
            }
        }
        return info;
    }

    @Override
    public int getGroupCount() {
        return mInfos.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CompanyAttenceViewHolder mHolder = null;
        final View view;

        if (convertView == null) {
            // Group rows use com_attence_parent, whose holder fills only dateTip.
            view = inflater.inflate(R.layout.com_attence_parent, null);
            mHolder = new CompanyAttenceViewHolder();
            mHolder.findGroupViewById(view);
            convertView = view;
            convertView.setTag(mHolder);
        } else {
            view = convertView;
            mHolder = (CompanyAttenceViewHolder) view.getTag();
        }

        ReportModel info = (ReportModel) getGroup(groupPosition);
        if (info!=null){
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false makes child rows unselectable in the list.
        return false;
    }

    @Override
    public boolean onLongClick(View view) {

        // Returning true consumes the long press, so no further long-click handling runs.
        return true;
    }

    @Override
    public void onClick(View view) {
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(List<ReportModel> values) {
        // Swaps in the caller's list and redraws groups and children.
        mInfos = values;
        notifyDataSetChanged();
    }
}
