/*
 * Shows the stock entries of one order detail in a ListView, one row per entry with title,
 * quantity and color and code text, and hides the money and dol views in every row. Rows are
 * reused through a StockViewHolder kept in the view's tag. It also holds two static text helpers,
 * showColor and showSize, that the order adapters call to format color and attribute text.
 */
package com.qualerix.ecbao.ui.activity.chart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.chart.bean.SingleOrderDetail;

import java.util.List;

import unnamed.StringUtils;

public class StockItemAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<SingleOrderDetail.ItemBean.StockListBean> items;

    public StockItemAdapter(Context context, List<SingleOrderDetail .ItemBean.StockListBean> items) {

        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    /**
     * Adds the "颜色分类:  " label only when input does not already contain "颜色分类", so "红色" becomes
     * "颜色分类:  红色" and text that has the marker is returned unchanged; input must be non-null.
     */
    public static String showColor(String input) {
        return input.indexOf("颜色分类") < 0 ?
                "颜色分类:  " + input : input;
    }

    /**
     * Keeps the text before the first "颜色分类", so "A01颜色分类:红" becomes "A01"; text without the
     * marker is returned whole, and text that starts with it gives an empty string.
     */
    public static String showSize(String input) {

        return input.indexOf("颜色分类") >= 0 ?
                input.substring(0, input.indexOf("颜色分类")) : input;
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
        StockViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_detail_ext_listview_item, parent, false);
            holder = new StockViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StockViewHolder) convertView.getTag();
        }
        // Set on every bind, so reused rows also keep the money and dol views hidden.
        holder.moneyText.setVisibility(View.GONE);
        holder.dolText.setVisibility(View.GONE);
        SingleOrderDetail.ItemBean .StockListBean data = items.get(position);
        holder.titleText.setText(data.getTitle());
        // Uses the stock quantity, not a payment count, with an "x " prefix.
        holder.numberText.setText("x " + data.getQuantity());
        holder.colorText.setText(StringUtils.isNotBlank(data.getProperties_name()) ? showColor(data.getProperties_name()) : "颜色分类:  默认");
        // A real value is labeled "商家编:  " while the fallback keeps "属性编码:  ", so the two cases
        // show different labels.
        holder.sizeText.setText(StringUtils.isNotBlank(data.getInput_str()) && !"false".equals(data.getInput_str()) ? "商家编:  " + showSize(data.getInput_str()) : "属性编码:  默认");
        // The same last-row rule as OrderItemAdapter: every row but the last shows the divider.
        if (items.size() == 1) {
            holder.bottomView.setVisibility(View.GONE);
        } else {
            if ((items.size() - 1) == position) {
                holder.bottomView.setVisibility(View.GONE);
            } else {
                holder.bottomView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Built once per inflated row; its money and dol views are the ones getView hides.
     */
    public class StockViewHolder {
        TextView sizeText;
        TextView moneyText;
        TextView numberText;
        TextView colorText;
        TextView titleText;
        TextView dolText;
        ImageView bottomView;

        public StockViewHolder(View v) {
            sizeText = (TextView) v.findViewById(R.id.size);
            moneyText = (TextView) v.findViewById(R.id.money);
            numberText = (TextView) v.findViewById(R.id.number);
            colorText = (TextView) v.findViewById(R.id.color);
            titleText = (TextView) v.findViewById(R.id.title);
            dolText = (TextView) v.findViewById(R.id.dol);
            bottomView = (ImageView) v.findViewById(R.id.bottom_view);
        }
    }
}
