/*
 * Edits one name of the logged-in user, either the shop name or the user's own name, chosen by the
 * "update_target" extra: 1 means shop name and any other value means user name. onCreate builds
 * the toolbar and finds the edit field, loads the user and the target, and then registers the
 * activity as the HTTP listener. The toolbar's right text runs validateInput and then the matching
 * submit method. onHttpResponse parses state and message and passes them to the handler chosen by
 * the request code, 118 for shop name and 119 for user name. On state 210 the new name is written
 * into the cached User, saved through DataManager, and the screen closes.
 */
package com.qualerix.ecbao.ui.activity.user;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.my.baselibrary.manage.datamanage.beans.User;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpCallback;
import unnamed.VolleyHttpManager;
import unnamed.UpdateShopNameRequest;
import unnamed.UpdateUserNameRequest;
import unnamed.LoginManager;
import unnamed.InputValidator;
import unnamed.DialogUtil;
import unnamed.StringUtils;
import unnamed.HttpError;

/***
 * 修改资料界面， 根据服务器的状态码来提示用户的操作
 * 
 */
public class UpdateUserDataActivity extends BaseActivity implements CommonToolbarListener, HttpCallback {

	/**
	 * 标题栏
	 */
	private CommonToolBar toolBar;

	private EditText nameEdit;
	/**
	 * Loaded once in loadUser; the success handlers change this same object and save it back.
	 */
	private User user;

