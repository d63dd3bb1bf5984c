/*
 * Binds sign-in detail records to rows showing the date and weekday, the rule time in brackets,
 * the sign time, a status line and an appeal area. The status line is built as HTML: a label from
 * getSignStatus and the sign time in dark grey, then the sign result in orange. It is hidden for
 * sign statuses 0 and 1. The appeal area follows getAppealStatus: -2 shows a button that opens an
 * activity by class name, 0 to 3 show a fixed text label, and 4 hides both. addDatas appends to
 * the list and setData replaces it, but neither redraws the view, so callers must notify the
 * adapter after calling either one.
 */
package com.qualerix.hrm.library.attence.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.bean.SignDetailListBean;

import java.util.ArrayList;
import java.util.List;

public class AttenceRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<SignDetailListBean> mValues;
    public LayoutInflater mLayoutInflater;
    private boolean mIsStagger;
    private Context context;

    public AttenceRecordAdapter(Context _mContext) {
        this.context=_mContext;
        mValues = new ArrayList<SignDetailListBean>();
        mLayoutInflater = LayoutInflater.from(_mContext);
    }


    /**
     * Maps sign status 2 and 3 to fixed labels. Any other value, including 0 and 1, gives an empty
     * string, so the status line then begins with the sign time alone.
     */
    private String getSignStatus(int parseInt) {
        String result="";

        if (parseInt==2){
            result="签到";
        }else if (parseInt==3){
            result="早退";
        }

        return result;
    }

    /**
     * Switch mode for the item of recyclerview.
     */
    public void switchMode(boolean isStagger) {
        mIsStagger = isStagger;
    }

    /**
     * Add datas to the list.
     */
    public void addDatas(List<SignDetailListBean> value) {
        // Appends to the current list. After setData this is the caller's own list, so the
        // caller's list grows as well.
        mValues.addAll(value);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        final ViewHolder holder = (ViewHolder) viewHolder;

        final SignDetailListBean bean=mValues.get(position);

        if (bean!=null){
            // Joins the sign date and the work day with one space. A null from either getter is
            // printed as "null" by string concatenation.
            holder.date.setText(bean.getSignDate()+" "+bean.getWorkDay());

            // A null or empty rule time clears the field. This is needed because holders are
            // recycled, and the row would otherwise show another record's time.
            if (!TextUtils.isEmpty(bean.getRuleTime())){
                holder.time.setText("("+bean.getRuleTime()+")");
            }else {
                holder.time.setText("");
            }

            holder.hour.setText(bean.getSignTime());

            // Example: with sign status 3, the label is followed directly by the sign time with no
            // space, then the sign result in a second, orange font tag. A null sign time or null
            // result becomes an empty string here rather than "null".
            holder.delay_time.setText(Html.fromHtml("<font color='#333333' >"+getSignStatus(bean.getSignStatus())+""+(TextUtils.isEmpty(bean.getSignTime())?"":bean.getSignTime())+"</font>  <font color='#fb7236' >"+(TextUtils.isEmpty(bean.getSignResult())?"":bean.getSignResult())+"</font>"));

            // The status line is visible for every sign status except 0 and 1, including values
            // that have no label, where it shows only the time and the result.
            if (!(bean.getSignStatus()==0)&&!(bean.getSignStatus()==1)){
                holder.delay_time.setVisibility(View.VISIBLE);
            }else {
                holder.delay_time.setVisibility(View.GONE);
            }

            // Each appeal branch sets the visibility of both views because holders are recycled. A
            // value outside -2 to 4 matches no branch, so the row keeps whatever the reused holder
            // showed before.
            if (bean.getAppealStatus()==-2){
                    holder.appeal_btn_two.setVisibility(View.VISIBLE);
                    holder.attence_status_two.setVisibility(View.GONE);
                    holder.appeal_btn_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The extras carry the record id and sign status as strings, the
                            // record type unchanged, and the adapter position as an int. That
                            // position is the one captured when the row was bound. The target
                            // activity is resolved by class name within the package of the stored
                            // context.
                            Intent intent=new Intent();
                            Bundle bundle=new Bundle();
                            bundle.putString("rid",bean.getRecordId()+"");
                            bundle.putString("theme",bean.getSignStatus()+"");
                            bundle.putString("recordType",bean.getRecordType());
                            bundle.putInt("pos",position);
                            intent.putExtras(bundle);
                            intent.setClassName(context,"com.qualerix.dianshangbao.oawork.AttenceAppealActivity");
                            context.startActivity(intent);

                        }
                    });

            }else if (bean.getAppealStatus()==0){
                // Appeal statuses 0, 1 and 2 show their label in color_66, and status 3 shows its
                // label in color_ff5b45. The appeal button is hidden for all four.
                holder.appeal_btn_two.setVisibility(View.GONE);
                holder.attence_status_two.setVisibility(View.VISIBLE);
                holder.attence_status_two.setText("待处理");
                holder.attence_status_two.setTextColor(context.getResources().getColor(R.color.color_66));
            }else if (bean.getAppealStatus()==1){
                holder.appeal_btn_two.setVisibility(View.GONE);
                holder.attence_status_two.setVisibility(View.VISIBLE);
                holder.attence_status_two.setText("申诉中");
                holder.attence_status_two.setTextColor(context.getResources().getColor(R.color.color_66));
            }else if (bean.getAppealStatus()==2){
                holder.appeal_btn_two.setVisibility(View.GONE);
                holder.attence_status_two.setVisibility(View.VISIBLE);
                holder.attence_status_two.setText("已同意");
                holder.attence_status_two.setTextColor(context.getResources().getColor(R.color.color_66));
            }else if (bean.getAppealStatus()==3){
                holder.appeal_btn_two.setVisibility(View.GONE);
                holder.attence_status_two.setVisibility(View.VISIBLE);
                holder.attence_status_two.setText("已拒绝");
                holder.attence_status_two.setTextColor(context.getResources().getColor(R.color.color_ff5b45));
            }else if (bean.getAppealStatus()==4){
                // Status 4 hides both the button and the label, which leaves the appeal area
                // empty.
                holder.appeal_btn_two.setVisibility(View.GONE);
                holder.attence_status_two.setVisibility(View.GONE);
            }

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot set to false, because RecyclerView
        // adds the item view to the parent itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.attencerecorditem, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }


    public void setData(List<SignDetailListBean> mValues) {
        // Replaces the list reference without copying it. Later addDatas calls append into this
        // same list.
        this.mValues = mValues;
    }

    /**
     * Looks up the six child views once for each inflated row, so binding does not repeat the
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView date;
        public TextView time;
        public TextView hour;
        public TextView delay_time;
        public ImageView appeal_btn_two;
        public TextView attence_status_two;

        public ViewHolder(View view) {
            super(view);
            this.date= (TextView) view.findViewById(R.id.date);
            this.time= (TextView) view.findViewById(R.id.time);
            this.hour= (TextView) view.findViewById(R.id.hour);
            this.delay_time= (TextView) view.findViewById(R.id.delay_time);
            this.appeal_btn_two= (ImageView) view.findViewById(R.id.appeal_btn_two);
            this.attence_status_two= (TextView) view.findViewById(R.id.attence_status_two);

        }


    }

    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    /**
     * A setter is provided for this listener, but none of the binding code in this adapter calls
     * it.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

}
