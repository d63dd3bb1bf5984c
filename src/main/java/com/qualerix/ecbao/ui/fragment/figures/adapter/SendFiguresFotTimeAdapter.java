/*
 * Binds a list of per-period send figures to list rows, each row showing a date, sales, order
 * count, cost and profit. The list widget asks getCount for the row count and then calls getView
 * for each visible position. getView reuses a recycled row and the holder stored in its tag, or
 * inflates a new row, and setInformation writes the item's fields into that holder's text views.
 * Sales, cost and profit arrive as strings in cents and are shown divided by 100 after a "¥ "
 * prefix.
 */
package com.qualerix.ecbao.ui.fragment.figures.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.SendFiguresItemModel;

import java.util.ArrayList;

import unnamed.StringUtils;
import unnamed.NumberTextFormatter;

public class SendFiguresFotTimeAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference, not copied, so later changes to it show up once the
     * list is refreshed; a null list makes getCount throw NullPointerException.
     */
    private ArrayList<SendFiguresItemModel> dataLists;
    private Context mContext;
    private boolean isMonthTag;
    public SendFiguresFotTimeAdapter(Context context, ArrayList<SendFiguresItemModel> dataLists,boolean isMonthTag) {
        this.mContext = context;
        this.dataLists = dataLists;
        this.isMonthTag = isMonthTag;
    }

    @Override
    public int getCount() {
        return dataLists.size();
    }

    @Override
    public Object getItem(int position) {
        return dataLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SendTimeViewHolder holder = null;
        // Only a brand-new row is inflated and searched with findViewById; a recycled row carries
        // its holder in the tag set below, so the lookups run once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_figures_send_for_time, null);
            holder = new SendTimeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SendTimeViewHolder) convertView.getTag();
        }
        SendFiguresItemModel model = dataLists.get(position);
        setInformation(holder,model);

        return convertView;
    }
    /**
     * Blank fields clear the text of their view, so a recycled row shows no values from an earlier
     * item.
     */
    private void setInformation(SendTimeViewHolder holder, SendFiguresItemModel model) {

        if(StringUtils.isNotBlank(model.getDate()))holder.time.setText(model.getDate()); else holder.time.setText("");

        // The string is parsed as a double and divided by 100, so "12345" becomes 123.45 before
        // formatting; a non-numeric string makes Double.valueOf throw NumberFormatException.
        if(StringUtils.isNotBlank(model.getSale()))holder.sale.setText("¥ "+NumberTextFormatter.formatFloatNumber(Double.valueOf(model.getSale())/100)); else holder.sale.setText("");

        // The order count is shown as given, with no parsing, so any text is accepted here.
        if(StringUtils.isNotBlank(model.getNum())) holder.orders.setText( model.getNum()+ ""); else holder.orders.setText("");

        if(StringUtils.isNotBlank(model.getCost()))holder.cost.setText("¥ "+NumberTextFormatter.formatFloatNumber(Double.valueOf(model.getCost())/100)); else holder.cost.setText("");

        // Profit follows the same cents rule, so "-250" becomes -2.5 before formatting.
        if(StringUtils.isNotBlank(model.getProfit()))holder.margin.setText("¥ "+NumberTextFormatter.formatFloatNumber(Double.valueOf(model.getProfit())/100)); else holder.margin.setText("");

    }

    /**
     * Holds the row's views so that each rebind of a recycled row can skip the findViewById calls;
     * setInformation writes only time, sale, orders, cost and margin.
     */
    class SendTimeViewHolder{
        public TextView time,sale,orders,cost,margin;
        public View marginIcon,costView,saleIcon,ordersIcon;
        public SendTimeViewHolder(View view) {
            time = (TextView) view.findViewById(R.id.figures_sale_item_time);
            sale = (TextView) view.findViewById(R.id.figures_sale_item_acount);
            orders = (TextView) view.findViewById(R.id.figures_sale_item_orders);
            cost = (TextView) view.findViewById(R.id.figures_sale_item_cost);
            margin = (TextView) view.findViewById(R.id.figures_sale_item_send_margin);
            marginIcon = view.findViewById(R.id.figures_sale_item_send_margin_icon);
            costView = view.findViewById(R.id.figures_sale_item_cost);
            ordersIcon = view.findViewById(R.id.figures_sale_orders_item_icon);
            saleIcon = view.findViewById(R.id.figures_sale_acount_item_icon);
        }

    }
}
