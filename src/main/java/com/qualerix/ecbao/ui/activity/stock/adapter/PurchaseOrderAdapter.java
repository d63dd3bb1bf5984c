/*
 * Shows purchase orders in a RecyclerView, one purchaseorderitem row per bean in datas, and
 * reports taps back through OnItemClickListener. Each bind fills the row's texts and picks the
 * status icon and background from is_put_it: "0" gets one look and any other value gets the other.
 * A tap on the status icon, a tap on the whole row and a long press each pass the bound position
 * to the listener. A long press on an order whose is_put_it is not "0" shows a toast instead.
 */
package com.qualerix.ecbao.ui.activity.stock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.bean.PurcharseOrderListBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtil;

/**
 * 采购单数据适配器
 */
public class PurchaseOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //数据结构
    public List<PurcharseOrderListBean> datas;
    private Context context;

    //两种状态
    private boolean modeFlag;

    public PurchaseOrderAdapter(Context context){
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Appends without notifying the adapter, so callers must refresh the RecyclerView themselves.
     */
    public void addDatas(List<PurcharseOrderListBean> purcharseOrderListBeen){
        datas.addAll(purcharseOrderListBeen);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PurchaseOrderHolder purchaseOrderHolder = (PurchaseOrderHolder)holder;
        final PurcharseOrderListBean dataBean = datas.get(position);
        // A null bean returns early, so that row keeps the texts and listeners from the order it
        // showed before.
        if (dataBean==null) return;
        purchaseOrderHolder.shopNameText.setText(dataBean.getSupplier());
        purchaseOrderHolder.shopNumberText.setText(dataBean.getCgid());
        purchaseOrderHolder.stockText.setText(dataBean.getEntrepot_name());
        purchaseOrderHolder.timeText.setText(dataBean.getGmtCreate());
        purchaseOrderHolder.remarkText.setText("备注:"+dataBean.getNote());
        if (dataBean.getIs_put_it().equals("0")){
            purchaseOrderHolder.statusImage.setImageResource(R.mipmap.export_house);
        } else {
            purchaseOrderHolder.statusImage.setImageResource(R.mipmap.aread_house);
        }

        purchaseOrderHolder.statusImage.setBackgroundResource(dataBean.getIs_put_it().equals("0")?R.drawable.stock_pro_status:R.drawable.stock_pro_default_status);
        // Listeners are set again on every bind, so a recycled row acts on the order now bound to
        // it through the captured final position and bean.
        purchaseOrderHolder.statusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check tests for "1" while the icon choice tests for "0": "0" reaches
                // onItemClick with type 0, and so does any value other than these two, even though
                // such a row gets the second icon.
                if (!dataBean.getIs_put_it().equals("1")){
                    if (itemClickListener!=null){
                        itemClickListener.onItemClick(v,position,0);
                    }
                }
            }
        });

        purchaseOrderHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener!=null){
                    // Type 1 marks a tap on the row itself, as against type 0 from the status
                    // icon.
                    itemClickListener.onItemClick(v,position,1);
                }
            }
        });

        purchaseOrderHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only orders with is_put_it "0" pass the long press on; for any other value the
                // toast says an order already put into stock cannot be deleted.
                if (dataBean.getIs_put_it().equals("0")){
                    if (itemClickListener!=null){
                        itemClickListener.onItemLongClick(v,position);
                    }
                } else {
                    ToastUtil.show("已入库不能删除！");
                }
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the layout's params and leaves
        // adding the view to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchaseorderitem,parent,false);
        return new PurchaseOrderHolder(itemView);
    }

    public class PurchaseOrderHolder extends RecyclerView.ViewHolder{
        public ImageView statusImage;
        public TextView shopNameText,shopNumberText,stockText,timeText,remarkText;
        public PurchaseOrderHolder(View itemView) {
            super(itemView);
            statusImage = (ImageView)itemView.findViewById(R.id.purchase_order_status);
            stockText = (TextView)itemView.findViewById(R.id.purchase_order_stock);
            timeText = (TextView)itemView.findViewById(R.id.purchase_order_time);
            remarkText = (TextView)itemView.findViewById(R.id.purchase_order_remark);
            shopNameText = (TextView)itemView.findViewById(R.id.shop_name);
            shopNumberText = (TextView)itemView.findViewById(R.id.shop_nummer);
        }
    }

    /**
     * Takes the caller's list by reference and does not notify, so a refresh must follow.
     */
    public void setData(List<PurcharseOrderListBean> data11){
        this.datas = data11;
    }

    public void switchMode(boolean modeFlag){
        this.modeFlag = modeFlag;
    }

    public OnItemClickListener itemClickListener;

    //item回调监听
    public interface OnItemClickListener {
        /**
         * type is 0 when the status icon was tapped and 1 when the whole row was tapped.
         */
        void onItemClick(View view,int position,int type);
        void onItemLongClick(View view,int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }
}
