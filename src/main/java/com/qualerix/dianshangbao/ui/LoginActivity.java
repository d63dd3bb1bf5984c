/*
 * Runs the phone-and-password login screen and, for the registration and forgotten-password links,
 * opens BindPhoneActivity with a request_model extra. login() checks both fields, sends them
 * through UserApi and parses the JSON reply. On code "0" it saves the user in UserCenter and
 * uploads the push registration id. It then picks the next screen from the user's visit id, init
 * state, nickname and apply status. The activity field is set in onCreate and serves as the
 * Context for the dialog and for the intents built inside the network callbacks.
 */
package com.qualerix.dianshangbao.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.user.model.UserCenter;
import com.qualerix.dianshangbao.user.model.UserInfoVo;
import com.qualerix.ecbao.R;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DensityUtils;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.StringUtil;
import unnamed.ToastUtil;
import unnamed.ApiManager;
import unnamed.UserApi;

public class LoginActivity extends Activity {

	/**
	 * Set to this in onCreate; the anonymous Callback in login() uses it to start and finish
	 * screens.
	 */
	private LoginActivity activity;

	private EditText usernameEdit, passwordEdit;// 用户名、密码输入框

	private LinearLayout loginLayout;// 登陆按钮
	private LinearLayout forgetPasswordLayout;// 忘记密码
	private LinearLayout registerLayout;// 注册按钮

	/**
	 * findViewById only finds these views after setContentView, so onCreate calls this afterwards.
	 * Each of the three layouts gets its own ButtonClickListener, which routes on the clicked
	 * view's id.
	 */
	private void bindViews() {
		usernameEdit = (EditText) findViewById(R.id.username);
		passwordEdit = (EditText) findViewById(R.id.password);
		loginLayout = (LinearLayout) findViewById(R.id.login_deal);
		loginLayout.setOnClickListener(new ButtonClickListener());
		forgetPasswordLayout = (LinearLayout) findViewById(R.id.forget_pas_ation);
		registerLayout = (LinearLayout) findViewById(R.id.reg_action);
		forgetPasswordLayout.setOnClickListener(new ButtonClickListener());
		registerLayout.setOnClickListener(new ButtonClickListener());
	}

	class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int buttonID = v.getId();
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			// Registration and forgotten password open the same screen and differ only in
			// request_model: 1 for registering, 2 for recovery. RetrievePassActivity reads the
			// same key.
			switch (buttonID) {
			case R.id.login_deal:
				login();
				break;
			case R.id.reg_action:// 前往注册界面
				intent.setClass(LoginActivity.this, BindPhoneActivity.class);
				mBundle.putInt("request_model", 1);
				intent.putExtras(mBundle);
				startActivity(intent);
				break;
			case R.id.forget_pas_ation:
				intent.setClass(LoginActivity.this, BindPhoneActivity.class);
				mBundle.putInt("request_model", 2);
				intent.putExtras(mBundle);
				startActivity(intent);
				break;
			}
		}
	}

	/**
	 * 更新极光
	 */
	private void registerJPush(String registrationId) {
		// The user id is sent as a string. Only a reply whose code is "0" sets the
		// hasUpLoadJPushId flag. Any other code leaves the flag as it was, and an unparsable reply
		// is only printed.
		ApiManager.getIns().upLoadJPushRegisterId(String.valueOf(UserCenter.getIns().getUserId()), registrationId, new Callback<String>() {

			@Override
			public void successful(String action, String t) {
				if (StringUtil.isBlank(t)) {

				}
				LogUtil.e("upLoadJPushRegisterId", t);
				JSONObject json;
				try {
					json = new JSONObject(t);
					// getString throws JSONException when "code" is absent, so the catch below
					// handles that case too.
					if (json.getString("code").equals("0")) {
						LogUtil.e("upLoadJPushRegisterId", t);
						UserCenter.getIns().setHasUpLoadJPushId(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public boolean fail(String action, String responseString) {
				return false;
			}
		}, String.class);
	}

	/**
	 * 登录 按钮
	 */
	private void login() {
		String phoneNumber = usernameEdit.getText().toString();// 用户名
		String password = passwordEdit.getText().toString();// 密码

		// The phone is checked first, so at most one toast is shown and no request is sent while
		// either field is empty.
		if (TextUtils.isEmpty(phoneNumber)) {
			ToastUtil.show("手机号不能为空");
			return;
		} else if (TextUtils.isEmpty(password)) {
			ToastUtil.show("密码不能为空");
			return;
		}
		// The dialog is closed in successful(), which runs after fail() for every reply.
		LoadingDialog.showWaittingDialog(activity);
		UserApi.getIns().Login(phoneNumber, password, new Callback<String>() {

			@Override
			public void successful(String action, String responseString) {
				LoadingDialog.closeWaittingDialog();
				LogUtil.w("login_action", responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					if (jsonObject.getString("code").equals("0")) {
						// data is read with getString and parsed again. This accepts a nested
						// object as well as a string holding JSON, because getString turns an
						// object value into its JSON text.
						String strdata = jsonObject.getString("data");
						JSONObject josn_data = new JSONObject(strdata);
						String result = josn_data.getString("result");
						// result is read as JSON text, and Gson maps it onto UserInfoVo.
						UserInfoVo u_info = new Gson().fromJson(result, UserInfoVo.class);
						if (u_info != null) {
							// The notification id is copied onto the parsed user before saveUser
							// so the stored record keeps it. registerJPush then reads that same id
							// back from UserCenter.
							u_info.setNotifactionId(UserCenter.getIns().getNotifactionId());
							UserCenter.getIns().saveUser(u_info);
							registerJPush(UserCenter.getIns().getNotifactionId());
							// 进入首页或前往设置密码，或者其他身份审核状态
							if (!u_info.getVisit_id().equals("0")) {
								if (u_info.getIs_init() == 2) {
									
									// is_init为2时进入首页，否则前往设置密码
									// 昵称空，前往设置
									if (TextUtils.isEmpty(u_info.getName())) {
										Intent intent = new Intent(activity, WriteNickNameActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("action", "apply");
										intent.putExtras(bundle);
										activity.startActivity(intent);
										activity.finish();
										return;
									}
									
									Intent intent = new Intent(activity, MainActivity.class);
									activity.startActivity(intent);
									activity.finish();
								} else {
									Intent intent = new Intent(activity, WritePasswordActivity.class);
									activity.startActivity(intent);
									activity.finish();
								}
							} else if(u_info.getVisit_id().equals("0") && u_info.getApply() != null){
								if (u_info.getApply().getStatus() == 0) {
									BaseActivity.show(activity, ApplyCompanyActivity.class, null);
									LoginActivity.this.finish();
								} else {
									BaseActivity.show(activity, AppJoinCompanyTwoActivity.class, null);
									LoginActivity.this.finish();
								}
							}

						}
					} else {
						// A code other than "0" shows the server's message. If "message" is
						// missing, getString throws into the catch below.
						ToastUtil.show(jsonObject.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show("网络异常");
				}
			}

			@Override
			public boolean fail(String action, String responseString) {
				return false;
			}
		}, String.class);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		try {
			DensityUtils.setColor(this, getResources().getColor(R.color.white));// 设置顶部状态栏颜色
			int SDK_INT = Build.VERSION.SDK_INT;
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity = this;
		bindViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this activity directly, and returning true stops the default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
