/*
 * Lets a logged-in user change their password using three fields: old password, new password and
 * the new password repeated. A shared TextWatcher activates the confirm button only while all
 * three fields are non-blank, and onClick acts only when the button is activated. onClick copies
 * the field texts into newPass, oldPass and confirmPass, and validateInput checks those copies in
 * a fixed order. submitNewPassword then sends the change through UserApi3 with the user id and
 * visit id from DataManager. The screen closes only when the server reply carries code "200".
 */
package com.qualerix.ecbao.ui.activity.user;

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

import unnamed.UserApi3;
import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.InputValidator;
import unnamed.DialogUtil;
import unnamed.StringUtils;

/**
 * 修改密码界面
 * 
 */
public class UpdatePassActivity extends BaseActivity implements View.OnClickListener, CommonToolbarListener {

	// 标题栏
	private CommonToolBar toolBar;

	private EditText newPassEdit, confirmPassEdit, oldPassEdit;
	private Button confirmBtn;
	/**
	 * Snapshots taken in onClick just before validateInput; validateInput reads these rather than
	 * the edit fields, so they must be set first.
	 */
	private String newPass, confirmPass, oldPass;

	private TextWatcher textWatcher = null;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_update_pass);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		// 标题栏
		toolBar = getCommonToolBar();
		toolBar.setmListener(this);
		toolBar.showLeftImageView();
		toolBar.setTitle("修改密码");

		newPassEdit = (EditText) findViewById(R.id.update_pass_input_new_pass);
		confirmPassEdit = (EditText) findViewById(R.id.update_pass_confirm_new_pass);
		oldPassEdit = (EditText) findViewById(R.id.update_pass_input_old_pass);
		confirmBtn = (Button) findViewById(R.id.update_pass_confirm_btn);
		confirmBtn.setOnClickListener(this);

		// One watcher is shared by all three fields and rechecks all three on every edit, so a
		// change in any field can toggle the button.
		textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				boolean isNullContent = StringUtils.isNotBlank(oldPassEdit.getText().toString()) && StringUtils.isNotBlank(newPassEdit.getText().toString()) && StringUtils.isNotBlank(confirmPassEdit.getText().toString());

				// The button is activated rather than disabled, so it stays clickable, and onClick
				// uses isActivated to ignore taps while any field is blank.
				confirmBtn.setActivated(isNullContent);
			}
		};
		oldPassEdit.addTextChangedListener(textWatcher);
		newPassEdit.addTextChangedListener(textWatcher);
		confirmPassEdit.addTextChangedListener(textWatcher);
		newPassEdit.setFocusable(true);
		oldPassEdit.requestFocus();
	}

	private void submitNewPassword() {

		// 获取用户ID和访问ID
		final User user = DataManager.getInstance(UpdatePassActivity.this).getUser();
		DialogUtil.showWaittingDialog(UpdatePassActivity.this);

		// The new password is passed before the old one, and both are read straight from the
		// fields.
		UserApi3.getIns().editPassword(user.getUser_id(), user.getVisit_id(), newPassEdit.getText().toString(), oldPassEdit.getText().toString(), new Callback<String>() {

			@Override
			public boolean fail(String tag, String error) {
				DialogUtil.closeWaittingDialog();
				// On failure the dialog is closed and false is returned; no toast is shown here.
				return false;
			}

			@Override
			public void successful(String tag, String response) {
				DialogUtil.closeWaittingDialog();
				// A blank body is treated the same as a network error.
				if(StringUtils.isBlank(response)) {
					ToastUtil.show("网络异常");
				} else {
					LogUtil.e("code_post",response);
					try {
						JSONObject json=new JSONObject(response);
						String code=json.getString("code");
						if(code.equals("200")) {
							// Records the user id as the current login account before the success
							// toast and closing.
							DataManager.getInstance(UpdatePassActivity.this).getUserManager().setCurrentLoginAcount(user.getUser_id());
							ToastUtil.show(getResources().getString(R.string.retrieve_pass_success).toString());
							finish();
						} else {
							// A missing msg key throws and ends in the network error toast below,
							// while an empty msg falls back to the generic failure text.
							if(StringUtils.isNotBlank(json.getString("msg"))) {
								ToastUtil.show(json.getString("msg"));
							} else {
								ToastUtil.show("修改失败，请稍后重试！");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.show("网络异常");
					}
				}
			}
		});
	}

	/**
	 * 检测数据，成功返回true，失败返回false
	 * 
	 * */
	private boolean validateInput() {

		boolean isSucceed = false;
		// Checks stop at the first failure: old blank, new blank, new length outside 8 to 32, new
		// failing InputValidator.numAndAbc, confirm blank, confirm different. Example: a
		// 5-character new password fails the length check before its characters are examined,
		// while 8 and 32 characters both pass.
		if (StringUtils.isBlank(oldPass)) {
			Toast.makeText(UpdatePassActivity.this, "请输入原来的密码", Toast.LENGTH_SHORT).show();
			return isSucceed;
		} else if (StringUtils.isBlank(newPass)) {
			Toast.makeText(
					this,
					getResources().getText(R.string.login_user_password).toString()
							+ getResources().getText(R.string.content_is_null).toString(), Toast.LENGTH_SHORT)
					.show();
			return isSucceed;
		} else if (newPass.length() < 8 || newPass.length() > 32) {
			Toast.makeText(
					this,
					getResources().getText(R.string.login_user_password).toString()
							+ getResources().getText(R.string.tip_pass_length).toString(), Toast.LENGTH_SHORT)
					.show();
			return isSucceed;
		} else {

			if (InputValidator.numAndAbc(newPass)) {
				if (StringUtils.isBlank(confirmPass)) {
					// 判断“重复密码”是否为空
					Toast.makeText(
							UpdatePassActivity.this,
							getResources().getText(R.string.register_new_pass_again).toString()
									+ getResources().getText(R.string.content_is_null).toString(),
							Toast.LENGTH_SHORT).show();
					return isSucceed;
				} else if (!confirmPass.equals(newPass)) {
					Toast.makeText(this,
							getResources().getText(R.string.login_confirm_pass_is_bad).toString(),
							Toast.LENGTH_SHORT).show();
					return isSucceed;
				}
			} else {
				Toast.makeText(
						this,
						getResources().getString(R.string.login_user_password).toString()
								+ getResources().getString(R.string.content_has_special_characters),
						Toast.LENGTH_SHORT).show();
				return isSucceed;
			}
		}

		isSucceed = true;
		return isSucceed;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_pass_confirm_btn:

			// A tap while any field is blank is ignored without a message.
			if (confirmBtn.isActivated()) {
				// 获取新密码、原密码和确认密码
				newPass = newPassEdit.getText().toString();
				oldPass = oldPassEdit.getText().toString();
				confirmPass = confirmPassEdit.getText().toString();
				// 检查数据的合法性
				if (validateInput()) {
					// 提交新数据
					submitNewPassword();
				}
			}
			break;
		default:
			break;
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
		return false;
	}
}
