/*
 * Lets the user pick a leave or an expenses approval and opens ApprovalCommonHomeActivity with the
 * matching approval_type. The two option views share one click handler.
 */
package com.qualerix.dianshangbao.oawork;

import android.os.Bundle;
import android.view.View;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.oawork.approval.activity.ApprovalCommonHomeActivity;
import com.qualerix.ecbao.R;

/**
 * 发起审批：选择审批类型，请假或报销，进入该类型的审批页（ApprovalCommonHomeActivity，"approval_type" 为 "2"/"3"，
 * 与工作台 WorkHomeFragment 相同）
 */
public class ApprovalHomeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_home);
        baseInit();
        findViewById(R.id.approval_home_leave).setOnClickListener(this);
        findViewById(R.id.approval_home_expenses).setOnClickListener(this);
    }

    @Override
    protected void baseInit() {
        super.baseInit();
        initTitle();
    }

    @Override
    protected void initTitle() {
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setTitleContent(getString(R.string.approval_start));
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Only the leave view maps to "2"; every other clicked view, which here means only the
        // expenses view, maps to "3".
        bundle.putString("approval_type", v.getId() == R.id.approval_home_leave ? "2" : "3");
        show(this, ApprovalCommonHomeActivity.class, bundle);
    }
}
