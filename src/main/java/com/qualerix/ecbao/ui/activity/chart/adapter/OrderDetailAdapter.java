/*
 * Feeds an ExpandableListView from one of three record lists: orders, refunds or logistics, picked
 * by a type string given at construction. Each record becomes a group header showing its tid and a
 * status label, and each entry of its item list becomes a child row. getGroupCount and
 * getChildrenCount size the list from the active records. getGroupView turns numeric status codes
 * into labels through getRefund_Status and getStatus. getChildView inflates or reuses a row and
 * hands filling to bindChildData, whose returned item count decides whether the row shows the
 * group footer or a dotted separator. The update methods replace a list and ask the list view to
 * redraw.
 */
package com.qualerix.ecbao.ui.activity.chart.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.chart.activity.SignleOrderDetailActivity;
import com.qualerix.ecbao.ui.activity.chart.bean.Logistics;
import com.qualerix.ecbao.ui.activity.chart.bean.Order;
import com.qualerix.ecbao.ui.activity.chart.bean.Refund;

import java.util.List;

import unnamed.AssetUtils;
import unnamed.NumberTextFormatter;
import unnamed.StringUtils;
import unnamed.ToastUtil;

public class OrderDetailAdapter extends BaseExpandableListAdapter



{

    /**
     * Used to inflate rows, load images and start the order detail activity.
     */
    private Context context;

    /**
     * Set only when the type is "order", otherwise null until updateOrderList is called.
     */
    private List<Order> orders;

    private List<Logistics> logisticsList;

    private List<Refund> refunds;

    private ExpandableListView listView;

    /**
     * Every adapter method branches on this value, so it must be "order", "refund" or "freight"
     * for rows to appear; a null type makes the constructor's switch throw NullPointerException.
     */
    private String listType;

    private int selectedIndex = -1;


    /**
     * Only the list matching type is kept and the other two arguments are dropped, so type
     * "refund" stores refunds and leaves orders and logisticsList null.
     */
    public OrderDetailAdapter(List<Order> orders, List<Refund> refunds, List<Logistics> logisticsList, Context context, ExpandableListView listView, String type) {
        this.context = context;
        this.listView = listView;
        this.listType = type;

        switch (type) {
            case "order":
                this.orders = orders;
                break;
            case "refund":
                this.refunds = refunds;
                break;
            case "freight":
                this.logisticsList = logisticsList;
                break;
        }
    }


    /**
     * Returns the item list of order i, which may be null; getChildrenCount treats a null list as
     * one placeholder child.
     */
    private List<Order.ItemListBean> getItemList(int i) {
        return orders.get(i).getItem_list();
    }


    /**
     * Maps refund codes 1 to 7 to their labels, so 3 gives "退款中"; any other code, including 0,
     * gives an empty string.
     */
    public static String getRefund_Status(int refund_status) {
        String status = "";
        switch (refund_status) {
            case 1:
                status = "申请退款";
                break;
            case 2:
                status = "等待退货";
                break;
            case 3:
                status = "退款中";
                break;
            case 4:
                status = "拒绝退款";
                break;
            case 5:
                status = "退款关闭";
                break;
            case 6:
                status = "退款成功";
                break;
            case 7:
                status = "等待买家重发";
                break;

        }


        return status;


    }

    /**
     * Maps order codes 1 to 9 to labels; codes 2 and 4 share the label "待发货", and any other code
     * gives an empty string.
     */
    public static String getStatus(int status) {
        String myStatus = "";
        switch (status) {
            case 1:
                myStatus = "代付款";
                break;
            case 2:
                myStatus = "待发货";
                break;
            case 3:
                myStatus = "部分发货";
                break;
            case 4:
                myStatus = "待发货";
                break;
            case 5:
                myStatus = "已发货";
                break;
            case 6:
                myStatus = "已签收";
                break;
            case 7:
                myStatus = "交易成功";
                break;
            case 8:
                myStatus = "退款成功";
                break;
            case 9:
                myStatus = "交易关闭";
                break;


        }

        return myStatus;
    }


