/*
 * Renders the order list. Each row shows shop, buyer, order number, status, payment and profit,
 * plus a footer with date, receiver and buyer message. getView reuses or inflates an item_orders
 * row and gives its nested MyListView a new OrderWareListAdapter for that order. It hides that
 * ware list and the footer, then runs bindOrderInfo and bindOrderDetail on the same model.
 * hideStateLayout and isRefund are fixed at construction and apply to every row; isRefund is also
 * passed on to each nested ware adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.OrdersModel;
import com.qualerix.ecbao.ui.widget.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class OrdersAdapter extends BaseAdapter {
    private Context context;
    private boolean hideStateLayout = false; //隐藏底部跳转布局
    private List<OrdersModel> orders = new ArrayList<OrdersModel>();
    /**
     * Passed to every OrderWareListAdapter, and picks the refund icon instead of the margin icon
     * in bindOrderDetail.
     */
    private boolean isRefund = false;

    public OrdersAdapter(List<OrdersModel> orders, Context context, boolean hideStateLayout, boolean isRefund) {
        this.orders = orders;
        this.context = context;
        this.hideStateLayout = hideStateLayout;
        this.isRefund = isRefund;
    }

    //获得不同订单状态对应的颜色
    private int getStateColor(String status) {
        // Returns a colour resource id, not a colour, so callers resolve it through
        // getResources().getColor. The match is on exact status text, and any text not listed
        // keeps this default: "待付款" gives order_state_wait_pay, while any other label gives
        // order_state_all.
        int color = R.color.order_state_all;
        if (status.equals("全部订单")) {
            color = R.color.order_state_all;
        } else if (status.equals("付款成功")) {
            color = R.color.order_state_pay_success;
        } else if (status.equals("待付款")) {
            color = R.color.order_state_wait_pay;
        } else if (status.equals("待发货")) {
            color = R.color.order_state_delivery_goods;
        } else if (status.equals("已发货")) {
            color = R.color.order_state_delivery_already;
        } else if (status.equals("退款中")) {
            color = R.color.order_state_refund;
        } else if (status.equals("交易完成")) {
            color = R.color.order_state_transaction_already;
        } else if (status.equals("交易关闭")) {
            color = R.color.order_state_transaction_close;
        }
        return color;
    }

    /**
     * 绑定底部订单信息
     *
     * @param model
     * @param holder
     */
    private void bindOrderInfo(OrdersModel model, OrderViewHolder holder) {

        // Blank fields clear the recycled row's previous text, so a row never shows another
        // order's date, name or mobile.
        if (StringUtil.isNotBlank(model.getDate())) {
            holder.timeText.setText(model.getDate());
        } else {
            holder.timeText.setText("");
        }

        // Unlike the other fields, the address and buyer-message views keep their label prefix
        // when the value is blank. The address then shows just the prefix, and the message shows
        // the prefix followed by 无.
        if (StringUtil.isNotBlank(model.getAddress())) {
            holder.addressText.setText("收货地址:  " + model.getAddress());
        } else {
            holder.addressText.setText("收货地址:  ");
        }

        if (StringUtil.isNotBlank(model.getReceiver_name())) {
            holder.receiverName.setText(model.getReceiver_name());
        } else {
            holder.receiverName.setText("");
        }

        if (StringUtil.isNotBlank(model.getReceiver_mobile())) {
            holder.receiverMobile.setText(model.getReceiver_mobile());
        } else {
            holder.receiverMobile.setText("");
        }

        if (StringUtil.isNotBlank(model.getBuyer_message())) {
            holder.messageText.setText("买家留言: " + model.getBuyer_message());
        } else {
            holder.messageText.setText("买家留言: 无");
        }

    }

    private void bindOrderDetail(OrderViewHolder holder, OrdersModel model) {
        // Header fields clear when blank, as in bindOrderInfo. The state layout's visibility and
        // the margin icon then come from the adapter-wide flags, so every row gets the same
        // choice.
        if (StringUtil.isNotBlank(model.getShop_name())) {
            holder.shopName.setText(model.getShop_name());
        } else {
            holder.shopName.setText("");
        }
        if (StringUtil.isNotBlank(model.getBuyer_nick())) {
            holder.userName.setText(model.getBuyer_nick());
        } else {
            holder.userName.setText("");
        }
        if (StringUtil.isNotBlank(model.getTid())) {
            holder.numberText.setText(model.getTid());
        } else {
            holder.numberText.setText("");
        }

        if (hideStateLayout) {
            holder.stateLayout.setVisibility(View.GONE);
        } else {
            holder.stateLayout.setVisibility(View.VISIBLE);
        }
        if (isRefund){
            holder.marginIcon.setImageResource(R.mipmap.icon_refund_money);
        }else{
            holder.marginIcon.setImageResource(R.mipmap.icon_margin);
        }
        // A blank status clears the text and takes the fallback colour, so a recycled row drops the
        // earlier order's status and background.
        if (StringUtil.isNotBlank(model.getStatus())) {
            holder.stateText.setText(model.getStatus());
            holder.stateText.setBackgroundColor(context.getResources().getColor(getStateColor(model.getStatus())));
        } else {
            holder.stateText.setText("");
            holder.stateText.setBackgroundColor(context.getResources().getColor(R.color.order_state_all));
        }
        if (StringUtil.isNotBlank(model.getPayment())) {
            // Payment is divided by 100 and switches to units of 万 once the result reaches 10000.
            // For example, "1234567" becomes 12345.67 and is shown as formatFloatNumber of
            // 1.234567 followed by 万, while "500000" becomes 5000.0 and is shown unscaled.
            // Double.valueOf throws NumberFormatException for text that is not a number.
            double value = Double.valueOf(model.getPayment()) / 100;
            if (value >= 10000) {
                holder.payValue.setText(NumberTextFormatter.formatFloatNumber(Double.valueOf(value / 10000)) + "万");
            } else {
                holder.payValue.setText(NumberTextFormatter.formatFloatNumber(Double.valueOf(value)));
            }

        }
        if (StringUtil.isNotBlank(model.getProfit())) {
            // Profit uses the same divide-by-100 and 万 scaling as payment: "2500000" gives
            // 25000.0, shown as the formatted 2.5 followed by 万.
            double value = Double.valueOf(model.getProfit()) / 100;
            if (value >= 10000) {
                holder.marginValue.setText(NumberTextFormatter.formatFloatNumber((Double.valueOf(value / 10000))) + "万");
            } else {
                holder.marginValue.setText(NumberTextFormatter.formatFloatNumber(Double.valueOf(value)));
            }

        }

    }

    @Override
    public boolean areAllItemsEnabled() {
        super.areAllItemsEnabled();
        return super.areAllItemsEnabled();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_orders, null);
            holder = new OrderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        //把订单商品信息放在listview中，所以在这里初始化listview
        OrderWareListAdapter adapter = new OrderWareListAdapter((OrdersModel) orders.get(position), context, isRefund);
        // A new ware adapter is set on every bind, so a recycled row's nested list always shows
        // this order's wares and not the previous order's.
        holder.wareList.setAdapter(adapter);
        // Keeps the nested list from taking focus away from the outer order row.
        holder.wareList.setFocusable(false);
        // The ware list and footer start hidden on every bind, whatever state a recycled row was
        // left in.
        holder.wareList.setVisibility(View.GONE);
        holder.footerView.setVisibility(View.GONE);
        holder.wareList.getTotalHeightofListView();
        // Both binders read the same orders.get(position). They write disjoint views (footer
        // versus header), so their order does not matter.
        bindOrderInfo((OrdersModel) (orders.get(position)), holder);
        bindOrderDetail(holder, (OrdersModel) (orders.get(position)));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        super.isEnabled(position);
        return super.isEnabled(position);
    }

    class OrderViewHolder {
        private TextView userName;
        private TextView shopName;
        private TextView stateText;
        private TextView numberText;    //订单编号
        private TextView payValue;
        private TextView marginValue;
        private ImageView marginIcon;
        private ImageView expandIcon;

        private TextView timeText;
        private TextView receiverName;
        private TextView receiverMobile;
        private TextView addressText;
        private TextView messageText;

        private MyListView wareList;
        private RelativeLayout stateLayout;
        private LinearLayout footerView;

        /**
         * Footer fields are looked up inside footerView, so item_orders must contain them under
         * item_order_footer_view. If that view is absent, footerView is null and these lookups
         * throw NullPointerException.
         */
        public OrderViewHolder(View convertView) {
            userName = (TextView) convertView.findViewById(R.id.item_order_user_name);
            shopName = (TextView) convertView.findViewById(R.id.item_order_shop_name);
            stateText = (TextView) convertView.findViewById(R.id.item_order_state);
            numberText = (TextView) convertView.findViewById(R.id.item_order_number);
            payValue = (TextView) convertView.findViewById(R.id.item_order_pay_value);
            marginValue = (TextView) convertView.findViewById(R.id.item_order_margin_value);
            marginIcon = (ImageView) convertView.findViewById(R.id.item_order_margin_icon);
            expandIcon = (ImageView) convertView.findViewById(R.id.item_order_expand_state);

            wareList = (MyListView) convertView.findViewById(R.id.item_order_ware_list_listview);
            stateLayout = (RelativeLayout) convertView.findViewById(R.id.item_order_state_layout);
            footerView = (LinearLayout) convertView.findViewById(R.id.item_order_footer_view);
            timeText = (TextView) footerView.findViewById(R.id.item_order_time);
            receiverName = (TextView) footerView.findViewById(R.id.item_order_receivier_name);
            receiverMobile = (TextView) footerView.findViewById(R.id.item_order_receivier_connecte);
            addressText = (TextView) footerView.findViewById(R.id.item_order_receiving_address);
            messageText = (TextView) footerView.findViewById(R.id.item_order_user_message);
        }

    }
}
