/*
 * Lists the SKU rows of a refunded ware, each with a property name and a refund sum, using the
 * item_ware_analyse_sku layout that WareAnalyseSkuAdapter also uses. getView reuses convertView
 * through its tag holder. bindSku writes both texts through StringUtil.textIsNull, with "..." and
 * "0" as the fallback texts. setmDataLists swaps the backing list, and later calls read whichever
 * list is current.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.RefundWareSkuModel;

import java.util.ArrayList;
import java.util.List;

public class RefundWareSkuAdapter extends BaseAdapter {
    private List<RefundWareSkuModel> skus=new ArrayList<RefundWareSkuModel>();
    private Context context;
    public RefundWareSkuAdapter(List<RefundWareSkuModel> skus, Context context) {
        this.skus=skus;
        this.context=context;
    }
    private void bindSku(RefundWareSkuViewHolder holder,int position, RefundWareSkuModel model){
        // Both texts are written on every bind, so a recycled row keeps nothing from the previous
        // SKU.
        holder.nameText.setText(StringUtil.textIsNull(model.getProperties_name(),"..."));
        holder.saleText.setText(StringUtil.textIsNull(model.getSum(),"0"));
    }
    @Override
    public int getCount() {
        return skus.size();
    }

    @Override
    public Object getItem(int position) {
        return skus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        RefundWareSkuViewHolder holder=null;
        // A null view means a new row, so it is inflated and tagged with its holder. Otherwise the
        // holder is read back from the tag.
        if (null==view){
            view= LayoutInflater.from(context).inflate(R.layout.item_ware_analyse_sku,null);
            holder=new RefundWareSkuViewHolder(view);
            view.setTag(holder);
        }else{
            holder=(RefundWareSkuViewHolder)view.getTag();
        }
        bindSku(holder,position,skus.get(position));
        return view;
    }
    class RefundWareSkuViewHolder{
        public TextView nameText;
        private TextView saleText;
        public RefundWareSkuViewHolder(View view) {
            nameText=(TextView)view.findViewById(R.id.item_ware_analyse_sku_name);
            saleText=(TextView)view.findViewById(R.id.item_ware_analyse_sale);
        }
    }

    public List<RefundWareSkuModel> getmDataLists() {
        return skus;
    }

    /**
     * Only replaces the reference; call notifyDataSetChanged afterwards so the list view redraws
     * from the new list.
     */
    public void setmDataLists(List<RefundWareSkuModel> mDataLists) {
        this.skus = mDataLists;
    }
}
