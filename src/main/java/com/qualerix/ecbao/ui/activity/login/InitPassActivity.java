/*
 * A screen for changing the logged-in user's password using old, new and confirmation fields. One
 * shared TextWatcher activates the confirm button only when all three fields are non-blank and the
 * new password equals the confirmation. A tap on the activated button copies the three texts into
 * fields and runs validateInputs. modifyPassword2 then sends the stored user's visit id and user
 * id with the trimmed old and new passwords. On result code "0" it records the user as the current
 * login account, shows a success toast and finishes.
 */
package com.qualerix.ecbao.ui.activity.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.my.baselibrary.manage.datamanage.beans.User;

import org.json.JSONObject;

import unnamed.UserApi2;
import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.InputValidator;
import unnamed.DialogUtil;
import unnamed.StringUtils;

public class InitPassActivity extends BaseActivity implements View.OnClickListener, CommonToolbarListener {


    /**
     * A single instance is attached to all three inputs, so editing any field re-evaluates the
     * button state against all of them.
     */
    private TextWatcher watcher = null;
    private EditText newPassInput, confirmPassInput, oldPassInput;
    private Button confirmButton;
    /**
     * Snapshots taken in onClick just before validateInputs, untrimmed, while modifyPassword2
     * reads and trims the inputs again.
     */
    private String newPass, confirmPass, oldPass;
    private CommonToolBar toolBar;

    private void initViews() {
        toolBar = getCommonToolBar();
        toolBar.setmListener(this);
        toolBar.showLeftImageView();
        toolBar.setTitle("修改密码");
        newPassInput = (EditText) findViewById(R.id.update_pass_input_new_pass);
        confirmPassInput = (EditText) findViewById(R.id.update_pass_confirm_new_pass);
        oldPassInput = (EditText) findViewById(R.id.update_pass_input_old_pass);
        confirmButton = (Button) findViewById(R.id.update_pass_confirm_btn);
        confirmButton.setOnClickListener(this);


        watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Activation requires all three fields non-blank and an exact match between new
                // and confirmation, so "abc123" and "abc124" leave the button inactive.
                if (StringUtils.isNotBlank(oldPassInput.getText().toString())
                        && StringUtils.isNotBlank(newPassInput.getText()
                        .toString())
                        && StringUtils.isNotBlank(confirmPassInput.getText()
                        .toString())
                        && newPassInput
                        .getText()
                        .toString()
                        .equals(confirmPassInput.getText().toString())) {
                    confirmButton.setActivated(true);
                } else {
                    confirmButton.setActivated(false);
                }

            }
        };
        oldPassInput.addTextChangedListener(watcher);
        newPassInput.addTextChangedListener(watcher);
        confirmPassInput.addTextChangedListener(watcher);
        newPassInput.setFocusable(true);
        oldPassInput.requestFocus();
    }


    /**
     * 修改密码
     */
    private void modifyPassword2() {
        // The user is read once and captured by the callback, which uses its user id again on
        // success.
        User baseUserInfo = DataManager.getInstance(this).getUser();
        DialogUtil.showWaittingDialog(this);
        UserApi2.getIns().modifyPassword(baseUserInfo.getVisit_id(),baseUserInfo.getUser_id(),oldPassInput.getText()
                .toString().trim(),newPassInput.getText().toString().trim(), new Callback<String>() {
            @Override
            public boolean fail(String tag, String msg) {
                return false;
            }

            @Override
            public void successful(String tag, String msg) {
                DialogUtil.closeWaittingDialog();
                // A blank response is treated as a network error and leaves the screen open.
                if(StringUtils.isBlank(msg)){
                    ToastUtil.show("网络异常");
                    return;
                }
                LogUtil.e("code_post", msg);
                try {
                    JSONObject json = new JSONObject(msg);
                    // Only "0" counts as success; the account is recorded before the activity
                    // finishes.
                    if (json.getString("code").equals("0")) {
                        DataManager.getInstance(InitPassActivity.this).getUserManager().setCurrentLoginAcount(baseUserInfo.getUser_id());
                        ToastUtil.show(getResources().getString(R.string.retrieve_pass_success).toString());
                        InitPassActivity.this.finish();
                    } else {
                        // The server message is shown when present, otherwise a generic failure
                        // text. A missing "message" key throws and lands in the catch below.
                        if (StringUtils.isNotBlank(json.getString("message"))) {
                            ToastUtil.show(json.getString("message"));
                        } else {
                            ToastUtil.show("修改失败，请稍后重试！");
                        }
                    }
                } catch (Exception e1) {
                    // Any exception while parsing or handling the response ends with the same
                    // network error toast as a blank response.
                    e1.printStackTrace();
                    ToastUtil.show("网络异常");
                }
            }
        },String.class);

    }

    /**
     * Checks run in a fixed order and only the first failure shows a toast. The order is old
     * password present, new password present, length 6 to 32 inclusive (5 characters fails, 6 and
     * 32 pass, 33 fails), InputValidator.numAndAbc, confirmation present, confirmation equal to
     * new.
     */
    private boolean validateInputs() {
        boolean isPass = false;
        if (StringUtils.isBlank(oldPass)) {
            Toast.makeText(this, "请输入原来的密码", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isBlank(newPass)) {
            Toast.makeText(
                    this,
                    getResources().getText(R.string.login_user_password)
                            .toString()
                            + getResources().getText(R.string.content_is_null).toString(),
                    Toast.LENGTH_SHORT).show();
        } else if (newPass.length() < 6 || newPass.length() > 32) {
            Toast.makeText(
                    this,
                    getResources().getText(R.string.login_user_password)
                            .toString()
                            + getResources().getText(R.string.tip_pass_length)
                            .toString(), Toast.LENGTH_SHORT).show();
        } else if (!InputValidator.numAndAbc(newPass)) {
            Toast.makeText(this,
                    getResources().getString(R.string.login_user_password).toString()+
                            getResources().getString(R.string.content_has_special_characters),
                    Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isBlank(confirmPass)) {
            Toast.makeText(
                    this,
                    getResources().getText(R.string.register_new_pass_again)
                            .toString()
                            + getResources().getText(R.string.content_is_null)
                            .toString(), Toast.LENGTH_SHORT).show();
        } else if (!confirmPass.equals(newPass)) {
            Toast.makeText(this,
                    getResources().getText(R.string.login_confirm_pass_is_bad)
                            .toString(), Toast.LENGTH_SHORT).show();
        } else {
            isPass = true;
        }
        return isPass;
    }


    @Override
    public void onClick(View v) {
        // Nothing runs unless the watcher has activated the button, and the request is sent only
        // after validateInputs returns true.
        switch (v.getId()) {
            case R.id.update_pass_confirm_btn:
                if (confirmButton.isActivated()) {
                    newPass = newPassInput.getText().toString();
                    oldPass = oldPassInput.getText().toString();
                    confirmPass = confirmPassInput.getText().toString();
                    if (this.validateInputs()) {
                        this.modifyPassword2();
                        DialogUtil.showWaittingDialog(this);
                    }
                }
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pass);
        // initViews sets the toolbar title, listeners and watcher, so it must follow
        // setContentView, which provides the views it looks up.
        initViews();
    }

    @Override
    public boolean onLeftImageListener() {
        // The back arrow closes the screen without sending anything; the remaining toolbar
        // callbacks do nothing and return false.
        this.finish();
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
}
