/*
 * Binds anniversary records to RecyclerView rows. Each row shows an avatar, the name with a sex
 * icon, the join date, the department, the number of years and a relative label for the days left
 * until this year's or next year's join-date anniversary. Rows come from setData, which redraws,
 * or from addDatas, which only appends. A registered OnItemClickListener gets the row position and
 * a flag naming the tapped view. The blessing button image shows whether a blessing has already
 * been sent.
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
import com.qualerix.hrm.library.bean.AnniversaryCareListBean;
import com.my.baselibrary.weidiget.HeadImgWeights;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtil;
import unnamed.NumberSpanUtils;

public class AnniversaryListAdapter extends RecyclerView.Adapter<AnniversaryListAdapter.AnniversaryViewHolder> {

    private Context context;
    /**
     * Row models in display order. setData swaps in the caller's list itself, while addDatas
     * appends to whichever list is current.
     */
    public List<AnniversaryCareListBean> data;
    /**
     * Read when a view is tapped, not when the row is bound, so a listener set after binding still
     * gets the clicks; while it is null, taps are ignored.
     */
    public OnItemClickListener mOnItemClickListener;


    public AnniversaryListAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    @Override
    public AnniversaryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.anniversarylistitem,viewGroup,false);
        return new AnniversaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AnniversaryViewHolder anniversaryViewHolder, final int position) {
        // A null entry skips all binding, so a recycled holder keeps showing its previous row.
        final AnniversaryCareListBean anniversaryCareListBean = data.get(position);
        if (anniversaryCareListBean != null){

            anniversaryViewHolder.headImg.setData(anniversaryCareListBean.getUserHeadImg(), anniversaryCareListBean.getName(), 40, 40);
            anniversaryViewHolder.userName.setText(anniversaryCareListBean.getName());
            // Sex code "1" adds the male icon and "2" the female icon to the name view; any other
            // code adds no icon.
            if (anniversaryCareListBean.getSex().equals("1")){
                //男
                NumberSpanUtils.setDrable(R.mipmap.man_sex,anniversaryViewHolder.userName,1);
            }else if (anniversaryCareListBean.getSex().equals("2")){
                NumberSpanUtils.setDrable(R.mipmap.women_sex,anniversaryViewHolder.userName,1);
            }
            // The label is "入职：" (joined) followed by the cut join date as formatted by DateUtil.
            anniversaryViewHolder.entryPosition.setText("入职："+DateUtil.StringToDateNoZero(anniversaryCareListBean.getCutJoinDate()));

            anniversaryViewHolder.depart.setText(anniversaryCareListBean.getDeptName());
            // The year count is followed by "周年" (years), so 3 shows as "3周年".
            anniversaryViewHolder.dateType.setText(anniversaryCareListBean.getAnniversary()+"周年");
            // Builds a full date from the year string, a hyphen and the month-day text of
            // getCutJoinDate(), so it can be compared with today.
            String time = DateUtil.getAppointTime("y")+"-"+anniversaryCareListBean.getCutJoinDate();
            String date = DateUtil.getCurentYearofDay();
            // The day count from today to that date feeds getDays(); a passed date uses next year.
            int i = DateUtil.daysBetween(date, time);
            if (i < 0) {
                i = DateUtil.daysBetween(date, (DateUtil.getAppointTime("y") + 1) + "-" + anniversaryCareListBean.getCutJoinDate());
            }
            // The count is shown as a relative label, so a count of 1 reads "明天" (tomorrow) rather
            // than a number.
            anniversaryViewHolder.date.setText(getDays(i));
            // Any positive sent count switches the button to the send-again image. Both branches
            // set an image because holders are reused.
            if (anniversaryCareListBean.getHasSent()>0){
                anniversaryViewHolder.sendBless.setImageResource(R.mipmap.send_bless_agin);
            }else{
                anniversaryViewHolder.sendBless.setImageResource(R.mipmap.send_bless_img);
            }
            // Listeners are recreated on every bind and capture this bind's position; flag 1 marks
            // the blessing button.
            anniversaryViewHolder.sendBless.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener!=null){
                        mOnItemClickListener.onItemClick(v,position,1);
                    }
                }
            });
            // Flag 2 marks the avatar, so one listener can tell the two tap targets apart.
            anniversaryViewHolder.headImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener!=null){
                        mOnItemClickListener.onItemClick(v,position,2);
                    }
                }
            });
        }
    }

    /**
     * Looks up the row's views once, when the row is inflated, so binding avoids repeated
     * findViewById calls.
     */
    class AnniversaryViewHolder extends RecyclerView.ViewHolder{
        public HeadImgWeights headImg;
        public TextView userName;
        public ImageView blessingNum;
        public TextView entryPosition;
        public TextView depart;
        public TextView date;
        public TextView dateType;
        public ImageView sendBless;
        public AnniversaryViewHolder(View itemView) {
            super(itemView);
            headImg = (HeadImgWeights) itemView.findViewById(R.id.head_img);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            blessingNum = (ImageView) itemView.findViewById(R.id.blessing_num);
            entryPosition = (TextView) itemView.findViewById(R.id.entry_postion);
            depart = (TextView) itemView.findViewById(R.id.depart);
            date = (TextView) itemView.findViewById(R.id.date);
            dateType = (TextView) itemView.findViewById(R.id.date_type);
            sendBless = (ImageView) itemView.findViewById(R.id.send_bless);
        }
    }

    /**
     * Maps a day count to a label: 0 gives "今天" (today), 1 gives "明天", 2 gives "后天" (day after
     * tomorrow), and any other value gives the number plus "天后", so 7 gives "7天后".
     */
    private String getDays(int day){
        if (day==0){
            return "今天";
        }else if (day==1){
            return "明天";
        }else if (day==2){
            return "后天";
        }else{
            return day+"天后";
        }
    }

    /**
     * Keeps the given list itself rather than a copy, then redraws every row.
     */
    public void setData(List<AnniversaryCareListBean> value){
        data = value;
        notifyDataSetChanged();
    }

    /**
     * Appends without notifying the adapter, so the caller must trigger a refresh before the new
     * rows appear.
     */
    public void addDatas(List<AnniversaryCareListBean> datas) {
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
        /**
         * flag tells which view was tapped: 1 for the blessing button, 2 for the avatar.
         */
        void onItemClick(View v, int pos, int flag);
        void onItemLongClick(View v, int pos,int flag);
    }
}
