/*
 * Lists shops whose special-platform binding has expired, showing icon and shop name, with a
 * re-authorization image on each row. A tap opens AutherAndOrderWebActivity with the authorization
 * label and a URL from getUrlString, built from the user's visit id and the row's platform code.
 * Rows are recycled through a ViewHolder in the tag. repleaceData swaps the list and redraws.
 */
package com.qualerix.ecbao.ui.activity.newstorebind.adapter;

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
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.newstorebind.activity.AutherAndOrderWebActivity;
import com.qualerix.ecbao.ui.activity.newstorebind.activity.StoreBindActivity;
import com.qualerix.ecbao.ui.activity.newstorebind.bean.BindBean;

import java.util.List;

import unnamed.AssetUtils;
import unnamed.StoreBindDataSource;

public class ExpiredAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * Read directly by getCount, getView and the click listeners, so it must be non-null. It is
     * kept by reference.
     */
    List<BindBean.SpecialExpiredListBean> specialExpiredList;
    Context context;
    StoreBindDataSource callback;

    public ExpiredAdapter(Context ctx, List<BindBean.SpecialExpiredListBean> specialExpiredList, StoreBindDataSource callback) {
        inflater = LayoutInflater.from(ctx);
        this.specialExpiredList = specialExpiredList;
        this.context = ctx;
        this.callback = callback;

    }

    @Override
    public int getCount() {
        return specialExpiredList.size();
    }

    @Override
    public Object getItem(int position) {
        return specialExpiredList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * For visit_id "v1" and platFrom "3", the fixed address is extended with
     * "?visit_id=v1&plat_from=3".
     */
    public String getUrlString(String visit_id,String platFrom) {
        String url = "http://oa.store-app.example/dsb/appApi/AppAuthor";
        url += String.format("?visit_id=%s&plat_from=%s",visit_id,platFrom);
        return url;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row takes layout params from the parent without being attached. A recycled row's
            // holder comes from its tag instead.
            convertView = inflater.inflate(R.layout.item_new_store_bind, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Makes the last row's divider INVISIBLE and restores it everywhere else, since recycled
        // rows may carry either state. With two items, only position 1 hides it.
        if (position == specialExpiredList.size() - 1) {
            holder.bottomView.setVisibility(View.INVISIBLE);
        } else {
            holder.bottomView.setVisibility(View.VISIBLE);
        }
        BindBean.SpecialExpiredListBean order = specialExpiredList.get(position);
        AssetUtils.loadCirclePic(context, holder.headImage, order.getSpecial_icon(), R.mipmap.no_shop_bg);
        holder.shopName.setText(order.getShop_name());
        // Unlike the other adapters, this one never sets the image's visibility, so it shows as
        // the layout defines it. The listener is replaced on each bind.
        holder.reAuthorization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,AutherAndOrderWebActivity.class);
                intent.putExtra("key","授权");
                // The item is looked up again from the field by the captured position at click
                // time, not taken from the local bean. If repleaceData ran in between, the same
                // index in the new list is used.
                intent.putExtra("url",getUrlString(DataManager.getInstance(context).getUser().getVisit_id(),specialExpiredList.get(position).getPlat_from()+""));
                // The transition that follows casts the context to StoreBindActivity, so this
                // adapter must be created with that activity as its context.
                context.startActivity(intent);
                ((StoreBindActivity)context).overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);

            }
        });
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
     * Replaces the list reference, then notifyDataSetChanged redraws the rows from it.
     */
    public void repleaceData(List<BindBean.SpecialExpiredListBean> specialExpiredList){
        this.specialExpiredList=specialExpiredList;
        notifyDataSetChanged();
    }

}
