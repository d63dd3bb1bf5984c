/*
 * Lists stock warning entries in a RecyclerView, one row per StockWaringInfoBean. Each row shows
 * picture, title, SKU properties and one HTML line with the warehouse name, stock amount, a limit
 * and the in-transit amount. The type description picks both the status icon and the limit shown:
 * "积压" shows the upper limit, any other value the lower one. Row clicks go to onItemClickListener
 * with the bound position, and addDatas and setData leave notifying to the caller.
 */
package com.qualerix.ecbao.ui.activity.stock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.bean.StockWaringInfoBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoadHelper;

public class StockWarningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The same object passed to setData; addDatas appends to whichever list is current.
     */
    public List<StockWaringInfoBean> datas;
    private Context context;
    public OnItemClickListener onItemClickListener;
    private boolean checkMode;

    public StockWarningAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * 添加数据
     */
    public void addDatas(final List<StockWaringInfoBean> datas) {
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
    public void setData(final List<StockWaringInfoBean> datas) {
        // Stores the reference without copying it and without notifying.
        this.datas = datas;

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final StockWarningViewHolder viewHolder = (StockWarningViewHolder) holder;
        final StockWaringInfoBean bean = datas.get(position);
        if (bean != null) {
            ImageLoadHelper.glideImageLoad(context, bean.getPic_url(), viewHolder.productImage, R.mipmap.stock_default_img);
            viewHolder.productName.setText(bean.getTitle());
            // getType_desc is compared directly, so it must not be null; the same test later picks
            // the limit text.
            if (bean.getType_desc().equals("积压")) {
                viewHolder.statusImage.setImageResource(R.mipmap.jiya_img);
            } else {
                viewHolder.statusImage.setImageResource(R.mipmap.no_full);
            }
            viewHolder.skuView.setText(bean.getProperties_name());
            // An empty limit gives no text; e.g. up_limit "50" gives "(上限50)". Both are built, but
            // only one is shown.
            String upLimitText = TextUtils.isEmpty(bean.getUp_limit()) ? "" : "(上限" + bean.getUp_limit() + ")";
            String lowLimitText = TextUtils.isEmpty(bean.getLow_limit()) ? "" : "(下限" + bean.getLow_limit() + ")";
            // Warehouse name and labels are grey, the stock amount is bold red and the in-transit
            // amount bold dark grey.
            viewHolder.inroView.setText(Html.fromHtml("<font color='#999999' >" + bean.getEntrepot_name() + "</font>  <font color='#ff5b45' ><b>"
                    + bean.getStock_amount() + "</b></font>  <font color='#999999' >" + (bean.getType_desc().equals("积压") ? upLimitText : lowLimitText)
                    + "</font>  <font color='#999999' >在途数 </font>  <font color='#333333' ><b>"
                    + bean.getSum_way_amount() + "</b></font>"));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but without attaching, so the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stockwaringitem, parent, false);
        return new StockWarningViewHolder(view);
    }

    /**
     * Looks up the row's views once, when the row is inflated.
     */
    public class StockWarningViewHolder extends RecyclerView.ViewHolder {
        public ImageView productImage;
        public TextView productName;
        public ImageView statusImage;
        public TextView skuView;
        public TextView inroView;

        public StockWarningViewHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.pro_img);
            productName = (TextView) itemView.findViewById(R.id.pro_name);
            statusImage = (ImageView) itemView.findViewById(R.id.pro_status);
            skuView = (TextView) itemView.findViewById(R.id.stock_sku);

            inroView = (TextView) itemView.findViewById(R.id.stock_pro_inro);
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
