/*
 * Shows inventory-count records in a RecyclerView, one row per InventoryListBean with the
 * warehouse name, creation time, note and a status icon. Data enters through addDatas, which
 * appends, or setData, which swaps in the caller's list. Neither method notifies the view, so the
 * caller must call a notify method afterwards. Taps go to the registered
 * OnInventoryItemClickListener with an index that tells the status icon (0) apart from the whole
 * row (1).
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
import com.qualerix.ecbao.bean.InventoryListBean;

import java.util.ArrayList;
import java.util.List;

public class InventoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows are read from this list by index in onBindViewHolder. After setData it is the caller's
     * own list object, not a copy.
     */
    public List<InventoryListBean> inventories;
    /**
     * May be null. Every click handler checks it first, so clicks are simply dropped until a
     * listener is set.
     */
    public OnInventoryItemClickListener listener;
    private Context context;
    private boolean editMode; // 编辑模式

    public InventoryAdapter(Context context) {
        this.context = context;
        inventories = new ArrayList<>();
    }

    /**
     * Appends to the current list without calling notifyDataSetChanged, so the RecyclerView does
     * not see the new rows until the caller notifies it.
     */
    public void addDatas(List<InventoryListBean> list) {
        inventories.addAll(list);
    }

    @Override
    public int getItemCount() {
        return inventories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder returns only InventoryViewHolder instances.
        InventoryViewHolder inventoryViewHolder = (InventoryViewHolder) holder;
        // 防止空指针异常
        final InventoryListBean item = inventories.get(position);
        if (item != null) {
            inventoryViewHolder.houseName.setText(item.getEntrepot_name());
            //盘点时间
            inventoryViewHolder.time.setText(item.getGmtCreate());
            //盘点备注
            inventoryViewHolder.remark.setText("备注:" + item.getNote());
            //判断 盘点状态  盘点数据状态
            if (item.getStatus().equals("1")) {
                // Status "1" picks this icon. Any other status value, including "2", falls to the
                // else branch.
                inventoryViewHolder.statusIcon.setImageResource(R.mipmap.inventory_img);
            } else {
                inventoryViewHolder.statusIcon.setImageResource(R.mipmap.aread_inventory);
            }
            // The background follows the same rule as the icon: only status "1" gets
            // stock_pro_status. Both are set on every bind because holders are recycled, and a
            // holder last bound to a different status would otherwise keep its old images.
            inventoryViewHolder.statusIcon.setBackgroundResource(item.getStatus().equals("1") ? R.drawable.stock_pro_status : R.drawable.stock_pro_default_status);
            // A new listener replaces the previous one on each bind and captures this item and
            // position. Status "2" rows ignore icon taps, so a record with status "2" never
            // reaches listener.onItemClick(view, position, 0).
            inventoryViewHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    //状态为2时 不做处理
                    if (!item.getStatus().equals("2")) {
                        if (listener != null) {
                            listener.onItemClick(view, position, 0);
                        }

                    }

                }
            });
            // Whole-row taps report index 1 whatever the status, so status "2" rows still respond
            // here.
            inventoryViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(view, position, 1);
                    }
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself. The parent is still
        // passed so the layout root's layout params are resolved.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.inventoryorderadapter, parent, false);
        return new InventoryViewHolder(v);
    }

    /**
     * Replaces the list reference without notifying. Later addDatas calls append into the caller's
     * list.
     */
    public void setData(List<InventoryListBean> inventories) {
        this.inventories = inventories;
    }

    public void setOnItemClickListener(OnInventoryItemClickListener listener) {
        this.listener = listener;
    }

    public void switchMode(boolean editMode) {
        this.editMode = editMode;
    }

    public class InventoryViewHolder extends RecyclerView.ViewHolder {

        public TextView time;
        public ImageView statusIcon;
        public TextView remark;
        public TextView houseName;

        /**
         * Looks up the four row views once per inflated row, so binding needs no findViewById
         * calls.
         */
        public InventoryViewHolder(View itemView) {
            super(itemView);

            houseName = (TextView) itemView.findViewById(R.id.house_name);
            statusIcon = (ImageView) itemView.findViewById(R.id.inventory_status);
            time = (TextView) itemView.findViewById(R.id.inventory_time);
            remark = (TextView) itemView.findViewById(R.id.inventory_remark);
        }
    }

    public interface OnInventoryItemClickListener {
        void onItemClick(View V, int position, int index); // 0代表点击状态图标，1代表点击item

        void onItemLongClick(View view, int position);
    }
}
