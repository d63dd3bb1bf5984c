/*
 * Shows three tabbed approval lists of one kind, chosen by the "approval_type" intent extra: "2"
 * builds leave-request fragments and any other value builds expense-claim fragments. onCreate sets
 * the layout, then initFragments fills the fragment array and initViews hands that array to the
 * pager adapter. That order matters, or the adapter would receive empty slots. The toolbar title
 * and the screen the right-hand icon opens follow the same type check. The left icon closes the
 * screen.
 */
package com.qualerix.dianshangbao.oawork.approval.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.qualerix.dianshangbao.oawork.ExpensesApplyActivity;
import com.qualerix.dianshangbao.oawork.LeaveApplyActivity;
import com.qualerix.dianshangbao.oawork.approval.adapter.ApprovalFragmentAdapter;
import com.qualerix.dianshangbao.oawork.approval.fragment.ExpensesApplyApprovalFragment;
import com.qualerix.dianshangbao.oawork.approval.fragment.LeaveApplyApprovalFragment;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

public class ApprovalCommonHomeActivity extends BaseActivity implements CommonToolbarListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CommonToolBar toolBar;
    /**
     * Three slots, one per tab; slot i holds the fragment created with list type i+1, which lines
     * up with the adapter's title order.
     */
    private BaseFragment fragments[] = new BaseFragment[3];
    private ApprovalFragmentAdapter pagerAdapter;
    private String approvalType = "2"; //审批类型 2 请假申请，其他 报销申请

    //初始化Fragment
    private void initFragments() {
        if(getIntent() != null && getIntent().getExtras() != null){
            // The default argument keeps "2" when the key is absent, so an intent without this
            // extra opens the leave-request lists.
            approvalType = getIntent().getExtras().getString("approval_type","2");
        }
        if(approvalType.equals("2")){//判断审批类型
            fragments[0] = LeaveApplyApprovalFragment.newInstance(approvalType,"1");
            fragments[1] = LeaveApplyApprovalFragment.newInstance(approvalType,"2");
            fragments[2] = LeaveApplyApprovalFragment.newInstance(approvalType,"3");
        }else{
            fragments[0] = ExpensesApplyApprovalFragment.newInstance(approvalType,"1");
            fragments[1] = ExpensesApplyApprovalFragment.newInstance(approvalType,"2");
            fragments[2] = ExpensesApplyApprovalFragment.newInstance(approvalType,"3");
        }
    }

    /**
     * 相关Views
     */
    private void initViews() {
        toolBar = getCommonToolBar();
        toolBar.setmListener(this);
        toolBar.showLeftImageView();
        toolBar.replaceRightImageView(R.mipmap.store_add_icon);
        toolBar.showRightImageView();

        if(approvalType.equals("2")){//判断审批类型
            toolBar.setTitle(getResources().getString(R.string.approval_leave_apply));
        }else{
            toolBar.setTitle(getResources().getString(R.string.approval_expenses_apply));
        }

        tabLayout = (TabLayout) findViewById(R.id.approval_tablayout);
        viewPager = (ViewPager) findViewById(R.id.approval_view_pager);

        pagerAdapter = new ApprovalFragmentAdapter(getSupportFragmentManager(), this, fragments);
        viewPager.setAdapter(pagerAdapter);

        ///////// Bind ViewPager and TabLayout//////////
        tabLayout.setupWithViewPager(viewPager);

        // Fixed mode gives the three tabs equal width, with no horizontal scrolling of the tab
        // strip.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCod, Intent data) {
        switch (resultCod) {
            case Activity.RESULT_OK:
                String lng = data.getStringExtra("result");
                switch (requestCode) {

                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_common_home);
        initFragments();

        initViews();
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
        if(approvalType.equals("2")){//判断审批类型
            // Opens the new-application form that matches approvalType, with request code 1; the
            // reply comes back through onActivityResult, which reads the "result" extra only for
            // RESULT_OK.
            com.qualerix.dianshangbao.base.BaseActivity.showForResult(this, LeaveApplyActivity.class, null, 1, true);
        }else{
            com.qualerix.dianshangbao.base.BaseActivity.showForResult(this, ExpensesApplyActivity.class, null, 1, true);
        }

        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }
}