    /**
     * Returns the group's whole item list, not one element of it; childPosition is not used, and
     * an unknown type gives null.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if ("order".equals(listType)) {
            return orders.get(groupPosition).getItem_list();
        } else if ("refund".equals(listType)) {
            return refunds.get(groupPosition).getItem_list();
        } else if ("freight".equals(listType)) {
            return logisticsList.get(groupPosition).getItem_list();
        }

        return null;

    }


    /**
     * Child ids are positions within the group, so the same id repeats across groups.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }


    /**
     * Fills a child row and returns the number of item rows in its group.
     */
    int bindChildData(ChildViewHolder holder, Object item, int childPosition, int groupPosition) {

        // Stays 0 for an unknown list type, and getChildView then leaves the footer and separator
        // visibility as the reused row had it.
        int itemListSize = 0;
        if ("order".equals(listType)) {
            // getChildView passes orders.get(groupPosition) here, so the cast holds whenever the
            // type is "order".
            Order order = (Order) item;

            holder.activityPanel.setVisibility(View.VISIBLE);
            // An order with no item list gets one placeholder child, matching getChildrenCount:
            // the item panel is hidden and only shop name, pay time and bottom image show;
            // returning 1 makes getChildView show the footer.
            if (order.getItem_list() == null) {
                holder.childLayout.setVisibility(View.GONE);
                AssetUtils.glideImageLoad(context, order.getImg(), holder.bottomImage,       R.mipmap.chartbg);
                holder.storeNameText.setText(StringUtils.isNotBlank(order.getShop_name()) ? order.getShop_name() : "");

                holder.bottomTimeText.setText(StringUtils.isNotBlank(order.getPay_time()) ? order.getPay_time() : "");

                itemListSize = 1;
            } else {
                holder.childLayout.setVisibility(View.VISIBLE);
                // childPosition comes from getChildrenCount, which for these orders is the item
                // list size, so the index is in range.
                Order.ItemListBean itemListBean = order.getItem_list().get(childPosition);
                AssetUtils.glideImageLoad(context, itemListBean.getPic_url(), holder.leftImage, R.mipmap.chartbg);
                AssetUtils.glideImageLoad(context, order.getImg(), holder.bottomImage,  R.mipmap.chartbg);

                holder.titleText.setText(StringUtils.isNotBlank(itemListBean.getTitle()) ? itemListBean.getTitle() : "");

                // Payment is a numeric string; a non-blank value that is not an integer makes
                // Integer.parseInt throw NumberFormatException, which nothing in this method
                // catches.
                holder.moneyText.setText(StringUtils.isNotBlank(itemListBean.getPayment()) ? NumberTextFormatter.formatBigNumberDividedBy100(Integer.parseInt(itemListBean.getPayment()))
                        : "");
                holder.numberText.setText(StringUtils.isNotBlank(itemListBean.getNum() + "") ? itemListBean.getNum() + "件" : "");
                holder.storeNameText.setText(StringUtils.isNotBlank(order.getShop_name()) ? order.getShop_name() : "");
                holder.bottomTimeText.setText(StringUtils.isNotBlank(order.getPay_time()) ? order.getPay_time() : "");
                // showColor adds the color label only when the text lacks it; blank properties
                // fall back to the default label.
                holder.colorText.setText(StringUtils.isNotBlank(itemListBean.getProperties_name()) ? StockItemAdapter.showColor(itemListBean.getProperties_name()) : "颜色分类:  默认");
                // An input_str of exactly "false" is treated like a blank one and shows the
                // default attribute label.
                holder.sizeText.setText(StringUtils.isNotBlank(itemListBean.getInput_str()) && !"false".equals(itemListBean.getInput_str()) ? "属性编码:  " + StockItemAdapter.showSize(itemListBean.getInput_str()) : "属性编码:  默认");
                itemListSize = order.getItem_list().size();

            }
        } else if ("refund".equals(listType)) {
            Refund refund = ((Refund) item);
            // Refund groups have no placeholder row, so each refund needs a non-null item list
            // here and in getChildrenCount.
            Refund.ItemListBean itemListBean = refund.getItem_list().get(childPosition);

            AssetUtils.glideImageLoad(context, itemListBean.getPic_url(), holder.leftImage, R.mipmap.chartbg);

            AssetUtils.glideImageLoad(context, refund.getImg(), holder.bottomImage,R.mipmap.chartbg);

            holder.titleText.setText(StringUtils.isNotBlank(itemListBean.getTitle()) ? itemListBean.getTitle() : "");

            holder.moneyText.setText(StringUtils.isNotBlank(itemListBean.getPayment()) ? NumberTextFormatter.formatBigNumberDividedBy100((Integer.parseInt(itemListBean.getPayment())))
                    : "");

            holder.numberText.setText(StringUtils.isNotBlank(itemListBean.getNum() + "") ? itemListBean.getNum() + "件" : "");
            holder.storeNameText.setText(StringUtils.isNotBlank(refund.getShop_name()) ? refund.getShop_name() : "");
            holder.bottomTimeText.setText(StringUtils.isNotBlank(refund.getPay_time()) ? refund.getPay_time() : "");
            holder.colorText.setText(StringUtils.isNotBlank(itemListBean.getProperties_name()) ? StockItemAdapter.showColor(itemListBean.getProperties_name()) : "颜色分类: 默认");
            holder.sizeText.setText(StringUtils.isNotBlank(itemListBean.getInput_str()) && !"false".equals(itemListBean.getInput_str()) ? "属性编码: " + StockItemAdapter.showSize(itemListBean.getInput_str()) : "属性编码: 默认");
            itemListSize = refund.getItem_list().size();
        } else if ("freight".equals(listType)) {

            // Only the first child of a freight group shows the fee label and the group's
            // system_fee amount, so the fee appears once per shipment; later children hide both
            // views.
            if (childPosition == 0) {
                holder.feeText.setVisibility(View.VISIBLE);
                holder.moneyText.setVisibility(View.VISIBLE);
                // The fee is read from the group record by groupPosition, not from item, and is
                // parsed like the order payment.
                holder.moneyText.setText(StringUtils.isNotBlank(logisticsList.get(groupPosition).getSystem_fee()) ? NumberTextFormatter.formatBigNumberDividedBy100(Integer.parseInt(logisticsList.get(groupPosition).getSystem_fee()))
                        : "");
            } else {
                holder.feeText.setVisibility(View.GONE);
                holder.moneyText.setVisibility(View.GONE);

            }

            Logistics logistics = (Logistics) item;
            Logistics.ItemListBean itemListBean = logistics.getItem_list().get(childPosition);

            AssetUtils.glideImageLoad(context, itemListBean.getPic_url(), holder.leftImage,  R.mipmap.chartbg);

            AssetUtils.glideImageLoad(context, logistics.getImg(), holder.bottomImage,  R.mipmap.chartbg);


            holder.titleText.setText(StringUtils.isNotBlank(itemListBean.getTitle()) ? itemListBean.getTitle() : "");


            holder.numberText.setText(StringUtils.isNotBlank(itemListBean.getNum() + "") ? itemListBean.getNum() + "件" : "");
            holder.storeNameText.setText(StringUtils.isNotBlank(logistics.getShop_name()) ? logistics.getShop_name() : "");
            // When a carrier name is present the bottom line joins the receiver city and carrier
            // name with two spaces; otherwise a fallback message shows.
            holder.bottomTimeText.setText(StringUtils.isNotBlank(logistics.getCompany_name()) ? (logistics.getReceiver_city() + "  " + logistics.getCompany_name())
                    : "未能获取信息");
            holder.colorText.setText(StringUtils.isNotBlank(itemListBean.getProperties_name()) ? StockItemAdapter.showColor(itemListBean.getProperties_name()) : "颜色分类: 默认");
            holder.sizeText.setText(StringUtils.isNotBlank(itemListBean.getInput_str()) && !"false".equals(itemListBean.getInput_str()) ? "属性编码: " + StockItemAdapter.showSize(itemListBean.getInput_str()) : "属性编码: 默认");
            itemListSize = logistics.getItem_list().size();

        }


        return itemListSize;
    }

