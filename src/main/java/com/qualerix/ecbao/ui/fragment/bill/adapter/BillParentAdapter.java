/*
 * Binds monthly bill summaries. Each row shows income and pay totals, the month and its day range,
 * and a nested list of that month's entries fed by a fresh BillChildrenAdapter. Tapping the row
 * header toggles the nested list and records the result in openStates by position, and getView
 * reads that state back on the next bind. Tapping a nested entry opens BillModifyActivity with
 * that entry's id in the extras. The listener is only stored and returned here.
 */
package com.qualerix.ecbao.ui.fragment.bill.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.bill.BillModifyActivity;
import com.qualerix.ecbao.ui.fragment.bill.model.BillParentModel;
import com.qualerix.ecbao.ui.widget.view.MyListView;

import java.util.List;

import unnamed.DateUtils;
import unnamed.NumberTextFormatter;

public class BillParentAdapter extends BaseAdapter {
    private Context context;

    private List<BillParentModel> parentData;

    private BillChildrenAdapter childrenAdapter;

    /**
     * Set and read through the accessors below; nothing in this class calls it.
     */
    private getPositionForAdapter listener;

    private LayoutInflater mInflater;

    /**
     * Maps a row position to whether its nested list is shown. Positions with no entry fall back
     * to defaultChildVisibility. Keys are positions, not months, so a reordered parentData keeps
     * states by index.
     */
    private SparseBooleanArray openStates = new SparseBooleanArray();

    /**
     * Overwritten with the layout's own initial visibility each time a new row is inflated.
     */
    private int defaultChildVisibility = View.VISIBLE;

    public BillParentAdapter(Context context, List<BillParentModel> parentData) {
        this.context = context;
        this.parentData = parentData;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return parentData.size();
    }

    @Override
    public Object getItem(int position) {
        return parentData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public getPositionForAdapter getListener() {
        return listener;
    }

    public void setListener(getPositionForAdapter listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ParentItemViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_bill_parent, null);
            holder = new ParentItemViewHolder(convertView);
            // Read right after inflation, before any toggle, so it captures the layout default
            // rather than a state left by another month.
            defaultChildVisibility = holder.childrenListView.getVisibility();
            convertView.setTag(holder);
        } else {
            holder = (ParentItemViewHolder) convertView.getTag();
        }
        // Totals are strings of whole hundredths parsed with Integer.valueOf, so a non-numeric or
        // out-of-range value throws. "123456" is formatted as 1234.56.
        holder.incomeText.setText(NumberTextFormatter.formatBigNumberDividedBy100(Integer.valueOf(parentData.get(position).getSum_priced())));
        holder.payText.setText(NumberTextFormatter.formatBigNumberDividedBy100(Integer.valueOf(parentData.get(position).getSum_price())));
        holder.monthText.setText(parentData.get(position).getTime());
        String year,month;
        // getTime is split at its first '-' into year and month. Text with no '-' makes indexOf
        // return -1, and substring(0, -1) throws.
        year = parentData.get(position).getTime().substring(0,parentData.get(position).getTime().indexOf("-"));
        month = parentData.get(position).getTime().substring(parentData.get(position).getTime().indexOf("-")+1,parentData.get(position).getTime().length());
        int days = DateUtils.getDaysOfMonth(Integer.valueOf(year),Integer.valueOf(month));
        // The month text keeps any leading zero, so month "03" with 31 days reads "03-01/03-31".
        holder.daysText.setText(month + "-01/" + month + "-" + String.valueOf(days));
        // A new child adapter is built on every bind; the field only holds the most recently built
        // one.
        childrenAdapter = new BillChildrenAdapter(context, parentData.get(position).getList());
        holder.childrenListView.setAdapter(childrenAdapter);
        holder.childrenListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        childrenAdapter.notifyDataSetChanged();
        // A final copy is needed so the anonymous listeners below can reach this row's views.
        final ParentItemViewHolder finalHolder = holder;
        // A new listener replaces the old one on each bind. The open or closed state is kept per
        // position and restored here, so a recycled row shows this month's own state.
        if (openStates.indexOfKey(position) >= 0)
            holder.childrenListView.setVisibility(openStates.get(position) ? View.VISIBLE : View.GONE);
        else
            holder.childrenListView.setVisibility(defaultChildVisibility);
        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any visibility other than GONE, INVISIBLE included, counts as open and collapses
                // to GONE; only GONE reopens to VISIBLE.
                if (finalHolder.childrenListView.getVisibility() != View.GONE)
                    finalHolder.childrenListView.setVisibility(View.GONE);
                else
                    finalHolder.childrenListView.setVisibility(View.VISIBLE);
                // The state is saved under the position captured at bind time, so the next bind of
                // this position restores it.
                openStates.put(position, finalHolder.childrenListView.getVisibility() != View.GONE);
            }
        });
        // Replaced on every bind, so the captured position always matches the month the row
        // currently shows; position1 indexes that month's entry list.
        holder.childrenListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                Intent intent = new Intent(context, BillModifyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", parentData.get(position).getList().get(position1).getId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * 父ViewHolder
     **/
    private class ParentItemViewHolder {
        MyListView childrenListView;
        TextView incomeText;
        TextView payText;
        TextView monthText;
        TextView daysText;
        RelativeLayout topLayout;

        /**
         * Finds the six views once per inflated row; the cast requires the bill_children_listView
         * element to be a MyListView.
         */
        public ParentItemViewHolder(View convertView) {
            childrenListView = (MyListView) convertView.findViewById(R.id.bill_children_listView);
            incomeText = (TextView) convertView.findViewById(R.id.item_bill_income);
            payText = (TextView) convertView.findViewById(R.id.item_bill_pay);
            monthText = (TextView) convertView.findViewById(R.id.item_bill_parent_month);
            daysText = (TextView) convertView.findViewById(R.id.item_bill_parent_days);
            topLayout = (RelativeLayout) convertView.findViewById(R.id.item_bill_parent_top);
        }
    }

    /**位置回调接口**/
    public interface getPositionForAdapter{

        public void setPositionListener(int position);
    }
}
