/*
 * Shows a bundled HTML page inside the web-based base activity, under a common toolbar whose left
 * image closes the screen. onCreate sets the layout, configures the toolbar and then loads the
 * asset page. The other toolbar callbacks do nothing and return false.
 */
package com.qualerix.ecbao.ui.activity.setup;

import android.os.Bundle;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.WebBaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

/**
 * 设置运费
 */
public class CarriageSetupActivity extends WebBaseActivity implements CommonToolbarListener {

    private static String TAG = CarriageSetupActivity.class.getSimpleName();

    // UI references
    private CommonToolBar toolBar;

    private void initViews() {

    }

    private void setupToolBar() {
        initCommonToolBar();
        toolBar = getCommonToolBar();
        toolBar.showLeftImageView();
        toolBar.setTitle("\u8fd0\u8d39\u8bbe\u7f6e");
        // Registering this activity as the listener routes the toolbar's four click callbacks to
        // the overrides below.
        toolBar.setmListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carriage_setup);
        initViews();
        setupToolBar();
        this.loadUrl("file:///android_asset/images/carriage_setup.html");
    }

    @Override
    public boolean onLeftImageListener() {
        this.finish();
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
