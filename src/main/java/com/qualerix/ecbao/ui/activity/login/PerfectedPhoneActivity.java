/*
 * Binds a phone number to the logged-in account in two steps. First it requests an SMS
 * verification code for the entered number, then it submits the number together with the code.
 * Text watchers switch the activated state of the code-request view and of the confirm button, and
 * clicks on either one act only while it is activated. Requesting a code starts a 60-second
 * ResendCountDownTimer, which detaches the request view's click listener until the timer finishes.
 * A successful bind writes the phone to the cached User and to the accounts manager, then opens
 * MainActivity; the toolbar's right text jumps there directly.
 */
package com.qualerix.ecbao.ui.activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.my.baselibrary.manage.datamanage.beans.User;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DialogUtil;
import unnamed.InputValidator;
import unnamed.LogUtil;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.UserApi;

public class PerfectedPhoneActivity extends  BaseActivity implements View.OnClickListener,CommonToolbarListener{


    private EditText     phoneEdit;
    private EditText     codeEdit;
    private TextView     stateCodeView;
    private Button       confirmButton;
    private CommonToolBar toolBar;

    private TextWatcher phoneWatcher;
    private TextWatcher codeWatcher;

    /**
     * Null until the first code request; onDestroy checks for null before cancelling it.
     */
    private ResendCountDownTimer   countDownTimer = null;
    private String  cachedPhone = null;
    /**
     * Refreshed from the field on each click and on every timer tick, so the requests use the
     * latest trimmed text.
     */
    private String  phoneNumber;
    private String  verifyCode;

