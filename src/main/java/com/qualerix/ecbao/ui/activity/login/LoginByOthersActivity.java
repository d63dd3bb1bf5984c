/*
 * Signs a user in with a store name, user name and password, or into a trial account, and then
 * picks the next screen. The confirm click validates the three fields, copies their text into the
 * fields and calls loginByOthers(). A reply with code "0" is parsed into a User and saved through
 * DataManager. The push registration id upload then runs, and its callback calls jumpAfterLogin(),
 * which reads the saved user back to pick the next screen. The trial path registers this activity
 * as the VolleyHttpManager listener, so onHttpResponse() sends action 6 to handleTasteResponse(),
 * which saves the trial user and opens MainActivity.
 */
package com.qualerix.ecbao.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.ui.WritePasswordActivity;
import com.qualerix.dianshangbao.user.model.UserCenter;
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
import unnamed.JsonModelParser;
import unnamed.HttpCallback;
import unnamed.VolleyHttpManager;
import unnamed.UserAnalyticsManager;
import unnamed.InputValidator;
import unnamed.DialogUtil;
import unnamed.StringUtils;
import unnamed.DateUtils;
import unnamed.AppInfo;
import unnamed.HttpError;

/**
 * 介绍： 用其他账号的登录<br>
 */

public class LoginByOthersActivity extends BaseActivity implements
		View.OnClickListener, HttpCallback {
	private EditText storeNameEdit;
	private EditText userNameEdit;
	private EditText passwordEdit;
	private Button loginByPhoneButton;
	private TextView versionText;
	private Button confirmButton;
	private LinearLayout tasteLayout;
	private String initialValue = "";
	/**
	 * storeName, password and userName are filled from the edit boxes only after checkInput()
	 * passes, just before loginByOthers() is called.
	 */
	private String storeName = "";
	private String password = "";
	private String userName = "";

	/**
	 * setContentView() must run first, or every findViewById() here finds nothing; the three views
	 * given this listener are exactly the ones onClick() switches on.
	 */
	private void initViews() {
		storeNameEdit = (EditText) findViewById(R.id.login_store_name);
		userNameEdit = (EditText) findViewById(R.id.login_username);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		storeNameEdit.requestFocus();
		versionText = (TextView) findViewById(R.id.login_app_version);
		versionText.setText(AppInfo.getVersion(this));
		tasteLayout = (LinearLayout) findViewById(R.id.login_taste_layout);
		loginByPhoneButton = (Button) findViewById(R.id.login_by_phone_btn);
		confirmButton = (Button) findViewById(R.id.login_by_others_confirm_btn);
		loginByPhoneButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		tasteLayout.setOnClickListener(this);

		String shopName = DataManager.getInstance(this).getAcountsManager()
				.getShopName();
		// This local shadows the userName field, so the field stays empty until the confirm click
		// fills it.
		String userName = DataManager.getInstance(this).getAcountsManager()
				.getUserName();
		// Prefill happens only when both saved values are non-blank: a saved shop name with a
		// blank user name leaves both boxes empty.
		if (StringUtils.isNotBlank(shopName) && StringUtils.isNotBlank(userName)) {
			storeNameEdit.setText(shopName);
			userNameEdit.setText(userName);
		}

	}

	/**
	 * 上传registerID
	 */
	private void uploadPushRegisterId(String registerID) {
		// A failed upload reaches successful() with a blank body, which closes the waiting
		// dialog and calls jumpAfterLogin() too.
		ApiManager.getIns().upLoadJPushRegisterId(
				String.valueOf(UserCenter.getIns().getUserId()), registerID,
				new Callback<String>() {
					@Override
					public boolean fail(String requestTag, String errorMsg) {
						return false;
					}

					@Override
					public void successful(String requestTag, String result) {
						// The waiting dialog opened in loginByOthers() stays up through a
						// successful login reply and is closed here, before any screen change.
						DialogUtil.closeWaittingDialog();
						if (StringUtils.isBlank(result)) {
							jumpAfterLogin();
						} else {
							LogUtil.e("upLoadJPushRegisterId", result);
							try {
								JSONObject jo = new JSONObject(result);
								// Only code "0" marks the id as uploaded; any other code, or a
								// JSONException, still falls through to jumpAfterLogin(), so
								// inside successful() the upload result never holds the user on
								// this screen.
								if (jo.getString("code").equals("0")) {
									LogUtil.e("upLoadJPushRegisterId", result);
									DataManager
											.getInstance(
													LoginByOthersActivity.this)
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
	 * 通过其他账号登录实现
	 */
	private void loginByOthers(final String storename, final String username,
			String psw) {
		// On code "0" this dialog is left open for uploadPushRegisterId() to close; the non-zero
		// branch closes it itself.
		DialogUtil.showWaittingDialog(this);
		UserApi.getIns().LoginByOrthers(storename, username, psw,
				new Callback<String>() {
					@Override
					public boolean fail(String requestTag, String errorMsg) {
						DialogUtil.closeWaittingDialog();
						return false;
					}

					@Override
					public void successful(String requestTag, String result) {
						// A blank body shows a toast; fail() has closed the waiting dialog.
						if (StringUtils.isBlank(result)) {
							ToastUtil.show(getResources().getString(
									R.string.http_error_text));
						} else {
							try {
								JSONObject jo = new JSONObject(result);
								// Only code "0" counts as a login; the user object is read from
								// data.result, and any other code shows the server's message.
								if (jo.getString("code").equals("0")) {
									JSONObject jsonObject = jo.getJSONObject(
											"data").getJSONObject("result");
									Gson gson = new Gson();
									// Gson maps the result object onto User by field name, so keys
									// the bean lacks are dropped.
									User enity = gson.fromJson(
											jsonObject.toString(),
											new TypeToken<User>() {
											}.getType());
									// A blank user_id is copied from id, so
									// setCurrentLoginAcount() below and jumpAfterLogin() later see
									// an id from either key.
									if (StringUtils.isBlank(enity.getUser_id())) {
										enity.setUser_id(enity.getId());
									}
									// 保存当前登录的用户
									DataManager
											.getInstance(
													LoginByOthersActivity.this)
											.getUserManager()
											.setCurrentLoginAcount(
													enity.getUser_id());
									// 将用戶信息保存起来
									DataManager
											.getInstance(
													LoginByOthersActivity.this)
											.setUser(enity);
									// These saved values are what initViews() reads back next
									// time: shop name and nick prefill the two boxes here, and the
									// phone prefills LoginByPhoneActivity.
									DataManager
											.getInstance(
													LoginByOthersActivity.this)
											.getAcountsManager()
											.setPhone(enity.getPhone());
									DataManager
											.getInstance(
													LoginByOthersActivity.this)
											.getAcountsManager()
											.setShopName(enity.getCompany_name());
									DataManager
											.getInstance(
													LoginByOthersActivity.this)
											.getAcountsManager()
											.setUserName(enity.getNick());
									DataManager
											.getInstance(
													LoginByOthersActivity.this)
											.getAcountsManager()
											.setPassword(enity.getPassword());
									// 上传registerId;
									uploadPushRegisterId(DataManager
											.getInstance(
													LoginByOthersActivity.this)
											.getSystemSettingManager()
											.getNotifactionId());
									// 获取登录时间保存
									DataManager
											.getInstance(
													LoginByOthersActivity.this)
											.getSystemSettingManager()
											.setLoginDate(
													DateUtils.dateFormatAll(new Date(
															System.currentTimeMillis())));
									// 统计用戶
									UserAnalyticsManager.getInstance(
											getApplicationContext())
											.userLoginCondition(
													new Date(System
															.currentTimeMillis()),
													null);
								} else {
									// A missing message key makes getString() throw, which lands
									// in the catch below instead of showing a toast.
									DialogUtil.closeWaittingDialog();
									ToastUtil.show(jo.getString("message"));
								}
							} catch (JSONException e) {
								// A malformed body or a missing code, data or result key lands
								// here and shows a parse error.
								e.printStackTrace();
								ToastUtil.show(getResources().getString(
										R.string.http_parse_error));
							}
						}
					}
				}, String.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setContentView() must precede initViews(), which looks up views in that layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_by_others);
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
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Each case matches one of the three views wired in initViews().
		switch (v.getId()) {
		// The phone login screen replaces this one; finish() keeps back from returning here.
		case R.id.login_by_phone_btn:
			Intent phoneLoginIntent = new Intent();
			phoneLoginIntent.setClass(this, LoginByPhoneActivity.class);
			startActivity(phoneLoginIntent);
			finish();
			break;
		case R.id.login_by_others_confirm_btn:
			// checkInput() shows its own toast for the first bad field, so a false result needs no
			// further message here.
			if (checkInput()) {
				storeName = storeNameEdit.getText().toString();
				userName = userNameEdit.getText().toString();
				password = passwordEdit.getText().toString();
				// 请求服务器进行验证
				loginByOthers(storeName, userName, password);
				DialogUtil.showWaittingDialog(this);
			}
			break;
		case R.id.login_taste_layout:
			// Setting this activity as listener routes the trial reply to onHttpResponse() or
			// onHttpResponseFail(), both of which close the dialog shown below.
			VolleyHttpManager volleyHttpManager = getVolleyHttpManager();
            volleyHttpManager.setVolleyHttpListener(this);
            volleyHttpManager.loginTasteDemo();
            DialogUtil.showWaittingDialog(this);
			break;
		}
	}

	/**
	 * 试用账号登录
	 */
	private void handleTasteResponse(JSONObject response) {
		// Only state 200 with a non-null data object logs in. Any other state, or no data, does
		// nothing more, and the dialog was already closed by onHttpResponse(). For example,
		// {"state":500} stays on this screen silently. A reply with no state key throws and shows
		// the parse-error toast.
		try {
			int result = response.getInt("state");
			if (result == 200) {
				JSONObject jsonObj = response.optJSONObject("data");
				if (jsonObj != null) {
					User t = JsonModelParser.parseJson2User(jsonObj.toString());
					// The trial flag, current account and stored user are all set before
					// MainActivity starts, so the next screen reads the trial session.
					DataManager.getInstance(this).getSystemSettingManager()
							.setIsTasteLogin(true);
					DataManager.getInstance(this).getUserManager()
							.setCurrentLoginAcount(t.getUser_id());
					AijuApplication.getInstance().startTimer();
					DataManager.getInstance(this).setUser(t);
					Intent intent = new Intent();
					intent.setClass(this, MainActivity.class);
					Toast.makeText(this, getString(R.string.login_success),
							Toast.LENGTH_SHORT).show();
					startActivity(intent);
					finish();
				}
			}
		} catch (JSONException e) {
			Toast.makeText(this, getString(R.string.http_parse_error),
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}

	/**
	 * 跳转到首页
	 */
	private void jumpToMain(boolean isLogin) {
		// MainActivity gets target_tab "1" in its extras.
		Bundle extras = new Bundle();
		extras.putString("target_tab", "1");
		JumpToTargetActivity(this, MainActivity.class, extras, true);
		ToastUtil.show(getString(R.string.login_success));
		finish();
	}

	/**
	 * Reads back the user saved by loginByOthers(). An is_init_pwd of "3" leads on to the phone
	 * check; any other value, blank included, opens WritePasswordActivity. For example, "3" with a
	 * blank phone goes to PerfectedPhoneActivity, and "3" with a phone goes to the main tab.
	 */
	private void jumpAfterLogin() {
		User user = DataManager.getInstance(this).getUser();
		if (!StringUtils.isBlank(user.getIs_init_pwd())
				&& user.getIs_init_pwd().equals("3")) {
			// With "3", an empty phone sends the user to PerfectedPhoneActivity, and only a stored
			// phone goes to the main tab.
			if (StringUtils.isBlank(user.getPhone())) {
				JumpToTargetActivity(this, PerfectedPhoneActivity.class);
				this.finish();
			} else {
				jumpToMain(true);
			}
		} else {
			// This calls the static show() helper of the other BaseActivity, not the
			// JumpToTargetActivity() used above.
			com.qualerix.dianshangbao.base.BaseActivity.show(this,
					WritePasswordActivity.class);
			this.finish();
		}
		this.finish();
	}

	/**
	 * 检验店铺名
	 */
	private boolean checkStoreName() {
		// A blank store name gets the "is null" toast; otherwise hanAndNum() must accept the text,
		// or the "special characters" toast names the field. Only a true result lets the login go
		// on.
		boolean flag = false;
		if (StringUtils.isBlank(storeNameEdit.getText().toString())) {
			Toast.makeText(
					this,
					getResources().getString(R.string.login_store_name_text)
							.toString()
							+ getResources().getString(
							R.string.content_is_null).toString(),
					Toast.LENGTH_SHORT).show();
		} else {
			if (InputValidator.hanAndNum(storeNameEdit.getText().toString())) {
				flag = true;
			} else {
				Toast.makeText(
						this,
						getResources()
								.getString(R.string.login_store_name_text)
								.toString()
								+ getResources()
										.getString(
												R.string.content_has_special_characters),
						Toast.LENGTH_SHORT).show();
			}
		}
		return flag;
	}

	/**
	 * 检验用户名
	 */
	private boolean checkUserName() {
		// Same rules as checkStoreName(), applied to the user name box and with the user name
		// label in the toast.
		boolean flag = false;
		if (StringUtils.isBlank(userNameEdit.getText().toString())) {
			Toast.makeText(
					this,
					getResources().getText(R.string.login_user_name_text)
							.toString()
							+ getResources().getText(R.string.content_is_null)
									.toString(), Toast.LENGTH_SHORT).show();
		} else {
			if (InputValidator.hanAndNum(userNameEdit.getText().toString())) {
				flag = true;
			} else {
				Toast.makeText(
						this,
						getResources().getString(R.string.login_user_name_text)
								.toString()
								+ getResources()
										.getString(
												R.string.content_has_special_characters),
						Toast.LENGTH_SHORT).show();
			}
		}
		return flag;
	}

	/**
	 * 检验密码
	 */
	private boolean checkPassword() {
		boolean flag = false;
		if (StringUtils.isBlank(passwordEdit.getText().toString())) {
			Toast.makeText(
					this,
					getResources().getText(R.string.login_user_password)
							.toString()
							+ getResources().getText(R.string.content_is_null)
									.toString(), Toast.LENGTH_SHORT).show();
		} else {
			// The password uses numAndAbc() rather than the hanAndNum() rule of the two name
			// fields.
			if (InputValidator.numAndAbc(passwordEdit.getText().toString())) {
				flag = true;
			} else {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.login_user_password).toString()
								+ getResources().getString(
										R.string.content_has_special_characters),
						Toast.LENGTH_SHORT).show();
			}
		}
		return flag;
	}

	private boolean checkInput() {
		// The checks run in box order and stop at the first failure, so at most one toast appears
		// per click.
		if (!checkStoreName()) {
			return false;
		}
		if (!checkUserName()) {
			return false;
		}
		if (!checkPassword()) {
			return false;
		}
		return true;
	}

	@Override
	public void onHttpResponse(int actionId, Object result) {
		// The dialog is closed first for every actionId, including ones the switch ignores.
		DialogUtil.closeWaittingDialog();
		JSONObject jObj = null;
        try {
            // If the body does not parse, jObj stays null and action 6 shows a parse error.
            jObj = new JSONObject(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only action 6, the trial login, is handled; any other id ends after the dialog closes.
        switch (actionId) {
            // 试用账号登录的请求
            case 6:
                if (jObj != null) {
                    handleTasteResponse(jObj);
                } else {
                    Toast.makeText(this, getString(R.string.http_parse_error),
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
	}

	@Override
	public void onHttpResponseFail(int actionId, HttpError error) {
		// Any failed request, whatever its actionId, closes the dialog and shows the generic
		// network error.
		DialogUtil.closeWaittingDialog();
		Toast.makeText(this, getResources().getString(R.string.http_error_text),
				Toast.LENGTH_SHORT).show();
	}
}
