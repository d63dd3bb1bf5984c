/*
 * Supplies a list of salary detail rows, where each SalaryDetailBean becomes one row showing its
 * name and its value. getView reuses a recycled row when one is passed in and takes its child
 * views from the ViewHolder stored as that row's tag. Otherwise it inflates item_salary_detail and
 * attaches a new holder. Every row is given a fixed height, and only the last row hides its
 * divider. The row named 实发工资 draws its value in color_f78331, and every other row uses color_33.
 */
package com.qualerix.hrm.library.applicatoin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.applicatoin.bean.SalaryDetailBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;

public class SalaryDetailAdapter extends BaseAdapter {

    private List<SalaryDetailBean> mDatas = new ArrayList<>();
    /**
     * 上下文
     */
    private Context mContext;

    /**
     * The caller's list is kept as given and replaces the default empty list, so later changes to
     * it show up once the adapter is refreshed. A null list would make getCount throw.
     */
    public SalaryDetailAdapter(Context context, List<SalaryDetailBean> mDatas1) {
        this.mDatas = mDatas1;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so an id follows the position and not the bean when
        // the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (null == view) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_salary_detail, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Layout params are reset on every bind, recycled or not, so every row gets the height
        // returned by DensityUtils.dip2px(mContext, 46).
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(mContext, 46.0F));
        view.setLayoutParams(params);

        // Only the final position hides its divider. The else branch is needed because a recycled
        // row may have been the last row before.
        if (i == mDatas.size() - 1) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        // The name check is an exact text match, so a title that differs even by whitespace keeps
        // the default color.
        SalaryDetailBean bean = mDatas.get(i);
        //将实发工资颜色变为橘黄色
        if ("实发工资".equals(bean.getName())) {
            viewHolder.valueView.setTextColor(mContext.getResources().getColor(R.color.color_f78331));
        } else {
            // The color is reset on every bind because a recycled row may still carry the
            // highlight color.
            viewHolder.valueView.setTextColor(mContext.getResources().getColor(R.color
                    .color_33));
        }
        viewHolder.titleView.setText(bean.getName());
        viewHolder.valueView.setText(bean.getValue());
        return view;
    }

    /**
     * Caches the three child views, found once per inflated row, so rebinding a recycled row needs
     * no lookups.
     */
    class ViewHolder {
        private TextView titleView;
        private TextView valueView;
        private View dividerView;

        public ViewHolder(View view) {
            bindViews(view);
        }

        private void bindViews(View view) {
            titleView = (TextView) view.findViewById(R.id.title);
            valueView = (TextView) view.findViewById(R.id.value);
            dividerView = view.findViewById(R.id.view);
        }


    }
}
