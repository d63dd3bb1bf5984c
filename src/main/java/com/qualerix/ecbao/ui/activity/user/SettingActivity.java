/*
 * Settings screen built from the activity_setting_not_admin layout. It has account, message-notice
 * and about rows, a version indicator and a logout button. onCreate binds the views and requests
 * home data. A state-200 response with data stores homeData and the returned token, then requests
 * storage permission; the grant builds an APPUpdatePresenter and runs the check that shows either
 * the badge or the plain tip. Clicks open the other settings screens with a slide transition or
 * show the logout confirmation. Unlike MoreSettingActivity it keeps no static instance, and every
 * non-200 state except expired login goes through showCommonTipByRequestState.
 */
package com.qualerix.ecbao.ui.activity.user;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.BaseResultModel;
import com.qualerix.ecbao.core.model.HomeDataModel;
import com.qualerix.ecbao.ui.activity.NewAboutUsActivity;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.fragment.presenter.APPUpdateCallBack;
import com.qualerix.ecbao.ui.fragment.presenter.APPUpdatePresenter;
import com.qualerix.ecbao.ui.widget.dialog.ConfirmDialog;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.ecbao.ui.widget.view.BadgeView;
import com.my.baselibrary.manage.datamanage.beans.User;

import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.JsonModelParser;
import unnamed.LoginManager;
import unnamed.ToastUtil;
import unnamed.VolleyHttpManager;

