/*
 * Feeds an AdapterView with one row per platform entry from a list of authority beans, showing the
 * platform icon, its name and how many shops are already bound to it. getView reuses recycled rows
 * through the Holder kept in each row's tag, resets the per-row visibility, fills the text and
 * image, and wires the order button. When clicked, that button opens AutherAndOrderWebActivity
 * with a URL from getUrlString, built from the signed-in user's visit id and the item's platform
 * code. repleaceData swaps the backing list and asks the list view to redraw.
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
import com.qualerix.ecbao.ui.activity.newstorebind.activity.AddStoreActivity;
import com.qualerix.ecbao.ui.activity.newstorebind.activity.AutherAndOrderWebActivity;
import com.qualerix.ecbao.ui.activity.newstorebind.bean.AddStore;

import java.util.List;

import unnamed.AssetUtils;
import unnamed.StoreAddListContract;

public class AddStoreBottomAdapter<T> extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * getCount, getItem and getView all read this reference directly, so it must be non-null. It
     * is stored as given, not copied.
     */
    List<AddStore.PlatAuthorityListBean> platAuthorityList;
    Context context;
    StoreAddListContract callback;

    public AddStoreBottomAdapter(Context ctx, List<AddStore.PlatAuthorityListBean> platAuthorityList, StoreAddListContract callback) {
        this.context = ctx;
        inflater = LayoutInflater.from(ctx);
        this.platAuthorityList = platAuthorityList;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return platAuthorityList.size();
    }

    @Override
    public Object getItem(int position) {
        return platAuthorityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order is
        // unchanged.
        return position;
    }

    /**
     * For visitId "v1" and platFrom "3", the fixed address gets "?visit_id=v1&plat_from=3"
     * appended by String.format.
     */
    public String getUrlString(String visitId, String platFrom) {
        String url = "http://oa.store-app.example/dsb/appApi/AppAuthor";
        url += String.format("?visit_id=%s&plat_from=%s", visitId, platFrom);
        return url;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // With no recycled row, a new one is inflated and its Holder is saved in the tag.
        // Otherwise the saved Holder is read back, which avoids repeating the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_new_store_add, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Only the last row hides its divider, and INVISIBLE keeps the space it takes. With three
        // items, positions 0 and 1 show it and position 2 hides it. Both branches are needed
        // because a recycled row may arrive in either state.
        if (position == platAuthorityList.size() - 1) {
            holder.bottomView.setVisibility(View.INVISIBLE);
        } else {
            holder.bottomView.setVisibility(View.VISIBLE);
        }

        // Reset on every call because a recycled row may come from any position. In this adapter
        // the re-authorization icon is always gone and only the order button shows.
        holder.order.setVisibility(View.VISIBLE);
        holder.reAuthorization.setVisibility(View.GONE);
        holder.order.setImageResource(R.mipmap.authorization);
        final AddStore.PlatAuthorityListBean authority = platAuthorityList.get(position);
        AssetUtils.loadCirclePic(context, holder.headImage, authority.getPlat_icon(), R.mipmap.no_shop_bg);
        holder.shopName.setText(authority.getName());
        holder.des.setText("已绑定" + authority.getPlat_shop_bound_num() + "家店铺");
        // A fresh listener replaces the old one on each bind, so a recycled row always acts on its
        // current item, captured in the final local authority.
        holder.order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context,AutherAndOrderWebActivity.class);
                intent.putExtra("key","授权");
                // The visit id is read when the click happens, not at bind time. The platform code
                // becomes a string by concatenating it with an empty string.
                intent.putExtra("url",getUrlString(DataManager.getInstance(context).getUser().getVisit_id(),authority.getPlat_from()+""));
                // After starting the page, the listener sets a slide-in transition by casting the
                // context to AddStoreActivity, so the adapter must be built with that activity as
                // its context.
                context.startActivity(intent);
                ((AddStoreActivity)context).overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
            }
        });

        return convertView;
    }


    static class Holder {
        @Bind(R.id.head_image)
        ImageView headImage;
        @Bind(R.id.shop_name)
        TextView shopName;
        @Bind(R.id.des)
        TextView des;
        @Bind(R.id.re_authorization)
        ImageView reAuthorization;
        @Bind(R.id.bottom_view)
        View bottomView;

        @Bind(R.id.order)
        ImageView order;

        Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Keeps the new list by reference. notifyDataSetChanged then makes the list call getCount and
     * getView again against it.
     */
    public void repleaceData(List<AddStore.PlatAuthorityListBean> platAuthorityList){
        this.platAuthorityList=platAuthorityList;
        notifyDataSetChanged();
    }

}
