/*
 * Shows a list of month items as a single-choice strip in a RecyclerView. setData swaps in a new
 * list and redraws it. Each bind styles the row from the bean's check flag: a filled circle and
 * white text when checked, the default shape and color_33 text otherwise. A tap runs checkData so
 * only beans whose month equals the tapped one stay checked, redraws every row, then passes the
 * row view and position to the registered listener, if there is one.
 */
package com.qualerix.hrm.library.attence.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.attence.bean.AttenceMonthBean;
import com.qualerix.hrm.library.attence.viewholder.AttenceMonthViewHolder;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;

public class AttenceMonthAdapter extends RecyclerView.Adapter<AttenceMonthViewHolder> {
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    public List<AttenceMonthBean> mDatas;

    public AttenceMonthAdapter(Context context) {

        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mDatas = new ArrayList<AttenceMonthBean>();
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list appear
     * on the next redraw; a null list throws at the size log.
     */
    public void setData(List<AttenceMonthBean> mDatas){
        this.mDatas=mDatas;
        AppLog.warn("attence_size",mDatas.size()+"");
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    @Override
    public void onBindViewHolder(final AttenceMonthViewHolder holder, final int position) {
        // A null entry is left unbound, so its row keeps whatever the recycled holder last showed.
        final AttenceMonthBean bean=mDatas.get(position);
        if (bean != null){
            holder.item_month.setText(bean.getMonth());
            holder.item_li.setBackgroundResource(bean.isCheck()?R.drawable.shape_cicrle:R.drawable.shape_cicrle_default);
            if (bean.isCheck()){
                holder.item_month.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.month_tip.setTextColor(mContext.getResources().getColor(R.color.white));
            }else {
                holder.item_month.setTextColor(mContext.getResources().getColor(R.color.color_33));
                holder.month_tip.setTextColor(mContext.getResources().getColor(R.color.color_33));
            }

            // The listener is set again on every bind so it captures this row's bean and position.
            // Calling notifyDataSetChanged after checkData redraws every row, which is what
            // removes the highlight from the month checked before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkData(bean);
                    notifyDataSetChanged();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }

    }

    // Marks only the item with the same month as the given bean as checked
    private void checkData(AttenceMonthBean bean1) {
        // Matching uses equals on getMonth, so the tapped bean must have a non-null month; if
        // several beans share that month, all of them end up checked.
        for (AttenceMonthBean bean:mDatas) {
            if (bean1.getMonth().equals(bean.getMonth())){
                bean.setCheck(true);
            }else {
                bean.setCheck(false);
            }
        }
    }

    @Override
    public AttenceMonthViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
       View view = mLayoutInflater.inflate(R.layout.attencemonthitem, viewGroup, false);

        AttenceMonthViewHolder holder = new AttenceMonthViewHolder(view);
        return holder;
    }

    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    /**
     * This adapter only ever calls onItemClick; onItemLongClick is part of the interface but is
     * never triggered here.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

}
