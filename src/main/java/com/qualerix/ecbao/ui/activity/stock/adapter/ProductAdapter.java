/*
 * Lists stock products, binding each ProductBean's image, product code, title, stock cost and
 * stock quantity into a stocklistitem row. Label and value pairs are built as small HTML fragments
 * run through Html.fromHtml, so the label and the value can carry separate colours. Rows come from
 * addDatas, which appends, or setData, which swaps in the caller's list. Neither notifies the
 * RecyclerView, so the caller must. Row taps go to the OnProductItemClickListener set through
 * setOnItemClickListener.
 */
package com.qualerix.ecbao.ui.activity.stock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.bean.ProductBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoadHelper;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<ProductBean> products;
    public OnProductItemClickListener listener;
    /**
     * Built from the constructor's context. onCreateViewHolder inflates through the parent's
     * context instead.
     */
    public LayoutInflater inflater;
    private Context context;
    private boolean editMode; // 编辑模式

    public ProductAdapter(Context context) {
        this.context = context;
        products = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends to the current list, which after setData is the caller's list. No notify is sent.
     */
    public void addDatas(List<ProductBean> proList) {

        products.addAll(proList);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        {
            // The cast holds because onCreateViewHolder only creates ProductViewHolder.
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            final ProductBean productBean = products.get(position);

            if (productBean != null) {
                ImageLoadHelper.glideImageLoad(context, productBean.getPic_url(), productViewHolder.image, R.mipmap.stock_default_img);
                // Html.fromHtml turns the font tags into colour spans. Here the label and the code
                // are both #999999, so the whole line renders in one grey.
                productViewHolder.number.setText(Html.fromHtml("<font color='#999999' >商品编号:</font>" + "<font color='#999999' >" + productBean.getOuter_id() + "</font>"));
                productViewHolder.nameView.setText(productBean.getTitle());
                // The label stays grey while the value uses the darker #333333. Stock quantity on
                // the next line follows the same pattern.
                productViewHolder.cost.setText(Html.fromHtml("<font color='#999999' >库存成本:</font>" + "<font color='#333333' >" + productBean.getSum_price() + "</font>"));
                productViewHolder.num.setText(Html.fromHtml("<font color='#999999' >库存:</font>" + "<font color='#333333' >" + productBean.getStock_amount() + "</font>"));
                // The listener is attached on each bind and captures the bound position. A null
                // listener makes taps do nothing.
                productViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (listener != null) {
                            listener.onItemClick(view, position);
                        }
                    }
                });

            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, so RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.stocklistitem, parent, false);
        return new ProductViewHolder(v);
    }

    /**
     * Keeps the caller's list itself without notifying, so later addDatas calls append into that
     * same list.
     */
    public void setData(List<ProductBean> products) {
        this.products = products;
    }

    public void setOnItemClickListener(OnProductItemClickListener listener) {
        this.listener = listener;
    }

    public void switchMode(boolean isEdit) {
        this.editMode = isEdit;
    }

    public interface OnProductItemClickListener {
        void onItemClick(View V, int position);

        void onItemLongClick(View view, int position);
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView nameView;
        public TextView number;
        public TextView num;
        public TextView cost;
        public RelativeLayout itemLayout;

        public ProductViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.pro_img);
            nameView = (TextView) itemView.findViewById(R.id.pro_name);
            number = (TextView) itemView.findViewById(R.id.pro_number);
            num = (TextView) itemView.findViewById(R.id.pro_num);
            cost = (TextView) itemView.findViewById(R.id.pro_chenben);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_re);
        }
    }
}
