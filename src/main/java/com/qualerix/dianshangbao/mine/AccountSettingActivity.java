/*
 * Account settings screen that shows the user's phone number, masked, and two rows that open the
 * bind-mobile and change-password screens. onCreate sets the layout and calls baseInit, which
 * stores the self reference, sets up the title, binds the views and starts a user-info request
 * keyed by UserCenter's imno. A response with code "0" is unwrapped from data, then result, and
 * parsed by Gson into a UserInfoDetailVo whose mobile number fills mobileText. Any exception while
 * parsing shows a toast instead.
 */
package com.qualerix.dianshangbao.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.user.model.UserCenter;
import com.qualerix.dianshangbao.user.model.UserInfoDetailVo;
import com.qualerix.ecbao.R;
import com.google.gson.Gson;

import org.json.JSONObject;

import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.UserApi;

//账号设置

public class AccountSettingActivity extends BaseActivity {


    /**
     * Self reference set in baseInit; it is null until then and is used as the context for the
     * dialog and for navigation.
     */
    private AccountSettingActivity activity;


    private RelativeLayout accountLayout;//手机号验证
    private RelativeLayout passwordLayout;//修改密码

    private TextView mobileText;

    private void bindViews() {
        accountLayout = (RelativeLayout) this.findViewById(R.id.account_settig);
        // Both rows share one listener class, which dispatches on the clicked view's id.
        accountLayout.setOnClickListener(new AccountClickListener());
        mobileText = (TextView) this.findViewById(R.id.mobile);


        passwordLayout = (RelativeLayout) this.findViewById(R.id.password_settig);
        passwordLayout.setOnClickListener(new AccountClickListener());

    }

    private void loadUserInfo() {
        // The waiting dialog is closed in both the fail and the successful callback.
        LoadingDialog.showWaittingDialog(activity);
        UserApi.getIns().getUserInfo(UserCenter.getIns().getImno(), new Callback<String>() {
            @Override
            public boolean fail(String requestTag, String s) {
                LoadingDialog.closeWaittingDialog();
                return false;
            }

            @Override
            public void successful(String requestTag, String result) {
                LoadingDialog.closeWaittingDialog();
                // An empty body is ignored, leaving the number text unchanged.
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.w("http_post", result);
                    try {
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("code");
                        if (code.equals("0")) {//请求成功
                            // data is read as text and parsed again, so its result field must
                            // itself hold JSON that Gson can map.
                            String data = json.getString("data");
                            JSONObject json1 = new JSONObject(data);
                            String result_data = json1.getString("result");
                            Gson gson_result_data = new Gson();
                            UserInfoDetailVo userInfoDetailVo = gson_result_data.fromJson(result_data, UserInfoDetailVo.class);

                            if (userInfoDetailVo != null) {
                                String mobile = userInfoDetailVo.getMobile_tel();

                                // Only 11-character numbers are masked; e.g. "13812345678" becomes
                                // "138****5678", keeping indices 0 to 2 and 7 to 10; any other
                                // length is shown as is.
                                if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {

                                    String strmobile = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());

                                    mobileText.setText(strmobile);
                                } else {
                                    mobileText.setText(userInfoDetailVo.getMobile_tel());
                                }
                            }


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show("网络异常");
                    }
                }
            }
        }, String.class);
    }

    class AccountClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.account_settig://账号设置
                    // The target screen is opened with no extra data.
                    show(activity, BindMobileActivity.class, null);
                    break;
                case R.id.password_settig://密码设置
                    show(activity, UpdatePasswordActivity.class, null);
                    break;
                default:
                    break;
            }
        }
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        baseInit();
    }

    /**
     * activity must be set before loadUserInfo uses it as the dialog context, and bindViews must
     * run first so that mobileText exists when the response arrives.
     */
    protected void baseInit() {
        super.baseInit();
        activity = this;
        initTitle();
        bindViews();
        loadUserInfo();

    }

    /**
     * These lifecycle overrides only delegate to the base class.
     */
    protected void onStart() {
        super.onStart();
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Sets up the shared title bar: back button and title shown, company, search and right items
     * hidden.
     */
    protected void initTitle() {
        // 标题栏
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setTitleContent("账号设置");
    }
}
