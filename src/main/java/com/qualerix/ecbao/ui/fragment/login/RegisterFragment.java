/*
 * Final step of the sign-up flow. It collects a store name, a user name and a password typed
 * twice, and checks them locally. It then sends a register request with the phone and registration
 * token read from the fragment arguments. The click handler runs checkContent and either opens
 * LoginByPhoneFragment when there are no arguments, or calls the HTTP manager and shows a loading
 * dialog. The reply reaches onHttpResponse, which dismisses that dialog, parses the JSON and
 * passes request code 2 to dealLogin. On success, dealLogin stores the user through UserManager
 * and starts MainActivity in place of the host activity.
 */
package com.qualerix.ecbao.ui.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.base.NaviButtonListener;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.ecbao.ui.widget.dialog.LoadingProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualerix.ecbao.core.http.JSONParser;
import unnamed.StringUtils;
import unnamed.UserManager;
import unnamed.InputValidator;
import unnamed.HttpError;

/**
 * 注册Fragment
 */
public class RegisterFragment extends BaseFragment implements NaviButtonListener {
	/** 标签 **/
	private static final String TAG = RegisterFragment.class.getSimpleName();
	/** 标题 **/
	private String title = "";
	/** 店铺名称 **/
	private String mStoreNameText = "";
	/** 登录密码 **/
	private String mPasswordText = "";
	/** 用户名 **/
	private String mUserNameText = "";
	/** 手机号码 **/
	private String mPhoneText = "";
	/** 注册token **/
	private String mTokenText = "";
	/** 用于获取传值过来的参数 **/
	private Bundle mBundle = null;
	/** 加载对话框 **/
	private LoadingProgressDialog mDialog = null;

	/** 店铺名称输入框 **/
	EditText mStoreET;
	/** 用户名输入框 **/
	EditText mUserNameET;
	/** 密码输入框 **/
	EditText mPasswordET;
	/** 确认密码输入框 **/
	EditText mPassConfirmET;
	/** 提交数据按钮 **/
	Button mRegisterBtn;
	/** 内容监听 **/
	private TextWatcher mTextWatcher = null;

