/*
 * Shows the account-management screen: on each resume it reads the stored user and displays a
 * partly masked phone number, or hands off to LoginManager when no user is stored. A click on the
 * password row opens UpdatePassActivity unless isTasteAccount reports true, in which case a toast
 * is shown instead. The static instance field exposes the live screen to other code and is cleared
 * only when that same object is destroyed.
 */
package com.qualerix.ecbao.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.dianshangbao.chat.model.InterruptConfigModel;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.dialog.ConfirmDialog;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.my.baselibrary.manage.datamanage.beans.User;

import unnamed.LoginManager;
import unnamed.StringUtils;

/**
 * 账号管理界面
 */
public class UserAccoutSettingActivity extends BaseActivity implements
        View.OnClickListener, CommonToolbarListener {

    private TextView phoneText;
    private RelativeLayout passwordLayout;
    private RelativeLayout mobilePhoneLayout;
    private InterruptConfigModel interruptConfigModel = null;
    /**
     * Public and static so other classes can reach the current screen; onCreate sets it and
     * onDestroy clears it.
     */
    public static UserAccoutSettingActivity instance;

    private CommonToolBar toolBar;


    /**
     * Runs from onResume, so the number is read from DataManager again every time the screen comes
     * back to the front, including after returning from a screen started here.
     */
    private void showUserPhone() {
        User user = DataManager.getInstance(this).getUser();
        if (user != null) {

            String phone = user.getPhone();
            // For an 11-digit number such as 12345678901 the result is 1234****901: indices 0–3
            // and 8–10 are kept and 4–7 are masked. A shorter number throws
            // StringIndexOutOfBoundsException and a null one throws NullPointerException; both are
            // caught, and the unmasked value goes on unchanged.
            try {
                // 隐藏手机号中间四位
                phone = phone.substring(0, 4) + "****" + phone.substring(8, 11);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The fallback text is handed to StringUtils.textIsNull for a phone that was never
            // set.
            phoneText.setText(StringUtils.textIsNull(phone, "未设置手机号"));
        } else {
            // With no stored user there is nothing to display, so control goes to LoginManager's
            // login return.
            LoginManager.getInstance().returnToLogin(UserAccoutSettingActivity.this);
        }
    }

    private void initView() {
        initCommonToolBar();
        toolBar = getCommonToolBar();
        toolBar.showLeftImageView();
        toolBar.setTitle("账号管理");
        toolBar.showLeftImageView();
        toolBar.setmListener(this);
        phoneText = (TextView) findViewById(R.id.user_center_mobile_phone);
        passwordLayout = (RelativeLayout) findViewById(R.id.user_center_password_layout);
        mobilePhoneLayout = (RelativeLayout) findViewById(R.id.user_center_mobile_phone_layout);

        // Only these two rows get this listener. The phone row has no case in onClick, so its
        // clicks do nothing.
        passwordLayout.setOnClickListener(this);
        mobilePhoneLayout.setOnClickListener(this);
    }

    /**
     * 判断当前是否为体验账号
     */
    private boolean isTasteAccount() {
        return DataManager.getInstance(this).getSystemSettingManager().isTasteLogin();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.user_center_login_out_btn:
                final ConfirmDialog dialog = new ConfirmDialog(
                        UserAccoutSettingActivity.this);
                // In this listener the cancel callback performs the logout and the confirm
                // callback only closes the dialog. Which visible button fires which callback is
                // decided by ConfirmDialog.
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void confirmListener() {
                        dialog.dismiss();
                    }

                    @Override
                    public void cancelListener() {
                        loginOut();
                        dialog.dismiss();
                    }
                });
                dialog.show("确定退出", "退出后将清除缓存，所有数据将会被清除", "确定退出", "再看看");
                break;
            case R.id.user_center_password_layout:
                // A trial login gets a toast here rather than the password screen.
                if (!isTasteAccount()) {
                    intent.setClass(UserAccoutSettingActivity.this, UpdatePassActivity.class);
                    this.startActivity(intent);
                    // The slide animation is set right after startActivity so that it applies to
                    // this transition.
                    UserAccoutSettingActivity.this.overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                } else {
                    Toast.makeText(UserAccoutSettingActivity.this, "体验账号不能修改账账号信息！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        // Static handle to the live screen, overwritten by each new instance and cleared on
        // destroy.
        instance = this;
        initView();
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

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Clear the static handle only if it still points at this object, so that a newer instance
        // created before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        showUserPhone();
        super.onResume();
    }
}
