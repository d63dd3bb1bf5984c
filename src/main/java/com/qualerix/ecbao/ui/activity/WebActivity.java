/*
 * General web screen. The extras give an optional toolbar title and an optional page address,
 * which loads through WebBaseActivity's web view; the left toolbar icon closes the screen.
 */
package com.qualerix.ecbao.ui.activity;

import android.os.Bundle;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.WebBaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

import unnamed.StringUtils;

/**
 * 网页：打开 extras 中 "url" 指向的网页（或打包的 file:///android_asset/ 页面），标题栏显示 "title"
 */
public class WebActivity extends WebBaseActivity implements CommonToolbarListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before loadUrl, because WebBaseActivity's setContentView is what fetches
        // the web view that loadUrl uses.
        setContentView(R.layout.activity_web);
        CommonToolBar toolBar = getCommonToolBar();
        toolBar.showLeftImageView();
        toolBar.setmListener(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras, the toolbar keeps its default title and no page loads.
        if (bundle != null) {
            if (bundle.getString("title") != null) {
                toolBar.setTitle(bundle.getString("title"));
            }
            // The url is loaded only when it passes StringUtils.isNotBlank; otherwise the screen
            // stays empty.
            if (StringUtils.isNotBlank(bundle.getString("url"))) {
                loadUrl(bundle.getString("url"));
            }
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
        return false;
    }
}
