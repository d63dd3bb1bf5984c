/*
 * Settings screen that builds its menu rows, loads home data and runs an app-update check.
 * onCreate binds the views and requests home data. A successful response stores homeData, saves
 * the returned token and asks for storage permission; a grant then creates an APPUpdatePresenter,
 * whose callback shows either the new-version badge or the plain tip and sets hasNewVersion. The
 * version-row click relies on that order: it reloads while homeData is null, asks for permission
 * again until it is granted, and only then shows the update tip or a toast. The static instance
 * points at the live activity and is cleared on destroy only if it still holds this object.
 */
package com.qualerix.ecbao.ui.activity.user;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

public class MoreSettingActivity extends BaseActivity implements
        View.OnClickListener, CommonToolbarListener, HttpCallback {

    private CommonToolBar toolBar;
    /**
     * After a check, only one of these two indicators is visible: the badge when a newer version
     * exists, the plain tip otherwise. initViews hides both at start.
     */
    private BadgeView newVersionBadge;
    private TextView newVersionNormalTip;
    /**
     * Null until a response with state 200 and non-null data arrives. onClick treats null as
     * "fetch again", and checkAppUpdate hands the current value to the presenter.
     */
    private HomeDataModel homeData;
    /**
     * Set in onCreate and cleared on destroy.
     */
    public static MoreSettingActivity instance;
    /**
     * Created only in checkAppUpdate, which runs from the permission-grant callback. onClick
     * dereferences it only when hasPermission is true, and the same callback sets that flag, so it
     * is non-null whenever it is read there.
     */
    private APPUpdatePresenter updatePresenter;
    /**
     * Holds the last value the presenter reported through isHasNewVersion; it stays false until a
     * check completes.
     */
    private boolean hasNewVersion = false;
    /**
     * Rewritten by each permission result. While it is false, a version-row click asks for
     * permission again instead of using the presenter.
     */
    private boolean hasPermission=false;

    /**
     * Every lookup goes through findViewById, so setContentView must already have run. Both
     * version indicators are hidden here until the presenter reports.
     */
    private void initViews() {

        toolBar = this.getCommonToolBar();
        toolBar.showLeftImageView();
        toolBar.setTitle("设置");
        toolBar.setmListener(this);
        findViewById(R.id.more_setting_accout_manager_layout)
                .setOnClickListener(this);
        findViewById(R.id.more_setting_suggestion_layout)
                .setOnClickListener(this);
        findViewById(R.id.more_setting_about_us_layout)
                .setOnClickListener(this);
        findViewById(R.id.more_setting_version_description_layout)
                .setOnClickListener(this);
        findViewById(R.id.more_setting_notice_layout).setOnClickListener(this);
        findViewById(R.id.setting_login_out_btn).setOnClickListener(this);
        newVersionBadge = (BadgeView) findViewById(R.id.check_new_version_tip);
        newVersionBadge.setVisibility(View.GONE);
        newVersionNormalTip = (TextView) findViewById(R.id.check_new_version_tip_normal);
        newVersionNormalTip.setVisibility(View.GONE);

        // 用户类型不为 "1" 时显示更多设置项
        if (!DataManager
                .getInstance(this)
                .getUser()
                .getUser_nature()
                .equals("1")) {
            // These rows and their divider lines are only ever made visible, never hidden, so for
            // user nature "1" they keep the visibility the layout gives them.
            findViewById(R.id.more_setting_suggestion_layout).setVisibility(
                    View.VISIBLE);
            findViewById(R.id.more_setting_about_us_layout).setVisibility(
                    View.VISIBLE);
            findViewById(R.id.more_setting_version_description_layout)
                    .setVisibility(View.VISIBLE);
            findViewById(R.id.more_setting_accout_manager_line).setVisibility(
                    View.VISIBLE);
            findViewById(R.id.more_setting_suggestion_line).setVisibility(
                    View.VISIBLE);
            findViewById(R.id.more_setting_about_us_line).setVisibility(
                    View.VISIBLE);
        }
    }

    /**
     * Uses the stored user's visit id, user id, nick and token together with the current message
     * version. The answer comes back through onHttpResponse, which only handles requestType 10, or
     * through onHttpResponseFail.
     */
    private void loadHomeData(boolean needRefresh) {
        User user = DataManager.getInstance(this).getUser();
        VolleyHttpManager volleyHttpManager = getVolleyHttpManager();
        String messageVersion = DataManager.getInstance(this)
                .getMessageManager().getMessageVersion();
        // The listener is registered before the request is issued, so the response is routed to
        // this activity.
        volleyHttpManager.setVolleyHttpListener(this);
        volleyHttpManager.getHomeData(user.getVisit_id(), user.getUser_id(),
                user.getNick(), needRefresh, messageVersion, user.getToken());
    }

    // 请求存储权限
    private void requestPermissions() {
        // On grant, hasPermission is set before checkAppUpdate runs, so a later click can already
        // use the presenter. Each grant builds a fresh presenter and runs a new check. On denial a
        // tip is shown and the flag stays false, so the next version-row click asks again.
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
        // Replaces any earlier presenter. homeData is already set at this point, because
        // requestPermissions is reached only after a successful response stored it or from onClick
        // when it is non-null.
        updatePresenter = new APPUpdatePresenter(MoreSettingActivity.this,
                this, findViewById(R.id.setting_bottom_layout), homeData, false);
        updatePresenter.setCallBack(new APPUpdateCallBack() {

            // Keeps the badge and the plain tip mutually exclusive and records the flag that
            // onClick reads.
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
        // The callback is registered before check(), so a result reported during the check is not
        // missed.
        updatePresenter.check();
    }

    @Override
    public void onClick(View v) {
        // intent and bundle are filled only by the suggestion, version-description and about-us
        // branches; the other branches launch through JumpToTargetActivity.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        DataManager.getInstance(MoreSettingActivity.this).getUser();
        switch (v.getId()) {
            case R.id.more_setting_accout_manager_layout:
                JumpToTargetActivity(MoreSettingActivity.this,
                        UserAccoutSettingActivity.class);
                // overridePendingTransition is called right after each launch so that the new
                // screen slides in from the right.
                MoreSettingActivity.this.overridePendingTransition(
                        R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case R.id.more_setting_notice_layout:
                JumpToTargetActivity(MoreSettingActivity.this,
                        NoticeSettingActivity.class);
                MoreSettingActivity.this.overridePendingTransition(
                        R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case R.id.more_setting_suggestion_layout:
                intent.setClass(MoreSettingActivity.this,
                        SuggestionActivity.class);
                startActivity(intent);
                MoreSettingActivity.this.overridePendingTransition(
                        R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case R.id.more_setting_version_description_layout:
                // The page to show is a local asset URL, passed with its title as extras under the
                // keys "url" and "title".
                bundle.putString("url", "file:///android_asset/images/app_instr.html");
                bundle.putString("title", "版本说明");
                intent.putExtras(bundle);
                intent.setClass(MoreSettingActivity.this,
                        VersionExplainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.tarnslate_int_from_right,
                        R.anim.push_out);
                break;
            case R.id.more_setting_about_us_layout:
                intent.setClass(MoreSettingActivity.this,
                    NewAboutUsActivity.class);

                startActivity(intent);
                MoreSettingActivity.this.overridePendingTransition(
                        R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case R.id.setting_login_out_btn:
                // Declared final so the anonymous listener can dismiss it. loginOut runs only from
                // cancelListener, and confirmListener just closes the dialog, so the mapping of
                // buttons to callbacks inside ConfirmDialog decides which label logs out.
                final ConfirmDialog confirmDialog = new ConfirmDialog(
                        MoreSettingActivity.this);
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
            // Three stages, checked in order. With no homeData, it fetches again, and a successful
            // response asks for permission on its own. With data but no permission, it asks again.
            // With both, the presenter's last result chooses between the update tip and the
            // up-to-date toast. Example: a tap after a denied permission re-prompts rather than
            // touching updatePresenter.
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
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_setting);
        // Overwrites any earlier instance. onDestroy clears it only if it still refers to this
        // object.
        instance = this;
        initViews();
        // Every create starts the chain: home data, then permission, then update check.
        loadHomeData(true);
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps a newer instance, registered before this one is destroyed, from
        // being wiped.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onLeftImageListener() {
        // The back arrow closes the screen. Like the other toolbar handlers here, it returns
        // false.
        finish();
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }

    @Override
    public void onHttpResponse(int requestType, Object obj) {
        // 10: 首页数据请求
        if (requestType == 10) {
            BaseResultModel<HomeDataModel> resultModel = null;
            try {
                // A null obj or a parser result of null throws; the catch below shows the error
                // and leaves homeData unchanged.
                resultModel = JsonModelParser.parseJsonHomeContent(obj.toString());
                // 121: 登录失效，200: 成功
                if (resultModel.getState() == 121) {
                    // Expired login sends the user back to the login screen and leaves homeData as
                    // it was.
                    LoginManager.getInstance().returnToLogin(MoreSettingActivity.this);
                } else if (resultModel.getState() == 200) {
                    if (resultModel.getData() != null) {
                        // homeData is stored before requestPermissions because the grant callback
                        // builds the presenter from it. The token from the response replaces the
                        // stored user token.
                        homeData = resultModel.getData();
                        DataManager.getInstance(MoreSettingActivity.this)
                                .getUserManager()
                                .setUserToken(homeData.getToken());
                        requestPermissions();
                    } else {
                        // A 200 with null data is reported through the shared tip helper, using
                        // the server's state and message.
                        showCommonTipByRequestState(resultModel.getState(), resultModel.getMessage());
                    }

                }else{
                    // Any other state shows only the server message as a toast.
                    ToastUtil.show(resultModel.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(MoreSettingActivity.this,
                        getResources().getString(R.string.http_error_text),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onHttpResponseFail(int requestType, HttpError error) {
        // Every failure shows the same generic error toast. homeData is not touched, so a
        // version-row click fetches again if no data has arrived yet.
        Toast.makeText(MoreSettingActivity.this,
                getResources().getString(R.string.http_error_text),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }
}
