/*
 * Shows the company management layout under a toolbar with a title and a left image. Only the left
 * image callback does anything, closing the screen; the other three toolbar callbacks just return
 * false.
 */
package com.qualerix.ecbao.ui.activity.user;

import android.os.Bundle;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

/**
 * 公司管理界面
 */
public class CompanyManagerActivity extends BaseActivity implements CommonToolbarListener{

    private CommonToolBar toolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_manager);

        initViews();
    }

    private void initViews(){

        toolBar = getCommonToolBar();
        // Only the left image is shown, which is why onLeftImageListener is the one callback with
        // any behaviour.
        toolBar.showLeftImageView();
        toolBar.setTitle("公司管理");
        toolBar.setmListener(this);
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
    public boolean onRightImageListener() {
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }
}