	// 标题文字
	private String title = "修改用户资料";
	// 当前选取的更新目标类型，1表示商家名字，其他表示用户名字
	private int updateTarget = 118;
	// 修改之后的名字
	private String inputName = "";
	// 进行网络请求的管理者
	private VolleyHttpManager httpManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_user_data);
		// initToolBar must run before loadUser, because refreshTitleAndHint uses the toolBar and
		// nameEdit that initToolBar sets.
		initToolBar();
		loadUser();

		// Requests are sent only from the toolbar's right text, so the listener registered here is
		// in place before any submit.
		httpManager = getVolleyHttpManager();
		httpManager.setVolleyHttpListener(this);
	}

	@Override
	public void onHttpResponse(int method, Object object) {
		DialogUtil.closeWaittingDialog();
		// These defaults are used when parsing fails: 111 is not 210, so the handler reports
		// failure. If state parses but message is missing, the parsed state is kept along with the
		// default message.
		String message = "修改失败";
		int state = 111;
		try {
			JSONObject jsb = new JSONObject(object.toString());
			state = jsb.getInt("state");
			message = jsb.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(UpdateUserDataActivity.this, getResources().getString(R.string.http_parse_error),
					Toast.LENGTH_SHORT).show();
		}

		// Dispatch follows the request code, not updateTarget.
		switch (method) {
		case 118:
			handleShopNameResult(state, message);
			break;
		case 119:
			handleUserNameResult(state, message);
			break;

		}
	}

	@Override
	public void onHttpResponseFail(int method, HttpError error) {
		DialogUtil.closeWaittingDialog();
		Toast.makeText(UpdateUserDataActivity.this, getResources().getString(R.string.http_error_text),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 加载用户信息， 用来提供修改用户的原始昵称
	 * */
	private void loadUser() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			updateTarget = getIntent().getExtras().getInt("update_target");
		}
		user = DataManager.getInstance(this).getUser();
		// A null user sends the screen to login and skips the title refresh; onCreate still goes
		// on to set up the HTTP manager.
		if (user == null) {
			// 用户数据为空，表示已经退出登录，就得强制返回登录界面
			LoginManager.getInstance().returnToLogin(this);
		} else {
			// 刷新界面的标题和提示文字
			refreshTitleAndHint();
		}

	}

	/**
	 * 处理更新用户名字的结果
	 * 
	 * @param stateCode
	 *            返回Json结果中的state值 ，用来判断用户名是否重复等状态
	 * @param stateMessage
	 *            返回的message提示信息，用来弹出提示调用服务器给的信息
	 * */
	private void handleUserNameResult(int stateCode, String stateMessage) {

		// 210 is the only success state; any other value, including the default 111, shows the
		// failure toast.
		if (stateCode == 210) {
			// Show the success toast.
			Toast.makeText(UpdateUserDataActivity.this, getString(R.string.user_center_update_user_name_success), Toast.LENGTH_SHORT).show();
			// 更新成功就关闭界面
			user.setNick(inputName);
			DataManager.getInstance(UpdateUserDataActivity.this).setUser(user);
			// 刷新界面的标题和提示文字
			refreshTitleAndHint();
			finish();

		} else {
			Toast.makeText(UpdateUserDataActivity.this, getString(R.string.user_center_update_user_name_fail), Toast.LENGTH_SHORT)
					.show();

		}

		// Runs for success and failure alike, after the specific toast, with the state and server
		// message as received.
		showCommonTipByRequestState(stateCode, stateMessage);
	}

	/**
	 * 刷新界面的标题和提示文字
	 * 
	 * */
	private void refreshTitleAndHint() {
		// The hint shows the current name, so the empty field tells the user which value they are
		// replacing.
		if (updateTarget == 1) {
			nameEdit.setHint(user.getCompany_name());
			title = "修改商家名";
			toolBar.setTitle(title);
		} else {
			nameEdit.setHint(user.getNick());
			title = "修改用户名";
			toolBar.setTitle(title);
		}
	}

	/**
	 * 处理更新商家名字的结果
	 * 
	 * @param stateCode
	 *            返回Json结果中的state值 ，用来判断用户名是否重复等状态
	 * @param stateMessage
	 *            返回的message提示信息，用来弹出提示调用服务器给的信息
	 * */
	private void handleShopNameResult(int stateCode, String stateMessage) {

		if (stateCode == 210) {
			// Show the success toast.
			Toast.makeText(UpdateUserDataActivity.this, getString(R.string.user_center_update_shop_name_success), Toast.LENGTH_SHORT).show();
			// 更新成功就关闭界面
			user.setCompany_name(inputName);
			DataManager.getInstance(UpdateUserDataActivity.this).setUser(user);
			// 刷新界面的标题和提示文字
			refreshTitleAndHint();
			finish();
		} else {
			Toast.makeText(UpdateUserDataActivity.this, getString(R.string.user_center_update_shop_name_fail), Toast.LENGTH_SHORT)
					.show();
		}
		showCommonTipByRequestState(stateCode, stateMessage);
	}

	/**
	 * 初始化标题栏
	 */
	private void initToolBar() {
		initCommonToolBar();
		toolBar = getCommonToolBar();
		toolBar.setTitle(title);
		toolBar.showLeftImageView();
		toolBar.setrightTitle("确定");
		toolBar.showRightTextView();
		toolBar.setmListener(this);

		nameEdit = (EditText) findViewById(R.id.update_target);
	}

	/**
	 * 发送修改商家名字的请求到服务器
	 * */
	private void submitShopName() {
		DialogUtil.showWaittingDialog(this);
		inputName = nameEdit.getText().toString().trim();
		// The current company name is passed twice, followed by the new trimmed name that was just
		// stored in inputName.
		UpdateShopNameRequest request = new UpdateShopNameRequest(this, user.getVisit_id(), user.getCompany_name(),
				user.getCompany_name(), inputName);
		httpManager.sendPostRequestForString(request);
	}

	/**
	 * 发送更新用户名的请求到服务器
	 * */
	private void submitUserName() {
		DialogUtil.showWaittingDialog(this);
		inputName = nameEdit.getText().toString().trim();
		// Same shape as the shop name request, with the current nick passed twice before the new
		// name.
		UpdateUserNameRequest request = new UpdateUserNameRequest(this, user.getVisit_id(), user.getNick(),
				user.getNick(), inputName);
		httpManager.sendPostRequestForString(request);
	}

	/**
	 * 验证输入的数据是否正确,成功是true ，失败是false , 如果没有通过就提示错误信息
	 * 
	 * */
	private boolean validateInput() {
		boolean isSucceed = false;

		if (updateTarget == 1) {
			isSucceed = validateShopName();
		} else {
			isSucceed = validateUserName();
		}

		return isSucceed;
	}

	/**
	 * 验证输入的商家名字是否正确,成功是true ，失败是false , 如果没有通过就提示错误信息
	 * */
	private boolean validateShopName() {
		boolean isSucceed = false;
		// Checks stop at the first failure: blank, then InputValidator.hanAndNum, then more than
		// 30 characters in the untrimmed text. Example: a 31-character name that passes hanAndNum
		// is rejected, while 30 characters pass.
		if (StringUtils.isBlank(nameEdit.getText().toString())) {
			Toast.makeText(
					UpdateUserDataActivity.this,
					getResources().getString(R.string.user_center_shop_name).toString()
							+ getResources().getString(R.string.content_is_null).toString(), Toast.LENGTH_SHORT)
					.show();
			return isSucceed;
		} else if (!InputValidator.hanAndNum(nameEdit.getText().toString())) {
			Toast.makeText(
					UpdateUserDataActivity.this,
					getResources().getString(R.string.user_center_shop_name).toString()
							+ getResources().getString(R.string.content_has_special_characters), Toast.LENGTH_SHORT)
					.show();

		}

		else if (nameEdit.getText().toString().length() > 30) {
			Toast.makeText(
					UpdateUserDataActivity.this,
					getResources().getString(R.string.user_center_shop_name).toString()
							+ getResources().getString(R.string.user_center_update_too_long), Toast.LENGTH_SHORT)
					.show();

		} else {
			isSucceed = true;
		}
		return isSucceed;
	}

	/**
	 * 验证输入的用户名字是否正确,成功是true ，失败是false , 如果没有通过就提示错误信息
	 * */
	private boolean validateUserName() {
		boolean isSucceed = false;
		// Same rules and order as the shop name check, with the user name label in each message.
		if (StringUtils.isBlank(nameEdit.getText().toString())) {
			Toast.makeText(
					UpdateUserDataActivity.this,
					getResources().getText(R.string.user_center_user_name).toString()
							+ getResources().getText(R.string.content_is_null).toString(), Toast.LENGTH_SHORT).show();

		} else if (!InputValidator.hanAndNum(nameEdit.getText().toString())) {
			Toast.makeText(
					UpdateUserDataActivity.this,
					getResources().getString(R.string.user_center_user_name).toString()
							+ getResources().getString(R.string.content_has_special_characters), Toast.LENGTH_SHORT)
					.show();

		}

		else if (nameEdit.getText().toString().length() > 30) {
			Toast.makeText(
					UpdateUserDataActivity.this,
					getResources().getString(R.string.user_center_user_name).toString()
							+ getResources().getString(R.string.user_center_update_too_long), Toast.LENGTH_SHORT)
					.show();

		} else {
			isSucceed = true;
		}
		return isSucceed;
	}

	/**
	 * 标题栏左按钮回调方法
	 */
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

		// Nothing is sent when validation fails, because the failing validator has already shown
		// its toast; the return value is false either way.
		if (validateInput()) {
			if (updateTarget == 1) {
				submitShopName();
			} else {
				submitUserName();
			}
		}
		return false;
	}
}