    private void initViews(){
        toolBar = getCommonToolBar();
        toolBar.setmListener(this);
        toolBar.setrightTitle("跳过");
        toolBar.showRightTextView();

        phoneEdit = (EditText) findViewById(R.id.perfected_phone_phone_et);
        codeEdit = (EditText) findViewById(R.id.perfected_phone_code_ets);
        stateCodeView = (TextView) findViewById(R.id.perfected_phone_state_code);
        confirmButton = (Button) findViewById(R.id.perfected_phone_confirm_btn);
        phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Activates the code-request view only for non-blank text of exactly 11
                // characters; e.g. "1380013800" with 10 characters leaves it inactive, and a click
                // then does nothing.
                if (!StringUtils.isNotBlank(phoneEdit.getText().toString()) || !(phoneEdit.getText().toString().length() == 11)){
                    stateCodeView.setActivated(false);
                }else{
                    stateCodeView.setActivated(true);
                }
            }
        };
        phoneEdit.addTextChangedListener(phoneWatcher);

        codeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-blank code activates confirm; whether it holds only digits is checked
                // later in checkCodeValid.
                if (!StringUtils.isNotBlank(codeEdit.getText().toString()) || !(codeEdit.getText().toString().length() >= 1)){
                    confirmButton.setActivated(false);
                }else{
                    confirmButton.setActivated(true);
                }
            }
        };
        codeEdit.addTextChangedListener(codeWatcher);

        phoneEdit.setFocusable(true);
        phoneEdit.requestFocus();
    }

    private void bindListeners(){
        // Registered only after initViews, because both views are looked up there.
        confirmButton.setOnClickListener(this);
        stateCodeView.setOnClickListener(this);
    }

   /**
    * The activated state guards the click, but checkPhoneValid still runs the full mobile-number
    * check before any request goes out.
    */
   private void onStateCodeClicked(){
          phoneNumber = phoneEdit.getText().toString().trim();
          if(checkPhoneValid()){
              // Moves focus to the code field so the user can type the SMS code right away.
              codeEdit.setFocusable(true);
              codeEdit.setFocusableInTouchMode(true);
              codeEdit.requestFocus();
              startCountDown();
          }
    }

    /**
     * Both checks run on the raw field text; the first failing one shows its own toast and stops
     * the submission.
     */
    private void submitPhoneBind(){
        phoneNumber = phoneEdit.getText().toString().trim() ;

        verifyCode = codeEdit.getText().toString().trim();
        if(checkPhoneValid()){
            if(checkCodeValid()) {
                // The wait dialog opens before the request is started; bindPhone2's
                // callbacks close it.
                DialogUtil.showWaittingDialog(this);
                bindPhone2();
            }
        }
    }

    /**
     * Removing the click listener blocks repeat requests while the countdown runs, whatever the
     * activated state is; onFinish puts the listener back.
     */
    private void startCountDown(){
        stateCodeView.setText("重新发送(60s)");
        countDownTimer = new ResendCountDownTimer(60000, 1000);
        stateCodeView.setOnClickListener(null);
        sendVerifyCode();
        countDownTimer.start();
    }

    private void sendVerifyCode(){
      // Uses "reset" as the code type, the same value bindPhone2 sends along with the code.
      UserApi.getIns().getCode(phoneNumber, "reset", new Callback<String>() {
    @Override
    public boolean fail(String s, String s2) {
        return false;
    }

    @Override
    public void successful(String s, String s2) {
        // A blank reply, or a reply with a non-zero code, leaves the countdown running, so a
        // resend is possible only after it ends.
        if(StringUtils.isBlank(s2)){
            ToastUtil.show(getResources().getString(R.string.http_error_text));
        }else{
            try{
                JSONObject object=new JSONObject(s2);
                if(object.getString("code").equals("0")){
                    Toast.makeText(PerfectedPhoneActivity.this,"验证码发送成功",Toast.LENGTH_SHORT).show();
                }else{
                    // When the server gives a message, it is shown first, followed by the generic
                    // failure toast.
                    if(StringUtils.isNotBlank(object.optString("message"))){
                        Toast.makeText(PerfectedPhoneActivity.this,object.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                    Toast.makeText(PerfectedPhoneActivity.this,"验证码发送失败，请检查手机号重试",Toast.LENGTH_SHORT).show();
                }
            }catch (JSONException e){
                e.printStackTrace();
                ToastUtil.show("网络异常");
                // Stops the timer and calls onFinish at once, so the request view regains its
                // listener and its plain text without waiting 60 seconds.
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }
        }
    }
}, String.class);
    }

    private  void bindPhone2(){
        // Reads the cached User before the request and updates that same object on success.
        User user = DataManager.getInstance(this).getUser();
        UserApi.getIns().bindPhone(phoneNumber, "reset", verifyCode, new Callback<String>() {
    @Override
    public boolean fail(String s, String s2) {
        return false;
    }

    @Override
    public void successful(String s, String s2) {
        // Closes the dialog that submitPhoneBind opened, before the reply is looked at.
        DialogUtil.closeWaittingDialog();
        if(StringUtils.isBlank(s2)){
            ToastUtil.show(getResources().getString(R.string.http_error_text));
        }else{
            try{
                LogUtil.e("ss",s2);
                JSONObject object=new JSONObject(s2);
                if(object.getString("code").equals("0")){
                    ToastUtil.show("手机绑定成功");
                    // The bound number is stored both on the User and in the accounts manager.
                    user.setPhone(phoneNumber);
                    DataManager.getInstance(PerfectedPhoneActivity.this).setUser(user);
                    DataManager.getInstance(PerfectedPhoneActivity.this).getAcountsManager().setPhone(phoneNumber);
                    JumpToTargetActivity(PerfectedPhoneActivity.this,MainActivity.class);
                }else {
                    // A reply with no "message" key throws here, and the catch below shows the
                    // network-error toast.
                    if(StringUtils.isNotBlank(object.getString("message"))){
                        ToastUtil.show(object.getString("message"));
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
                ToastUtil.show("网络异常");
            }
        }
    }
}, String.class);
    }

    /**
     * Builds each error toast from two string resources, the field's label followed by "empty" or
     * "bad".
     */
    private boolean checkPhoneValid(){
        if(StringUtils.isBlank(phoneEdit.getText().toString())){
            Toast.makeText(PerfectedPhoneActivity.this,getResources().getText(R.string.login_user_phone).toString()+
                    getResources().getText(R.string.content_is_null).toString(),Toast.LENGTH_SHORT).show();
            return  false;
        }
        if(!InputValidator.isMobileNum(phoneEdit.getText().toString())){
            Toast.makeText(PerfectedPhoneActivity.this,getResources().getText(R.string.login_user_phone).toString()+
                    getResources().getText(R.string.content_is_bad).toString(),Toast.LENGTH_SHORT).show();
            return  false;
        }
        return  true;
    }
    private boolean checkCodeValid(){
        if(StringUtils.isBlank(codeEdit.getText().toString())){
            Toast.makeText(PerfectedPhoneActivity.this,getResources().getText(R.string.bind_phone_code_text).toString()+
                    getResources().getText(R.string.content_is_null).toString(),Toast.LENGTH_SHORT).show();
            return  false;
        }
        // Rejects any code containing something other than digits, as judged by
        // InputValidator.onlyIsNum.
        if(!InputValidator.onlyIsNum(codeEdit.getText().toString())){
            Toast.makeText(PerfectedPhoneActivity.this,getResources().getText(R.string.bind_phone_code_text).toString()+
                    getResources().getText(R.string.content_is_bad).toString(),Toast.LENGTH_SHORT).show();
            return  false;
        }
        return  true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfected_phone_new);
        initViews();
        bindListeners();
        toolBar.setTitle("绑定手机号");
    }

    @Override
    public void onBackPressed(){
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the ticks that would otherwise keep setting text on this screen's views
        // after it is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.perfected_phone_confirm_btn :
                if(confirmButton.isActivated()){
                    submitPhoneBind();
                }
                break;
            case R.id.perfected_phone_state_code :
                if(stateCodeView.isActivated()){
                    onStateCodeClicked();
                }
                break;
            default:break;
        }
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
        JumpToTargetActivity(this,MainActivity.class);
        return false;
    }


    class ResendCountDownTimer extends CountDownTimer {


        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Puts back the click listener that startCountDown removed; the view still needs its
            // activated state for a click to act.
            stateCodeView.setOnClickListener(PerfectedPhoneActivity.this);
            stateCodeView.setText("重新发送");

        }

        @Override
        public void onTick(long l) {
            // Keeps phoneNumber in step with the field while the countdown runs.
            phoneNumber = phoneEdit.getText().toString().trim();
            if(l!=0){
                // Integer division drops the fraction; e.g. 59500 ms left gives "重新发送(59s)".
                stateCodeView.setText("重新发送"+ "("+l/1000+"s)");
            }else{
                // Reached only when the remaining time is exactly 0, so the toast shows 0 seconds.
                Toast.makeText(PerfectedPhoneActivity.this, "请在"+l+"秒后重新获取！", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
