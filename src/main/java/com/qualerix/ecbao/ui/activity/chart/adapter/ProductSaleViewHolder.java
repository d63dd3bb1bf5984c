/*
 * Holds the views of one product sales row, looked up once from the inflated productsaleitem
 * layout. ProductOrderAdapter can then set text and images on each bind without searching the view
 * tree again.
 */
package com.qualerix.ecbao.ui.activity.chart.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.ecbao.R;

public class ProductSaleViewHolder extends RecyclerView.ViewHolder {
    /**
     * 店铺名称
     */
    public TextView shopName;
    /**
     * 商品简称
     */
    public TextView shopIntro;
    /**
     * 商品规则
     */
    public TextView shopRule;
    /**
     * 成功订单数
     */
    public TextView successOrderText;
    /**
     * 成功订单金额
     */
    public TextView successOrderMoney;

    /**
     * Refund count and refund amount texts; ProductOrderAdapter sets them to 0 and a zero amount
     * when an order has no refund data.
     */
    public TextView itemRefundOrder;
    public TextView itemRefundMoney;
    /**
     * Product image, reset to the shop logo drawable before each bind and then loaded from the
     * item's img URL.
     */
    public ImageView shopLogo;

    public ProductSaleViewHolder(View itemView) {
        super(itemView);
        shopName = (TextView) itemView.findViewById(R.id.shop_name);
        shopIntro = (TextView) itemView.findViewById(R.id.shop_intro);
        shopRule = (TextView) itemView.findViewById(R.id.shop_rule);
        successOrderText = (TextView) itemView.findViewById(R.id.success_order_text);
        successOrderMoney = (TextView) itemView.findViewById(R.id.success_order_money);
        itemRefundOrder = (TextView) itemView.findViewById(R.id.item_refund_order);
        itemRefundMoney = (TextView) itemView.findViewById(R.id.item_refund_money);
        shopLogo = (ImageView) itemView.findViewById(R.id.shop_logo);
    }
}
