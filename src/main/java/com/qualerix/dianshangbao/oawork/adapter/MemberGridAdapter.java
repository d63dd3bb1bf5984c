/*
 * Backs a grid of chosen members on the daily-report and task-posting screens. An entry of type -1
 * acts as an add cell that opens the contacts picker for a result. Tapping any other entry, except
 * one of type -2, removes that member from the host activity's own memberList and reloads the grid
 * from that list. The grid therefore mirrors the activity's list, and the context passed in must
 * be the matching activity for the casts in the click handler to work.
 */
package com.qualerix.dianshangbao.oawork.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.oawork.ContactsListActivity;
import com.qualerix.dianshangbao.oawork.PosttaskActivity;
import com.qualerix.dianshangbao.oawork.WriteDailyActivity;
import com.qualerix.dianshangbao.oawork.model.MemberInfoVo;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.HeadImgWeight;
import com.qualerix.weidiget.NestGridView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;

public class MemberGridAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    public List<MemberInfoVo> members;
    private LayoutInflater inflater;
    private int selectedPosition = -1;
    private int type = 0;
    private boolean shape;
    private View gridView;
    private int activityType = 0;//0代表日报，1代表任务
    private int itemWidth = 0;

    public MemberGridAdapter(Context context, NestGridView gridView) {
        this.context = context;
        members = new ArrayList<MemberInfoVo>();
        this.gridView = gridView;
        // The cell width is a quarter of the display width less dip2px(40); if those calls return
        // 1080 and 120 pixels, each cell gets 240.
        itemWidth = (DensityUtils.getDisplaywidthPixels() - DensityUtils.dip2px(40)) / 4;

        inflater = LayoutInflater.from(context);
    }

    /**
     * Points members at the given list itself instead of copying it, so after a removal the grid
     * and the host activity share one list.
     */
    public void addItemLast(List<MemberInfoVo> list) {
        members = list ;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    class MemberHolder {
        public TextView name;
        public HeadImgWeight face;
        public RelativeLayout itemLayout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so each bind builds its
        // holder from scratch.
        MemberHolder holder = new MemberHolder();
        convertView = inflater.inflate(R.layout.memberinfoitem, null);

        holder.face = (HeadImgWeight) convertView.findViewById(R.id.head);
        holder.name = (TextView) convertView.findViewById(R.id.name);
        holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_re);
        final MemberInfoVo vo = members.get(position);
        if (vo != null) {
            holder.name.setText(vo.getName());
            if (vo.getType() == -1) {
                holder.face.setData(R.drawable.select_peple);
                holder.name.setTextColor(context.getResources().getColor(R.color.color_dd));
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", type);
                        bundle.putString("list", new Gson().toJson(members));
                        // Sends the current selection as JSON under "list", plus the type set by
                        // setType. Request code 1 is used, so the picker's result comes back to
                        // the host activity under that code.
                        BaseActivity.showForResult((Activity)context, ContactsListActivity.class, bundle, 1, true);
                    }
                });
            } else {

                holder.itemLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Members of type -2 cannot be removed by a tap. For any other member,
                        // activityType picks which host activity's memberList loses this member,
                        // and addItemLast then rebinds the grid to that list.
                        if(vo.getType() != - 2){
                            if (activityType == 0) {
                                ((WriteDailyActivity)context).memberList.remove(vo);
                                addItemLast(((WriteDailyActivity)context).memberList);
                            } else {
                                ((PosttaskActivity)context).memberList.remove(vo);
                                addItemLast(((PosttaskActivity)context).memberList);
                            }
                        }

                    }


                });
                holder.name.setTextColor(context.getResources().getColor(R.color.color_99));
                holder.face.setData(vo.getPic(), vo.getName());

            }
        }

        return convertView;
    }

    public boolean isShape() {
        return shape;
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setShape(boolean shape) {
        this.shape = shape;
    }

    public void setType(int type) {
        this.type = type;
    }

}
