/*
 * Last step of changing the bound phone number: it sends an SMS code to the new number passed in
 * the "phone" extra, and binds that number once the user enters the code. onCreate reads the
 * number, then startCountDown blocks resending, requests a code through sendCode and runs a
 * 60-second CodeCountDownTimer whose ticks update tipText. stopCountDown or the timer's onFinish
 * allow resending again. The right toolbar text calls bindPhone, which on success writes the
 * number into the cached User and the accounts manager and opens UserAccoutSettingActivity.
 */
package com.qualerix.ecbao.ui.activity.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.my.baselibrary.manage.datamanage.beans.User;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UserApi;
import unnamed.StringUtil;
import unnamed.ToastUtil;
import unnamed.DialogUtil;

/**
 * 更换手机号第三步，短信验证
 *
 */
public class ChangeMobileThreeActivity extends BaseActivity implements View.OnClickListener, CommonToolbarListener {

    private CommonToolBar toolBar;     // 通用toolbar
    private TextView tipText;          // 60s后重发
    private TextView sendCodeView;     // 发送验证码
    private EditText codeEdit;         // 输入验证码编辑框
    /**
     * onCreate replaces this with the "phone" extra when the intent has extras; if those extras
     * lack the key, Bundle.getString returns null.
     */
    private String phone = "";         // 新的手机号
    /**
     * Holds the timer created by the most recent startCountDown; stopCountDown and onDestroy
     * cancel whichever instance it refers to.
     */
    private CodeCountDownTimer timer;  // 验证码倒计时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile_three);
        initViews();
        // The extra must be read before startCountDown below, because that call sends a code to
        // this field straight away.
        if (getIntent() != null && getIntent().getExtras() != null) {
            phone = getIntent().getExtras().getString("phone");//手机号
        }

