/*
 * RecyclerView adapter that shows each MemberInfoVo in a list as an avatar cell. Binding passes
 * the member's picture and name to a HeadImgWeight widget and sets the member object as that
 * widget's tag, so code that later reads the tag gets the model back.
 */
package com.qualerix.dianshangbao.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualerix.dianshangbao.oawork.model.MemberInfoVo;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.HeadImgWeight;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;

public class ContactTargetListAdapter extends RecyclerView.Adapter<ContactTargetListAdapter.ContactTargetViewHolder>{
    private List<MemberInfoVo> dataLists = new ArrayList<MemberInfoVo>();
    private Context context;
    /**
     * Pixel equivalents of 30dp and 40dp, plus the display width in pixels, are worked out once
     * when the adapter is built.
     */
    private int wdith = DensityUtils.dip2px(30);
    private int fwidth = DensityUtils.dip2px(40);
    private int screenwidth = DensityUtils.getDisplaywidthPixels();

    public ContactTargetListAdapter(List<MemberInfoVo> dataLists, Context context){
        // The caller's list is kept by reference, not copied, so later changes to it appear after
        // the caller notifies the adapter.
        this.dataLists = dataLists;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cells instead of a NullPointerException.
        return dataLists != null ? dataLists.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a member's id changes whenever items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public void onBindViewHolder(ContactTargetViewHolder holder, int position) {
        holder.face.setData(dataLists.get(position).getPic(),dataLists.get(position).getName());
        holder.face.setTag(dataLists.get(position));
    }

    @Override
    public ContactTargetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with a null parent, so the root element's layout_ attributes are
        // not applied to the cell.
        View convertView = LayoutInflater.from(context).inflate(R.layout.chat_target_list_item, null);
        ContactTargetViewHolder targetViewHolder = new ContactTargetViewHolder(convertView);
        // The root view's tag holds its holder, which lets code outside RecyclerView find the
        // holder from the view.
        convertView.setTag(targetViewHolder);
        return targetViewHolder;
    }

    class ContactTargetViewHolder extends  RecyclerView.ViewHolder{
        public HeadImgWeight face;
        public ContactTargetViewHolder(View convertView) {
            super(convertView);
            face = (HeadImgWeight) convertView.findViewById(R.id.chat_target_face);
        }
    }

}
