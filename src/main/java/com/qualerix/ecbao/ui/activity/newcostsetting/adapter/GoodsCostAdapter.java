/*
 * Shows one row per ItemInfo with picture, title and price, and opens the cost detail screen for
 * that item when its set button is tapped. The adapter reads straight from the list it was given,
 * and updateList swaps in a new list and asks the list view to redraw. getView reuses recycled
 * rows through the ViewHolder stored in each row's tag, so inflating and view lookup happen once
 * per row view rather than once per position.
 */
package com.qualerix.ecbao.ui.activity.newcostsetting.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.newcostsetting.activity.CostSettingDetailActivity;
import com.qualerix.ecbao.ui.activity.newcostsetting.bean.ItemInfo;

import java.util.List;

import unnamed.AssetUtils;
import unnamed.NumberTextFormatter;

/**
 * 功能描述：商品成本设置-商品成本
 */
public class GoodsCostAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * Held by reference, so later changes to the caller's list appear once notifyDataSetChanged is
     * called.
     */
    List<ItemInfo> items;

    public GoodsCostAdapter(Context context, List<ItemInfo> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available; otherwise the holder saved in its
        // tag is reused and only the data is rebound.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.goods_cost_layou, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ItemInfo item = items.get(position);
        AssetUtils.glideImageLoad(context, item.getPic_url(), viewHolder.leftImageView, R.mipmap.chartbg);
        viewHolder.title.setText(item.getTitle());
        // The price text is parsed as an int before formatting, so blank or non-integer text
        // throws NumberFormatException while the list is drawn.
        viewHolder.money.setText(NumberTextFormatter.formatBigNumberDividedBy100(Integer.parseInt(item.getPrice())));
        // A new listener is set on every bind and replaces the one from the row's earlier
        // position, so a recycled button opens the item it now shows.
        viewHolder.setBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CostSettingDetailActivity.class);
                // The num_iid goes under the key "CostSettingDetailActivity", and whoever reads
                // the extra must use that exact string.
                intent.putExtra("CostSettingDetailActivity", item.getNum_iid());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Replaces the list rather than merging into it. A null list makes the next getCount call
     * throw.
     */
    public void updateList(List<ItemInfo> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }


    /**
     * Caches one row's views so that recycled rows skip the lookups. The field names match the
     * assignments made by the binder.
     */
    static class ViewHolder {

        @Bind(R.id.leftImageView)
        ImageView leftImageView;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.money)
        TextView money;
        @Bind(R.id.setBt)
        ImageView setBt;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
