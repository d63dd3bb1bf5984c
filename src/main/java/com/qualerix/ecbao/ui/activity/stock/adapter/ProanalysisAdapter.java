/*
 * Lists product-analysis entries ranked by their position, binding each ProanalysisChildBean's
 * product image, shop image, total quantity, shop name, title and product code into a row.
 * onBindViewHolder picks the placeholder or the product branch from two things: editMode, set by
 * switchMode, and the holder's runtime class. The product branch runs whenever either check fails.
 * Rows come from addDatas, which appends, or setData, which swaps in the caller's list; neither
 * notifies the RecyclerView. Images load through ImageLoadHelper.glideImageLoad, with
 * stock_default_img passed as the default image.
 */
package com.qualerix.ecbao.ui.activity.stock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.bean.ProanalysisChildBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoadHelper;

public class ProanalysisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * onCreateViewHolder maps this view type to PlaceholderViewHolder; any other value gets the
     * product layout.
     */
    private static final int TYPE_PLACEHOLDER = 4;
    private Context context;
    private List<ProanalysisChildBean> items;
    /**
     * Toggled by switchMode and read only in onBindViewHolder. Changing it does not rebind rows by
     * itself.
     */
    private boolean editMode;

    public ProanalysisAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Appends without notifying, so the caller must refresh the RecyclerView afterwards.
     */
    public void addDatas(List<ProanalysisChildBean> children) {
        items.addAll(children);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With edit mode on, only placeholder holders take the placeholder branch; product
        // holders are bound as products.
        if (editMode && holder instanceof PlaceholderViewHolder) {
            PlaceholderViewHolder placeholderViewHolder = (PlaceholderViewHolder) holder;
            placeholderViewHolder.icon.setVisibility(View.VISIBLE);
        } else {
            // Reached for every holder when edit mode is off, and for non-placeholder holders when
            // it is on. The cast assumes a ProanalysisViewHolder.
            ProanalysisViewHolder proanalysisViewHolder = (ProanalysisViewHolder) holder;
            ProanalysisChildBean items1 = items.get(position);
            if (items1 != null) {
                // Both images are requested on every bind because holders are recycled between
                // products.
                ImageLoadHelper.glideImageLoad(context, items1.getPic_url(), proanalysisViewHolder.image, R.mipmap.stock_default_img);
                ImageLoadHelper.glideImageLoad(context, items1.getPlat_from_pic(), proanalysisViewHolder.shopImage, R.mipmap.stock_default_img);
                // The quantity gets the 件 unit suffix, so a total of 12 shows as "12件".
                proanalysisViewHolder.num.setText(items1.getTotal_num() + "件");
                proanalysisViewHolder.shopName.setText(items1.getShop_name());
                proanalysisViewHolder.title.setText(items1.getTitle());
                proanalysisViewHolder.intro.setText("商品编号:" + items1.getOuter_id());
                // The rank is one-based and follows list order, not any field of the bean:
                // position 0 shows "1" and position 4 shows "5". The int addition runs before the
                // string concatenation because + is left-associative.
                proanalysisViewHolder.rank.setText(position + 1 + "");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_PLACEHOLDER) {
            holder = new PlaceholderViewHolder(null);
        } else {
            // Every view type other than TYPE_PLACEHOLDER inflates productfenxi with attachToRoot
            // false, leaving attachment to RecyclerView.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.productfenxi, parent, false);
            holder = new ProanalysisViewHolder(v);

        }
        return holder;
    }

    /**
     * Keeps the caller's list itself without notifying, so later addDatas calls append into that
     * same list.
     */
    public void setData(List<ProanalysisChildBean> children) {
        this.items = children;
    }
    public void switchMode(boolean isEdit) {
        this.editMode = isEdit;
    }
    // 商品分析子项
    public class ProanalysisViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView shopImage;
        public TextView shopName;
        public TextView title;
        public TextView intro;
        public TextView num;
        public TextView rank;
        /**
         * Caches the seven row views once per inflated row, so each bind avoids view lookups.
         */
        public ProanalysisViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.pro_img);
            shopName = (TextView) itemView.findViewById(R.id.pro_shop_name);
            intro = (TextView) itemView.findViewById(R.id.stock_pro_inro);
            title = (TextView) itemView.findViewById(R.id.pro_title);
            num = (TextView) itemView.findViewById(R.id.pro_num);
            rank = (TextView) itemView.findViewById(R.id.top_text_view);
            shopImage = (ImageView) itemView.findViewById(R.id.shop_img);
        }
    }

    // 占位项
    public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shadows RecyclerView.ViewHolder.itemView with a field holding the same view that is
         * passed to super.
         */
        public View itemView;
        public View icon;
        public TextView content;
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            icon = itemView.findViewById(R.id.icon);
            content = (TextView) itemView.findViewById(R.id.content);
        }
    }
}
