/*
 * Shows one stock-count order. initViews reads the order id from the "id" extra, shows a waiting
 * dialog, sets up the toolbar and an expandable list, and asks StockPresenter for the order. The
 * presenter answers through the InventoryDetailView callbacks: getInventoryDetail fills the
 * adapter, expands every group and sets the warehouse, order id and note texts. Group clicks are
 * consumed, so the groups stay expanded.
 */
package com.qualerix.ecbao.ui.activity.stock.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.bean.ProductListBean;
import com.qualerix.ecbao.bean.PurcharseHouseBean;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.stock.adapter.ProductExpandableAdapter;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.List;

import unnamed.DialogUtil;
import unnamed.InventoryDetailView;
import unnamed.StockPresenter;

/**
 * 盘点单详情
 */

public class InventoryDetailActivity extends BaseActivity implements CommonToolbarListener, InventoryDetailView {

    private CommonToolBar toolBar;
    private TextView houseNameView, purchaseOrderView, remarkView;
    private StockPresenter inventoryPresenter;
    private ExpandableListView detailListView;
    private ProductExpandableAdapter detailAdapter;
    /**
     * Replaced in initViews by the "id" extra. getExtras() returning null there would throw, so
     * the starting intent must carry extras.
     */
    private String orderId = "0";
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_detail);
        initViews();
    }

    private void initViews() {
        DialogUtil.showWaittingDialog(this);
        user = DataManager.getInstance(this).getUser();
        // The presenter is given this activity as its view, so results come back through
        // getInventoryDetail.
        inventoryPresenter = new StockPresenter(this);
        orderId = this.getIntent().getExtras().getString("id");
        toolBar = this.getCommonToolBar();
        toolBar.setTitle("盘点单详情");
        toolBar.showLeftImageView();
        toolBar.setmListener(this);

        houseNameView = (TextView) findViewById(R.id.house_name);
        purchaseOrderView = (TextView) findViewById(R.id.purchase_order);
        remarkView = (TextView) findViewById(R.id.purchase_remark);

        detailListView = (ExpandableListView) findViewById(R.id.daily_list_view);
        detailAdapter = new ProductExpandableAdapter(this, detailListView);
        detailListView.setGroupIndicator(null);
        //拦截分组点击，保持分组展开
        detailListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so the list never collapses or toggles the
                // group.
                return true;
            }
        });

        try {
            // Build.VERSION.SDK is a string; a value that does not parse is caught below and
            // leaves over-scroll unchanged.
            if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
                detailListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        detailListView.setAdapter(detailAdapter);

        // Sent last because the callback writes into the views and adapter set up above.
        inventoryPresenter.viewInventory(user.getVisit_id(), orderId);
    }

    /**
     * 展开列表
     */
    private void expandAllGroups() {
        try {
            // Has to run after setData, so getGroupCount reflects the new groups; groups added
            // later are not expanded.
            for (int i = 0; i < detailAdapter.getGroupCount(); i++) {
                detailListView.expandGroup(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onLeftImageListener() {
        finish();
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        jumpToActivity(ProuctAnalysisActivity.class);
        return false;
    }

    @Override
    public void getInventoryDetail(PurcharseHouseBean purcharseHouseBean) {
        // A null result leaves the screen as it was.
        if (purcharseHouseBean != null) {
            detailAdapter.setData(purcharseHouseBean.getList());
            expandAllGroups();
            houseNameView.setText(purcharseHouseBean.getEntrepot_name());
            // Shows the id taken from the intent, not a value from the result.
            purchaseOrderView.setText(orderId);
            remarkView.setText("备注:" + purcharseHouseBean.getNote());
        }
    }

    @Override
    public void getProductList(List<ProductListBean> productListBeen) {
    }
}
