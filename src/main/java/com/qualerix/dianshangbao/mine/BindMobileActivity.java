/*
 * Bind-mobile screen that shows the phone number currently bound and a row that opens
 * UpdateMobileOneActivity. The flow matches the account settings screen: onCreate sets the layout,
 * then baseInit stores the self reference, sets the title, binds the views and requests user info.
 * Here the user id comes from DataManager's stored imNo, and the number is shown in full after a
 * fixed prefix. A response code other than "0", an empty body or an empty number leaves the text
 * as it is in the layout; parse errors show a toast.
 */
package com.qualerix.dianshangbao.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.user.model.UserInfoDetailVo;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.google.gson.Gson;

import org.json.JSONObject;

import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.UserApi;

//绑定手机号

public class BindMobileActivity extends BaseActivity {


    /**
     * Self reference set in baseInit and used as the context for the dialog and navigation.
     */
    private BindMobileActivity activity;
    private LinearLayout loginDealLayout;// 绑定手机号

    private TextView bindMobileText;

    private void bindViews() {
        bindMobileText = (TextView) this.findViewById(R.id.bind_mobile);
        loginDealLayout = (LinearLayout) this.findViewById(R.id.login_deal);
        // The bind row is identified by the login_deal id, which the listener matches on.
        loginDealLayout.setOnClickListener(new BindMobileClickListener());
    }

    private void loadMobile() {
        LoadingDialog.showWaittingDialog(activity);
        // The id is taken from DataManager's stored data, not from UserCenter.
        UserApi.getIns().getUserInfo(DataManager.getInstance(AijuApplication.getInstance()).getImNo(), new Callback<String>() {
            @Override
            public boolean fail(String requestTag, String s) {
                LoadingDialog.closeWaittingDialog();
                return false;
            }

            @Override
            public void successful(String requestTag, String result) {
                LoadingDialog.closeWaittingDialog();
                // Empty bodies are skipped; the dialog has already been closed above.
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.w("http_post", result);
                    try {
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("code");
                        if (code.equals("0")) {//请求成功
                            // The nested data value is reparsed as its own JSONObject before
                            // result is mapped with Gson.
                            String data = json.getString("data");
                            JSONObject json1 = new JSONObject(data);
                            String result_data = json1.getString("result");
                            Gson gson_result_data = new Gson();
                            UserInfoDetailVo userInfoDetailVo = gson_result_data.fromJson(result_data, UserInfoDetailVo.class);

                            if (userInfoDetailVo != null) {
                                String mobile = userInfoDetailVo.getMobile_tel();

                                // Unlike the account settings screen, the number is not masked and
                                // its length is not checked.
                                if (!TextUtils.isEmpty(mobile)) {

                                    bindMobileText.setText("你当前绑定的手机号为:" + userInfoDetailVo.getMobile_tel());

                                }

                            }


                        }
                    } catch (Exception e) {
                        // JSON errors, such as a missing code, data or result key, land here.
                        e.printStackTrace();
                        ToastUtil.show("网络异常");
                    }
                }
            }
        }, String.class);
    }

    class BindMobileClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_deal://绑定手机号
                    show(activity, UpdateMobileOneActivity.class, null);
                    break;
                default:
                    break;
            }
        }
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        baseInit();
    }

    /**
     * Views are bound before loadMobile so that bindMobileText exists when the callback sets it.
     */
    protected void baseInit() {
        super.baseInit();
        activity = this;
        initTitle();
        bindViews();
        loadMobile();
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
     * Back button and title shown; company, search and right items hidden.
     */
    protected void initTitle() {
        // 标题栏
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setTitleContent("绑定手机号");
    }
}