        startCountDown();     // 开启倒计时
        DialogUtil.showWaittingDialog(this);  // 加载框
    }

    private void initViews() {
        toolBar = getCommonToolBar();
        toolBar.setTitle("更换手机号");
        toolBar.setLeftTitle("上一步");
        toolBar.setrightTitle("完成");
        toolBar.showRightTextView();
        toolBar.showLeftTextView();
        toolBar.setmListener(this);

        tipText = (TextView) findViewById(R.id.message_tip);
        codeEdit = (EditText) findViewById(R.id.mobilecode);
        sendCodeView = (TextView) findViewById(R.id.codesend);
        sendCodeView.setOnClickListener(this);
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        UserApi.getIns().getCode(phone, "bind", new Callback<String>() {

            @Override
            public void successful(String statusfalg, String jsonStr) {
                DialogUtil.closeWaittingDialog();
                // A reply that does not confirm the send stops the countdown and re-enables
                // resend via tipText.
                if (StringUtil.isBlank(jsonStr)) {
                    stopCountDown();
                    ToastUtil.show(getResources().getString(R.string.http_error_text));
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // On a non-zero code, the server message is shown, or a fallback text if
                        // the message is blank, and the screen closes; onDestroy then cancels the
                        // running timer.
                        if (jsonObject.getString("code").equals("0")) {
                            ToastUtil.show("验证码发送成功");
                        } else {
                            if (StringUtil.isNotBlank(jsonObject.getString("message"))) {
                                ToastUtil.show(jsonObject.getString("message"));
                            } else {
                                ToastUtil.show("验证码发送失败，请检查手机号重试");
                            }
                            finish();
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON, or a failure reply without a message
                        // key, stops the countdown so the user can request a code again.
                        e.printStackTrace();
                        stopCountDown();
                        ToastUtil.show("验证码发送失败，请检查手机号重试");
                    }
                }
            }

            @Override
            public boolean fail(String statusfalg, String jsonStr) {
                return false;
            }
        },String.class);
    }

    /**
     * 绑定手机号接口
     */
    private void bindPhone() {
        // The visit and user ids come from the cached User, and this same User object is updated
        // and stored back on success.
        final User user = DataManager.getInstance(ChangeMobileThreeActivity.this)
                .getUser();
        DialogUtil.showWaittingDialog(this);
        UserApi.getIns().updatePhone(user.getVisit_id(),user.getUser_id(),
                phone,
                "bind", codeEdit.getText().toString().trim(), new Callback<String>() {

            @Override
            public void successful(String statusfalg, String jsonStr) {
                DialogUtil.closeWaittingDialog();
                if (StringUtil.isBlank(jsonStr)) {
                    ToastUtil.show(getResources().getString(
                            R.string.http_error_text));
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // On code "0", the new number is saved in two places, the cached User and
                        // the accounts manager, before the jump to account settings.
                        if (jsonObject.getString("code").equals("0")) {
                            ToastUtil.show("手机绑定成功");
                            user.setPhone(phone);
                            DataManager.getInstance(ChangeMobileThreeActivity.this).setUser(user);
                            DataManager.getInstance(ChangeMobileThreeActivity.this).getAcountsManager().setPhone(phone);
                            JumpToTargetActivity(ChangeMobileThreeActivity.this, UserAccoutSettingActivity.class, true);
                        } else {
                            if (StringUtil.isNotBlank(jsonObject.getString("message"))) {
                                ToastUtil.show(jsonObject.getString("message"));
                            } else {
                                ToastUtil.show("绑定失败，请在意见反馈中联系客服");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.show(getResources().getString(
                                R.string.http_error_text));
                    }
                }
            }

            @Override
            public boolean fail(String statusfalg, String jsonStr) {
                return false;
            }
        },String.class);
    }

    /**
     * 开始倒计时60s
     */
    private void startCountDown() {
        // The total is 60 * 1000 = 60000 ms with a tick every 1000 ms; onTick shows whole seconds
        // by integer division, e.g. 59500 / 1000 = 59.
        tipText.setText("重新发送(60s)");
        timer = new CodeCountDownTimer(60 * 1000,
                1000);
        // tipText and sendCodeView ignore taps while counting, so a second code cannot be
        // requested mid-countdown.
        tipText.setOnClickListener(null);
        sendCodeView.setActivated(false);
        // sendCode runs each time a countdown starts, so every resend tap both restarts the 60
        // seconds and requests a new code.
        sendCode();
        timer.start();
    }

    /**
     * 停止计时器
     */
    private void stopCountDown() {
        // The null check covers a call made before any countdown existed. After cancelling,
        // tipText and sendCodeView accept taps again, the same state onFinish sets.
        if (timer != null) {
            timer.cancel();
        }
        tipText.setText("发送验证码");
        tipText.setOnClickListener(this);
        sendCodeView.setActivated(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.codesend:
                // A resend happens only when sendCodeView is in the activated state (no countdown
                // running); otherwise the tap is ignored.
                if (sendCodeView.isActivated()) {
                    startCountDown();
                }
                break;
            // tipText has this listener only after stopCountDown or onFinish set it, so this case
            // needs no activated check.
            case R.id.message_tip:
                startCountDown();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onLeftTextListener() {
        finish();
        return false;
    }

    @Override
    public boolean onLeftImageListener() {
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        // Only emptiness is checked here; the code's length and digits are left to the server in
        // bindPhone.
        if (TextUtils.isEmpty(codeEdit.getText().toString())) {
            ToastUtil.show("短信验证码不能为空");
        } else {
            bindPhone();
        }
        return false;
    }

    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the same tappable state as stopCountDown, but gives tipText the resend
            // label instead of the send label.
            tipText.setOnClickListener(ChangeMobileThreeActivity.this);
            sendCodeView.setActivated(true);
            tipText.setText("重新发送");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (millisUntilFinished != 0) {
                tipText.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
            } else {
                ToastUtil.show("请在" + millisUntilFinished + "秒后重新获取！");
            }
        }
    }

}
