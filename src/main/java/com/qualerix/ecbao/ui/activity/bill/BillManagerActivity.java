/*
 * Two-tab screen that shows either a BillDetailFragment or an OperateWaterFragment in
 * bill_detail_content_layout. The detail fragment receives the launching intent's extras as its
 * arguments. currentTab records the active tab, and the tab buttons' activated state mirrors it.
 * Tab 1 is shown on create, a click on the already active tab is ignored, and the back image
 * finishes the activity.
 */
package com.qualerix.ecbao.ui.activity.bill;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.fragment.bill.BillDetailFragment;
import com.qualerix.ecbao.ui.fragment.bill.OperateWaterFragment;

/**
 * 账单明细
 */
public class BillManagerActivity extends BaseActivity implements View.OnClickListener {

    private BillDetailFragment detailFragment;
    private OperateWaterFragment operateWaterFragment;
    /**
     * 1 is the detail tab and 2 the operation tab; switchTab treats any value other than 1 as 2.
     */
    private int currentTab = 1;
    private TextView detailButton;
    private TextView modifyButton;

    Resources resources;
    private ImageView backButton;

    private void initViews() {
        detailButton = (TextView) findViewById(R.id.bill_detail_btn);
        modifyButton = (TextView) findViewById(R.id.bill_detail_modeify_btn);
        backButton= (ImageView) findViewById(R.id.ec_common_left_back);
        backButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        detailFragment = BillDetailFragment.newInstance();
        // Forwards the caller's extras, such as the acount_type id from BillHomeActivity, to the
        // detail list.
        detailFragment.setArguments(getIntent().getExtras());
        operateWaterFragment = OperateWaterFragment.newInstance();
    }

    /**
     * Both fragments are created once in initViews, so each switch puts the same instance back
     * rather than a new one.
     */
    private void switchTab() {
        if (currentTab == 1) {
            switchView(R.id.bill_detail_content_layout, detailFragment);
            detailButton.setActivated(true);
            modifyButton.setActivated(false);
        } else {
            switchView(R.id.bill_detail_content_layout, operateWaterFragment);
            detailButton.setActivated(false);
            modifyButton.setActivated(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bill_detail_btn:
                if (currentTab != 1) {
                    currentTab = 1;
                    switchTab();
                }
                break;
            case R.id.bill_detail_modeify_btn:
                if (currentTab != 2) {
                    currentTab = 2;
                    switchTab();
                }
                break;
            case R.id.ec_common_left_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_manager_detail);
        resources = getResources();
        initViews();
        // currentTab starts at 1, so the first call shows the detail fragment with its button
        // activated.
        switchTab();
    }
}
