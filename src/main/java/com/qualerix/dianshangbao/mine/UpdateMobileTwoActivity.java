/*
 * Second step of the mobile-number change: collects the new number and asks the server to send a
 * verification code to it. The request carries the number, the second entry of AppEnv.actions and
 * the password that step one left in its static field. When the JSON reply has code "0" the
 * step-three screen opens. Any other code, a reply without "code" or text that is not JSON shows a
 * toast instead. "上一步" simply finishes this screen.
 */
package com.qualerix.dianshangbao.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.qualerix.dianshangbao.AppEnv;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;

import org.json.JSONObject;

import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.UserApi2;
import unnamed.WaitingDialogUtil;

public class UpdateMobileTwoActivity extends BaseActivity {

    private UpdateMobileTwoActivity activity;
    private EditText newMobileEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_mobile_two);
        baseInit();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void baseInit() {
        super.baseInit();
        activity = this;
        initTitle();
        bindViews();
    }

    private void bindViews() {
        newMobileEdit = (EditText) findViewById(R.id.newmobile);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void initTitle() {
        setCompanyHide();
        setBack_imgHide();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setTitleContent("更换手机账号");
        setRightTextContent("下一步");
        setRightTextShow();
        setBack_textShow();
        setBackTextContent("上一步");
    }

    @Override
    protected void rightTextOnClick() {
        // Only emptiness is checked, so any non-empty text such as "123" is sent to the server
        // unchanged.
        String newMobileString = newMobileEdit.getText().toString();
        if (TextUtils.isEmpty(newMobileString)) {
            ToastUtil.show("新手机号不能为空");
        } else {
            // The password comes from the static field set in step one. The next screen is opened
            // once the server confirms that the code was sent.
            sendCode2(newMobileString, UpdateMobileOneActivity.password);
        }
    }

    @Override
    protected void backTextOnClick() {
        finish();
    }

    private void sendCode2(String mobile, String password) {
        // The reply is requested as a plain String and parsed by hand in successful, so its shape
        // is defined only by the checks below.
        UserApi2.getIns().sendCode(mobile, AppEnv.actions[1], password, new Callback<String>() {
            @Override
            public boolean fail(String key, String result) {
                return false;
            }

            @Override
            public void successful(String key, String result) {
                // The waiting dialog is closed first, so it is gone whichever branch follows.
                WaitingDialogUtil.closeWaittingDialog();
                LogUtil.w("code_post", result);
                try {
                    // getString throws JSONException when "code" is missing, which the catch turns
                    // into the network toast. A numeric 0 in the reply is returned as "0" by
                    // getString, so it still matches.
                    JSONObject jsonObject = new JSONObject(result);
                    // step three opens only when the code is 0
                    if (jsonObject.getString("code").equals("0")) {
                        BaseActivity.show(activity, UpdateMobileThreeActivity.class, null);
                    } else {
                        ToastUtil.show("验证码发送失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("网络异常");
                }
            }
        }, String.class);
    }
}
