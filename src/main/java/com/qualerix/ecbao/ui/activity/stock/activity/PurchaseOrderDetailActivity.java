/*
 * Shows one purchase order: a header with warehouse, order number, note, order time, storage
 * number and supplier, and below it a number of PurchaseOrderFragment pages given by the launching
 * intent. initView reads the order id and the page count from the intent extras, builds the pages
 * and binds them to the ViewPager and TabLayout. setData is the public entry that fills the header
 * text from a PurcharseHouseBean.
 */
package com.qualerix.ecbao.ui.activity.stock.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.bean.PurcharseHouseBean;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.stock.adapter.PurchaseFagmentAdapter;
import com.qualerix.ecbao.ui.activity.stock.fragment.PurchaseOrderFragment;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.DialogUtil;

public class PurchaseOrderDetailActivity extends BaseActivity implements CommonToolbarListener {
    private CommonToolBar toolBar;
    private TextView houseNameView;
    private TextView purchaseOrderView;
    private TextView remarkView;
    private TextView orderTimeView;
    private TextView storageOrderView;
    private TextView supplierView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private PurchaseFagmentAdapter pagerAdapter;
    /**
     * Number of fragment pages, read from the "type" extra; a value of 1 hides the tabs.
     */
    private int orderType = 1;
    private String orderId = "0";

    public void initView() {
        DialogUtil.showWaittingDialog(this);
        // The intent must carry extras, because a null bundle would throw here. A missing "type"
        // defaults to 1, and a missing "id" leaves orderId null for every page.
        Bundle bundle = this.getIntent().getExtras();
        orderId = bundle.getString("id");
        orderType = bundle.getInt("type",1);

        toolBar = getCommonToolBar();
        toolBar.setTitle("采购单详情");
        toolBar.showLeftImageView();
        toolBar.setmListener(this);

        houseNameView = (TextView) findViewById(R.id.house_name);
        purchaseOrderView = (TextView) findViewById(R.id.purchase_order);
        remarkView = (TextView) findViewById(R.id.purchase_remark);
        orderTimeView = (TextView) findViewById(R.id.pur_order_time);
        storageOrderView = (TextView) findViewById(R.id.storage_order);
        supplierView = (TextView) findViewById(R.id.supplier_name);

        tabLayout = (TabLayout) findViewById(R.id.approval_tablayout);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager = (ViewPager) findViewById(R.id.approval_view_pager);
        // With one page the tab strip is hidden; any other count shows it.
        tabLayout.setVisibility(orderType == 1? View.GONE : View.VISIBLE);

        // Builds one page per count, each given its index under "key" and the order id; a type of
        // 0 or less creates no pages.
        for (int i = 0; i < orderType;i++){
            PurchaseOrderFragment fragment = new PurchaseOrderFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putInt("key",i);
            bundle1.putString("id",orderId);
            fragment.setArguments(bundle1);
            fragments.add(fragment);
        }

        pagerAdapter = new PurchaseFagmentAdapter(getSupportFragmentManager(),this,fragments);
        viewPager.setAdapter(pagerAdapter);
        // Called after the adapter is set, so the tabs are created from the adapter's pages;
        // MODE_FIXED spreads them across the width.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_order_detail);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        return false;
    }

    /**
     * Fills the header. The note and the three numbers get fixed Chinese prefixes, while the
     * warehouse name and the date are shown bare; a null bean throws on the first getter.
     */
    public void setData(PurcharseHouseBean bean){
        houseNameView.setText(bean.getEntrepot_name());
        orderTimeView.setText(bean.getCg_date());
        storageOrderView.setText("入库单号：" + bean.getCgid());
        remarkView.setText("备注：" + bean.getNote());
        purchaseOrderView.setText("采购单号：" + bean.getId());
        supplierView.setText("供应商：" + bean.getSupplier_name());

    }
}
