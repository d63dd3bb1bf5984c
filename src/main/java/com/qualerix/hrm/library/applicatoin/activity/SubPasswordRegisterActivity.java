/*
 * Verifies a phone number with an SMS code and sets a four-digit password through a presenter that
 * reports back via the ISubPasswordRegisterUI callbacks. onCreate loads the stored user and
 * prefills the phone field from it. It reads the mode from the intent extras to pick the toolbar
 * title, then creates the presenter. The code button is enabled only while the phone field holds
 * exactly 11 characters. Tapping it validates the number, starts a 60-second countdown with the
 * button's click listener detached, and asks the presenter to send the SMS. Submitting validates
 * all three fields, then passes phone, code, user id and password to the presenter, whose
 * callbacks close the screen or show a tip.
 */
package com.qualerix.hrm.library.applicatoin.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.applicatoin.present.ISubPasswordRegisiterPresent;
import com.qualerix.hrm.library.applicatoin.present.SubPasswordRegisiterPresent;
import com.qualerix.hrm.library.commondata.UserInfo;
import com.my.baselibrary.base.BaseActivity;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.my.baselibrary.utils.receiver.NetworkChangeReceiver;
import com.my.baselibrary.weidiget.toolbar.CommonToolBars;
import com.my.baselibrary.weidiget.toolbar.ToolbarListener;

import unnamed.CheckUtils;
import unnamed.EditTextChecker;
import unnamed.StrUtils;
import unnamed.TipDialogs;

/**
 * 绩效、签到、薪酬修改密码或找回密码注册UI
 */

