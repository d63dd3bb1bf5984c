/*
 * Shows the phone number currently bound to the account and starts the flow for changing it.
 * initViews reads the cached User from DataManager to fill the label, and a tap on the login_deal
 * layout opens ChangeMobileOneActivity, which begins the password, new-number and SMS-code steps.
 * The toolbar shows only its left image, whose listener closes the screen; the other toolbar
 * callbacks do nothing.
 */
package com.qualerix.ecbao.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.my.baselibrary.manage.datamanage.beans.User;

/**
 * 绑定手机号界面，显示当前绑定的手机号并进入更换流程
 *
 */
public class ChangeMobileActivity extends BaseActivity implements View.OnClickListener, CommonToolbarListener {

    private CommonToolBar toolBar;     // 通用的toolbar
    private TextView phoneText;        // 当前绑定的手机号
    private LinearLayout dealLayout;   // 点击下一步布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile);
        initViews();
    }

    private void initViews() {
        phoneText = (TextView) findViewById(R.id.bind_mobile);

        toolBar = getCommonToolBar();
        toolBar.setTitle("绑定手机号");
        toolBar.showLeftImageView();
        toolBar.setmListener(this);

        // ChangeMobileThreeActivity stores the new number back through DataManager.setUser after a
        // successful bind, so this label shows that number whenever the screen is created again.
        User user = DataManager.getInstance(ChangeMobileActivity.this).getUser();
        phoneText.setText("当前绑定的手机号：" + user.getPhone());

        dealLayout = (LinearLayout) findViewById(R.id.login_deal);
        dealLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_deal:
                JumpToTargetActivity(ChangeMobileActivity.this, ChangeMobileOneActivity.class);
                break;
        }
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
