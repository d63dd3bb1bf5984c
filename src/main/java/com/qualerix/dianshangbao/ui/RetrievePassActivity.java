/*
 * Sets the new password after the phone has been verified, either to finish registering or to
 * reset it. The request_model, phone and code extras choose the mode, the title and the "register"
 * or "reset" action. A TextWatcher activates the confirm button only when both password fields
 * match. onClick then validates the input and sends the request through UserApi.register. A reply
 * goes either to handleRegisterResult, which returns to LoginActivity, or to handleResetResult.
 * handleResetResult saves the user and uploads the push id before moving on to
 * ApplyCompanyActivity.
 */
package com.qualerix.dianshangbao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.user.model.UserCenter;
import com.qualerix.dianshangbao.user.model.UserInfoVo;
import com.qualerix.ecbao.R;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiManager;
import unnamed.LoadingDialog;
import unnamed.StringUtil;
import unnamed.ToastUtil;
import unnamed.UserApi;

/**
 * Description:注册 / 重置密码activity
 */
public class RetrievePassActivity extends BaseActivity  implements View.OnClickListener{
	private RetrievePassActivity activity;
	
	private EditText newPassEdit;//输入新的密码
	private EditText confirmPassAgainEdit;//再次输入新的密码
	private Button confirmButton;//提交按钮
	private String newPassword;//新密码	

	private String phone;//手机号
	private String verifyCode;//手机验证码
		
	/**
	 * Stays null when the launching intent had no extras. onClick then finishes the screen instead
	 * of sending a request.
	 */
	private Bundle extras = null;//手机号，验证码
	

	private TextWatcher textWatcher = null;
	
	/**
	 * These defaults (register mode, model 1) hold when the intent carries no nonzero
	 * request_model.
	 */
	private boolean isRegisterMode = true;//用户是注册还是找回密码。

	private int requestModel = 1;

