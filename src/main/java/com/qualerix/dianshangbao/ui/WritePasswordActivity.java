/*
 * Screen for setting a new password, with a title-bar "跳过" action that skips straight to
 * `MainActivity`. A tap on the submit button runs the input checks in a fixed order, and the first
 * one that fails shows its toast and stops. Once every check passes, a waiting dialog opens and
 * `modifyPassword` is called. A reply with code "0" opens `MainActivity` and finishes this screen.
 */
package com.qualerix.dianshangbao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.MainActivity;

import org.json.JSONObject;

import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.UserApi2;

public class WritePasswordActivity extends BaseActivity {
	
	private WritePasswordActivity activity;
	
	/*旧密码*/
	private EditText oldPasswordInput;
	/*密码*/
	private EditText newPasswordInput;
	/*确认密码*/
	private EditText confirmPasswordInput;
	
	private void initViews() {
		oldPasswordInput = (EditText) findViewById(R.id.pass_old);
		newPasswordInput = (EditText) findViewById(R.id.pass_one);
		confirmPasswordInput = (EditText) findViewById(R.id.passtwo);
		findViewById(R.id.login_deal).setOnClickListener(new PasswordClickListener());
	}

	class PasswordClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login_deal:
				submitPassword();
				break;
			}
		}
		
	}
	
	/**
	 * Checks run in order: new password empty, shorter than 6, confirmation empty, confirmation
	 * shorter than 6, then mismatch. For example, "abc123" and "abc124" both pass the length
	 * checks and stop at "两次密码输入不一致".
	 */
	private void submitPassword() {
		final String newPassword = newPasswordInput.getText().toString();
		final String confrimPassword = confirmPasswordInput.getText().toString();
		if (TextUtils.isEmpty(newPassword)) {
			ToastUtil.show("密码不能为空");
		} else if (newPassword.length() < 6) {
			ToastUtil.show("密码不少于6位");
		} else if (TextUtils.isEmpty(confrimPassword)) {
			ToastUtil.show("确认密码不能为空");
		} else if (confrimPassword.length() < 6) {
			ToastUtil.show("确认密码不少于6位");
		} else if (!newPassword.equals(confrimPassword)) {
			ToastUtil.show("两次密码输入不一致");
		} else {
			// Opened here and closed first thing in `successful`.
			LoadingDialog.showWaittingDialog(activity);
			// Passes the visit ID, the user ID as a string, an empty string and the confirmed
			// password, which at this point equals the new password.
			UserApi2.getIns().modifyPassword(
					DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(), 
					DataManager.getInstance(AijuApplication.getInstance()).getUserID() + "", 
					"", confrimPassword, new Callback<String>() {
				@Override
				public void successful(String url, String data) {
					LoadingDialog.closeWaittingDialog();
					LogUtil.w("com_post", data);
					try {
						JSONObject jsonObject = new JSONObject(data);
						String code = jsonObject.getString("code");
						// Only code "0" counts as success; any other code shows "请求失败" and keeps
						// the screen open so the user can retry.
						if (code.equals("0")) {
							Intent intent = new Intent(activity, MainActivity.class);
							activity.startActivity(intent);
							activity.finish();
						} else {
							ToastUtil.show("请求失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.show("网络异常");
					}
				}

				@Override
				public boolean fail(String url, String errorMsg) {
					return false;
				}
			}, String.class);
		}
	}
	
	@Override
	protected void baseInit() {
		super.baseInit();
		activity = this;
		initTitle();
		initViews();
	}

	@Override
	protected void initTitle() {
		setCompanyHide();
		setBackShow();
		setTitleShow();
		setSearchHide();
		setRightHide();
		setTitleContent("输入新密码");
		// The right-side text is the skip action, handled by `rightTextOnClick`.
		setRightTextContent("跳过");
	}
	
	@Override
	protected void rightTextOnClick() {
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_password);
		baseInit();
	}

}
