/*
 * Lists the wares of one order. Rows come from the item list of the OrdersModel passed in. getView
 * reuses convertView when it is given and keeps an OrderWareViewHolder in the view's tag.
 * bindWareItem writes the title, ware code and quantity, sets the number label from the refund
 * flag, and loads the picture with Glide behind a loading placeholder. OrdersAdapter builds one of
 * these for each order row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.OrderWareListModel;
import com.qualerix.ecbao.core.model.OrdersModel;
import com.bumptech.glide.Glide;

public class OrderWareListAdapter extends BaseAdapter {
    private Context context;
    private OrdersModel orderModel = new OrdersModel();
    /**
     * Fixed at construction. When true, every row's number label uses the refund-count string
     * instead of the sale-count string.
     */
    private boolean isRefund = false;
    public OrderWareListAdapter(OrdersModel orders, Context context, boolean isRefund) {
        this.orderModel = orders;
        this.context=context;
        this.isRefund = isRefund;

    }
    /**
     * Every view is written on each call, including the picture load, so a recycled row shows only
     * this model's data. position is not read here.
     */
    private void bindWareItem(OrderWareViewHolder holder,int position, OrderWareListModel model){
        if (isRefund){
            holder.numberTypeText.setText(context.getString(R.string.home_sale_refund_numbers));
        }else{
            holder.numberTypeText.setText(context.getString(R.string.home_ware_sale_ware_numbers));
        }
        // Blank title, code or quantity clears the recycled row's earlier text.
        if (StringUtil.isNotBlank(model.getTitle())) {
            holder.nameText.setText(model.getTitle());
        } else {
            holder.nameText.setText("");
        }

        if (StringUtil.isNotBlank(model.getInput_str())) {
            holder.numberText.setText(model.getInput_str());
        } else {
            holder.numberText.setText("");
        }

      // Glide shows load_image_loading until the picture at pic_url arrives, then cross-fades it
      // into picImage.
      Glide.with(context)
                .load(model.getPic_url())
              .placeholder(R.mipmap.load_image_loading)
                .crossFade()
                .into(holder.picImage);

        if(StringUtil.isNotBlank(model.getNum())) {
            holder.saleNumberText.setText(model.getNum());
        } else {
            holder.saleNumberText.setText("");
        }

    }
    @Override
    public int getCount() {
        // getCount, getItem and getView all read the same item list, so its size bounds every
        // position the list view asks for.
        return  orderModel.getItem_list().size();
    }

    @Override
    public Object getItem(int position) {
        return orderModel.getItem_list().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderWareViewHolder holder = null;
        // A null convertView means a new row, so it is inflated and its holder is stored as the
        // tag. Otherwise the tag is read back, which works only for rows made by this method.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_orders_ware_list, null);
            holder = new OrderWareViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderWareViewHolder) convertView.getTag();
        }
        bindWareItem(holder,position,(OrderWareListModel) orderModel.getItem_list().get(position));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    class OrderWareViewHolder {
        private ImageView picImage; //商品图标
        private TextView nameText;
        private TextView numberText; //商品编号
        private TextView saleNumberText;
        private TextView numberTypeText;

        public OrderWareViewHolder(View convertView) {
            nameText = (TextView) convertView.findViewById(R.id.item_order_name_tv);
            numberText = (TextView) convertView.findViewById(R.id.item_order_ware_number);
            picImage = (ImageView) convertView.findViewById(R.id.order_pic_iv);
            saleNumberText = (TextView) convertView.findViewById(R.id.item_order_ware_sale_number);
            numberTypeText = (TextView) convertView.findViewById(R.id.item_order_ware_number_type);

        }
    }
}
