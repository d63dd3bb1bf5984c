/*
 * Lists the SKUs of an analysed ware, each with a property name and a sale count, in the
 * item_ware_analyse_sku layout. getView reuses convertView through its tag holder. bindSku writes
 * both texts through StringUtil.textIsNull, with "..." and "0" as the fallback texts.
 * getmDataLists and setmDataLists expose and swap the backing list that getCount, getItem and
 * getView read.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.WareAnalyseSkuModel;

import java.util.ArrayList;
import java.util.List;

public class WareAnalyseSkuAdapter extends BaseAdapter {
    private Context context;
    private List<WareAnalyseSkuModel> skus = new ArrayList<WareAnalyseSkuModel>();

    /**
     * Keeps the caller's list by reference, so edits the caller makes to it appear after
     * notifyDataSetChanged.
     */
    public WareAnalyseSkuAdapter(List<WareAnalyseSkuModel> mDataLists, Context context) {
        this.skus = mDataLists;
        this.context = context;
    }

    private void bindSku(WareAnalyseSkuViewHolder holder, int position, WareAnalyseSkuModel model) {
        // Name and sale count are both written on each bind, so a recycled row shows only this
        // SKU.
        holder.nameText.setText(StringUtil.textIsNull(model.getProperties_name(), "..."));
        holder.saleText.setText(StringUtil.textIsNull(model.getSku_sale_num(), "0"));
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
    public View getView(int position, View convertView, ViewGroup parent) {
        WareAnalyseSkuViewHolder holder = null;
        // A new row is inflated and tagged with its holder. A reused row's tag must be a
        // WareAnalyseSkuViewHolder made here.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ware_analyse_sku, null);
            holder = new WareAnalyseSkuViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (WareAnalyseSkuViewHolder) convertView.getTag();
        }
        bindSku(holder, position, skus.get(position));
        return convertView;
    }

    class WareAnalyseSkuViewHolder {
        public TextView nameText;
        private TextView saleText;

        public WareAnalyseSkuViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.item_ware_analyse_sku_name);
            saleText = (TextView) view.findViewById(R.id.item_ware_analyse_sale);
        }
    }

    public List<WareAnalyseSkuModel> getmDataLists() {
        return skus;
    }

    /**
     * Swaps the list reference only; the list view redraws from it after notifyDataSetChanged.
     */
    public void setmDataLists(List<WareAnalyseSkuModel> mDataLists) {
        this.skus = mDataLists;
    }
}
