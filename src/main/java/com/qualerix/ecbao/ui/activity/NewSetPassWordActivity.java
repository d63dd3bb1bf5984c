/*
 * Collects one text value from a single input field and, depending on the "request_model" integer
 * in the launching intent, submits it as a registration password (1), a password reset (2), a
 * password for an OAuth account (3), or a nickname when binding an OAuth account (4). onCreate
 * reads the mode, phone and related extras, sets the toolbar title and input type, and for modes 3
 * and 4 rebuilds an OauthUser from the JSON string stored under the "oauth" tag. A confirm click
 * validates the field, shows a waiting dialog and hands the value to the matching AiJuLogin call.
 * The toolbar back icon finishes the activity.
 */
package com.qualerix.ecbao.ui.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.login.AiJuLogin;
import com.qualerix.ecbao.core.login.OauthUser;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.dialog.LoadingProgressDialog;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import unnamed.AppInfo;
import unnamed.DensityUtils;
import unnamed.DialogUtil;
import unnamed.LogUtil;
import unnamed.TipDialogs2;

public class NewSetPassWordActivity extends BaseActivity implements View.OnClickListener, CommonToolbarListener {

	private TextView versionText;
	private EditText passwordEditText;
	private Button confirmButton;
    private String password;
	private String phone;
    private String code;
    private Bundle extras = null;
    private AiJuLogin login;
    private LoadingProgressDialog loadingDialog = null;
    /**
     * Defaults to registration mode and is replaced only when the intent carries a nonzero
     * "request_model".
     */
    private int requestModel = 1;
    /**
     * These "0" values stay unless mode 2 supplies "user_id" and "visit_id" extras.
     */
    private String userId = "0";
    private String visitId = "0";
    private CommonToolBar toolBar;
    /**
     * Filled only in modes 3 and 4, which are also the only modes in which submitRequest reads it.
     */
    private OauthUser oauthUser;

	/**
	 * 初始化内容
	 */
	private void initViews(){
        toolBar=getCommonToolBar();
        toolBar.setmListener(this);
        toolBar.showLeftImageView();
		versionText = (TextView)findViewById(R.id.versionText);
		try {
			versionText.setText(AppInfo.getVersion(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

        passwordEditText = (EditText)findViewById(R.id.retrieve_pass_new_et);
		confirmButton = (Button)findViewById(R.id.retrieve_pass_confirm_btn);
        confirmButton.setOnClickListener(this);
        passwordEditText.setFocusable(true);
        passwordEditText.requestFocus();
	}

    /**
     * 根据所选值进行相关请求
     */
    private void submitRequest(String phone,String password){
        Log.d("ShopApp",String.valueOf(requestModel));
        // Each mode maps to exactly one AiJuLogin call, and a requestModel outside 1 to 4 starts
        // no request.
        if(requestModel == 1){
            login.registerNew(password, phone);
        }
        else if(requestModel == 3){
            login.registOauthUser(phone, password, oauthUser, confirmButton);
        }else if(requestModel == 2){
            login.resetPassword(password, userId, visitId);
        }else if(requestModel == 4){
            // In mode 4 the field holds a nickname (see the hint set in onCreate), so the value
            // passed here as password is that nickname.
            login.bindUser(oauthUser.getOauthId(),password,phone,oauthUser.getOauthName());
        }
    }

    private boolean validateInput(){
        String input = passwordEditText.getText().toString();
        // Mode 4 only requires non-empty text, while the other modes also need at least 8
        // characters: "abc12345" (8) passes and "abc1234" (7) shows the length tip.
        if(requestModel == 4){
            if (TextUtils.isEmpty(input)) {
                TipDialogs2.showShortTipDialog(this, 1, "昵称不能为空");
                return false;
            }
        }else{
            if (TextUtils.isEmpty(input)) {
                TipDialogs2.showShortTipDialog(this, 1, "密码不能为空");
                return false;
            }
            else if (input.length() < 8) {
                TipDialogs2.showShortTipDialog(this, 1, "密码长度不小于8位");
                return false;
            }
        }
        return true;
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retrieve_pass_confirm_btn:
            // Assigned before validation, so password holds the latest text even when
            // validateInput rejects it.
            password = passwordEditText.getText().toString();
            if (validateInput()) {
                // The waiting dialog is shown before the request starts.
                DialogUtil.showWaittingDialog(this);
                LogUtil.w("login_s3", phone);
                submitRequest(phone, password);
            }
			break;
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_password);
        initViews();
        login=new AiJuLogin(this);
        if(getIntent()!=null&&getIntent().getExtras()!=null){
            extras = getIntent().getExtras();
            // Reading with a default of 0 means a missing or zero mode leaves requestModel at 1,
            // with phone and code never set.
            if(extras != null && extras.getInt("request_model",0) != 0){
                requestModel = extras.getInt("request_model", 1);
                phone = extras.getString("phone");
                code = extras.getString("code");
                if(requestModel == 1){
                    toolBar.setTitle("注册");
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }else if(requestModel == 3){
                    toolBar.setTitle("设置密码");
                    Type userType = new TypeToken<OauthUser>() {}.getType();
                    // Rebuilds the OauthUser from the JSON string saved under the "oauth" tag, and
                    // the TypeToken gives Gson the target type.
                    oauthUser =new Gson().fromJson(DensityUtils.getTagString("oauth"), userType);
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }else if(requestModel == 2){
                    userId = extras.getString("user_id");
                    visitId = extras.getString("visit_id");
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    toolBar.setTitle("找回密码");
                }else if(requestModel == 4){
                    Type userType = new TypeToken<OauthUser>() {}.getType();
                    oauthUser =new Gson().fromJson(DensityUtils.getTagString("oauth"), userType);
                    LogUtil.w("login_s2",oauthUser.getOauthId()+"-------"+oauthUser.getOauthName());
                    // Plain, unmasked text, because this mode collects a nickname rather than a
                    // password.
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    passwordEditText.setHint("设置昵称");
                    toolBar.setTitle("绑定用户");
                }
            }
        }

    }

    @Override
    public boolean onLeftImageListener() {
        // The back arrow closes the screen without sending anything.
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
        return false;
    }
}
