/*
 * A BaseAdapter for a stock-query ListView. It inflates stock_querry_item rows and attaches a
 * Butter Knife ViewHolder to each new row through its tag, reusing that holder when the ListView
 * hands back a convertView. The list comes from the constructor and can be replaced through
 * notiyData, which also refreshes the view.
 */
package com.qualerix.ecbao.ui.activity.stock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.stock.bean.StockQuerryBean;
import com.bigkoo.pickerview.lib.DensityUtil;

import java.util.List;

public class StockQuerryAdapter extends BaseAdapter {

    private List<StockQuerryBean> stockList ;
    LayoutInflater inflater;
    private Context context;
    public StockQuerryAdapter(Context context, List<StockQuerryBean> stockList){
        this.context =  context;
        this.stockList = stockList;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return 10;
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list directly, so a position outside it throws.
        return stockList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        if(convertView == null){
            // New rows inflate with attachToRoot false. The ViewHolder constructor runs the Butter
            // Knife bindings once, and the tag keeps that holder for recycled rows.
            convertView = inflater.inflate(R.layout.stock_querry_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every row, fresh or recycled, gets full-width layout params with a fixed height from
        // DensityUtil.dip2px for 89. This keeps all rows the same height whatever the layout
        // declares.
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) DensityUtil.dip2px(context,89.0F)));
        return convertView;
    }

    /**
     * Replaces the list reference and notifies, so the ListView queries getCount and getView
     * again.
     */
    public void notiyData(List<StockQuerryBean> stockList){
        this.stockList = stockList;
        this.notifyDataSetChanged();
    }
    static class ViewHolder {
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.stock)
        TextView stock;
        @Bind(R.id.stock_cost)
        TextView stockCost;
        @Bind(R.id.lin)
        LinearLayout lin;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
