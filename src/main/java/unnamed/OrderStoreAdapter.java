/*
 * Lists stores for the order screens, each row showing the shop name and its order count. Rows are
 * bound through a ViewHolder created when a row is first inflated and taken back from the row's
 * tag on reuse.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.OrderStoreModel;

import java.util.List;

/**
 * description：店铺
 */
public class OrderStoreAdapter extends BaseAdapter {
    private Context context;
    private List<OrderStoreModel> stores;

    public OrderStoreAdapter(Context context,List<OrderStoreModel> stores){
        this.context = context;
        this.stores = stores;
    }

    @Override
    public int getCount() {
        return stores.size();
    }

    @Override
    public Object getItem(int position) {
        return stores.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell stores apart; a store has to be identified by
        // position or getItem.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when none is recycled, and the holder is stored in the view's tag
        // for later reuse.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_orders_store_detail,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }
        bindItem(holder,stores.get(position));
        return view;
    }
    class ViewHolder{
        public TextView nameView;//店铺名称
        public TextView countView;//店铺订单数量

        public ViewHolder(View v){
            nameView = (TextView)v.findViewById(R.id.item_order_store_name);
            countView = (TextView)v.findViewById(R.id.item_order_store_acount);
        }
    }

    /**
     * Blank values are written as "" so a reused row does not keep the previous store's text.
     */
    private void bindItem(ViewHolder holder,OrderStoreModel model){
        //店铺名称
        if(StringUtils.isNotBlank(model.getShop_name())){
            holder.nameView.setText(model.getShop_name());
        }else{
            holder.nameView.setText("");
        }
        //店铺订单个数
        if(StringUtils.isNotBlank(model.getNum())){
            // The unit is appended to the count, so "12" becomes "12单"; a blank count shows
            // nothing, without the unit.
            holder.countView.setText(model.getNum()+"单");
        }else{
            holder.countView.setText("");
        }
    }
}
