/*
 * Lists salary pay records, each row showing a month icon, the salary name as title and the send
 * time as detail. getMonthPicId derives the icon from digits inside the salary name. A divider
 * separates the rows but is hidden after the last one, and every row is forced to a height of 56
 * dp. updateList swaps in a new list and refreshes the view.
 */
package com.qualerix.hrm.library.applicatoin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.applicatoin.bean.HistorySalaryPayList;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;

public class SalaryAdapter extends BaseAdapter {

    private List<HistorySalaryPayList.ResultBean> mDatas = new ArrayList<>();
    private Context mContext;


    public SalaryAdapter(Context context, List<HistorySalaryPayList.ResultBean> list) {
        this.mDatas = list;
        this.mContext = context;
    }

    /**
     * 获取月份对应的图片Id
     */
    private int getMonthPicId(HistorySalaryPayList.ResultBean person) {
        int resourcePath;
        String salaryName = person.getSalaryName();
        // Keeps the characters from index 5 up to, but not including, the last one; a salary name
        // shorter than 6 characters throws StringIndexOutOfBoundsException.
        String substring = salaryName.substring(5, salaryName.length() - 1);
        // The first match wins. "1" and "2" are tested last because "10", "11" and "12" contain
        // them. For example, "11" matches none of "3" to "9" or "10", then matches "11". Text
        // without any digit from 1 to 9 falls back to icon_mon1.
        if (substring.indexOf("3") >= 0) {
            resourcePath = R.mipmap.icon_mon3;
        } else if (substring.indexOf("4") >= 0) {
            resourcePath = R.mipmap.icon_mon4;
        } else if (substring.indexOf("5") >= 0) {
            resourcePath = R.mipmap.icon_mon5;
        } else if (substring.indexOf("6") >= 0) {
            resourcePath = R.mipmap.icon_mon6;
        } else if (substring.indexOf("7") >= 0) {
            resourcePath = R.mipmap.icon_mon7;
        } else if (substring.indexOf("8") >= 0) {
            resourcePath = R.mipmap.icon_mon8;
        } else if (substring.indexOf("9") >= 0) {
            resourcePath = R.mipmap.icon_mon9;
        } else if (substring.indexOf("10") >= 0) {
            resourcePath = R.mipmap.icon_mon10;
        } else if (substring.indexOf("11") >= 0) {
            resourcePath = R.mipmap.icon_mon11;
        } else if (substring.indexOf("12") >= 0) {
            resourcePath = R.mipmap.icon_mon12;
        } else if (substring.indexOf("1") >= 0) {
            resourcePath = R.mipmap.icon_mon1;
        } else if (substring.indexOf("2") >= 0) {
            resourcePath = R.mipmap.icon_mon2;
        } else {
            resourcePath = R.mipmap.icon_mon1;
        }
        return resourcePath;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SalaryViewHolder salaryViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_salary, null);
            salaryViewHolder = new SalaryViewHolder(convertView);
            convertView.setTag(salaryViewHolder);
        } else {
            salaryViewHolder = (SalaryViewHolder) convertView.getTag();
        }
        // Row height is reset on every bind, converted from 56 dp to pixels for the device
        // density.
        convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(mContext, 56)));
        // Both branches are needed because a recycled row may have had its divider hidden while it
        // was the last row.
        if(position==mDatas.size()-1){
            salaryViewHolder.divider.setVisibility(View.GONE);
        }else{
            salaryViewHolder.divider.setVisibility(View.VISIBLE);
        }
        HistorySalaryPayList.ResultBean resultBean = mDatas.get(position);
        salaryViewHolder.titleView.setText(resultBean.getSalaryName());
        salaryViewHolder.detailView.setText(resultBean.getSendTime());
        salaryViewHolder.headIcon.setImageResource(getMonthPicId(resultBean));
        return convertView;
    }

    /**
     * Replaces the list reference rather than copying it; the new list must not be null, since
     * getCount calls size on it.
     */
    public void updateList(List<HistorySalaryPayList.ResultBean> resultList){
        this.mDatas=resultList;
        notifyDataSetChanged();
    }
    class SalaryViewHolder {
        private ImageView headIcon;
        private TextView titleView;
        private TextView detailView;
        private LinearLayout itemLayout;
        private View divider;

        @SuppressWarnings("WeakerAccess")
        public SalaryViewHolder(View itemView) {
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            // Views are looked up once per inflated row; getView reuses this holder from the
            // view's tag.
            headIcon = (ImageView) itemView.findViewById(R.id.iv_banner_item_head);
            titleView = (TextView) itemView.findViewById(R.id.tv_banner_item_title);
            detailView = (TextView) itemView.findViewById(R.id.tv_banner_item_detail);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_salary_activity);
            divider = itemView.findViewById(R.id.view1);
        }
    }
}
