/*
 * Adapts a list of OrderSearchInfoModel entries to shop-name rows in a ListView. A row is painted
 * as selected with white text when its check flag is set, and as unselected with color_33 text
 * otherwise. The list is public and getList returns the same reference, so callers can change it
 * directly. None of the add, clear or remove methods call notifyDataSetChanged, so the caller must
 * refresh the view after changing data.
 */
package com.qualerix.ecbao.ui.activity.chart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.chart.bean.OrderSearchInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:店铺名称列表的adapter
 */
public class OrderSearchAdapter extends BaseAdapter {
    private Context context;
    public List<OrderSearchInfoModel> items;
    private LayoutInflater inflater;

    public OrderSearchAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }
    public void  addItem(OrderSearchInfoModel model){
        items.add(model);
    }

    /**
     * Inserts at index postion and shifts later entries right; an index above the current size
     * throws IndexOutOfBoundsException.
     */
    public void addItemNew(OrderSearchInfoModel model, int postion) {
        this.items.add(postion, model);
    }

    /**
     * Replaces the whole list with the caller's list instead of appending to it, so later clear or
     * removeLists calls empty the caller's list too.
     */
    public void addItemLast(List<OrderSearchInfoModel> items) {
        this.items = items;
    }

    /**
     * 清空数据的方法
     */
    public void clear() {
        items.clear();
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderSearchHolder holder;
        if (convertView == null) {
            holder = new OrderSearchHolder();
            convertView = inflater.inflate(R.layout.shopnameitems, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.search_name);
            convertView.setTag(holder);
        } else {
            holder = (OrderSearchHolder) convertView.getTag();
        }
        OrderSearchInfoModel string = items.get(position);
        // A null entry leaves the recycled row showing whatever text and selection it had before.
        if (string != null) {
            if(string.getCheck()){
                holder.nameText.setSelected(true);
                holder.nameText.setTextColor(context.getResources().getColor(R.color.white));
            }else{
                holder.nameText.setSelected(false);
                holder.nameText.setTextColor(context.getResources().getColor(R.color.color_33));
            }

            holder.nameText.setText(string.getShop_name());
        }
        return convertView;
    }

    class OrderSearchHolder {

        public TextView nameText;
    }

    public List<OrderSearchInfoModel> getList() {
        return items;
    }

    /**
     * Removing every element of the list from itself leaves it empty, the same end state as clear.
     */
    public void removeLists() {
        items.removeAll(items);
    }

}
