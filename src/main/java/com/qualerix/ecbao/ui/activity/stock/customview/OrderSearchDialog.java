/*
 * Shows a selectable grid of OrderSearchInfoModel items in a CommonDialog and reports the checked
 * item through DataCallBack. showDialog stores the list and the preselected special id.
 * CommonDialog then hands its view to initDialogView, which builds the adapter, pre-checks the
 * matching item and wires the bottom buttons. A tap in the grid runs selectItem so that only items
 * sharing the tapped special id stay checked. Confirming runs notifyChecked, which scans
 * adapter.items. The adapter exists only after the dialog view callback has run, so notifyChecked
 * relies on initDialogView having happened first.
 */
package com.qualerix.ecbao.ui.activity.stock.customview;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.chart.adapter.OrderSearchAdapter;
import com.qualerix.ecbao.ui.activity.chart.bean.OrderSearchInfoModel;
import com.qualerix.weidiget.ExtendGridView;

import java.util.List;

import unnamed.CommonDialog;

public class OrderSearchDialog {
    private ExtendGridView gridView;
    private OrderSearchAdapter adapter;
    private Context context;
    private List<OrderSearchInfoModel> dataList;
    /**
     * Special id of the chosen item. Empty means nothing is preselected, and notifyChecked
     * overwrites it with the id of the last checked model it finds.
     */
    private String checkedId="";
    public OrderSearchDialog(Context context){
        this.context = context;
    }


    private DataCallBack callBack;
    /**
     * Returns this so the setter can be chained straight into showDialog.
     */
    public OrderSearchDialog setDataCallBack(DataCallBack dataCallBack){
        this.callBack = dataCallBack;
        return this;
    }

    public void showDialog(List<OrderSearchInfoModel> dataLists,String orderId){
        this.dataList = dataLists;
        this.checkedId = orderId;
        CommonDialog commonDialog = new CommonDialog(context, R.layout.commondialoglayout,
                "", "确定", "取消");
        commonDialog.setOnDiaLogListener(new CommonDialog.DialogButtonListener() {
            @Override
            public void dialogNegativeListener(View view, DialogInterface dialog, int type) {
            }

            @Override
            public void dialogPositiveListener(View view, DialogInterface dialog, int type) {
                notifyChecked();
            }
        }).setDialogViewListener(new CommonDialog.DialogViewListener() {
            @Override
            public void callBackDialogView(DialogInterface dialog, View dialogView) {
                initDialogView(dialog,dialogView);
            }
        }).setDialogInfo(0, 0, 2)
                .showDialog();
    }

    private void notifyChecked() {
        // If several models are checked, the callback fires once for each, in adapter order, and
        // checkedId ends as the last one's id. With none checked, nothing is reported and
        // checkedId keeps its previous value.
        for(OrderSearchInfoModel model:adapter.items){
            if(model.getCheck()){
                checkedId = model.getSpecial_id();
                if(callBack!=null){
                    callBack.dataCallBack(model);
                }
            }
        }
    }

    /**
     * The dialog parameter is final so the two bottom button listeners can dismiss it.
     */
    private void initDialogView(final DialogInterface dialog, View dialogView){
        TextView tipOneView = (TextView)dialogView.findViewById(R.id.tip_one);
        tipOneView.setText("仓库");
        
        LinearLayout bottomTwo = (LinearLayout)dialogView.findViewById(R.id.bottom_two);
        bottomTwo.setVisibility(View.VISIBLE);
        TextView bottomDealOnes = (TextView)dialogView.findViewById(R.id.bottom_deal_ones);
        bottomDealOnes.setText(context.getResources().getString(R.string.camera_cancel));
        bottomDealOnes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the check flag on every model in dataList, then closes without
                // calling the callback.
                checkAll(false);
                dialog.dismiss();
            }
        });
        TextView bottomDealTwos = (TextView)dialogView.findViewById(R.id.bottom_deal_twos);
        bottomDealTwos.setText(context.getResources().getString(R.string.confirm_order));
        bottomDealTwos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyChecked();
                dialog.dismiss();
            }
        });
        gridView = (ExtendGridView)dialogView.findViewById(R.id.shop_list_view);
        gridView.setFocusable(false);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes adapter.items, which addItemLast fills from dataList
                // further down.
                OrderSearchInfoModel model = adapter.items.get(position);
                if(model==null){
                    return;
                }
                selectItem(model,1);
                // Without notifyDataSetChanged after selectItem, the grid would not redraw the new
                // check states.
                adapter.notifyDataSetChanged();
            }
        });
        adapter = new OrderSearchAdapter(context);
        gridView.setAdapter(adapter);
        if (dataList != null && dataList.size() > 0) {
            // Pre-checks only the first model whose special id equals checkedId. For example,
            // orderId "12" marks the first item with id "12" and stops. Other items keep whatever
            // check flag they already carried.
            if(!TextUtils.isEmpty(checkedId)){
                for(OrderSearchInfoModel model:dataList){
                    if(model.getSpecial_id().equals(checkedId)){
                        model.setCheck(true);
                        break;
                    }
                }
            }
            adapter.addItemLast(dataList);
            adapter.notifyDataSetChanged();
        }else {
            if(callBack!=null){
            }
        }
    }

    /**
     * Radio-style selection that compares by special id. Every adapter item sharing the tapped
     * item's id is set checked, and all others are cleared.
     */
    private void selectItem(OrderSearchInfoModel model,int type) {
        for (OrderSearchInfoModel info : adapter.items) {
            if (model.getSpecial_id().equals(info.getSpecial_id())) {
                info.setCheck(true);
            } else {
                info.setCheck(false);
            }
        }
    }

    /**
     * Goes over dataList, not adapter.items, and does nothing if dataList is null.
     */
    private void checkAll(boolean isCheck){
        if(dataList==null){
            return;
        }
        for(OrderSearchInfoModel model:dataList){
            model.setCheck(isCheck);
        }
    }
    /**
     * Receives the checked model typed as Object, so a receiver has to cast it back to
     * OrderSearchInfoModel.
     */
    public interface DataCallBack{
        void dataCallBack(Object object);
    }
}