    /**
     * Reuses convertView when the list passes one back, taking its ChildViewHolder from the tag,
     * so the lookups below run once per inflated row.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder holder;
        int itemListSize = 0;
        if (convertView == null) {
            holder = new ChildViewHolder();
            LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the row's root layout parameters from the XML are not
            // applied.
            convertView = factory.inflate(R.layout.order_detail_head_child, null);
            holder.leftImage = (ImageView) convertView.findViewById(R.id.leftImageView);
            holder.sizeText = (TextView) convertView.findViewById(R.id.size);
            holder.moneyText = (TextView) convertView.findViewById(R.id.money);
            holder.numberText = (TextView) convertView.findViewById(R.id.number);
            holder.colorText = (TextView) convertView.findViewById(R.id.color);
            holder.titleText = (TextView) convertView.findViewById(R.id.title);

            holder.dottedLine = (ImageView) convertView.findViewById(R.id.dottoLine);
            holder.storeNameText = (TextView) convertView.findViewById(R.id.storeName);
            holder.bottomTimeText = (TextView) convertView.findViewById(R.id.bottomTime);
            holder.bottomRealLayout = (RelativeLayout) convertView.findViewById(R.id.bottomReal);
            holder.childLayout = (RelativeLayout) convertView.findViewById(R.id.childRel);
            holder.activityLayout = (LinearLayout) convertView.findViewById(R.id.activity1);
            holder.bottomImage = (ImageView) convertView.findViewById(R.id.bottomImage);
            holder.feeText = (TextView) convertView.findViewById(R.id.fee);
            // activityPanel and activityLayout are looked up by the same id, so both fields point
            // to the same view.
            holder.activityPanel = (LinearLayout) convertView.findViewById(R.id.activity1);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }


        // A new listener is set on every bind because rows are reused and the captured
        // groupPosition must match the group now shown. Only order groups with an item list react:
        // a non-blank tid opens SignleOrderDetailActivity with it as the "tid" extra, a blank tid
        // shows a toast, and placeholder orders and other list types do nothing.
        holder.activityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ("order".equals(listType)) {
                    if (orders.get(groupPosition).getItem_list() != null) {
                        if (StringUtils.isNotBlank(orders.get(groupPosition).getTid())) {
                            Intent intent = new Intent(context, SignleOrderDetailActivity.class);
                            intent.putExtra("tid", orders.get(groupPosition).getTid());
                            context.startActivity(intent);
                        } else {
                            ToastUtil.show("此订单暂不支持查看");
                        }
                    }
                }
            }
        });


        // Returning true marks the long press as handled, so nothing further reacts to it.
        holder.activityLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // Each branch passes the group record of the active list, which bindChildData casts back
        // to its type.
        switch (listType) {
            case "order":
                itemListSize = bindChildData(holder, orders.get(groupPosition), childPosition, groupPosition);
                break;
            case "refund":
                itemListSize = bindChildData(holder, refunds.get(groupPosition), childPosition, groupPosition);
                break;
            case "freight":
                itemListSize = bindChildData(holder, logisticsList.get(groupPosition), childPosition, groupPosition);
                break;
        }

        // the last child shows the group footer, the others a dotted separator
        if (itemListSize > 1) {
            // With 3 items, children 0 and 1 get the dotted line and child 2, where 2 == 3 - 1,
            // gets the footer.
            if (childPosition == (itemListSize - 1)) {
                holder.bottomRealLayout.setVisibility(View.VISIBLE);
                holder.dottedLine.setVisibility(View.GONE);
            } else {
                holder.bottomRealLayout.setVisibility(View.GONE);
                holder.dottedLine.setVisibility(View.VISIBLE);
            }
        } else if (itemListSize == 1) {
            holder.bottomRealLayout.setVisibility(View.VISIBLE);
            holder.dottedLine.setVisibility(View.GONE);
        }


        return convertView;
    }


    /**
     * An order with a null item list counts as one child so its shop and time still show; the
     * other types need a non-null item list.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        switch (listType) {
            case "order":
                if (getItemList(groupPosition) == null) {
                    return 1;
                } else {
                    return getItemList(groupPosition).size();
                }
            case "refund":
                return refunds.get(groupPosition).getItem_list().size();
            case "freight":
                return logisticsList.get(groupPosition).getItem_list().size();
        }
        // Reached only for an unknown list type, which gives no children.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if ("order".equals(listType)) {
            return orders.get(groupPosition);
        } else if ("refund".equals(listType)) {
            return refunds.get(groupPosition);
        } else if ("freight".equals(listType)) {
            return logisticsList.get(groupPosition);
        }

        // Reached only for an unknown list type.
        return null;
    }


    @Override
    public int getGroupCount() {
        if ("order".equals(listType)) {
            return orders.size();
        } else if ("refund".equals(listType)) {
            return refunds.size();
        } else if ("freight".equals(listType)) {
            return logisticsList.size();
        }

        // An unknown type gives no groups, so the list stays empty.
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Reuses convertView through the GroupViewHolder in its tag, as getChildView does for child
     * rows.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = factory.inflate(R.layout.order_detail_head_item, null);
            holder.orderNumber = (TextView) convertView.findViewById(R.id.orderNumber);

            holder.headTime = (TextView) convertView.findViewById(R.id.headTime);

            convertView.setTag(holder);

        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // Parsing the status strings can throw; any failure is logged and the status text is
        // cleared.
        try {
            if ("order".equals(listType)) {


                Order order = orders.get(groupPosition);
                holder.orderNumber.setText(StringUtils.isNotBlank(order.getTid()) ? order.getTid() : "");
                // A non-zero refund_status wins over the order status: refund_status 6 with status
                // 7 shows the refund label for 6, and refund_status 0 falls through to the label
                // for status 7.
                holder.headTime.setText(order.getRefund_status() != 0
                        ? getRefund_Status(order.getRefund_status()) : getStatus(order.getStatus()));
            } else if ("refund".equals(listType)) {
                Refund refund = refunds.get(groupPosition);
                holder.orderNumber.setText(StringUtils.isNotBlank(refund.getTid()) ? refund.getTid() : "");
                // Refund status arrives as a string and is mapped with the refund table.
                holder.headTime.setText(getRefund_Status(Integer.parseInt(refund.getStatus())));
            } else if ("freight".equals(listType)) {
                Logistics logistics = logisticsList.get(groupPosition);
                holder.orderNumber.setText(StringUtils.isNotBlank(logistics.getTid()) ? logistics.getTid() : "");

                // Freight status is also a string but is mapped with the order table, so "5" gives
                // the label for code 5 in getStatus.
                holder.headTime.setText(getStatus(Integer.parseInt(logistics.getStatus())));
            }
        } catch (Exception e) {
            holder.headTime.setText("");
            e.printStackTrace();
            // Both the stack trace and a debug log line are written, and the order number already
            // set stays on screen.
            Log.d("printStackTrace", e.toString());
        }


        return convertView;
    }


    /**
     * Ids are positions, so they describe a group only as long as the list is not reordered.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Every child row reports itself selectable, so the list delivers child clicks.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Replaces the list and redraws; listType is not changed, so the new list is shown only when
     * the type is "freight".
     */
    public void updateLogisticsList(List<Logistics> logisticsList) {
        this.logisticsList = logisticsList;
        notifyDataSetChanged();
    }

    /**
     * Shown only when the type is "order"; a null list makes getGroupCount throw when the list
     * redraws.
     */
    public void updateOrderList(List<Order> orderList) {
        this.orders = orderList;
        notifyDataSetChanged();
    }

    /**
     * Shown only when the type is "refund".
     */
    public void updateRefundList(List<Refund> refundList) {
        this.refunds = refundList;
        notifyDataSetChanged();
    }


    /**
     * Caches the header views in the row's tag so getGroupView skips findViewById on reused rows.
     */
    class GroupViewHolder {

        TextView orderNumber;
        TextView headTime;

    }

    /**
     * Caches the child row views found in getChildView; one holder serves all three list types,
     * which each set a different subset of the views.
     */
    class ChildViewHolder {
        ImageView leftImage;
        TextView sizeText;
        TextView moneyText;
        TextView numberText;
        TextView colorText;
        TextView titleText;


        ImageView dottedLine;
        TextView storeNameText;
        TextView bottomTimeText;
        RelativeLayout bottomRealLayout;
        RelativeLayout childLayout;
        LinearLayout activityLayout;
        ImageView bottomImage;
        LinearLayout activityPanel;
        TextView feeText;
    }

}
