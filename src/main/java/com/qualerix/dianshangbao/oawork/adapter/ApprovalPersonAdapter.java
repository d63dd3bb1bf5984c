/*
 * Shows the members of an approval chain as a row of avatars with names, with an arrow after every
 * entry except the last two. A member of type -1 is drawn as a fixed pick-a-person icon in a
 * lighter text color instead of a real avatar. Every getView call inflates a fresh row and ignores
 * convertView, so no holder is ever reused.
 */
package com.qualerix.dianshangbao.oawork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.oawork.model.MemberInfoVo;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.HeadImgWeight;

import java.util.List;

public class ApprovalPersonAdapter extends BaseAdapter {

    private Context context;
    public List<MemberInfoVo> members;



    public ApprovalPersonAdapter(Context context, List<MemberInfoVo> members) {
        this.context = context;
        this.members = members;
    }

    /**
     * Replaces the list outright rather than appending to it, then redraws.
     */
    public void addItemLast(List<MemberInfoVo> list) {
        members = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The members list must not be null here, because the constructor and addItemLast store
        // whatever they are given.
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_approvale_pserson, null);
        ApprovalPersonHolder holder = new ApprovalPersonHolder(view);
        // With five members, positions 0 to 2 show the arrow, and positions 3 and 4 hide it.
        // INVISIBLE still takes up layout room, so those rows keep the arrow's space.
        if (position != members.size() - 1 && position  != members.size()-2) {
            holder.turnNext.setVisibility(View.VISIBLE);
        } else {
            holder.turnNext.setVisibility(View.INVISIBLE);
        }
        // A null entry leaves the freshly inflated row with its layout defaults, apart from the
        // arrow set above.
        if(members.get(position) !=null){
            holder.name.setText(members.get(position).getName());
            if(members.get(position).getType() == -1){
                holder.face.setData(R.drawable.select_peple);
                holder.name.setTextColor(context.getResources().getColor(R.color.color_dd));
            }else{
                holder.name.setTextColor(context.getResources().getColor(R.color.color_99));
                holder.face.setData(members.get(position).getPic(), members.get(position).getName());
            }
        }
        return view;
    }

    class ApprovalPersonHolder {

        public TextView name;
        public HeadImgWeight face;
        public LinearLayout itemLayout;
        public ImageView turnNext;

        public ApprovalPersonHolder(View view) {
            face = (HeadImgWeight) view.findViewById(R.id.head);
            name = (TextView) view.findViewById(R.id.name);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_re);
            turnNext = (ImageView) view.findViewById(R.id.item_turn_next);
        }
    }
}
