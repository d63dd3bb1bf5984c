/*
 * Shows one BillDetailFragment in bill_detail_content_layout below a toolbar titled 账单 with a back
 * arrow. The launching intent's extras become the fragment's arguments. Of the toolbar actions,
 * only the left image does anything: it finishes the activity.
 */
package com.qualerix.ecbao.ui.activity.bill;

import android.os.Bundle;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.fragment.bill.BillDetailFragment;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

public class BillDetailListActivity extends BaseActivity implements CommonToolbarListener {

    private CommonToolBar toolBar;
    private BillDetailFragment detailFragment;

    private void initView() {
        toolBar = getCommonToolBar();
        toolBar.showLeftImageView();
        toolBar.setmListener(this);
        toolBar.setTitle("账单");
        detailFragment = BillDetailFragment.newInstance();
        // Forwards whatever the caller put in the intent unchanged, such as the acount_type id
        // that BillHomeActivity sends.
        detailFragment.setArguments(getIntent().getExtras());
        switchView(R.id.bill_detail_content_layout, detailFragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail_list);
        initView();
    }

    @Override
    public boolean onLeftImageListener() {
        finish();
        // Returns false from every toolbar callback; the left image's only effect is finishing.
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
}
