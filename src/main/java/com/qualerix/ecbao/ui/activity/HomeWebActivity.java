/*
 * Activity page that opens the address in the "url" intent extra in the inherited web view. The
 * toolbar is titled 活动, and its left icon closes the screen.
 */
package com.qualerix.ecbao.ui.activity;

import android.os.Bundle;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.WebBaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

import unnamed.StringUtils;

/**
 * 首页活动网页：打开 intent 中 "url" 指向的活动页
 */
public class HomeWebActivity extends WebBaseActivity implements CommonToolbarListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WebBaseActivity's setContentView override is what fetches and configures the web view,
        // so it must run before loadWebUrl.
        setContentView(R.layout.activity_message_web);
        CommonToolBar toolBar = getCommonToolBar();
        toolBar.setTitle("活动");
        toolBar.showLeftImageView();
        toolBar.setmListener(this);
        String url = getIntent().getStringExtra("url");
        // If the url is blank or missing, nothing is loaded and the page stays empty.
        if (StringUtils.isNotBlank(url)) {
            loadWebUrl(url);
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