public class SettingActivity extends BaseActivity implements
        View.OnClickListener, CommonToolbarListener, HttpCallback {

    private CommonToolBar toolBar;
    /**
     * Row views kept as fields. Click listeners are attached in initViews to the account, notice
     * and about rows and to the logout button.
     */
    private RelativeLayout aboutUsLayout, accountManagerLayout,
            messageNoticeLayout, checkVersionLayout;
    private Button loginOutButton;
    private BadgeView newVersionBadge;
    private TextView newVersionNormalTip;
    /**
     * Null until a state-200 response carries data. The version branch of onClick reloads while it
     * is null, and the presenter is built from it.
     */
    private HomeDataModel homeData;
    /**
     * Assigned only in checkAppUpdate after a permission grant, so onClick reads it only once
     * hasPermission is true.
     */
    private APPUpdatePresenter updatePresenter;
    private boolean hasNewVersion = false;
    /**
     * Set by each permission result. While false, the version branch asks for permission again
     * rather than using the presenter.
     */
    private boolean hasPermission=false;

    /**
     * Needs setContentView to have run, since every view is looked up with findViewById.
     */
    private void initViews() {

        toolBar = getCommonToolBar();
        toolBar.setTitle("设置");
        toolBar.setmListener(this);
        toolBar.showLeftImageView();
        accountManagerLayout = (RelativeLayout) findViewById(R.id.more_setting_accout_manager_layout);
        messageNoticeLayout = (RelativeLayout) findViewById(R.id.more_setting_message_notice_layout);
        aboutUsLayout = (RelativeLayout) findViewById(R.id.about_our_re_layout);
        checkVersionLayout = (RelativeLayout) findViewById(R.id.check_new_version_re);
        newVersionBadge = (BadgeView) findViewById(R.id.check_new_version_tip);
        loginOutButton = (Button) findViewById(R.id.more_setting_login_out_btn);
        newVersionNormalTip = (TextView) findViewById(R.id.check_new_version_tip_normal);

        // Both indicators start hidden; the presenter's callback later shows exactly one of them.
        newVersionNormalTip.setVisibility(View.GONE);
        newVersionBadge.setVisibility(View.GONE);

        aboutUsLayout.setOnClickListener(this);
        accountManagerLayout.setOnClickListener(this);
        messageNoticeLayout.setOnClickListener(this);
        loginOutButton.setOnClickListener(this);
    }

    /**
     * Registers this activity as the Volley listener and then asks for home data with the stored
     * user's ids, nick, token and message version. needRefresh is passed through unchanged; the
     * only caller passes true.
     */
    private void loadHomeData(boolean needRefresh) {
        User user = DataManager.getInstance(this).getUser();
        VolleyHttpManager volleyHttpManager = getVolleyHttpManager();
        String messageVersion = DataManager.getInstance(this)
                .getMessageManager().getMessageVersion();
        volleyHttpManager.setVolleyHttpListener(this);
        volleyHttpManager.getHomeData(user.getVisit_id(), user.getUser_id(),
                user.getNick(), needRefresh, messageVersion, user.getToken());
    }


    // 请求存储权限
    private void requestPermissions() {
        // Asks for external storage read and write. A grant sets hasPermission and starts a new
        // update check; a denial shows a tip and keeps the flag false, so the next version click
        // asks again.
        setPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionListener() {

                    @Override
                    public void permissionGranted() {
                        hasPermission=true;
                        checkAppUpdate();
                    }

                    @Override
                    public void permissionDenied() {
                        hasPermission=false;
                        showNoPermissionTip("缺少权限", "该功能需要手机存储相关的权限，使用该功能请重新授权", true, "");
                    }
                });
    }

    // 初始化检查升级
    private void checkAppUpdate() {
        // Builds a new presenter on each call, using the bottom layout and the current homeData,
        // which is non-null on every path that reaches here.
        updatePresenter = new APPUpdatePresenter(SettingActivity.this,
                this, findViewById(R.id.setting_bottom_layout), homeData, false);
        // The callback is registered before check() runs. It keeps the badge and the plain tip
        // mutually exclusive and records hasNewVersion for onClick.
        updatePresenter.setCallBack(new APPUpdateCallBack() {

            @Override
            public void isHasNewVersion(boolean hasNew) {
                if (hasNew) {
                    newVersionBadge.setVisibility(View.VISIBLE);
                    newVersionNormalTip.setVisibility(View.GONE);
                    hasNewVersion = true;
                } else {
                    newVersionBadge.setVisibility(View.GONE);
                    hasNewVersion = false;
                    newVersionNormalTip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void doUpdate() {
            }
        });
        updatePresenter.check();
    }

    @Override
    public void onClick(View v) {
        // Navigation branches launch through JumpToTargetActivity and then call
        // overridePendingTransition at once, so the next screen slides in from the right.
        switch (v.getId()) {
            case R.id.more_setting_accout_manager_layout:
                JumpToTargetActivity(SettingActivity.this,
                        UserAccoutSettingActivity.class);
                SettingActivity.this.overridePendingTransition(
                        R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case R.id.more_setting_login_out_btn:
                // Declared final so the listener can close it. Only cancelListener calls loginOut;
                // confirmListener just dismisses, so ConfirmDialog's mapping of buttons to
                // callbacks decides which label logs out.
                final ConfirmDialog confirmDialog = new ConfirmDialog(
                        SettingActivity.this);
                confirmDialog
                        .setListener(new ConfirmDialog.ConfirmDialogListener() {

                            @Override
                            public void confirmListener() {
                                confirmDialog.dismiss();
                            }

                            @Override
                            public void cancelListener() {
                                loginOut();
                                confirmDialog.dismiss();
                            }
                        });
                confirmDialog
                        .show("确定退出", "退出后将清除缓存，所有数据将会被清除",
                                "确定退出", "再看看");
                break;
            // The same three stages as elsewhere: fetch home data if missing, then request
            // permission if not yet granted, then show the update tip or the up-to-date toast
            // according to the presenter's last result.
            case R.id.check_new_version_re:
                if (homeData == null) {
                    loadHomeData(true);
                } else {
                    if(!hasPermission){
                        requestPermissions();
                    }else if (hasNewVersion) {
                        updatePresenter.showUpdateTip(homeData);
                    } else {
                        ToastUtil.show("已经是最新的版本！");
                    }
                }
                break;
            case R.id.about_our_re_layout:
                JumpToTargetActivity(SettingActivity.this,
                        NewAboutUsActivity.class);
                SettingActivity.this.overridePendingTransition(
                        R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case R.id.more_setting_message_notice_layout:
                JumpToTargetActivity(SettingActivity.this,
                        NoticeSettingActivity.class);
                SettingActivity.this.overridePendingTransition(
                        R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen inflates activity_setting_not_admin, so all the ids above must exist in that
        // layout.
        setContentView(R.layout.activity_setting_not_admin);
        initViews();
        // Each create starts the chain of home data, then permission, then update check.
        loadHomeData(true);
    }

    @Override
    public boolean onLeftImageListener() {
        // The back arrow closes the screen; every toolbar handler here returns false.
        finish();
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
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

    @Override
    public void onHttpResponse(int requestType, Object obj) {
        // Declared outside the branch. Responses with a request type other than 10 are ignored.
        BaseResultModel<HomeDataModel> resultModel;
        // 10: 首页数据请求
        if (requestType == 10) {
            try {
                // A null obj or a null parse result throws inside the try and ends in the catch,
                // which shows the generic error toast; homeData is left unchanged.
                resultModel = JsonModelParser.parseJsonHomeContent(obj.toString());

                // 121: 登录失效，200: 成功
                if (resultModel.getState() == 121) {
                    // Expired login returns the user to the login screen without touching
                    // homeData.
                    LoginManager.getInstance().returnToLogin(SettingActivity.this);
                } else if (resultModel.getState() == 200) {
                    if (resultModel.getData() != null) {
                        // Stored before requestPermissions because the grant callback builds the
                        // presenter from homeData. The response token replaces the stored one.
                        homeData = resultModel.getData();
                        DataManager.getInstance(SettingActivity.this)
                                .getUserManager()
                                .setUserToken(homeData.getToken());
                        //初始化检查升级
                        requestPermissions();
                    } else {
                        // A 200 without data and every other state except 121 go to the shared tip
                        // helper, using the server's state and message.
                        showCommonTipByRequestState(resultModel.getState(),
                                resultModel.getMessage());
                    }
                } else {
                    showCommonTipByRequestState(resultModel.getState(),
                            resultModel.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(SettingActivity.this,
                        getResources().getString(R.string.http_error_text),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onHttpResponseFail(int requestType, HttpError error) {
        // Any failure shows the generic error toast. With homeData still null, a later version
        // click retries the load.
        Toast.makeText(SettingActivity.this,
                getResources().getString(R.string.http_error_text),
                Toast.LENGTH_SHORT).show();
    }
}
