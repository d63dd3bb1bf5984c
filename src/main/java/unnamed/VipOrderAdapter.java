/*
 * Lists membership orders in a list that supports sticky headers, with one row per order model.
 * Rows are reused through a holder kept in the view tag. bindHolder maps the order's status code
 * to a label and colour, then fills in the code, period, creation time, subject and amount,
 * clearing any field that is blank. The header callbacks put every row under header id 0 and
 * return no header view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.VipOrdersListModel;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 会员订单适配器
 */
public class VipOrderAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context context;
    /**
     * The caller's list is kept as-is and read on every call, so it must be non-null.
     */
    private List<VipOrdersListModel> orders;

    public VipOrderAdapter(Context context, List<VipOrdersListModel> orders){
        this.context = context;
        this.orders = orders;
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public long getHeaderId(int i) {
        // Every position returns the same header id, so the sticky-header list treats all orders
        // as one section.
        return 0;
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
        VipOrderHolder holder;
        if (convertView != null) {
            holder = (VipOrderHolder)convertView.getTag();
        } else {
            // A row is inflated only when none is recycled; the holder kept in the tag lets reused
            // rows skip the six view lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vip_orders_group_list, null);
            holder = new VipOrderHolder(convertView);
            convertView.setTag(holder);
        }
        bindHolder(holder, position, orders.get(position));
        return convertView;
    }

    private void bindHolder(VipOrderHolder holder, int position, VipOrdersListModel order){
        // Status must be non-null. "1" gives the payment-failed label in one colour and "2" the
        // paid label in another. Every other value, including any unknown code, gets the expired
        // label.
        if(order.getStatus().equals("1")){
            holder.stateView.setText("支付失败");
            holder.stateView.setTextColor(context.getResources().getColor(R.color.color_ec4545));
        } else if(order.getStatus().equals("2")){
            holder.stateView.setText("已支付");
            holder.stateView.setTextColor(context.getResources().getColor(R.color.color_00c));
        } else {
            holder.stateView.setText("服务过期");
            holder.stateView.setTextColor(context.getResources().getColor(R.color.color_a9));
        }
        // A blank field is cleared, so a recycled row shows no text of an earlier order.
        if(StringUtils.isNotBlank(order.getCode())){
            holder.numberView.setText(order.getCode());
        }else{
            holder.numberView.setText("");
        }
        if(StringUtils.isNotBlank(order.getPeriod())){
            // The period gets a month suffix, so "3" is shown as "3个月".
            holder.timeView.setText(order.getPeriod() + "个月");
        }else{
            holder.timeView.setText("");
        }
        if(StringUtils.isNotBlank(order.getGmtCreate())){
            holder.purchaseTimeView.setText(order.getGmtCreate());
        }else{
            holder.purchaseTimeView.setText("");
        }
        if(StringUtils.isNotBlank(order.getSubject())){
            holder.servicesNameView.setText(order.getSubject());
        }else{
            holder.servicesNameView.setText("");
        }
        if(StringUtils.isNotBlank(order.getMoney())){
            // The amount is parsed as a double and turned back into text before formatting, so
            // "30" reaches the formatter as "30.0". A non-numeric amount throws
            // NumberFormatException, and the row is not bound.
            holder.payMoneyView.setText(NumberTextFormatter.doubleCutFilter(String.valueOf(Double.valueOf(order.getMoney()))) + "元");
        }else{
            holder.payMoneyView.setText("");
        }
    }

    class VipOrderHolder{

        private TextView purchaseTimeView;//购买时间
        private TextView servicesNameView;//服务名称
        private TextView timeView;//期限
        private TextView stateView;//状态
        private TextView numberView;//订单编号
        private TextView payMoneyView;//付款金额

        public VipOrderHolder(View view){
            purchaseTimeView = (TextView)view.findViewById(R.id.item_vip_order_purchase_time);
            servicesNameView = (TextView)view.findViewById(R.id.item_vip_order_services_name);
            timeView = (TextView)view.findViewById(R.id.item_vip_order_time);
            stateView = (TextView)view.findViewById(R.id.item_vip_order_services_state);
            numberView = (TextView)view.findViewById(R.id.item_vip_order_number);
            payMoneyView = (TextView)view.findViewById(R.id.item_vip_order_pay_money);
        }

    }

}
