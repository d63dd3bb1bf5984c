/*
 * Shows a flat list of products in a RecyclerView, one row per ProductListBean with its picture,
 * title, outer id and the count from getProductnum. The caller fills or replaces the list through
 * addDatas or setData and must notify the adapter itself, since neither method does. A short click
 * reports the row view and its bound position to onItemClickListener.
 */
package com.qualerix.ecbao.ui.activity.stock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.bean.ProductListBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AssetUtils;

public class ProductSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The same object passed to setData; addDatas appends to whichever list is current.
     */
    public List<ProductListBean> datas;
    private Context context;
    public OnItemClickListener onItemClickListener;
    private boolean checkMode;

    public ProductSelectAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * 添加数据
     */
    public void addDatas(final List<ProductListBean> datas) {
        // Appends to the current list without notifying the adapter.
        this.datas.addAll(datas);
    }

    /**
     * 改变商品单选模式
     */
    public void switchMode(boolean mode) {
        this.checkMode = mode;
    }

    /**
     * 设置数据
     */
    public void setData(final List<ProductListBean> datas) {
        // Stores the reference without copying it and without notifying.
        this.datas = datas;

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SelectProductViewHolder viewHolder = (SelectProductViewHolder) holder;
        final ProductListBean bean = datas.get(position);
        if (bean != null) {
            AssetUtils.glideImageLoad(context, bean.getPic_url(), viewHolder.productImage, R.mipmap.stock_default_img);
            viewHolder.productName.setText(bean.getTitle());
            viewHolder.productNumber.setText("商品编号:" + bean.getOuter_id());
            // Labels are grey and the count dark, all through Html.fromHtml.
            viewHolder.statusView.setText(Html.fromHtml("<font color='#999999' >已选</font><font color='#333333' >" + bean.getProductnum()
                    + "</font>  <font color='#999999' >款</font>"));
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(viewHolder.itemView, position);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
            }
        }

    }

    /**
     * Inflates with the parent but without attaching, so the RecyclerView adds the row itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selectproductitem, parent, false);
        return new SelectProductViewHolder(view);
    }

    public class SelectProductViewHolder extends RecyclerView.ViewHolder {
        public ImageView productImage;
        public TextView productName;
        public TextView productNumber;
        public TextView statusView;
        public TextView productSubNumber;

        public SelectProductViewHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.pro_img);
            productName = (TextView) itemView.findViewById(R.id.pro_name);
            productNumber = (TextView) itemView.findViewById(R.id.pro_number);
            productSubNumber = (TextView) itemView.findViewById(R.id.pro_number);
            statusView = (TextView) itemView.findViewById(R.id.pro_status);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
