/*
 * Lists the user's group rooms, showing each RoomModel's name and member count, with divider lines
 * adjusted by position. The add and clear methods do not call notifyDataSetChanged, so the caller
 * must refresh the view after changing mInfos. Rows are recycled, with a GroupViewHolder kept in
 * each view's tag.
 */
package com.qualerix.dianshangbao.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.chat.model.RoomModel;
import com.qualerix.dianshangbao.oawork.model.ReplyModel;
import com.qualerix.ecbao.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;

public class MyGroupAdapter extends BaseAdapter implements View.OnClickListener {
    public List<RoomModel> mInfos;
    private Context context;
    private LayoutInflater inflater;
    private CartListCallBack callBack;

    public MyGroupAdapter(Context context) {
        this.context = context;
        this.mInfos = new ArrayList<RoomModel>();
        inflater = LayoutInflater.from(context);
    }

    public void addItem(RoomModel item) {
        mInfos.add(item);
    }

    public void addItemLast(List<RoomModel> datas) {
        if (datas != null) {
            mInfos.addAll(datas);
        }
    }

    public void addItemNew(RoomModel item, int index) {
        mInfos.add(index, item);
    }

    public void clear() {
        mInfos.clear();
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.mygroupadapter, null);
            holder.groupImg = (ImageView) convertView.findViewById(R.id.my_group_img);
            holder.groupName = (TextView) convertView.findViewById(R.id.groupname);
            holder.groupNum = (TextView) convertView.findViewById(R.id.groupnum);
            holder.itemLine = convertView.findViewById(R.id.item_line);
            holder.bottomLine = convertView.findViewById(R.id.item_bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        final RoomModel model = mInfos.get(position);
        if (model != null) {
            // The cast requires item_line to sit inside a LinearLayout in the row layout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.itemLine.getLayoutParams();
            // The first row's top line runs full width; every other row's line is inset 70dp.
            if (position == 0) {
                layoutParams.leftMargin = 0;
            } else {
                layoutParams.leftMargin = DensityUtils.dip2px(70);
            }
            holder.itemLine.setLayoutParams(layoutParams);
            // Only the last row shows the bottom line, closing off the list.
            if (position == mInfos.size() - 1) {
                holder.bottomLine.setVisibility(View.VISIBLE);
            } else {
                holder.bottomLine.setVisibility(View.GONE);
            }
            holder.groupName.setText(model.getNaturalName());
            // The member count is shown with the suffix "人".
            holder.groupNum.setText(model.getCount() + "人");
        }

        return convertView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    public interface CartListCallBack {
        void replyComment(ReplyModel comment, int position);
    }

    public void setCallBack(CartListCallBack callBack) {
        this.callBack = callBack;
    }

    public void removeLists() {
        // Removing the list from itself empties it, with no redraw requested.
        mInfos.removeAll(mInfos);
    }

    public List<RoomModel> getList() {
        return mInfos;
    }

    class GroupViewHolder {
        public TextView groupName;
        public TextView groupNum;
        public ImageView groupImg;
        public View itemLine;
        public View bottomLine;
    }
}
