/*
 * Shows one purchase order's goods as an always-expanded list with a totals line. onAttach casts
 * the host to PurchaseOrderDetailActivity, onCreate reads the order id and list type from the
 * arguments, and onCreateView inflates the layout before initData looks up views and asks
 * StockPresenter for the detail. The presenter answers through getPurchaseDetail, which fills the
 * adapter, expands every group, hands the same data to the host and writes the totals.
 */
package com.qualerix.ecbao.ui.activity.stock.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.bean.PurcharseHouseBean;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.stock.activity.PurchaseOrderDetailActivity;
import com.qualerix.ecbao.ui.activity.stock.adapter.ProductExpandableAdapter2;
import com.my.baselibrary.manage.datamanage.beans.User;

import unnamed.PurchaseDetailView;
import unnamed.StockPresenter;

public class PurchaseOrderFragment extends Fragment implements PurchaseDetailView{
    private View rootView;
    private ProductExpandableAdapter2 adapter;
    private ExpandableListView listView;
    private User user;
    private StockPresenter presenter;
    private PurchaseOrderDetailActivity detailActivity;
    /**
     * Kept when there are no arguments; if arguments exist without "id", Bundle.getString gives
     * null instead.
     */
    private String orderId="0";
    /**
     * From argument "key": 0 requests detail type 0, any other value type 1.
     */
    private int listType=0;
    private TextView totalText;

    private void initData(){
        user = DataManager.getInstance(getActivity()).getUser();
        presenter=new StockPresenter(this);
        // Needs rootView, which is why onCreateView calls this only after inflating.
        totalText=(TextView)rootView.findViewById(R.id.prucharse_total);
        listView = (ExpandableListView) rootView.findViewById(R.id.daily_list_view);
        adapter = new ProductExpandableAdapter2(getActivity(),listView );
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Returning true consumes every group click, so groups opened by expandAllGroups
            // cannot be collapsed.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        try {
            // Build.VERSION.SDK is a string; a parse failure is caught and only skips the
            // over-scroll setting.
            if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
                listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        listView.setAdapter(adapter);
        if(listType==0){
            presenter.purcharseDetail(user.getVisit_id(),user.getUser_id(),0,orderId);

        }else{
            presenter.purcharseDetail(user.getVisit_id(),user.getUser_id(),1,orderId);
        }

    }

    private void expandAllGroups() {
        try {
            // Runs after setData so the count reflects the new goods list; an exception stops the
            // loop and is only printed.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void getPurchaseDetail(PurcharseHouseBean data) {
        if(data!=null) {
            adapter.setData(data.getGoods_list());
            expandAllGroups();
            if(detailActivity!=null) detailActivity.setData(data);
            // A sum amount of 3 and sum price of 20 show "合计:数量3   总价  ￥20".
            totalText.setText("合计:数量"+data.getSumAmount()+"   总价  ￥"+data.getSumPrice());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hosting this fragment in any other activity throws ClassCastException here.
        detailActivity=(PurchaseOrderDetailActivity)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderId = getArguments().getString("id");
            listType=getArguments().getInt("key",0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_purchase_order, container, false);
        initData();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }
    @Override
    public void onDetach() {
        super.onDetach();

    }

}
