/*
 * Shows company sign-in results as RecyclerView rows. Each row has an avatar, the department, the
 * name followed by the rule type in parentheses, and the sign result text. Rows come from mValues,
 * which setData replaces with the caller's list and addDatas appends to. Neither refreshes the
 * view, so the caller notifies the adapter afterwards.
 */
package com.qualerix.hrm.library.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.bean.CompanySignResultChildBean;
import com.my.baselibrary.weidiget.HeadImgWeights;

import java.util.ArrayList;
import java.util.List;

public class AttenceComAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Row models in display order, indexed directly by position in onBindViewHolder.
     */
    public List<CompanySignResultChildBean> mValues;
    private boolean mIsStagger;
    public LayoutInflater mLayoutInflater;

    public OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener{
        void onItemClick(View v,int pos);
        void onItemLongClick(View v, int pos);
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
    public AttenceComAdapter(Context context) {
        this.context = context;
        mValues = new ArrayList<>();
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.com_attence_item,viewGroup,false);
        // This is the only holder type the adapter creates, which the cast in onBindViewHolder
        // relies on.
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public HeadImgWeights head_img; //头像
        public TextView attence_depart; //部门
        public TextView attence_user;   //姓名
        public TextView attence_des;    //签到结果

        public ViewHolder(View itemView) {
            super(itemView);
            head_img = itemView.findViewById(R.id.head_img);
            attence_user = itemView.findViewById(R.id.attence_user);
            attence_depart = itemView.findViewById(R.id.attence_depart);
            attence_des = itemView.findViewById(R.id.attence_des);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // The cast holds because onCreateViewHolder only returns this ViewHolder class.
        final ViewHolder viewHolder1 = (ViewHolder) viewHolder;
        CompanySignResultChildBean companySignResultChildBean = mValues.get(i);
        // A null entry skips binding, so a reused row keeps its previous content.
        if (companySignResultChildBean!=null){
            viewHolder1.head_img.setData(companySignResultChildBean.getUserHeadImg(), companySignResultChildBean.getName(), 40, 40);
            viewHolder1.attence_depart.setText(companySignResultChildBean.getDeptName());
            // For a name A and a rule type B, this reads "A(B)".
            viewHolder1.attence_user.setText(companySignResultChildBean.getName()+"("+companySignResultChildBean.getRuleTypeStr()+")");
            viewHolder1.attence_des.setText(companySignResultChildBean.getSignResult());
        }
    }

    /**
     * Appends to the current list without notifying the adapter.
     */
    public void addDatas(List<CompanySignResultChildBean> datas) {
        mValues.addAll(datas);
    }
    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Keeps the caller's list itself and does not refresh the view.
     */
    public void setData(List<CompanySignResultChildBean> comList){
        mValues = comList;
    }

    public void switchMode(boolean isStagger){
        mIsStagger = isStagger;
    }
}
