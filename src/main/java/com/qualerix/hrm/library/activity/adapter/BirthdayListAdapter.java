/*
 * Lists employee birthdays in RecyclerView rows. Each row has a 100 by 100 avatar, the name and
 * the birthday placed in the current year. Rows whose status is 0 are shown in a different text
 * colour, and a marker appears when the birthday is today. setData replaces the list and redraws.
 * A registered OnItemClickListener gets the tapped row's position. The dates are built and
 * compared with today through DateUtil.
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
import com.qualerix.hrm.library.bean.BirthUserBean;
import com.my.baselibrary.weidiget.HeadImgWeights;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtil;

public class BirthdayListAdapter extends RecyclerView.Adapter<BirthdayListAdapter.BirthdayViewHolder> {

    private Context context;
    /**
     * Private, so it changes only through setData, which keeps the given list itself.
     */
    private List<BirthUserBean> data;
    public OnItemClickListener mOnItemClickListener;


    public BirthdayListAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    @Override
    public BirthdayViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.userbirthdayitem,viewGroup,false);
        return new BirthdayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BirthdayViewHolder birthdayViewHolder, final int position) {
        final BirthUserBean birthUserBean = data.get(position);
        if (birthUserBean!=null){

            birthdayViewHolder.headImg.setData(birthUserBean.getUserHeadImg(), birthUserBean.getName(), 100, 100);
            // Status 0 uses color_99 for both texts and any other status uses color_33. Both
            // branches run on every bind, so a recycled row never keeps the other colour.
            if(birthUserBean.getStatus() == 0){
                birthdayViewHolder.birthday.setTextColor(context.getResources().getColor(R.color.color_99));
                birthdayViewHolder.userName.setTextColor(context.getResources().getColor(R.color.color_99));
            }else {
                birthdayViewHolder.birthday.setTextColor(context.getResources().getColor(R.color.color_33));
                birthdayViewHolder.userName.setTextColor(context.getResources().getColor(R.color.color_33));
            }
            birthdayViewHolder.userName.setText(birthUserBean.getName());
            // The current year string, a hyphen and the month-day birthday. The same string is
            // formatted for display and compared with today below.
            String birthday = DateUtil.getAppointTime("y") + "-" + birthUserBean.getCutBirthday();
            birthdayViewHolder.birthday.setText(DateUtil.StringToDateNoZero(birthday));
            // The whole row is clickable. The listener field is read at tap time and receives this
            // bind's position.
            birthdayViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener!=null){
                        mOnItemClickListener.onItemClick(v,position);
                    }
                }
            });
            String date = DateUtil.getCurentYearofDay();
            // A zero day difference from today shows the today marker; any other value hides it.
            // Visibility is set on every bind because holders are reused.
            int i = DateUtil.daysBetween(date, birthday);
            if(i == 0){
                birthdayViewHolder.birthdayToday.setVisibility(View.VISIBLE);
            }else {
                birthdayViewHolder.birthdayToday.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the row's views, found once per inflated layout.
     */
    class BirthdayViewHolder extends RecyclerView.ViewHolder{
        public HeadImgWeights headImg;
        public TextView userName;
        public TextView birthday;
        public ImageView birthdayToday;
        public BirthdayViewHolder(View itemView) {
            super(itemView);
            headImg = (HeadImgWeights) itemView.findViewById(R.id.head_img);
            userName = (TextView) itemView.findViewById(R.id.uname);
            birthdayToday = (ImageView) itemView.findViewById(R.id.birthday_today);
            birthday = (TextView) itemView.findViewById(R.id.birthday);
        }
    }

    public void setData(List<BirthUserBean> value){
        data = value;
        notifyDataSetChanged();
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
