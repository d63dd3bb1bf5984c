/*
 * Turns a list of order logistics groups into an expandable list in which each group row shows the
 * shop, order number, status and freight fee, and its child rows are the entries of that group's
 * item list. Group and child rows are inflated only when the list has no recycled view. Each keeps
 * a holder in its tag, and the bind methods rewrite every field on each call so reused rows carry
 * no stale values. Child data comes from the same shared groups list, and the first child of a
 * group also shows that group's date and courier company. Group status text is mapped to a
 * background color resource through stateColor.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.EmailMatericalListModel;
import com.qualerix.ecbao.core.model.OrderWareListModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * description：物流（正文）
 */
public class EmailMaterialAdapter extends BaseExpandableListAdapter{

    private Context context;
    /**
     * Every getter and both bind methods read this list. The constructor replaces the initial
     * empty list with the caller's list reference, so counts and rows follow whatever that list
     * holds when the view is refreshed.
     */
    private List<EmailMatericalListModel> groups = new ArrayList<>();

    public EmailMaterialAdapter(List<EmailMatericalListModel> groups,Context context){
        this.groups = groups;
        this.context = context;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return super.areAllItemsEnabled();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children are the entries of the group's item list, and getChildView reads the same entry
        // and casts it to OrderWareListModel.
        return groups.get(groupPosition).getItem_list().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Combines both positions into one id; for example, group 2, child 3 gives 2 * 10 + 3 =
        // 23.
        return groupPosition * 10 + childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        // A new row is inflated only when the list supplies no convertView, and its ChildHolder is
        // stored as the tag so reuse skips the findViewById lookups.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_email_orders_ware_list,null);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ChildHolder)convertView.getTag();
        }
        // The item is cast to OrderWareListModel here, so an item list holding another type throws
        // ClassCastException while binding.
        bindWareView(holder,groupPosition,childPosition,(OrderWareListModel)groups.get(groupPosition).getItem_list().get(childPosition));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getItem_list().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // Group rows follow the same recycle pattern as child rows, with a GroupHolder kept in the
        // tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_email_materical,null);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (GroupHolder)convertView.getTag();
        }
        // isExpanded is passed on every bind so the arrow reflects the current state even on a row
        // recycled from another group.
        bindGroupView(holder,isExpanded,groups.get(groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are computed from positions, so they are reported as unstable and are not used to
        // match rows after the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report themselves not selectable, so the list does not treat taps on them as
        // child clicks.
        return false;
    }

    //状态颜色--
    private int stateColor(String state){
        // Starts from the all-orders color, so "全部订单" and any status not listed below keep
        // order_state_all; for example, "待付款" resolves to order_state_wait_pay.
        int color = R.color.order_state_all;
        if(state.equals("全部订单")){

        }else if(state.equals("付款成功")){
            color = R.color.order_state_pay_success;
        }else if(state.equals("待付款")){
            color = R.color.order_state_wait_pay;
        }else if(state.equals("待发货")){
            color = R.color.order_state_delivery_goods;
        }else if(state.equals("已发货")){
            color = R.color.order_state_delivery_already;
        }else if(state.equals("退款中")){
            color = R.color.order_state_refund;
        }else if(state.equals("交易完成")){
            color = R.color.order_state_transaction_already;
        }
        else if(state.equals("交易关闭")){
            color = R.color.order_state_transaction_close;
        }
        return color;
    }

    //绑定ware的View
    private void bindWareView(ChildHolder holder,int groupPosition,int childPosition,OrderWareListModel model){
        //标题
        if(StringUtils.isNotBlank(model.getTitle())){
            holder.wareNameView.setText(model.getTitle());
        }else{
            // A blank title is written as an empty string rather than skipped, because a recycled
            // row would otherwise keep the previous item's title.
            holder.wareNameView.setText("");
        }

        //数量
        if(StringUtils.isNotBlank(model.getInput_str())){
            holder.numberView.setText(model.getInput_str());
        }else{
            holder.numberView.setText("");
        }

        //图片
        Glide.with(context).load(model.getPic_url()).placeholder(R.mipmap.load_image_loading).crossFade().into(holder.picView);
        //销售数量
        if(StringUtils.isNotBlank(model.getNum())){
            holder.saleNumberView.setText(model.getNum());
        }else{
            holder.saleNumberView.setText("");
        }

        // Only the first child of a group shows the group's date and courier, so that block
        // appears once above the order's items. Later children set it to GONE, which also undoes a
        // VISIBLE state left on a recycled row.
        if(childPosition == 0){
            holder.timeLayout.setVisibility(View.VISIBLE);
            if(StringUtils.isNotBlank(groups.get(groupPosition).getDate())){
                holder.timeView.setText(groups.get(groupPosition).getDate());
            }else{
                holder.timeView.setText("");
            }
            if(StringUtils.isNotBlank(groups.get(groupPosition).getCompany_name())){
                holder.courierView.setText(groups.get(groupPosition).getCompany_name());
            }else{
                holder.courierView.setText("");
            }
        } else {
                holder.timeLayout.setVisibility(View.GONE);
        }

    }

    //绑定group的View
    private void bindGroupView(GroupHolder holder,boolean isExpanded,EmailMatericalListModel model){
        // The activated state is set in both branches because the image may come from a recycled
        // row of a group in the other state.
        if (isExpanded) {
            holder.expandView.setActivated(true);
        } else {
            holder.expandView.setActivated(false);
        }
        //店铺名称
        if(StringUtils.isNotBlank(model.getShop_name())){
            holder.shopNameView.setText(model.getShop_name());
        }else{
            holder.shopNameView.setText("");
        }
        //订单
        if(StringUtils.isNotBlank(model.getTid())){
            holder.orderNumberView.setText(model.getTid());
        }else{
            holder.orderNumberView.setText("");
        }
        //状态
        if(StringUtils.isNotBlank(model.getStatus())){
            holder.stateView.setText(model.getStatus());
            // stateColor runs only here, where the status is non-blank, and the resource id it
            // returns is resolved through the context's resources.
            holder.stateView.setBackgroundColor(context.getResources().getColor(stateColor(model.getStatus())));
        }else{
            holder.stateView.setText("");
        }
        //运费
        if(StringUtils.isNotBlank(model.getFrieght_fee())){
            // The fee string is parsed with Integer.valueOf before formatting, so a non-numeric
            // fee or one outside the int range throws NumberFormatException during binding.
            holder.costView.setText(NumberTextFormatter.formatBigNumberDividedBy100(Integer.valueOf(model.getFrieght_fee())));
        }else{
            holder.costView.setText("");
        }
    }

    /**
     * Looks up the group row's views once per inflated row so that later binds reuse them.
     */
    class GroupHolder{
        private TextView shopNameView;//店铺名
        private TextView stateView;//状态
        private TextView orderNumberView;//订单号
        private TextView costView;//运费

        private ImageView expandView;//展开标识

        public GroupHolder(View v){
            shopNameView = (TextView)v.findViewById(R.id.item_email_shop_name);
            stateView = (TextView)v.findViewById(R.id.item_email_state);
            orderNumberView = (TextView)v.findViewById(R.id.item_email_order_number_value);
            costView = (TextView)v.findViewById(R.id.item_email_cost_value);
            expandView = (ImageView)v.findViewById(R.id.item_email_expand_state);
        }
    }
    /**
     * Looks up the child row's views once per inflated row; timeLayout wraps the date and courier
     * views that only the first child shows.
     */
    class ChildHolder{
        private RelativeLayout timeLayout;//time
        private TextView courierView;//快递公司
        private TextView timeView;//时间
        private TextView wareNameView;//货品名
        private TextView numberView;//组合规格
        private ImageView picView;//图片
        private TextView saleNumberView;//销售数量

        public ChildHolder(View v){
            timeLayout = (RelativeLayout)v.findViewById(R.id.item_email_order_time_layout);
            courierView = (TextView)v.findViewById(R.id.item_email_courier);
            timeView = (TextView)v.findViewById(R.id.item_email_time);
            wareNameView = (TextView)v.findViewById(R.id.item_email_ware_name_tv);
            numberView = (TextView)v.findViewById(R.id.item_email_order_ware_number);
            picView = (ImageView)v.findViewById(R.id.item_email_order_pic_iv);
            saleNumberView = (TextView)v.findViewById(R.id.item_email_order_ware_sale_number);
        }
    }
}
