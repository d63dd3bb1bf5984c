/*
 * Shows a read-only list of shops already bound to special platforms, one row each with the
 * platform icon and shop name. getView recycles rows through a ViewHolder kept in the row tag,
 * hides the divider on the last row and always hides the re-authorization image, so the rows have
 * no actions. repleaceData swaps the backing list and triggers a redraw.
 */
package com.qualerix.ecbao.ui.activity.newstorebind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.newstorebind.bean.BindBean;

import java.util.List;

import unnamed.AssetUtils;

public class BindAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * Must be non-null because getCount and getView read it directly. It is kept by reference, not
     * copied.
     */
    List<BindBean.SpecialBoundListBean> specialBoundList;
    Context context;

    public BindAdapter(Context ctx, List<BindBean.SpecialBoundListBean> specialBoundList) {
        inflater = LayoutInflater.from(ctx);
        this.specialBoundList = specialBoundList;
        this.context = ctx;

    }

    @Override
    public int getCount() {
        return specialBoundList.size();
    }

    @Override
    public Object getItem(int position) {
        return specialBoundList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attach set to false lets the row take layout params from the
            // parent without being added to it. The adapter view adds it itself.
            convertView = inflater.inflate(R.layout.item_new_store_bind, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hides the divider only under the last row, keeping its space. The else branch restores
        // it on rows recycled from the last position.
        if (position == specialBoundList.size() - 1) {
            holder.bottomView.setVisibility(View.INVISIBLE);
        } else {
            holder.bottomView.setVisibility(View.VISIBLE);
        }
        // Set on every bind, so no recycled row ever shows this image.
        holder.reAuthorization.setVisibility(View.GONE);
        BindBean.SpecialBoundListBean order = specialBoundList.get(position);
        AssetUtils.loadCirclePic(context, holder.headImage, order.getSpecial_icon(), R.mipmap.no_shop_bg);
        holder.shopName.setText(order.getShop_name());
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.head_image)
        ImageView headImage;
        @Bind(R.id.shop_name)
        TextView shopName;
        @Bind(R.id.re_authorization)
        ImageView reAuthorization;
        @Bind(R.id.bottom_view)
        View bottomView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Stores the new list by reference, and notifyDataSetChanged makes the list re-read it through
     * getCount and getView.
     */
    public void repleaceData(List<BindBean.SpecialBoundListBean> specialBoundList){
        this.specialBoundList=specialBoundList;
        notifyDataSetChanged();
    }

}
