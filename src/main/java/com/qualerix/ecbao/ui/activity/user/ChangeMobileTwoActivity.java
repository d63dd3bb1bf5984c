/*
 * Second step: checks the new number and passes it to ChangeMobileThreeActivity. The right toolbar
 * text runs two checks, blank first and then InputValidator.isMobileNum, and shows a toast for the
 * first one that fails. The left text closes this screen, and the image callbacks do nothing.
 */
package com.qualerix.ecbao.ui.activity.user;

import android.os.Bundle;
import android.widget.EditText;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

import unnamed.ToastUtil;
import unnamed.InputValidator;
import unnamed.StringUtils;

/**
 * 更换手机号第二步，输入新手机号码
 *
 */
public class ChangeMobileTwoActivity extends BaseActivity implements CommonToolbarListener {

    private CommonToolBar toolBar;   // 通用toolbar
    private EditText newMobileEdit;  // 新手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile_two);
        initViews();
    }

    private void initViews() {
        toolBar = getCommonToolBar();
        toolBar.setTitle("更换手机号");
        toolBar.showLeftTextView();
        toolBar.showRightTextView();
        toolBar.setLeftTitle("上一步");
        toolBar.setrightTitle("下一步");
        toolBar.setmListener(this);

        newMobileEdit = (EditText) findViewById(R.id.newmobile);
    }

    @Override
    public boolean onLeftImageListener() {
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        finish();
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }

    @Override
    public boolean onRightTextListener() {

        if (StringUtils.isBlank(newMobileEdit.getText().toString())) {
            ToastUtil.show("请输入新的手机号码");
        } else if (!InputValidator.isMobileNum(newMobileEdit.getText().toString())) {
            ToastUtil.show("请输入正确的手机号码");
        } else {
            Bundle bundle = new Bundle();
            // The key "phone" must match the extra that ChangeMobileThreeActivity reads in
            // onCreate, or that step would have no number to send the code to.
            bundle.putString("phone", newMobileEdit.getText().toString().trim());
            JumpToTargetActivity(this, ChangeMobileThreeActivity.class, bundle, false);
        }

        return false;
    }
}