	/**
	 * 参数为title的构造方法
	 * 
	 * @param title
	 *            标题
	 */
	public static RegisterFragment newInstance(String title) {
		RegisterFragment fragment = new RegisterFragment();
		// The title goes into the arguments bundle under the key "title". onCreate later keeps
		// this same bundle as mBundle, and onClick looks for "phone" and "registerToken" in it.
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 参数为title和subtitle的构造方法
	 * 
	 * @param title
	 *            标题
	 * @param subtitle
	 *            二级标题
	 */
	public static RegisterFragment newInstance(String title, String subtitle) {
		RegisterFragment fragment = new RegisterFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 默认的构造方法
	 */
	public static RegisterFragment newInstance() {
		// No arguments are set, so getArguments gives null and mBundle stays null. A valid submit
		// then opens LoginByPhoneFragment instead of sending a register request.
		return new RegisterFragment();
	}

	/**
	 * 获取传入的参数
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onClick reads this bundle only after validation passes, taking "phone" and
		// "registerToken" from it.
		mBundle = getArguments();
	}

	/**
	 * 1.导航处理 2.填充布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_register, null, true);
		// initView attaches the click and text listeners before the view is returned. The
		// navigation bar is then opened and this fragment becomes its button listener.
		initView(view);
		openNavi();
		setNaviButtonListener(this);
		return view;
	}
	
	/**
	 * 1.初始化控件 2.添加点击事件和内容监听
	 */
	private void initView(View view) {
		mStoreET = (EditText) view.findViewById(R.id.register_store_name);
		mUserNameET = (EditText) view.findViewById(R.id.register_username);
		mPasswordET = (EditText) view.findViewById(R.id.register_password);
		mPassConfirmET = (EditText) view.findViewById(R.id.register_confirm_password);
		// Focus starts on the store name field, which is the first field checkContent validates.
		mStoreET.requestFocus();
		mRegisterBtn = (Button) view.findViewById(R.id.login_commit_user_data_btn);
		mRegisterBtn.setOnClickListener(this);
		// All four inputs share one RegisterTextWatcher instance, so an edit in any field reaches
		// the same watcher.
		mTextWatcher = new RegisterTextWatcher(this);
		mStoreET.addTextChangedListener(mTextWatcher);
		mUserNameET.addTextChangedListener(mTextWatcher);
		mPasswordET.addTextChangedListener(mTextWatcher);
		mPassConfirmET.addTextChangedListener(mTextWatcher);
	}
	 
	/**
	 * 响应点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_commit_user_data_btn:
			// Validation runs before any field value is stored. It stops at the first failing rule
			// and shows only that rule's toast.
			if (checkContent()) {
				mStoreNameText = mStoreET.getText().toString();
				mUserNameText = mUserNameET.getText().toString();
				mPasswordText = mPasswordET.getText().toString();
				// With no arguments there is no phone or token to send, so the login container is
				// switched to a fresh LoginByPhoneFragment through switchFragmentAndClear.
				if(mBundle == null){
					switchFragmentAndClear(R.id.login_content,
							LoginByPhoneFragment.newInstance());
				}else{
					mPhoneText = mBundle.getString("phone");
					mTokenText = mBundle.getString("registerToken");
					// The result arrives later through onHttpResponse or onHttpResponseFail. Both
					// callbacks dismiss the dialog created just below.
					getMyActivity().getVolleyHttpManager().register(
							mPhoneText,
							mPasswordText,
							mTokenText,
							mStoreNameText,
							mUserNameText);

					mDialog = new LoadingProgressDialog(getActivity());
					mDialog.show();
				}
			}
			break;
		default:
			break;
		}
	}


	/** 监听对象 **/
	@Override
	public boolean leftTvOnClick() {
		return false;
	}

	@Override
	public boolean leftImageViewOnClick() {
		return true;
	}

	@Override
	public boolean rightTvOnClick() {
		return false;
	}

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

    /** 点击监听 **/
	@Override
	public void onClickView(View v) {}

	/**
	 * 处理响应结果
	 */
	@Override
	public void onHttpResponse(int requestCode, Object response) {
		// If the response is not valid JSON, a parse error is shown and dealLogin does not run.
		mDialog.dismiss();
		JSONObject b = null;
		try {
			b = new JSONObject(response.toString());
		} catch (JSONException e) {
			Toast.makeText(getActivity(), getString(R.string.http_parse_error),Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			return;
		}
		// Only request code 2 goes on to dealLogin. Any other code is parsed and then ignored.
		switch (requestCode) {
		case 2:
			dealLogin(b);
			break;
		default:
			break;
		}
	}

	/**
	 * 处理失败
	 */
	@Override
	public void onHttpResponseFail(int requestCode, HttpError error) {
		// Every transport failure shows the same generic error toast, whatever the requestCode or
		// the error contents.
		mDialog.dismiss();
		Toast.makeText(getActivity(),
				getResources().getString(R.string.http_error_text),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 方法检查内容
	 * 
	 * @return true如果是正确的
	 */
	private boolean checkContent() {
		// The && operator short-circuits, so the store name is checked first, then the user name,
		// then the password. At most one error toast appears per click.
		return checkStoreName() && checkUserName() && checkPassword();
	}

	/**
	 * 方法检查 store name 字段
	 * 
	 * @return true 如果是正确的
	 */
	private boolean checkStoreName() {
		// Blank text gets the "content is null" message. Because this check comes first, the
		// length test below only ever sees text that is not blank.
		if (StringUtils.isBlank(mStoreET.getText().toString())) {
			Toast.makeText(
					getActivity(),
					getResources()
							.getString(R.string.login_store_name_text)
							.toString()
							+ getResources().getString(
									R.string.login_content_is_null),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (mStoreET.getText().toString().length() < 2
				|| mStoreET.getText().toString().length() > 20) {
			// This branch is reached when the length is outside 2 to 20 characters inclusive. For
			// example, "a" (1 character) and a 21-character name fail here, while "ab" goes on to
			// the character check.
			Toast.makeText(
					getActivity(),
					getResources()
							.getText(R.string.login_store_name_text)
							.toString()
							+ getResources().getText(
									R.string.login_content_length_error),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (!InputValidator.hanAndNum(mStoreET.getText().toString())) {
			// As a last rule, the text must pass InputValidator.hanAndNum. The toast uses the
			// store-name label with the has-error message.
			Toast.makeText(
					getActivity(),
					getResources()
							.getString(R.string.login_store_name_text)
							.toString()
							+ getResources().getString(
									R.string.login_store_name_has_error),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * 方法检查用户名字段
	 * 
	 * @return true 如果是正确的
	 */
	private boolean checkUserName() {
		// The user name follows the same three rules as the store name: not blank, 2 to 20
		// characters, and passing hanAndNum. Only the label in the messages differs.
		if (StringUtils.isBlank(mUserNameET.getText().toString())) {
			Toast.makeText(getActivity(),
					getResources().getText(R.string.login_user_name_text)
							.toString()
							+ getResources().getText(
									R.string.login_content_is_null),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (mUserNameET.getText().toString().length() < 2
				|| mUserNameET.getText().toString().length() > 20) {
			Toast.makeText(
					getActivity(),
					getResources()
							.getText(R.string.login_user_name_text)
							.toString()
							+ getResources().getText(
									R.string.login_content_length_error),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (!InputValidator.hanAndNum(mUserNameET.getText().toString())) {
			Toast.makeText(
					getActivity(),
					getResources().getString(R.string.login_user_name_text)
							.toString()
							+ getResources().getString(
									R.string.login_store_name_has_error),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * 方法检查密码字段
	 * 
	 * @return 如果是正确的密码
	 */
	private boolean checkPassword() {
		// The password rules apply in this order: not blank, 6 to 12 characters, passes
		// InputValidator.numAndAbc, confirmation not blank, and confirmation equal to the
		// password.
		if (StringUtils.isBlank(mPasswordET.getText().toString())) {
			Toast.makeText(
					getActivity(),
					getResources().getText(R.string.login_user_password_text2)
							.toString()
							+ getResources().getText(
									R.string.login_content_is_null),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (mPasswordET.getText().toString().length() < 6
				|| mPasswordET.getText().toString().length() > 12) {
			// A 5-character or a 13-character password fails here, while lengths of 6 and 12 both
			// pass.
			Toast.makeText(
					getActivity(),
					getResources()
							.getText(R.string.login_user_password_text2)
							.toString()
							+ getResources().getText(
									R.string.login_password_length_error),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (!InputValidator.numAndAbc(mPasswordET.getText().toString())) {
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
				.isBlank(mPassConfirmET.getText().toString())) {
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
		} else if (!mPasswordET
				.getText()
				.toString()
				.equals(mPassConfirmET.getText().toString())) {
			// The comparison uses exact String.equals, so a difference in case or a trailing space
			// in either field makes the two values unequal.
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

	/**
	 * 方法处理注册的结果
	 */
	private void dealLogin(JSONObject b) {


		try {
			// optJSONObject returns null when "data" is missing or is not an object. getString and
			// getInt throw JSONException when "message" or "state" is missing, which sends control
			// to the parse-error toast in the catch block.
			JSONObject data = b.optJSONObject("data");
			String message = b.getString("message")
					.toString();
			if (b.getInt("state") == 200) {
				// A state of 200 without a data object does nothing further, because the dialog
				// has already been dismissed.
				if (data != null) {
					User user = JSONParser.parseJson2User(data.toString());
					// The parsed User is recorded in UserManager in four parts: its visit id as
					// the current login account, the whole user object, and the shop name and user
					// name on the accounts manager.
					UserManager.getInstance(getActivity())
							.getUserManager()
							.setCurrentLoginAcount(user.getVisit_id());
					UserManager.getInstance(getActivity()).setUser(user);
					UserManager.getInstance(getActivity())
							.getAcountsManager()
							.setShopName(user.getShop_name());
					UserManager.getInstance(getActivity())
							.getAcountsManager()
							.setUserName(user.getUser_name());
					Intent intent = new Intent();
					intent.setClass(getActivity(), MainActivity.class);
					Toast.makeText(
							getActivity(),
							getString(R.string.login_register_success),
							Toast.LENGTH_SHORT).show();
					startActivity(intent);
					// The host activity is finished right after MainActivity is started, so going
					// back does not return to it.
					getActivity().finish();
				}
			} else if (!showCommonTipByRequestState(
					b.getInt("state"), message)) {

				// These checks run only when showCommonTipByRequestState returns false. States
				// 112, 102 and 111 each show their own string resource, and any other state shows
				// nothing.
				if (b.getInt("state") == 112) {
					Toast.makeText(getActivity(),
							getString(R.string.http_state_112),
							Toast.LENGTH_SHORT).show();
				}
				if (b.getInt("state") == 102) {
					Toast.makeText(getActivity(),
							getString(R.string.http_state_102),
							Toast.LENGTH_SHORT).show();
				}
				if (b.getInt("state") == 111) {
					Toast.makeText(getActivity(),
							getString(R.string.http_state_111),
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
			Toast.makeText(getActivity(),
					getString(R.string.http_parse_error),
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
}
