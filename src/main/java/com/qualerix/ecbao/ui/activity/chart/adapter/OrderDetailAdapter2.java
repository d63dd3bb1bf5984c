/*
 * Binds order line items from a search result to rows of a ListView. Each row keeps its views in
 * an OrderDetailHolder stored as the row's tag, so recycled rows skip the lookups. The type string
 * given at construction changes each row. With "1" a tapped row opens SignleOrderDetailActivity
 * for the item's tid, with "3" the one shared totalPayment shows on the first row only, and any
 * other value shows each item's own payment. updateData swaps in a new list and total and asks the
 * ListView to redraw.
 */
package com.qualerix.ecbao.ui.activity.chart.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.chart.activity.SignleOrderDetailActivity;
import com.qualerix.ecbao.ui.activity.chart.bean.searchbean.SearchPar;

import java.util.List;

import unnamed.AssetUtils;
import unnamed.NumberTextFormatter;
import unnamed.StringUtils;

public class OrderDetailAdapter2 extends BaseAdapter {
    List<SearchPar.ItemListBean> items;
    Context context;
    LayoutInflater inflater;
    private String type;
    /**
     * Amount passed to NumberTextFormatter.formatBigNumberDividedBy100 when type is "3";
     * updateData replaces it.
     */
    private int totalPayment;

    public OrderDetailAdapter2(Context context, List<SearchPar.ItemListBean> itemList, String type, int totalPayment) {
        inflater = LayoutInflater.from(context);
        items = itemList;
        this.context = context;
        this.type = type;
        this.totalPayment = totalPayment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderDetailHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_detail_listview_item, parent, false);
            holder = new OrderDetailHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderDetailHolder) convertView.getTag();
        }

        final SearchPar.ItemListBean item = items.get(position);
        AssetUtils.glideImageLoad(context, item.getPic_url(), holder.picture, R.mipmap.chartbg);
        holder.titleText.setText(item.getTitle());
        holder.numberText.setText("x " + item.getNum());

        // A blank properties_name falls back to a fixed default colour label; otherwise
        // StockItemAdapter.showColor builds the text. On the next line, an input_str equal to the
        // literal string "false" is treated like a blank one and also gets the default label.
        holder.colorText.setText(StringUtils.isNotBlank(item.getProperties_name()) ? StockItemAdapter.showColor(item.getProperties_name()) : "颜色分类:  默认");
        holder.sizeText.setText(StringUtils.isNotBlank(item.getInput_str()) && !"false".equals(item.getInput_str()) ? "属性编码:  " + StockItemAdapter.showSize(item.getInput_str()) : "属性编码:  默认");
        // A new listener is attached on every bind, so a recycled row never keeps the previous
        // item's tid. The type check runs at tap time, so with any type other than "1" a tap does
        // nothing.
        holder.activityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(type)) {
                    String tid = item.getTid();
                    Intent intent = new Intent(context, SignleOrderDetailActivity.class);
                    intent.putExtra("tid", tid);
                    context.startActivity(intent);
                }
            }
        });

        // Both branches set visibility because rows are recycled: a row first shown at position 0
        // can later be reused for position 2 and must hide the fee and total again.
        if ("3".equals(type)) {
            holder.moneyText.setText(NumberTextFormatter.formatBigNumberDividedBy100(totalPayment));
            if (position == 0) {
                holder.feeText.setVisibility(View.VISIBLE);
                holder.moneyText.setVisibility(View.VISIBLE);
            } else {
                holder.feeText.setVisibility(View.GONE);
                holder.moneyText.setVisibility(View.GONE);
            }
        } else {
            // payment goes through Integer.parseInt, so a null or non-numeric value throws
            // NumberFormatException out of getView.
            holder.moneyText.setText(NumberTextFormatter.formatBigNumberDividedBy100(Integer.parseInt(item.getPayment())));
        }
        // The bottom divider is hidden only on the last row. With three items, positions 0 and 1
        // show it and position 2 hides it, and a single item is its own last row.
        if (items.size() == 1) {
            holder.bottomView.setVisibility(View.GONE);
        } else {
            if (position == items.size() - 1) {
                holder.bottomView.setVisibility(View.GONE);
            } else {
                holder.bottomView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * The list reference is stored as given, not copied, and notifyDataSetChanged makes the
     * ListView call getCount and getView again with the new data.
     */
    public void updateData(List<SearchPar.ItemListBean> itemList, int totalPayment) {
        items = itemList;
        this.totalPayment = totalPayment;
        notifyDataSetChanged();
    }

    public class OrderDetailHolder {
        ImageView picture;
        TextView sizeText;
        TextView moneyText;
        TextView numberText;
        TextView titleText;
        TextView colorText;
        TextView feeText;
        LinearLayout activityLayout;
        ImageView bottomView;

        /**
         * Each lookup runs once per inflated row; getView then reuses these references through the
         * view tag.
         */
        public OrderDetailHolder(View view) {
            picture = (ImageView) view.findViewById(R.id.leftImageView);
            sizeText = (TextView) view.findViewById(R.id.size);
            moneyText = (TextView) view.findViewById(R.id.money);
            numberText = (TextView) view.findViewById(R.id.number);
            colorText = (TextView) view.findViewById(R.id.color);
            titleText = (TextView) view.findViewById(R.id.title);
            feeText = (TextView) view.findViewById(R.id.fee);
            activityLayout = (LinearLayout) view.findViewById(R.id.activity);
            bottomView = (ImageView) view.findViewById(R.id.bottom_view);
        }
    }
}