	/**
	 * getInt's default of 0 skips everything when request_model is absent, so the title is never
	 * set then. Example: request_model 2 sets isRegisterMode false and the title 找回密码, and
	 * getAction returns "reset".
	 */
	private void readIntentParams() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			extras = getIntent().getExtras();
			if (null != extras) {
				if (extras.getInt("request_model", 0) != 0) {
					requestModel = extras.getInt("request_model", 1);
					phone = extras.getString("phone");
					verifyCode = extras.getString("code");
					if (requestModel == 1) {
						isRegisterMode = true;
						setTitleContent("注册");
					} else {
						isRegisterMode = false;
						setTitleContent("找回密码");
					}

				}
			}
		}
	}

	/**
	 * On code "0" this shows a success toast and opens LoginActivity with the phone as an extra,
	 * then finishes. Otherwise it closes the dialog and shows the server message if it is not
	 * blank. A parse error is only printed.
	 */
	private void handleRegisterResult(String result) {
		try {
			JSONObject json_result = new JSONObject(result);
			if ("0".equals(json_result.getString("code"))) {
				Toast.makeText(activity, getResources().getString(R.string.retrieve_pass_success).toString(), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("phone", phone);
				intent.putExtras(bundle);
				
				startActivity(intent);
				
				finish();
			} else {
				LoadingDialog.closeWaittingDialog();
				if (StringUtil.isNotBlank(json_result.getString("message"))) {
					Toast.makeText(this, json_result.getString("message"), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void register2(String phone, String password, String code) {
			// The reply goes to handleRegisterResult, and the request carries the action from
			// getAction.
			UserApi.getIns().register(phone, password, getAction(), verifyCode, new Callback<String>() {
				
				@Override
				public boolean fail(String action, String responseString) {
					// This callback closes the loading dialog on failure, as the one in
					// resetPassword does.
					LoadingDialog.closeWaittingDialog();
							return false;
				}
				
				@Override
				public void successful(String action, String t) {
					handleRegisterResult(t);
				}
				
			}, String.class);
	}

	/**
	 * Both fields share one watcher, so an edit in either field re-checks the pair. Example:
	 * "abc123"/"abc123" activates the button, while "abc123"/"abc12" or an empty field deactivates
	 * it.
	 */
	private void initViews() {
		newPassEdit = (EditText) findViewById(R.id.retrieve_pass_new_et);
		confirmPassAgainEdit = (EditText) findViewById(R.id.retrieve_pass_again_et);
		confirmButton = (Button) findViewById(R.id.retrieve_pass_confirm_btn);
		confirmButton.setOnClickListener(this);
		textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}



			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtil.isNotBlank(newPassEdit.getText().toString()) && StringUtil.isNotBlank(confirmPassAgainEdit.getText().toString())
						&& newPassEdit.getText().toString().equals(confirmPassAgainEdit.getText().toString())) {
					confirmButton.setActivated(true);
				} else {
					confirmButton.setActivated(false);
				}
			}
		};
		newPassEdit.addTextChangedListener(textWatcher);
		confirmPassAgainEdit.addTextChangedListener(textWatcher);
		newPassEdit.setFocusable(true);
		newPassEdit.requestFocus();
	}
	//注册接口结果处理：保存用户信息并注册极光推送
			private void handleResetResult(String result) {
				try {
					JSONObject json_result = new JSONObject(result);
					if ("0".equals(json_result.getString("code"))) {

						JSONObject data=json_result.optJSONObject("data");
						if (data != null) {
							String strdata = data.getString("result");
					
					       	UserInfoVo u_info = new Gson().fromJson(strdata, UserInfoVo.class);
							if (u_info != null) {
								u_info.setNotifactionId(UserCenter.getIns().getNotifactionId());
								UserCenter.getIns().saveUser(u_info);
								// Navigation happens in registerJPush's callback, so the next
								// screen waits for the push-id upload reply.
								registerJPush(UserCenter.getIns().getNotifactionId());
							} else {
								if (StringUtil.isNotBlank(json_result.getString("message"))) {
								}
							}
							
						}
						
					} else {
						LoadingDialog.closeWaittingDialog();
						if (StringUtil.isNotBlank(json_result.optString("message"))) {
							Toast.makeText(this, json_result.optString("message"), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					Toast.makeText(this, getString(R.string.http_parse_error), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

			private void resetPassword(String phone, String password, String code) {
				// This uses the same register endpoint as register2. Only the result handler
				// differs.
				UserApi.getIns().register(phone, password, getAction(), code, new Callback<String>() {
					
					@Override
					public boolean fail(String action, String responseString) {
						LoadingDialog.closeWaittingDialog();
						return false;
					}
					
					@Override
					public void successful(String action, String t) {
						handleResetResult(t);
					}
				}, String.class);
	
	}
	private void goToApplyCompany() {
		Intent intent = new Intent();
		intent.setClass(this, ApplyCompanyActivity.class);
		Toast.makeText(this, getString(R.string.login_register_success), Toast.LENGTH_SHORT).show();
		startActivity(intent);

		finish();
	}
	/**
	 * 注册极光推送
	 */
	private void registerJPush(String registrationId) {
		// Any successful reply, blank or not and parsable or not, ends in goToApplyCompany. The
		// upload flag is set only when code is "0". On failure the dialog is closed and the screen
		// stays.
		ApiManager.getIns().upLoadJPushRegisterId(String.valueOf(UserCenter.getIns().getUserId()), registrationId, new Callback<String>() {

			@Override
			public void successful(String action, String t) {
				if (StringUtil.isBlank(t)) {
					goToApplyCompany();
				} else {
					JSONObject json;
					try {
						json = new JSONObject(t);
						if (json.getString("code").equals("0")) {
							UserCenter.getIns().setHasUpLoadJPushId(true);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					goToApplyCompany();
				}
			}

			@Override
			public boolean fail(String action, String responseString) {
				LoadingDialog.closeWaittingDialog();
				return false;
			}
		}, String.class);
	}
	private String getAction() {
		// Only model 2 means "reset", so any other value, including the default 1, sends
		// "register".
		return requestModel == 2 ? "reset" : "register";
	}

	/**
	 * Checks run in order and stop at the first failure. Example: "12345" fails the length rule
	 * with 密码长度不小于6位 before the match is checked.
	 */
	private boolean checkInput() {
		String newPass = newPassEdit.getText().toString();
		String newPassAgain = confirmPassAgainEdit.getText().toString();
		if (TextUtils.isEmpty(newPass)) {
			ToastUtil.show("密码不能为空");
			return false;
		} else if (newPass.length() < 6) {
			ToastUtil.show("密码长度不小于6位");
			return false;
		} else if (TextUtils.isEmpty(newPassAgain)) {
			ToastUtil.show("确认密码不能为空");
			return false;
		} else if (newPassAgain.length() < 6) {
			ToastUtil.show("确认密码不小于6位");
			return false;
		} else if (!newPass.equals(newPassAgain)) {
			ToastUtil.show("两次密码输入不一致");
			return false;
		}
		return true;
	}
	
	@Override
	protected void baseInit() {
		// readIntentParams runs after initTitle, so its setTitleContent call happens after the
		// title bar setup.
		super.baseInit();
		activity = this;
		initTitle();
		initViews();
		readIntentParams();
	}
	
	@Override
	protected void initTitle() {
		setCompanyHide();
		setBackShow();
		setTitleShow();
		setSearchHide();
		setRightHide();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retrieve_pass_confirm_btn:
			
			// Taps do nothing while the watcher has left the button inactive. Register mode sends
			// through resetPassword and handleResetResult. Recovery mode sends through register2
			// and handleRegisterResult.
			if (confirmButton.isActivated()) {
				newPassword = newPassEdit.getText().toString();
				if (checkInput()) {
					if (null == extras) {
						finish();
						return;
					}
					// Phone and code are read again from the extras just before sending.
					phone = extras.getString("phone");
					verifyCode = extras.getString("code");
					if (isRegisterMode) {//注册
						resetPassword(phone, newPassword, verifyCode);
					} else {//重置密码
						register2(phone, newPassword, verifyCode);
					}
					// The dialog is shown after the request call returns, and the callbacks above
					// close it on failure.
					LoadingDialog.showWaittingDialog(this);
				}
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up its views.
		setContentView(R.layout.activity_retrieve_pass);

		initViews();
		baseInit();
	}
}
