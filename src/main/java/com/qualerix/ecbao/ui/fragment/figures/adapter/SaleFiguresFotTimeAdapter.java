/*
 * Lists sale figures by time, one row per period showing the date, the sale count and the sales
 * amount. getView reuses recycled rows through a view holder, and setInformation fills them,
 * showing empty text for any blank field. The sales amount string is divided by 100 before
 * formatting and shown after "¥ ".
 */
package com.qualerix.ecbao.ui.fragment.figures.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.SaleFiguresItemModel;

import java.util.ArrayList;

import unnamed.NumberTextFormatter;
import unnamed.StringUtils;

/***
 * the sale figures by time list adapter
 */
public class SaleFiguresFotTimeAdapter extends BaseAdapter {
    private Context mContext;
    private boolean isMonthTag = false;
    /**
     * Backing list owned by the caller; the adapter reads it on every getCount and getView call.
     */
    private ArrayList<SaleFiguresItemModel> dataLists;

    public SaleFiguresFotTimeAdapter(Context context, ArrayList<SaleFiguresItemModel> lists, boolean isT) {
        mContext = context;
        dataLists = lists;
        isMonthTag = isT;
    }

    /**
     * Caches a row's text and icon views so recycled rows skip findViewById.
     */
    class SaleFiguresViewHolder{
        public View salesIcon;
        public View ordersIcon;
        public TextView timeText;
        public TextView salesText;
        public TextView orderCountText;

        public SaleFiguresViewHolder(View baseView){
            timeText = (TextView)baseView.findViewById(R.id.figures_sale_item_time);
            salesText = (TextView)baseView.findViewById(R.id.figures_sale_item_acount);
            orderCountText = (TextView)baseView.findViewById(R.id.figures_sale_item_orders);
            ordersIcon = baseView.findViewById(R.id.figures_sale_orders_item_icon);
            salesIcon = baseView.findViewById(R.id.figures_sale_acount_item_icon);
        }
    }

    @Override
    public int getCount() {
        return dataLists.size();
    }

    @Override
    public Object getItem(int arg0) {
        return dataLists.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SaleFiguresViewHolder viewHolder;
        // A new row is inflated only when no recycled view is given; otherwise the tagged holder
        // is reused.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_figures_sale_for_time, null);
            viewHolder = new SaleFiguresViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (SaleFiguresViewHolder)convertView.getTag();
        }
        setInformation(viewHolder, dataLists.get(position));
        return convertView;
    }

    private void setInformation(SaleFiguresViewHolder viewHolder, SaleFiguresItemModel model){
        // Blank fields are shown as empty text.
        if(StringUtils.isNotBlank(model.getDate())){
            viewHolder.timeText.setText(model.getDate());
        }else{
            viewHolder.timeText.setText("");
        }
        if(StringUtils.isNotBlank(model.getSale_num())){
            viewHolder.orderCountText.setText(model.getSale_num());
        }else{
            viewHolder.orderCountText.setText("");
        }
        // For example, sales "98765" becomes 987.65 before formatting and is shown after "¥ ",
        // while sale_num is shown exactly as received.
        if(StringUtils.isNotBlank(model.getSales())){
            viewHolder.salesText.setText("¥ " + NumberTextFormatter.formatFloatNumber(Double.valueOf(Double.valueOf(model.getSales()) / 100)));
        }else{
            viewHolder.salesText.setText("");
        }
    }
}
