/*
 * Last step of password recovery. It takes a new password typed twice, checks it locally, and
 * submits it with the phone and token found in the arguments bundle. onCreate captures the
 * arguments, initView sets up the fields and the navigation bar, and onClickView handles the
 * submit button's id. The reply for request code 5 is judged by its state string alone. On
 * success, the same arguments bundle is handed to a new LoginByPhoneFragment placed in the host
 * LoginActivity's replace container.
 */
package com.qualerix.ecbao.ui.fragment.login;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.LoginActivity;
import com.qualerix.ecbao.ui.activity.base.NaviButtonListener;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.ecbao.ui.widget.dialog.LoadingProgressDialog;

import com.qualerix.ecbao.core.http.JSONParser;
import unnamed.StringUtils;
import unnamed.InputValidator;
import unnamed.HttpError;

/**
 * 找回密码Fragment
 */
public class RetrievePassFragment extends BaseFragment implements
		NaviButtonListener {
	/** Argument keys of the phone and of the token its code check returned (read below as "phone"/"registerToken"). **/
	public static final String PHONE_NUMBER = "phone", PHONE_CODE = CommitCodeFragment.REGISTER_TOKEN;
	/** 标题 **/
	private String title = "找回密码";
	/** 确认按钮 **/
	Button mConfirmBtn;
	/** 用于获取传递过来的数据 **/
	private Bundle mBundle = null;
	/**
	 * LOADING对话框
	 */
	private LoadingProgressDialog mDialog = null;
	/** 电话号码 **/
	private String mPhoneText;
	/** 密码 */
	private String mPasswordText;
	/** 注册的Token **/
	private String mTokenText;
	/** 新密码输入框 **/
	EditText mNewPassET;
	/** 确认密码输入框 **/
	EditText mConfirmPassET;
	/** 内容监听 **/
	private TextWatcher mTextWatcher = null;

	/**
	 * 有参数的构造方法
	 * 
	 * @param title
	 *            标题
	 */
	public static RetrievePassFragment newInstance(String title) {
		RetrievePassFragment fragment = new RetrievePassFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 默认的构造方法
	 */
	public static RetrievePassFragment newInstance() {
		// Without arguments mBundle stays null, so a valid submit opens LoginByPhoneFragment
		// instead of sending a request.
		return new RetrievePassFragment();
	}

	/**
	 * 填充界面并初始化
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_retrieve_pass, null,
				true);
		initView(view);
		return view;
	}

	/**
	 * 获取传递过来的参数
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onClickView reads "phone" and "registerToken" from this bundle. After success, the
		// bundle is passed on unchanged to the login fragment.
		mBundle = getArguments();
	}

	/**
	 * 方法处理显示和初始化
	 */
	private void initView(View view) {
		mNewPassET = (EditText) view.findViewById(R.id.retrieve_new_password);
		mConfirmPassET = (EditText) view.findViewById(R.id.retrieve_confirm_password);
		mConfirmBtn = (Button) view.findViewById(R.id.commit_new_password_btn);
		mConfirmBtn.setOnClickListener(this);
		// The navigation bar is opened and this fragment registered as its listener from initView,
		// so this setup runs each time the view is inflated.
		openNavi();
		setNaviButtonListener(this);
		// Both password fields share a single RetrievePassTextWatcher instance.
		mTextWatcher = new RetrievePassTextWatcher(this);
		mNewPassET.addTextChangedListener(mTextWatcher);
		mConfirmPassET.addTextChangedListener(mTextWatcher);
	}

	/** 实现父类的函数 **/
	@Override
	public boolean leftTvOnClick() {
		return false;
	}

	/** 实现父类的函数 **/
	@Override
	public boolean leftImageViewOnClick() {
		return true;
	}

	/** 实现父类的函数 **/
	@Override
	public boolean rightTvOnClick() {
		return false;
	}

	/** 实现父类的函数 **/
	@Override
	public boolean rightImageViewOnClick() {
		return false;
	}

	/** 获取标题 **/
	@Override
	public String getTitle() {
		return title;
	}

	/** 设置标题 **/
	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 1.确认提交按钮监听 2.判断密码正确性 3.提交新密码
	 */
	@Override
	public void onClickView(View view) {
		switch (view.getId()) {
		case R.id.commit_new_password_btn:
			// The password is read before validation, but it is sent only if checkPassword returns
			// true.
			mPasswordText = mNewPassET.getText().toString();
			if (checkPassword()) {
				if(mBundle == null){
					switchFragmentAndClear(R.id.login_content,
							LoginByPhoneFragment.newInstance());
				}else{
					mPhoneText = mBundle.getString("phone");
					mTokenText = mBundle.getString("registerToken");
					getVolleyHttpManager().retrievePassWord(mPhoneText,
							mPasswordText, mTokenText);
					mDialog = new LoadingProgressDialog(getActivity());
					mDialog.show();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 处理返回结果
	 */
	@Override
	public void onHttpResponse(int requestCode, Object response) {
		mDialog.dismiss();
		String responseJsonState = null;
		// Only request code 5 is handled. Responses for any other code are dropped after the
		// dialog is dismissed.
		switch (requestCode) {
		case 5:
			// Only the state field is extracted, and it comes back as a string, so the checks
			// below use string equality. "200" or "300" means success, "114" shows the
			// send_code_overdue message, and anything else shows a generic data error.
			responseJsonState = JSONParser.parseSingleJsonString(
					response.toString(), "state");
			if (responseJsonState.equals("200")
					|| responseJsonState.equals("300")) {
				Toast.makeText(
						getActivity(),
						getResources().getString(
								R.string.retrieve_pass_success).toString(),
						Toast.LENGTH_SHORT).show();
				LoginByPhoneFragment fragment = LoginByPhoneFragment.newInstance();
				// The same bundle, still carrying the phone and token, becomes the login
				// fragment's arguments.
				fragment.setArguments(mBundle);
				 // The cast requires the host activity to be a LoginActivity, whose
				 // getReplaceFragmentId supplies the container to replace.
				 switchFragmentAndClear(((LoginActivity)getActivity()).getReplaceFragmentId(),
			                fragment);
			} else if (responseJsonState.equals(String
					.valueOf(114))) {
				Toast.makeText(
						getActivity(),
						getResources().getString(
								R.string.send_code_overdue).toString(),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						getActivity(),
						getResources().getString(R.string.login_data_error_txt)
								.toString(), Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onHttpResponseFail(int requestCode, HttpError error) {
		// Every failure shows the same generic error toast, whatever the request code.
		mDialog.dismiss();
		Toast.makeText(getActivity(),
				getResources().getString(R.string.http_error_text).toString(),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 判断密码正确性
	 * 
	 * @return true有效，否则false
	 */
	private boolean checkPassword() {
		// Same order of rules as on the sign-up screen: not blank, 6 to 12 characters, passes
		// numAndAbc, confirmation not blank, and confirmation identical to the password.
		if (StringUtils.isBlank(mNewPassET.getText().toString())) {
			Toast.makeText(
					getActivity(),
					getResources().getText(R.string.login_user_password_text2)
							.toString()
							+ getResources().getText(
									R.string.login_content_is_null),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (mNewPassET.getText().toString().length() < 6
				|| mNewPassET.getText().toString().length() > 12) {
			// An 11-character password passes this step, while one of 5 or 13 characters stops
			// here.
			Toast.makeText(
					getActivity(),
					getResources()
							.getText(R.string.login_user_password_text2)
							.toString()
							+ getResources().getText(
									R.string.login_password_length_error),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (!InputValidator.numAndAbc(mNewPassET.getText().toString())) {
			Toast.makeText(
					getActivity(),
					getResources()
							.getString(R.string.login_user_password_text2)
							.toString()
							+ getResources()
									.getString(
											R.string.login_store_name_has_error),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (StringUtils
				.isBlank(mConfirmPassET.getText().toString())) {
			Toast.makeText(
					getActivity(),
					getResources()
							.getText(
									R.string.login_confirm_password_text)
							.toString()
							+ getResources().getText(
									R.string.login_content_is_null),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (!mConfirmPassET
				.getText()
				.toString()
				.equals(mNewPassET.getText().toString())) {
			// The comparison uses exact String.equals, so any difference in case or whitespace
			// between the two fields fails the check.
			Toast.makeText(
					getActivity(),
					getResources().getText(
							R.string.login_confirm_pass_is_bad)
							.toString(), Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		return true;
	}
}
