/*
 * Binds a list of per-store pending-send records to list rows, each showing a store name and a
 * count. getView either inflates a new row and tags it with a fresh holder, or reuses a recycled
 * row with its holder. setInformation then copies both strings into the row as given, with no
 * parsing.
 */
package com.qualerix.ecbao.ui.fragment.figures.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.WaiteSendModel;

import java.util.ArrayList;

import unnamed.StringUtils;

public class WaiteSendFiguresAdapter extends BaseAdapter {
    private ArrayList<WaiteSendModel> dataLists;
    private Context mContext;

    public WaiteSendFiguresAdapter(Context context, ArrayList<WaiteSendModel> dataLists) {
        this.mContext = context;
        // The list is kept by reference, so the adapter shows whatever the caller's list holds
        // when getView runs; a null list makes getCount throw.
        this.dataLists = dataLists;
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
        WaiteSendViewHolder holder = null;
        // A new row is inflated only when no recycled one is offered, and its holder is kept in
        // the tag so later reuses skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_figures_waite_send, null);
            holder = new WaiteSendViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (WaiteSendViewHolder) convertView.getTag();
        }
        WaiteSendModel model = dataLists.get(position);
        setInformation(holder,model);

        return convertView;
    }
    /**
     * A blank name or count clears whatever a recycled row showed before.
     */
    private void setInformation(WaiteSendViewHolder holder, WaiteSendModel model) {

        if(StringUtils.isNotBlank(model.getShop_name()))holder.storeName.setText(model.getShop_name()); else holder.storeName.setText("");

        // The count is displayed as text without conversion, so no number format error can occur
        // on this field.
        if(StringUtils.isNotBlank(model.getNum()))holder.storeNum.setText( model.getNum()); else holder.storeNum.setText("");

    }

    /**
     * Caches the two text views of a row, looked up once when the row is created.
     */
    class WaiteSendViewHolder{
        public TextView storeName,storeNum;
        public WaiteSendViewHolder(View view) {
            storeName = (TextView)view.findViewById(R.id.figures_waite_send_store_name);
            storeNum = (TextView)view.findViewById(R.id.figures_waite_send_store_acount);

        }

    }
}