public class SubPasswordRegisterActivity extends BaseActivity implements
        View.OnClickListener, ISubPasswordRegisterUI, ToolbarListener {
    /**
     * Holds this activity; it is used as the context for tip dialogs, for UserInfo and for the
     * presenter.
     */
    private Context context = this;
    /**
     * 倒计时计时器 *
     */
    private SendCodeTimer timer = null;
    private String vcode = null;
    /**
     * 设置页面类型标志位 默认为注册 *
     */
    private int mCurrentModel = 1;
    /**
     * 通用持有数据Bundle *
     */
    private Bundle mBundle = null;

    /**
     * 标题 *
     */
    private CommonToolBars commonToolBar;
    /**
     * Key of the int extra read in onCreate; its expected values are MODEL_REGISTER and
     * MODEL_RETRIEVE.
     */
    public static final String MODEL_REQUEST = "request_model";
    public static final int MODEL_REGISTER = 1;
    public static final int MODEL_RETRIEVE = 2;
    public static final String CODE = "code";
    public static final String PHONE = "phone";
    /**
     * 验证电话界面 输入框 *
     */
    private EditText mPhoneNumberEdtTxt, mVerificationCodeEdtTxt;
    /**
     * 4位新密码输入框 *
     */
    private EditText retrieve_pass_new_et;
    /**
     * 验证电话界面 获取验证码按钮 *
     */
    private TextView mVerificationTxt;

    /**
     * 验证电话界面 确定按钮 *
     */
    private TextView mConfirmBtn;

    /**
     * 电话输入框TextWatcher监听器 *
     */
    private TextWatcher mPhoneWatcher;
    /**
     * 验证码输入框TextWatcher监听器 *
     */
    private TextWatcher mVerificationWatcher;
    /**
     * 当前使用的手机号 *
     */
    private String mPhoneNumber;
    /**
     * 当前输入的验证码 *
     */
    private String mVerificationCode;


    /**
     * Created at the end of onCreate; both click paths call into it, so it is always set before
     * any user input.
     */
    private ISubPasswordRegisiterPresent iSubPasswordRegisiterPresent;
    /**
     * Loaded in onCreate; supplies the prefilled phone number and the user id sent on submit.
     */
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window instead of resizing the layout, so the focused field stays
        // above the soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.layout_sub_register);
        // Must run before setPhoneNumber, which reads the phone number from this user.
        user = UserInfo.getInstance(context).getUserFromSP();
        // initView must run before setPhoneNumber: it registers mPhoneWatcher, so the prefilled
        // text fires onTextChanged and enables the code button when the stored number has 11
        // characters.
        initView();
        setPhoneNumber();
        initClickListener();
        //获取Intent数据
        if (getIntent() != null && getIntent().getExtras() != null) {
            mBundle = getIntent().getExtras();
            // The mode changes only when the extra is present and non-zero; otherwise the default
            // register mode is kept and the toolbar title is left untouched.
            if (mBundle != null && mBundle.getInt(MODEL_REQUEST, 0) != 0) {
                mCurrentModel = mBundle.getInt(MODEL_REQUEST, 1);
                // Any non-zero value other than MODEL_REGISTER gets the retrieve title, but
                // regisiterOrRetriview only shows a tip for 1 or 2.
                if (mCurrentModel == MODEL_REGISTER) {
                    commonToolBar.setTitle("\u6ce8\u518c");
                } else {
                    commonToolBar.setTitle("\u627e\u56de\u5bc6\u7801");
                }
            }
        }
        // The activity itself is passed as the UI callback target.
        iSubPasswordRegisiterPresent = new SubPasswordRegisiterPresent(this, context);

    }

    /**
     * 初始化监听事件 *
     */
    private void initClickListener() {
        mConfirmBtn.setOnClickListener(this);
        mVerificationTxt.setOnClickListener(this);
        new EditTextChecker.ButtonStateWatcher(mConfirmBtn)
                .addAllEditText(mPhoneNumberEdtTxt, mVerificationCodeEdtTxt, retrieve_pass_new_et);
        // The change listener is set through a static method of EditTextChecker; a true flag gives
        // the confirm button its active background, false its unfocused one.
        EditTextChecker.setChangeListener(new EditTextChecker.TextChangeListener() {
            @Override
            public void textChange(boolean textBox) {
                if (textBox) {
                    mConfirmBtn.setBackgroundResource(R.mipmap.login_btn);
                } else {
                    mConfirmBtn.setBackgroundResource(R.mipmap.login_btn_nofocus);
                }
            }
        });

    }

    /**
     * 设置手机号 *
     */
    void setPhoneNumber() {
        // Setting the text fires mPhoneWatcher, so the code button's state follows the stored
        // number's length.
        mPhoneNumberEdtTxt.setText(user.getPhone());
    }

    /**
     * 初始化视图层 *
     */
    private void initView() {
        commonToolBar = getCommonToolBar();
        commonToolBar.setmListener(this);
        commonToolBar.showLeftImageView();
        mPhoneNumberEdtTxt = (EditText) findViewById(R.id.bind_phone_phone_et);
        mVerificationCodeEdtTxt = (EditText) findViewById(R.id.bind_phone_code_ets);
        retrieve_pass_new_et = (EditText) findViewById(R.id.retrieve_pass_new_et);
        //获取验证码按钮 *
        mVerificationTxt = (TextView) findViewById(R.id.bind_phone_state_code);
        //提交按钮 *
        mConfirmBtn = (TextView) findViewById(R.id.bind_phone_confirm_btn);
        mPhoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入满11位时才允许获取验证码
                if (s.toString().length() == 11) {
                    verificationCodeEnable(true);
                } else {
                    verificationCodeEnable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        //监听编辑框事件
        mPhoneNumberEdtTxt.addTextChangedListener(mPhoneWatcher);

        mVerificationWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        //监听编辑框事件
        mVerificationCodeEdtTxt.addTextChangedListener(mVerificationWatcher);
        mPhoneNumberEdtTxt.setFocusable(true);
        // The phone field takes the initial focus.
        mPhoneNumberEdtTxt.requestFocus();

    }

    /**
     * 获取验证码 *
     */
    private void getCode() {
        // Sends whatever mPhoneNumber holds; requestCode sets it to the trimmed field text just
        // before the countdown calls this.
        iSubPasswordRegisiterPresent.sendSMSOfCheckCode(mPhoneNumber);
    }

    /**
     * 获取验证码按钮开关是否有效 *
     */
    void verificationCodeEnable(boolean flag) {
        if (flag) {
            way(flag, R.drawable.login_step_normal_enable_btn, R.color.white);
        } else {
            way(flag, R.drawable.login_step_normal_btn1, R.color.color_777777);
        }
    }

    /**
     * Applies one enabled state to the code button together with its background drawable and its
     * text colour, resolved from a colour resource id.
     */
    void way(boolean flag, int backgroupDrawableId, int textcolor) {
        mVerificationTxt.setEnabled(flag);
        mVerificationTxt.setBackgroundResource(backgroupDrawableId);
        mVerificationTxt
                .setTextColor(getResources().getColor(textcolor));
    }

    /**
     * 验证码倒计时 *
     */
    class SendCodeTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link
         *                          #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // mPhoneNumber is refreshed from the field on every tick, so it tracks edits made
            // during the countdown.
            mPhoneNumber = mPhoneNumberEdtTxt.getText().toString().trim();
            if (millisUntilFinished != 0) {
                // Integer division floors the remaining time: 59999 ms shows 59 and 1000 ms shows
                // 1.
                mVerificationTxt.setText("\u91cd\u65b0\u53d1\u9001(" + millisUntilFinished / 1000 + "s)");
            } else {
                Toast.makeText(SubPasswordRegisterActivity.this, "\u8bf7\u5728" + millisUntilFinished + "\u79d2\u540e\u91cd\u65b0\u83b7\u53d6\uff01",
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFinish() {
            // Reattaches the click listener that startCountDown removed, so a new code can be
            // requested only after the full 60 seconds.
            mVerificationTxt.setOnClickListener(SubPasswordRegisterActivity.this);
            mVerificationTxt.setText("\u91cd\u65b0\u53d1\u9001");
        }
    }

    /**
     * 检测验证码格式是否正确 *
     */
    private boolean checkCode() {
        // Rejects a blank code first, then any code that onlyIsNum rejects; the length is not
        // checked here.
        if (StrUtils.isBlank(mVerificationCodeEdtTxt.getText().toString())) {
            TipDialogs.showShortTipDialog(this, 1, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
            return false;
        }
        if (!CheckUtils.onlyIsNum(mVerificationCodeEdtTxt.getText().toString())) {
            TipDialogs.showShortTipDialog(this, 1, "\u9a8c\u8bc1\u7801\u9519\u8bef");
            return false;
        }
        return true;
    }

    /**
     * 检测手机号是否合法 *
     */
    private boolean checkPhone() {
        //判断用户输入电话号码是否符合要求
        if (StrUtils.isBlank(mPhoneNumberEdtTxt.getText().toString())) {
            TipDialogs.showShortTipDialog(this, 1, "\u624b\u673a\u53f7\u7801\u672a\u586b\u5199");
            return false;
        } else if (!CheckUtils.isMobileNum(mPhoneNumberEdtTxt.getText().toString())) {
            TipDialogs.showShortTipDialog(this, 1, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801");
            return false;
        }
        return true;
    }

    /**
     * 检测是否可以提交 *
     */
    private boolean isBlank() {
        // Returns true only when every field passes: phone and code non-blank after trimming, and
        // the trimmed password exactly 4 characters long. For example, "1234 " passes while "12
        // 34" (length 5) fails.
        if (StrUtils.isBlank(mPhoneNumberEdtTxt.getText().toString().trim())) {
            TipDialogs.showShortTipDialog(this, 1, "\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
            return false;
        }
        if (StrUtils.isBlank(mVerificationCodeEdtTxt.getText().toString().trim())) {
            TipDialogs.showShortTipDialog(this, 1, "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a");
            return false;
        }
        if (retrieve_pass_new_et.getText().toString().trim().length() != 4) {

            TipDialogs.showShortTipDialog(this, 1, "\u8bf7\u8f93\u51654\u4f4d\u5bc6\u7801");
            return false;
        }
        return true;
    }

    /**
     * 提交验证码 *
     */
    private void commitPhone() {
        // The values stored and sent are trimmed, but checkPhone and checkCode read the raw field
        // text.
        mPhoneNumber = mPhoneNumberEdtTxt.getText().toString().trim();
        mVerificationCode = mVerificationCodeEdtTxt.getText().toString().trim();
        if (checkPhone() && checkCode()) {
            iSubPasswordRegisiterPresent.checkAndUpdatePwd(mPhoneNumber, mVerificationCode, user.getUser_id(), retrieve_pass_new_et.getText().toString().trim());
        }
    }

    /**
     * 请求验证码 *
     */
    private void requestCode() {
        mPhoneNumber = mPhoneNumberEdtTxt.getText().toString().trim();
        if (checkPhone()) {
            // Moves focus to the code field so the user can type the SMS code while the countdown
            // runs.
            mVerificationCodeEdtTxt.setFocusable(true);
            mVerificationCodeEdtTxt.setFocusableInTouchMode(true);
            mVerificationCodeEdtTxt.requestFocus();
            startCountDown();
        }
    }

    /**
     * 点击事件监听 *
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view id: the confirm button runs isBlank and then commitPhone, and the
        // code button runs its own checks before requestCode.
        int viewId = v.getId();
        if (R.id.bind_phone_confirm_btn == viewId) {
            //提交按钮 *
            if (isBlank()) {
                commitPhone();
            }
        } else if (R.id.bind_phone_state_code == viewId) {
            //获取验证码
            if (StrUtils.isNotBlank(mPhoneNumberEdtTxt.getText().toString())) {
                if (mPhoneNumberEdtTxt.getText().toString().trim().length() != 11) {
                    TipDialogs.showShortTipDialog(context, 1, "\u624b\u673a\u53f7\u7801\u683c\u5f0f\u4e0d\u6b63\u786e");
                } else {
                    requestCode();
                }
            } else {
                TipDialogs.showShortTipDialog(context, 1, "\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
            }

        }
    }

    /**
     * 倒计时 *
     */
    private void startCountDown() {
        // The order matters: the label is set, a fresh timer is built, and the listener is cleared
        // so repeated taps cannot start another request. Only then is the SMS requested and the
        // timer started.
        mVerificationTxt.setText("\u91cd\u65b0\u53d1\u9001(60s)");
        // Sixty seconds in total, with one onTick call per second.
        timer = new SendCodeTimer(60000, 1000);
        mVerificationTxt.setOnClickListener(null);
        //请求验证码后开始倒计时
        getCode();
        timer.start();
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }

    @Override
    public boolean onLeftImageListener() {
        // The toolbar's left image acts as back and closes the screen.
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
    protected void onDestroy() {
        super.onDestroy();
        // Removes the network watch listener registered under this activity's toString key.
        NetworkChangeReceiver.removeNetworkWatchListener(this.toString());
        // Cancelling stops onTick and onFinish from touching this activity's views after it is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void showData() {
        // Presenter success callback; the screen simply closes.
        finish();
    }

    @Override
    public void NoData() {

    }

    @Override
    public void exceptionError() {
        TipDialogs.showShortTipDialog(context, 1, "\u7f51\u7edc\u5f02\u5e38\n\u8bf7\u68c0\u67e5\u7f51\u7edc");
    }

    @Override
    public void regisiterOrRetriview() {
        // Failure tip chosen by mode; a mode other than 1 or 2 shows nothing.
        if (mCurrentModel == MODEL_REGISTER) {
            TipDialogs.showShortTipDialog(context, 1, "\u6ce8\u518c\u5931\u8d25");
        } else if (mCurrentModel == MODEL_RETRIEVE) {
            TipDialogs.showShortTipDialog(context, 1, "\u627e\u56de\u5bc6\u7801\u5931\u8d25");
        }
    }
}
