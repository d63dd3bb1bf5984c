/*
 * Registers a new account for a third-party (OAuth) sign-in. The user types a nickname and a
 * password, and the confirm button sends them, with the phone from the intent and the OAuth id and
 * name, to AiJuLogin.thirdRegister. initViews wires the toolbar and fields, creates the AiJuLogin
 * and rebuilds the OauthUser from the JSON stored under the "oauth" tag, all before any click can
 * arrive. Back, from the toolbar arrow or the system key, finishes the activity.
 */
package com.qualerix.ecbao.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.login.AiJuLogin;
import com.qualerix.ecbao.core.login.OauthUser;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import unnamed.AppInfo;
import unnamed.DensityUtils;
import unnamed.TipDialogs2;
import unnamed.ToastUtil;

public class ThirdRegActivity extends BaseActivity implements View.OnClickListener, CommonToolbarListener {
	private TextView versionText;
	private EditText passwordEditText;
	private EditText nickEditText;
	private Button confirmButton;
    private AiJuLogin login;
    /**
     * The "" default is replaced in initViews by getStringExtra, which yields null when the intent
     * lacks "phone".
     */
    private String phone ="";
    private OauthUser oauthUser;
    private CommonToolBar toolBar;

	/**
	 * 初始化内容
	 */
	private void initViews(){
        toolBar=getCommonToolBar();
        toolBar.setmListener(this);
        toolBar.setTitle("用户注册");
        toolBar.showLeftImageView();
		versionText = (TextView)findViewById(R.id.versionText);
        passwordEditText = (EditText)findViewById(R.id.retrieve_pass_new_et);
        nickEditText = (EditText)findViewById(R.id.retrieve_pass_new_nick);
		confirmButton = (Button)findViewById(R.id.retrieve_pass_confirm_btn);
        confirmButton.setOnClickListener(this);
        login=new AiJuLogin(this);
        phone = getIntent().getStringExtra("phone");
        Type userType = new TypeToken<OauthUser>() {}.getType();
        // Rebuilds the OAuth account data saved under the "oauth" tag, whose id and name onClick
        // sends with the registration.
        oauthUser =new Gson().fromJson(DensityUtils.getTagString("oauth"), userType);
		try {
			versionText.setText(AppInfo.getVersion(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean validateInput(){
		String nick = nickEditText.getText().toString();
		// The nickname is checked first, with a toast. Password errors use a tip dialog, and 8
		// characters is the minimum: "abcd1234" passes, "abcd123" does not.
		if (TextUtils.isEmpty(nick)) {
			ToastUtil.show("昵称不能为空");
			return false;
		}
		String pwd = passwordEditText.getText().toString();
		if (TextUtils.isEmpty(pwd)) {
			TipDialogs2.showShortTipDialog(this, 1, "密码不能为空");
			return false;
		}
		else if (pwd.length() < 8) {
			TipDialogs2.showShortTipDialog(this, 1, "密码长度不小于8位");
			return false;
		}
		return true;
	}
	
	@Override
	public void onBackPressed(){
		// The system back key ends the screen the same way the toolbar arrow does.
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retrieve_pass_confirm_btn:
            // The field texts are read again at submission instead of reusing the values checked
            // in validateInput.
            if (validateInput())
                login.thirdRegister(oauthUser.getOauthId(),nickEditText.getText().toString(),
                        passwordEditText.getText().toString(),phone,oauthUser.getOauthName());
			break;
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_reg);
        initViews();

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
        return false;
    }
}
