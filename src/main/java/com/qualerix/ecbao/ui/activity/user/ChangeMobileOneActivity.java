/*
 * First step of changing the bound phone number: the user re-enters the login password, and the
 * check is made by calling the login API with the cached phone number. Tapping the right toolbar
 * text runs onRightTextListener, which needs a stored account password and a non-blank field
 * before it calls verifyPassword. A login reply whose data.result parses into a User opens
 * ChangeMobileTwoActivity. The left text closes the screen, and the image callbacks do nothing.
 */
package com.qualerix.ecbao.ui.activity.user;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.google.gson.Gson;
import com.my.baselibrary.manage.datamanage.beans.User;

import org.json.JSONObject;

import unnamed.UserApi;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.LoginManager;
import unnamed.StringUtils;

/**
 * 换绑手机第一步，原手机号和密码校验
 *
 */
public class ChangeMobileOneActivity extends BaseActivity implements CommonToolbarListener {

    private CommonToolBar toolBar;  // 通用toolbar
    private EditText passwordEdit;  // 密码框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile_one);
        initViews();
    }

    private void initViews() {
        toolBar = getCommonToolBar();
        toolBar.setTitle("更换手机号");
        toolBar.showLeftTextView();
        toolBar.showRightTextView();
        toolBar.setLeftTitle("取消");
        toolBar.setrightTitle("下一步");
        toolBar.setmListener(this);

        passwordEdit = (EditText) findViewById(R.id.password);
    }

    /**
     * 校验密码
     */
    private void verifyPassword() {
        User user = DataManager.getInstance(this).getUser();
        // The phone comes from the cached User, not from any input on this screen, and the typed
        // password is trimmed before it is sent, so leading or trailing spaces are not part of the
        // checked value.
        UserApi.getIns().LoginNew(user.getPhone(), passwordEdit.getText().toString().trim(), "1", new Callback<String>() {
            @Override
            public void successful(String statusfalg, String jsonStr) {
                // The wait dialog is closed before any branch, so it is dismissed on every path
                // below, including blank replies and parse failures.
                LoadingDialog.closeWaittingDialog();
                if (StringUtils.isBlank(jsonStr)) {
                    ToastUtil.show(getResources().getString(R.string.http_error_text));
                } else {
                    LogUtil.w("code_post",jsonStr);
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // Only a code of "0" moves on, and any other code shows the wrong-password
                        // toast. A reply missing the code, data or result key makes getString
                        // throw, which lands in the network-error catch below.
                        if(jsonObject.getString("code").equals("0")){
                            JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                            String result = jsonData.getString("result");
                            // Gson returns null for an empty result string, and that null is
                            // treated as a failed password check.
                            User user = new Gson().fromJson(result, User.class);
                            if(user!=null){
                                JumpToTargetActivity(ChangeMobileOneActivity.this, ChangeMobileTwoActivity.class);
                            }
                            else {
                                ToastUtil.show("密码输入错误");
                            }
                        }else{
                            ToastUtil.show("密码输入错误");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show("网络异常");
                    }
                }
            }

            @Override
            public boolean fail(String statusfalg, String jsonStr) {
                return false;
            }
        },String.class);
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

    /**
     * 点击下一步
     */
    @Override
    public boolean onRightTextListener() {
        // If no password is stored the user is sent back to login and the field below is not
        // checked.
        if (StringUtils.isBlank(DataManager.getInstance(this).getAcountsManager().getPassword())) {
            LoginManager.getInstance().returnToLogin(this);
            return false;
        }

        // A field that StringUtils.isBlank rejects stops here with a toast, and no request is
        // sent.
        if (StringUtils.isBlank(passwordEdit.getText().toString())) {
            Toast.makeText(this, "请输入正确的登录密码", Toast.LENGTH_SHORT).show();
        } else {
            verifyPassword();
        }

        return false;
    }

}
