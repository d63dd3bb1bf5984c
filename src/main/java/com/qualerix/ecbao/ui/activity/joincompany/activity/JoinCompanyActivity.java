/*
 * Entry screen for joining a company. It shows the value from AppInfo.getVersion and offers two
 * paths: the company search screen or company creation. onCreate binds the views first, then sets
 * up the toolbar and the version text in initViews, then runs redirectIfApplied.
 */
package com.qualerix.ecbao.ui.activity.joincompany.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

import unnamed.AppInfo;

public class JoinCompanyActivity extends BaseActivity implements CommonToolbarListener {


    @Bind(R.id.versionText)
    TextView versionText;

    void initViews() {
        CommonToolBar tb = getCommonToolBar();

        setCommListener(this);
        tb.showLeftImageView();

        tb.setTitle("加入公司");
        try {

            //版本号
            versionText.setText(AppInfo.getVersion(this));
        } catch (Exception e) {
            // If reading the version throws, the exception is only logged and versionText is left
            // unchanged.
            e.printStackTrace();
        }
    }

    void redirectIfApplied() {

        // the apply status is fixed here, so the redirect branch is never taken
        switch ("10011") {
            case "10012": {
                jumpToActivity(ApplyStatuActivity.class);
                finish();
                break;
            }
        }
    }



    /**
     * Neither branch calls finish, so this screen stays in place under the one that opens.
     */
    @OnClick({R.id.findCompany, R.id.createCompany})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.findCompany:
                jumpToActivity(FIndCompanyActivity.class);
                break;
            case R.id.createCompany:
                jumpToActivity(CreateCompanyActivity.class);
                break;
        }
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_company);
        ButterKnife.bind(this);
        initViews();
        redirectIfApplied();


    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onLeftImageListener() {
        finish();
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }
}
