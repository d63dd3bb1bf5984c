/*
 * Signs a user in with a phone number and password, and offers register, forgotten-password and
 * store-account screens. onCreate() keeps the starting intent's extras so initViews() can prefill
 * the phone. The confirm click validates the input, copies it into the phone and password fields,
 * and calls loginByPhone(). A reply with code "0" saves the User through DataManager and starts
 * the push id upload, whose callback closes the dialog and calls jumpAfterLogin(). That method
 * picks the next screen from the saved user's is_init_pwd and name.
 */
package com.qualerix.ecbao.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.ui.WritePasswordActivity;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UserApi;
import unnamed.ApiManager;
import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.UserAnalyticsManager;
import unnamed.InputValidator;
import unnamed.DialogUtil;
import unnamed.StringUtils;
import unnamed.DateUtils;
import unnamed.AppInfo;

/**
 * 介绍： 用手机号的登录<br>
 */

public class LoginByPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText phoneEdit;
	private EditText passwordEdit;
	private ImageButton forgetPassButton;
	private ImageButton registerButton;
	private Button confirmButton;
	private TextView versionText;
	private String initialValue = "";
	/**
	 * loginByPhone() reads phone and password from these fields, not from arguments, so onClick()
	 * must set them before calling it.
	 */
	private String phone = "";
	private TextView byOthersButton;
	private String password = "";
	/**
	 * Set in onCreate() before initViews() reads it; getExtras() gives null when the intent
	 * carries no extras, as when LoginByOthersActivity starts this screen.
	 */
	private Bundle extras = null;
	private void initViews() {
		passwordEdit = (EditText) findViewById(R.id.login_by_phone_password);
		phoneEdit = (EditText) findViewById(R.id.login_by_phone_number);
		phoneEdit.requestFocus();
		forgetPassButton = (ImageButton) findViewById(R.id.login_forget_pass_btn);
		registerButton = (ImageButton) findViewById(R.id.login_register_btn);
		byOthersButton = (TextView) findViewById(R.id.login_by_others_btn);
		confirmButton = (Button) findViewById(R.id.login_by_phone_confirm_btn);
		versionText = (TextView) findViewById(R.id.login_app_version);
		forgetPassButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		byOthersButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		// 获取上一次保存的phone
		
		if (extras != null
				&& StringUtils.isNotBlank(extras.getString("phone"))) {
			phoneEdit.setText(extras.getString("phone"));
		}else{
			String phone = DataManager.getInstance(this).getAcountsManager().getPhone();
			if (StringUtils.isNotBlank(phone)) {
				phoneEdit.setText(phone);
			}
		}
		versionText.setText(AppInfo.getVersion(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_by_phone);
		extras = getIntent().getExtras();
		initViews();
		setRootView(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.setAnalyticsDisEnabled(false);
		super.onStop();
	}

	/**
	 * 上传registerID
	 */
	private void uploadPushRegisterId(String registerID) {
		ApiManager.getIns()
				.upLoadJPushRegisterId(
						String.valueOf(DataManager.getInstance(this).getUserID()),
						registerID, new Callback<String>() {
							// A failed upload reaches successful() with a blank body, which
							// closes the waiting dialog and calls jumpAfterLogin() too.
							@Override
							public boolean fail(String requestTag,
									String errorMsg) {
								return false;
							}

							@Override
							public void successful(String requestTag,
									String result) {
								// The dialog opened in loginByPhone() is still up after a code "0"
								// reply and is closed here, before any jump.
								DialogUtil.closeWaittingDialog();
								if (StringUtils.isBlank(result)) {
									jumpAfterLogin();
								} else {
									LogUtil.e("upLoadJPushRegisterId", result);
									try {
										JSONObject jo = new JSONObject(result);
										// Only code "0" sets the uploaded flag; other codes and
										// JSONException still reach jumpAfterLogin(), so inside
										// successful() the upload result never holds the user on
										// this screen.
										if (jo.getString("code").equals("0")) {
											LogUtil.e("upLoadJPushRegisterId",
													result);
											DataManager
													.getInstance(
															LoginByPhoneActivity.this)
													.getSystemSettingManager()
													.setHasUpLoadJPushId(true);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									jumpAfterLogin();
								}
							}
						}, String.class);
	}
	/**
	 * 跳转到首页
	 */
	private void jumpToMain(boolean isLogin) {
		Bundle extras = new Bundle();
		extras.putString("target_tab", "1");
		// MainActivity gets target_tab "1" in its extras.
		JumpToTargetActivity(this, MainActivity.class, extras, true);
		ToastUtil.show(getString(R.string.login_success));
		this.finish();
	}
	/**
	 * 电话登陆 的入口
	 */
	private void loginByPhone() {
		// On code "0" this dialog stays open for uploadPushRegisterId() to close; only the fail
		// callback and a non-zero code close it here.
		DialogUtil.showWaittingDialog(this);
		UserApi.getIns().LoginNew(phone, password,"1", new Callback<String>() {
			@Override
			public boolean fail(String requestTag, String errorMsg) {
				DialogUtil.closeWaittingDialog();
				return false;
			}

			@Override
			public void successful(String requestTag, String result) {
				// A blank body shows an error toast; fail() has closed the waiting dialog.
				if (StringUtils.isBlank(result)) {
					ToastUtil.show(getResources().getString(
							R.string.http_error_text));
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						// The user object is read from data.result only when code is "0"; any
						// other code shows the server's message.
						if (jo.getString("code").equals("0")) {
							JSONObject jsonObject = jo
									.getJSONObject("data").getJSONObject(
											"result");
							Gson gson = new Gson();
							User enity = gson.fromJson(jsonObject.toString(),
									new TypeToken<User>() {
									}.getType());
							// A blank user_id is copied from id, so the current account and
							// jumpAfterLogin() see an id from either key.
							if (StringUtils.isBlank(enity.getUser_id())) {
								enity.setUser_id(enity.getId());
							}
							// 保存当前登录的用户
							DataManager.getInstance(LoginByPhoneActivity.this)
									.getUserManager()
									.setCurrentLoginAcount(enity.getUser_id());
							// 将用戶信息保存起来
							DataManager.getInstance(LoginByPhoneActivity.this)
									.setUser(enity);
							// The saved phone is what initViews() shows next time when no phone
							// extra arrives.
							DataManager.getInstance(LoginByPhoneActivity.this)
									.getAcountsManager().setPhone(enity.getPhone());
							DataManager.getInstance(LoginByPhoneActivity.this)
									.getAcountsManager().setShopName(enity.getCompany_name());
							DataManager.getInstance(LoginByPhoneActivity.this)
									.getAcountsManager().setUserName(enity.getNick());
							DataManager.getInstance(LoginByPhoneActivity.this)
									.getAcountsManager().setPassword(enity.getPassword());
							// 上传registerId;
							uploadPushRegisterId(DataManager
									.getInstance(LoginByPhoneActivity.this)
									.getSystemSettingManager().getNotifactionId());
							// 获取登录时间保存
							DataManager
									.getInstance(LoginByPhoneActivity.this)
									.getSystemSettingManager()
									.setLoginDate(
											DateUtils.dateFormatAll(new Date(
													System.currentTimeMillis())));
							// 统计用戶
							UserAnalyticsManager.getInstance(
									getApplicationContext())
									.userLoginCondition(
											new Date(System
													.currentTimeMillis()), null);
						} else {
							// A missing message key throws and lands in the catch below.
							DialogUtil.closeWaittingDialog();
							ToastUtil.show(jo.getString("message"));
						}
					} catch (JSONException e) {
						// A parse failure or a missing data or result key logs a stack trace
						// and shows an error toast.
						e.printStackTrace();
						ToastUtil.show(getResources().getString(
								R.string.http_error_text));
					}
				}
			}
		}, String.class);

	}

	/**
	 * 检验输入
	 */
	private boolean checkInput(boolean hasPassword) {
		// The phone is validated and, when hasPassword is set, the password must not be empty.
		if (!checkPhone()) {
			return false;
		}
		// The password check uses isEmpty(), while checkPhone() uses isBlank().
		if (hasPassword && StringUtils.isEmpty(passwordEdit.getText().toString())) {
			Toast.makeText(this,
					getResources().getText(R.string.login_user_password).toString()
							+ getResources().getText(R.string.content_is_null).toString(),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Reads back the user saved by loginByPhone(). With is_init_pwd "3", an empty name opens
	 * PerfectedNickNameActivity and a set name goes to the main tab. Any other value, blank
	 * included, opens WritePasswordActivity.
	 */
	private void jumpAfterLogin() {
		Intent intentNext = new Intent();
		User user = DataManager.getInstance(this)
				.getUser();
		if (!StringUtils.isBlank(user.getIs_init_pwd())
				&& user.getIs_init_pwd().equals("3")) {
			if (StringUtils.isEmpty(user.getName())) {
				JumpToTargetActivity(this, PerfectedNickNameActivity.class);
				this.finish();
			} else {
				jumpToMain(true);
			}
		} else {
			com.qualerix.dianshangbao.base.BaseActivity.show(this,
					WritePasswordActivity.class);
			this.finish();
		}
	}

	/**
	 * 检验手机号码
	 */
	private boolean checkPhone() {
		// A blank box gets the "is null" toast and text rejected by isMobileNum() gets the "is
		// bad" toast. The branches exclude each other, so at most one toast shows per call.
		boolean flag = false;
		if (StringUtils.isBlank(phoneEdit.getText().toString())) {
			Toast.makeText(
					this,
					getResources().getText(R.string.login_user_phone)
							.toString()
							+ getResources().getText(R.string.content_is_null)
									.toString(), Toast.LENGTH_SHORT).show();
		} else if (!InputValidator.isMobileNum(phoneEdit.getText().toString())) {
			Toast.makeText(
					this,
					getResources().getText(R.string.login_user_phone)
							.toString()
							+ getResources().getText(R.string.content_is_bad)
									.toString(), Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		// A fresh Intent and Bundle are built on every click; only the two BindPhoneActivity cases
		// attach the bundle.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.login_forget_pass_btn:
			// Forgotten password and register both open BindPhoneActivity and differ only in
			// request_model, 2 here and 1 below. Neither calls finish(), so back returns to this
			// screen.
			intent.setClass(this, BindPhoneActivity.class);
			bundle.putInt("request_model", 2);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.login_register_btn:
			intent.setClass(this, BindPhoneActivity.class);
			bundle.putInt("request_model", 1);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.login_by_others_btn:
			// The store-account screen replaces this one, and it can switch back through its own
			// phone button.
			intent.setClass(this, LoginByOthersActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.login_by_phone_confirm_btn:
			// Passing true makes checkInput() also reject an empty password; the fields are filled
			// only after both checks pass.
			if (checkInput(true)) {
				phone = phoneEdit.getText().toString();
				password = passwordEdit.getText().toString();
					loginByPhone();
			}
			break;
		}
	}
}
