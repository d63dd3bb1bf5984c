/*
 * Shows the item entries of one order detail in a ListView, one row per entry with picture, title,
 * payment, count and color and attribute text. Rows are reused through an ItemViewHolder kept in
 * the view's tag, color and attribute text comes from StockItemAdapter's static helpers, and the
 * divider below a row is hidden on the last row.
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

import unnamed.AssetUtils;
import unnamed.NumberTextFormatter;
import unnamed.StringUtils;

public class OrderItemAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    List<SingleOrderDetail.ItemBean.ItemExtListBean> items;

    /**
     * The list is kept as passed, not copied; it must be non-null because getCount calls size on
     * it.
     */
    public OrderItemAdapter(Context context, List<SingleOrderDetail.ItemBean .ItemExtListBean> items) {

        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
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
        ItemViewHolder holder;
        if (convertView == null) {
            // Inflated against parent without attaching, so the XML layout parameters apply and
            // the ListView adds the row itself.
            convertView = inflater.inflate(R.layout.order_detail_listview_item, parent, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        SingleOrderDetail.ItemBean .ItemExtListBean data = items.get(position);
        AssetUtils.glideImageLoad(context,data.getPic_url(),
                holder.leftImage,R.mipmap.chartbg);
        holder.titleText.setText(data.getTitle());
        // Unlike OrderDetailAdapter there is no blank check here, so a blank or non-numeric
        // payment makes Integer.parseInt throw NumberFormatException.
        holder.moneyText.setText(NumberTextFormatter.formatBigNumberDividedBy100(Integer.parseInt(data.getPayment())));
        // The count is shown with an "x " prefix, so 2 gives "x 2".
        holder.numberText.setText("x " + data.getNum());
        holder.colorText.setText(StringUtils.isNotBlank(data.getProperties_name()) ? StockItemAdapter.showColor(data.getProperties_name()) : "颜色分类:  默认");
        // An input_str of exactly "false" counts as missing and shows the default attribute label.
        holder.sizeText.setText(StringUtils.isNotBlank(data.getInput_str())&&!"false".equals(data.getInput_str())  ? "属性编码:  " + StockItemAdapter.showSize(data.getInput_str()) : "属性编码:  默认");
        
        // The divider is hidden on the last row; with 3 items, rows 0 and 1 show it and row 2,
        // where 2 == 3 - 1, hides it. A single item is also the last row.
        if(items.size()==1){
            holder.bottomView.setVisibility(View.GONE);
        }else{
            if((items.size()-1)==position){
                holder.bottomView.setVisibility(View.GONE);
            }else {
                holder.bottomView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Built once per inflated row, looking up each view so later binds reuse them.
     */
    public class ItemViewHolder {
        ImageView leftImage;
        TextView sizeText;
        TextView moneyText;
        TextView numberText;
        TextView colorText;
        TextView titleText;
        ImageView bottomView;

        public ItemViewHolder(View v) {
            leftImage = (ImageView) v.findViewById(R.id.leftImageView);
            sizeText = (TextView) v.findViewById(R.id.size);
            moneyText = (TextView) v.findViewById(R.id.money);
            numberText = (TextView) v.findViewById(R.id.number);
            colorText = (TextView) v.findViewById(R.id.color);
            titleText = (TextView) v.findViewById(R.id.title);
            bottomView = (ImageView) v.findViewById(R.id.bottom_view);
        }
    }
}
