/*
 * onCreate sets up the toolbar, reads the saved user and asks SalaryDetailPresent for the payslip
 * items. The presenter answers through the ISalaryDetailUI callbacks, which fill the list, show
 * the empty-state text or show a network tip. Only the left toolbar image acts, and it closes the
 * screen.
 */
package com.qualerix.hrm.library.applicatoin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.my.baselibrary.base.BaseActivity;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.my.baselibrary.weidiget.toolbar.CommonToolBars;
import com.my.baselibrary.weidiget.toolbar.ToolbarListener;
import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.applicatoin.adapter.SalaryDetailAdapter;
import com.qualerix.hrm.library.applicatoin.bean.SalaryDetailBean;
import com.qualerix.hrm.library.applicatoin.present.ISalaryDetailPresent;
import com.qualerix.hrm.library.applicatoin.present.SalaryDetailPresent;
import com.qualerix.hrm.library.commondata.UserInfo;

import java.util.List;

import unnamed.TipDialogs;

/**
 * 工资条明细：标题为工资条名称（extra "title"），按发工资的id（extra "id"）列出各项
 */
public class SalaryDetailActivity extends BaseActivity implements ISalaryDetailUI, ToolbarListener {
    private ISalaryDetailPresent iSalaryDetailPresent;
    private ListView detailListView;
    private TextView noDataText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_detail);
        CommonToolBars commonToolBars = getCommonToolBar();
        commonToolBars.setmListener(this);
        commonToolBars.setTitle(getIntent().getStringExtra("title"));
        commonToolBars.showLeftImageView();
        detailListView = (ListView) findViewById(R.id.salary_detail_list);
        noDataText = (TextView) findViewById(R.id.no_record);

        User user = UserInfo.getInstance(this).getUserFromSP();
        iSalaryDetailPresent = new SalaryDetailPresent(this);
        // The company and user ids come from the saved user, and the payslip id comes from the
        // "id" extra.
        iSalaryDetailPresent.showDetailSalary(this, user.getVisit_id(), user.getUser_id(), getIntent().getStringExtra("id"));
    }

    @Override
    public void showData(List<SalaryDetailBean> salaryDetailBeanList) {
        // Hides the empty text in case NoData showed it earlier, and replaces any earlier adapter.
        noDataText.setVisibility(View.GONE);
        detailListView.setAdapter(new SalaryDetailAdapter(this, salaryDetailBeanList));
    }

    /**
     * This no-argument form belongs to ISalaryDetailUI and does nothing on this screen.
     */
    @Override
    public void showData() {
    }

    @Override
    public void NoData() {
        // The list keeps whatever adapter it had, and only the empty-state text appears.
        noDataText.setVisibility(View.VISIBLE);
    }

    @Override
    public void exceptionError() {
        TipDialogs.showShortTipDialog(this, 1, "网络异常\n请检查网络");
    }

    @Override
    public boolean onLeftImageListener() {
        finish();
        // All four toolbar handlers return false, and only this one does anything.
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
