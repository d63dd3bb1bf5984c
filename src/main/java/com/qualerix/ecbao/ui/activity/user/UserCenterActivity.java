/*
 * Shows the user-center screen with nickname, company name and phone taken from the stored user,
 * reading them again in onCreate, onRestart and onResume so that edits made on the screens it
 * opens appear on return. Taps on the shop-name and user-name rows open UpdateUserDataActivity
 * with an update_target extra of 1 or 2, unless isTasteAccount reports true, in which case a toast
 * is shown. The logout button asks for confirmation first. logoutUser then clears data through
 * DataManager and starts LoginByPhoneActivity.
 */
package com.qualerix.ecbao.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.login.LoginByPhoneActivity;
import com.qualerix.ecbao.ui.widget.CircleImageView;
import com.qualerix.ecbao.ui.widget.dialog.ConfirmDialog;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.my.baselibrary.manage.datamanage.beans.User;

import unnamed.LoginManager;
import unnamed.StringUtils;

/**
 * 用户中心界面
 */
public class UserCenterActivity extends BaseActivity implements
        View.OnClickListener, CommonToolbarListener {

    private CircleImageView faceImage;
    private TextView shopNameText;
    private TextView nickText;
    private TextView phoneText;

    private RelativeLayout faceLayout;
    private RelativeLayout shopNameLayout;
    private RelativeLayout userNameLayout;
    private RelativeLayout mobilePhoneLayout;

    private Button loginOutButton;
    private CommonToolBar toolBar;

    /**
     * Unlike the account-settings screen, the phone is shown unmasked here. If no user is stored,
     * LoginManager takes over and the text views keep whatever they held before.
     */
    private void refreshUserInfo() {
        User user = DataManager.getInstance(this).getUser();

        if (user != null) {
            nickText.setText(user.getNick());
            shopNameText.setText(user.getCompany_name());
            phoneText.setText(StringUtils.textIsNull(user.getPhone(), "未设置手机号"));
        } else {
            LoginManager.getInstance().returnToLogin(UserCenterActivity.this);
        }
    }

    private void initView() {
        initCommonToolBar();
        toolBar = getCommonToolBar();
        toolBar.showLeftImageView();
        toolBar.setTitle("账号信息");
        toolBar.showLeftImageView();
        toolBar.setmListener(this);

        nickText = (TextView) findViewById(R.id.user_center_user_name);
        shopNameText = (TextView) findViewById(R.id.user_center_shop_name);
        phoneText = (TextView) findViewById(R.id.user_center_mobile_phone);

        faceLayout = (RelativeLayout) findViewById(R.id.user_center_face_layout);
        shopNameLayout = (RelativeLayout) findViewById(R.id.user_center_shop_name_layout);
        userNameLayout = (RelativeLayout) findViewById(R.id.user_center_user_name_layout);
        mobilePhoneLayout = (RelativeLayout) findViewById(R.id.user_center_mobile_phone_layout);

        faceImage = (CircleImageView) findViewById(R.id.user_center_face);
        loginOutButton = (Button) findViewById(R.id.user_center_login_out_btn);
        loginOutButton.setOnClickListener(this);
        // faceLayout and mobilePhoneLayout also get this listener, but onClick has no case for
        // their ids, so taps on them are ignored.
        faceLayout.setOnClickListener(this);
        shopNameLayout.setOnClickListener(this);
        userNameLayout.setOnClickListener(this);

        mobilePhoneLayout.setOnClickListener(this);
    }


    /**
     * 判断当前是否为体验账号
     */
    private boolean isTasteAccount() {
        return DataManager.getInstance(this).getSystemSettingManager().isTasteLogin();
    }

    /**
     * DataManager.logout runs before the login screen is started. This method does not call finish
     * on this activity.
     */
    private void logoutUser() {
        DataManager.getInstance(this).logout();
        Intent intent = new Intent();
        intent.setClass(this, LoginByPhoneActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.user_center_login_out_btn:
                final ConfirmDialog dialog = new ConfirmDialog(
                        UserCenterActivity.this);
                // The cancel callback is the one that logs out; the confirm callback only
                // dismisses the dialog.
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void confirmListener() {
                        dialog.dismiss();
                    }

                    @Override
                    public void cancelListener() {
                        logoutUser();
                        dialog.dismiss();
                    }
                });
                dialog.show("确定退出", "退出后将清除缓存，所有数据将会被清除", "确定退出", "再看看");
                break;
            case R.id.user_center_shop_name_layout:
                if (!isTasteAccount()) {
                    intent.setClass(UserCenterActivity.this, UpdateUserDataActivity.class);
                    // This integer is the only difference between the intents of the two rows: 1
                    // for the shop-name row and 2 for the user-name row below.
                    bundle.putInt("update_target", 1);
                    intent.putExtras(bundle);
                    this.startActivity(intent);
                    UserCenterActivity.this.overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                } else {
                    Toast.makeText(UserCenterActivity.this, "体验账号不能修改账账号信息！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.user_center_user_name_layout:
                if (!isTasteAccount()) {
                    intent.setClass(UserCenterActivity.this, UpdateUserDataActivity.class);
                    bundle.putInt("update_target", 2);
                    intent.putExtras(bundle);
                    this.startActivity(intent);
                    UserCenterActivity.this.overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                } else {
                    Toast.makeText(UserCenterActivity.this, "体验账号不能修改账账号信息！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_user_center);
        initView();
        // The views are filled right after they are bound. onResume then refreshes them again, so
        // the user is read twice on first launch.
        refreshUserInfo();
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
        // On return from another screen, onRestart and then onResume both run, so the user is read
        // twice; each read only overwrites the same text views.
        refreshUserInfo();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        refreshUserInfo();
        super.onResume();
    }
}
