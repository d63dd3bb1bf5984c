/*
 * Adapts an ArrayList of Store to rows of the item_figures_sale_for_time layout. getView inflates
 * a row once, keeps its views in a ViewHolder stored as the view tag, and reuses that holder for
 * recycled rows before setInformation writes the time text. The isMonthTag flag given at
 * construction selects the branch taken in setInformation.
 */
package com.qualerix.ecbao.ui.fragment.figures.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.beans.Store;
import com.qualerix.ecbao.utils.TimeUtils;

import java.util.ArrayList;

public class WareFiguresFotTimeAdapter extends BaseAdapter{
    private Context mContext;
    private ArrayList<Store> dataLists;
    private boolean isMonthTag;
    public WareFiguresFotTimeAdapter(Context context, ArrayList<Store> datas, boolean tag) {
        this.mContext = context;
        // The list is held by reference; getCount and getItem read it directly, so it must be
        // non-null and later changes to it show up on the next refresh.
        this.dataLists = datas;
        this.isMonthTag = tag;
    }

    @Override
    public int getCount() {
        return dataLists.size();
    }

    @Override
    public Object getItem(int i) {
        return dataLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_figures_sale_for_time, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder in its tag, so findViewById runs only once
            // per inflated row.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setInformation(viewHolder, dataLists.get(i));
        return convertView;
    }
    private void setInformation(ViewHolder viewHolder, Store store) {
        // Both branches make the same TimeUtils.StringPattern call with an empty first argument,
        // so either flag value yields the same text.
        if(isMonthTag) {
            viewHolder.mTimeTv.setText(TimeUtils.StringPattern("", "yyyy-MM-dd HH:mm:ss", "yyyy-MM"));
        } else {
            viewHolder.mTimeTv.setText(TimeUtils.StringPattern("", "yyyy-MM-dd HH:mm:ss", "yyyy-MM"));
        }
    }
    class ViewHolder {
        public TextView mTimeTv; //日期
        public TextView mWareAcountTv;  //销售金额
        public TextView mWareValueTv;   //销售订单数
        public TextView mWareTitleTv;   //商品数量
        public TextView mWareNumbers;   //商品均价
        public View mWareNumberName;
        public View mWarePriceName;
        public View mSaleOrderIcon;
        public View mSaleAcountIcon;


        public ViewHolder(View panrent){
            mTimeTv = (TextView) panrent.findViewById(R.id.figures_sale_item_time);
            mWareAcountTv = (TextView) panrent.findViewById(R.id.figures_sale_item_acount);
            mWareValueTv = (TextView) panrent.findViewById(R.id.figures_sale_item_orders);
            mWareTitleTv = (TextView) panrent.findViewById(R.id.figures_sale_item_acount);
            mWareNumbers = (TextView) panrent.findViewById(R.id.figures_sale_item_orders);
            // These lookups replace the two just above: mWareTitleTv ends bound to
            // figures_ware_item_number_name and mWareNumbers to figures_ware_item_price_name.
            mWareTitleTv = (TextView) panrent.findViewById(R.id.figures_ware_item_number_name);
            mWareNumbers = (TextView) panrent.findViewById(R.id.figures_ware_item_price_name);
            mSaleOrderIcon = panrent.findViewById(R.id.figures_sale_orders_item_icon);
            mSaleAcountIcon = panrent.findViewById(R.id.figures_sale_acount_item_icon);
        }
    }
}
