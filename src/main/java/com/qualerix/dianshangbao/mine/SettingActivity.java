/*
 * Shows the settings screen with three tappable rows and runs the sign-out flow. baseInit stores
 * the activity reference and the inflater, sets up the title bar, then binds a
 * SettingClickListener to each row. The listener either opens the account settings screen or shows
 * a confirmation dialog. Confirming the dialog sends the logout request with the current visit id
 * and user id, replaces the stored user with a blank one and logs out of the chat connection. It
 * then closes the main screen if one is open, opens the login screen and finishes this one.
 */
package com.qualerix.dianshangbao.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.manage.SmackManager;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.ui.LoginActivity;
import com.qualerix.dianshangbao.user.model.UserCenter;
import com.qualerix.dianshangbao.user.model.UserInfoVo;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.ConfirmDialog;

import unnamed.LogUtil;
import unnamed.UserApi2;
import unnamed.WaitingDialogUtil;

//设置
public class SettingActivity extends BaseActivity {

    private SettingActivity activity;
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        baseInit();
    }

    @Override
    protected void baseInit() {
        super.baseInit();
        // The reference lets the anonymous listeners and callbacks below use this screen as the
        // Context for dialogs and intents.
        activity = this;
        inflater = LayoutInflater.from(activity);
        initTitle();
        bindClickListeners();
    }

    @Override
    protected void initTitle() {
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setTitleContent("设置");
        setRightTextHide();
    }

    /**
     * Shows the waiting dialog and posts the logout request. The successful callback closes that
     * dialog and only logs the raw reply; nothing in it is parsed.
     */
    private void logout2(String visit_id, String user_Id) {
        WaitingDialogUtil.showWaittingDialog(activity);
        UserApi2.getIns().loginOut(visit_id, user_Id, new Callback<String>() {

            @Override
            public boolean fail(String apiUniqueName, String result) {
                return false;
            }

            @Override
            public void successful(String apiUniqueName, String result) {
                WaitingDialogUtil.closeWaittingDialog();
                LogUtil.w("login_action", result);
            }
        }, String.class);
    }

    private ConfirmDialog dialog;

    private void showLogoutDialog() {
        dialog = new ConfirmDialog(this);
        dialog.setMessage("是否要退出应用！");
        dialog.addCannel();
        dialog.addConfirm(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ids are read before saveUser replaces the stored user, because afterwards
                // the user id would be the placeholder -1. Concatenating with "" turns the numeric
                // id into text, so 42 becomes "42".
                String visit_id = UserCenter.getIns().getUser().getVisit_id();
                String user_Id = UserCenter.getIns().getUser().getUser_id() + "";
                logout2(visit_id, user_Id);
                // The blank UserInfoVo, with an empty im_no and user id -1, overwrites the saved
                // user, so later reads of UserCenter see these placeholder values instead of the
                // old account.
                UserInfoVo userInfoVo = new UserInfoVo();
                userInfoVo.setIm_no("");
                userInfoVo.setUser_id(-1);
                UserCenter.getIns().saveUser(userInfoVo);
                SmackManager.getInstance().logout();

                // instance is a static reference that is null whenever no main screen is alive, so
                // the check avoids a NullPointerException.
                if (MainActivity.instance != null) {
                    MainActivity.instance.finish();
                }
                Intent loginIntent = new Intent(activity, LoginActivity.class);
                activity.startActivity(loginIntent);
                finish();
                dialog.cancel();
            }
        });
        dialog.show();
    }

    private void bindClickListeners() {
        findViewById(R.id.account_set).setOnClickListener(new SettingClickListener());
        findViewById(R.id.login_out).setOnClickListener(new SettingClickListener());
        findViewById(R.id.login_deal).setOnClickListener(new SettingClickListener());
    }

    class SettingClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // account_set opens AccountSettingActivity, and login_out and login_deal both show the
            // same logout confirmation dialog. Any other id falls through the switch and does
            // nothing.
            switch (v.getId()) {
                case R.id.account_set: // 帐号设置
                    BaseActivity.show(activity, AccountSettingActivity.class, null);
                    break;
                case R.id.login_out: // 退出
                    showLogoutDialog();
                    break;
                case R.id.login_deal:
                    showLogoutDialog();
                    break;
            }
        }
    }
}
