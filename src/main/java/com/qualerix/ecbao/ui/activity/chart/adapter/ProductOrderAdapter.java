/*
 * Feeds a RecyclerView with product sales rows followed by one extra footer row whose look follows
 * a load-more state. getItemCount adds one to the data size, and getItemViewType marks the last
 * position as type 0 (footer) and all others as type 1. onCreateViewHolder and onBindViewHolder
 * use that type to pick the layout and the binding method. addAll appends pages of data, reSetData
 * replaces the list, and setLoadStatus records the footer state that the footer binding reads.
 */
package com.qualerix.ecbao.ui.activity.chart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.chart.bean.ProductOrderBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AssetUtils;
import unnamed.NumberTextFormatter;

public class ProductOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    public LayoutInflater inflater;
    /**
     * 上拉加载更多状态-默认为DEFAULT_STATUS
     */
    private LoadStates.LoadState footerStatus = LoadStates.LoadState.DEFAULT_STATUS;
    /**
     * list值
     */
    private List<ProductOrderBean> items;

    public ProductOrderAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(this.context);
    }
    /**
     * 追加数据并刷新
     *
     * @param productOrderBeen
     */
    public void addAll(List<ProductOrderBean> productOrderBeen) {
        // Appends after existing items and redraws everything, so the footer moves to the new last
        // position and is rebound with the current footerStatus.
        items.addAll(productOrderBeen);
        notifyDataSetChanged();
    }

    public ProductOrderBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer; with an empty list the count is 1 and only the footer is
        // shown.
        return items.size() + 1;
    }
    /**
     * 最后一项为底部加载布局(0)，其余为数据项(1)
     */
    public int getItemViewType(int position) {
        // With 3 items the count is 4, so position 3 returns 0 (footer) and positions 0 to 2
        // return 1.
        return (position + 1) == getItemCount() ? 0 : 1;
    }

    /**
     * 滑到底部上拉加载更多
     *
     * @param holder
     * @param position
     * @param loadState 加载状态 三种
     */
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position, LoadStates.LoadState loadState) {
        LoadMoreViewHolder footViewHolder = (LoadMoreViewHolder) holder;
        // Each state sets both views explicitly, since a recycled footer may still show the views
        // of its previous state.
        switch (loadState) {
            case CLICK_LOAD_MORE:
                footViewHolder.loadingLayout.setVisibility(View.GONE);
                footViewHolder.clickLoadText.setVisibility(View.VISIBLE);
                break;
            case LOADING_MORE:
                footViewHolder.loadingLayout.setVisibility(View.VISIBLE);
                footViewHolder.clickLoadText.setVisibility(View.GONE);
                break;
            case DEFAULT_STATUS:  //默认状态
                footViewHolder.loadingLayout.setVisibility(View.GONE);
                footViewHolder.clickLoadText.setVisibility(View.GONE);
                break;
        }
    }

    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductSaleViewHolder productSaleViewHolder = (ProductSaleViewHolder) holder;
        // All fields are reset before the try block. If a later step throws, for example on a null
        // item_list or a payment that is not an integer, the row then shows blanks and zero refund
        // values rather than data left from the previous item bound to this holder.
        productSaleViewHolder.shopName.setText("");
        productSaleViewHolder.shopIntro.setText("");
        productSaleViewHolder.shopRule.setText("");
        productSaleViewHolder.successOrderText.setText("");
        productSaleViewHolder.successOrderMoney.setText("");
        productSaleViewHolder.itemRefundOrder.setText("0");
        productSaleViewHolder.itemRefundMoney.setText("\uffe50.00");
        productSaleViewHolder.shopLogo.setImageResource(R.drawable.icon_shop_logo);
        try {
            productSaleViewHolder.shopName.setText(items.get(position).getItem_list().getShop_name());//店铺名称
            productSaleViewHolder.shopIntro.setText(items.get(position).getItem_list().getTitle());//商品简称
            productSaleViewHolder.shopRule.setText(items.get(position).getItem_list().getProperties_name());//商品规则
            productSaleViewHolder.successOrderText.setText(items.get(position).getOrder_num());//交易总笔数
            //成功金额取分，并保留两位小数
            productSaleViewHolder.successOrderMoney.setText("\uffe5" + NumberTextFormatter.formatBigNumberDividedBy100(Integer.valueOf(items.get(position).getPayment())));

            // No refund_list means zero refunds. A refund_list with an empty refund_fee keeps its
            // refund count but shows a zero amount.
            if (items.get(position).getRefund_list() != null) {
                productSaleViewHolder.itemRefundOrder.setText(items.get(position).getRefund_list().getRefund_num());//商品退货笔数
                if (!TextUtils.isEmpty(items.get(position).getRefund_list().getRefund_fee())) {
                    productSaleViewHolder.itemRefundMoney.setText("\uffe5" + NumberTextFormatter.formatBigNumberDividedBy100(Integer.valueOf(items.get(position).getRefund_list().getRefund_fee())));//商品退货金额
                } else {
                    productSaleViewHolder.itemRefundMoney.setText("\uffe50.00");
                }
            } else {
                productSaleViewHolder.itemRefundOrder.setText("0");//商品退货笔数
                productSaleViewHolder.itemRefundMoney.setText("\uffe50.00");
            }

            AssetUtils.glideImageLoad(context, items.get(position).getItem_list().getImg(), productSaleViewHolder.shopLogo, R.drawable.icon_shop_logo);//商品图片
        } catch (Exception e) {
            // The exception is only printed; fields set before the failure keep their new values
            // and the rest keep the reset defaults.
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 0 is the footer at the last position and type 1 is a data row. position indexes
        // items directly because the footer comes after all the data.
        switch (getItemViewType(position)) {
            case 0:
                onBindFooterViewHolder(holder, position, footerStatus);
                break;
            case 1:
                onBindItemViewHolder(holder, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the value from getItemViewType, so only 0 and 1 reach this method.
        if (viewType == 0) return onCreateFooterViewHolder(parent, viewType);
        else if (viewType == 1) return onCreateItemViewHolder(parent, viewType);
        return null;
    }

    /**
     * 创建到底部view
     *
     * @param parent
     * @param viewType
     * @return
     */
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the layout's own size parameters apply
        // while the RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.footer_layout, parent, false);
        return new LoadMoreViewHolder(view);
    }

    /**
     * 创建滑动item-view
     *
     * @param parent
     * @param viewType
     * @return
     */
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.productsaleitem, parent, false);
        return new ProductSaleViewHolder(view);
    }

    /**
     * 重新设置数据
     *
     * @param productOrderBeen
     */
    public void reSetData(List<ProductOrderBean> productOrderBeen) {
        // Keeps the given list reference, so a later addAll appends to the caller's list.
        this.items = productOrderBeen;
        notifyDataSetChanged();
    }

    public void setLoadStatus(LoadStates.LoadState loadState) {
        // Only stores the state. The footer changes on screen when it is next bound, such as after
        // addAll or reSetData, or after the caller notifies the adapter.
        footerStatus = loadState;
    }
}
