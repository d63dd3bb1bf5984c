/*
 * Displays company care posts as RecyclerView cards. Each card has a banner image loaded with
 * Glide, a title, body text and an unread marker. The banner height is derived from the screen
 * width, so every card keeps the same proportions. setData replaces the list and redraws, addDatas
 * appends without a refresh, and an OnItemClickListener set on the adapter receives the tapped
 * card's position.
 */
package com.qualerix.hrm.library.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.bean.CompanyCareDetailBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;

public class CompanyCareListAdapter extends RecyclerView.Adapter<CompanyCareListAdapter.CompanyCareViewHolder> {

    private Context context;
    public List<CompanyCareDetailBean> data;
    public OnItemClickListener mOnItemClickListener;


    public CompanyCareListAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    @Override
    public CompanyCareViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.companycarelistitem,viewGroup,false);
        return new CompanyCareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CompanyCareViewHolder companyCareViewHolder, final int position) {
        CompanyCareDetailBean companyCareDetailBean = data.get(position);
        if (companyCareDetailBean!=null){
            // Height is the screen width times 383 divided by 688. Multiplying first means integer
            // division loses less; a 1080-pixel width gives 413640 / 688 = 601 pixels.
            companyCareViewHolder.birthdayImg.getLayoutParams().height = DensityUtils.getDisplaywidthPixels()*383/688;
            // Loads getUrl() into the banner with Glide, using this adapter's context.
            Glide.with(context).load(companyCareDetailBean.getUrl()).into(companyCareViewHolder.birthdayImg);
            companyCareViewHolder.birthdayBless.setText(companyCareDetailBean.getTitle());
            companyCareViewHolder.birthdayContent.setText(companyCareDetailBean.getContent());
            // The marker is visible only when getIsRead() is 0. It is set in both cases because
            // holders are reused.
            companyCareViewHolder.blessingNum.setVisibility(companyCareDetailBean.getIsRead()==0?View.VISIBLE: View.GONE);
            // The whole card is the click target. The listener is read at tap time and receives
            // this bind's position.
            companyCareViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(v,position);
                    }
                }
            });
        }
    }

    /**
     * Holds the card's views, found once per inflated layout.
     */
    class CompanyCareViewHolder extends RecyclerView.ViewHolder{
        public ImageView birthdayImg;
        public ImageView blessingNum;
        public TextView birthdayBless;
        public TextView birthdayContent;

        public CompanyCareViewHolder(View itemView){
            super(itemView);
            birthdayImg = itemView.findViewById(R.id.birthday_img);
            blessingNum = itemView.findViewById(R.id.blessing_num);
            birthdayBless = itemView.findViewById(R.id.birthday_bless);
            birthdayContent = itemView.findViewById(R.id.birthday_content);
        }
    }

    /**
     * Keeps the given list itself and redraws every card.
     */
    public void setData(List<CompanyCareDetailBean> value){
        this.data = value;
        notifyDataSetChanged();
    }

    /**
     * Appends without notifying the adapter, so the caller refreshes afterwards.
     */
    public void addDatas(List<CompanyCareDetailBean> datas) {
        data.addAll(datas);
    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
        void onItemLongClick(View v, int pos);
    }
}
