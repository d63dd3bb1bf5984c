/*
 * First step of the phone-code flow, shared by sign-up and password recovery. The user enters a
 * phone number, which is checked locally and then sent to sendSmsCode with a flag for the active
 * mode. onCreate reads the mode from the arguments, and the mode also sets the label shown for
 * step three. When the reply for request code 0 has state 200 or 300, the phone is added to the
 * arguments bundle. That same bundle then becomes the arguments of a new CommitCodeFragment shown
 * in the login container.
 */
package com.qualerix.ecbao.ui.fragment.login;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.NaviButtonListener;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.ecbao.ui.widget.dialog.LoadingProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringUtils;
import unnamed.InputValidator;
import unnamed.HttpError;

/**
 * 获得验证码Fragment
 */
public class RequestCodeFragment extends BaseFragment implements
		NaviButtonListener {
	/** 标签 **/
	private static final String TAG = RequestCodeFragment.class.getSimpleName();
	/** 标题 **/
	private String title = "";
	/** 手机号码输入框 **/
	EditText mInputPhoneET;
	/** 获取验证码按钮 **/
	Button mConfirmBtn;
	/** 内容监听 **/
	private TextWatcher mTextWatcher = null;
	/** 第三步的名称 **/
	private TextView mStepThreeNameTV;
	/** 是注册还是更新 **/
	private boolean isRegister = true;
	/** 模式注册 **/
	public static final int MODEL_REGISTER = 1;
	/** 模式找回密码 **/
	public static final int MODEL_RETRIEVE = 2;
	/**
	 * Starts in register mode. onCreate overwrites it only when a nonzero mode argument is
	 * present.
	 */
	private int mCurrentModel = MODEL_REGISTER;
	/**
	 * A new dialog is created on each valid click and dismissed in both response callbacks.
	 */
	private LoadingProgressDialog mDialog = null;
	/** 传递模式的参数键 **/
	public static final String MODEL_REQUEST_CODE = "request_model";
	/** 手机号码 **/
	public static final String PHONE = "phone";
	/** 电话号码 **/
	private String mPhoneText = "";
	/**
	 * Stays null for the no-argument factory until dealResult creates it to carry the phone.
	 */
	private Bundle mBundle = null;

	/**
	 * 方法含title参数的构造方法
	 * 
	 * @param title
	 *            标题
	 */
	public static RequestCodeFragment newInstance(String title) {
		RequestCodeFragment fragment = new RequestCodeFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 方法含两个参数的构造方法
	 * 
	 * @param title
	 *            标题
	 * @param model
	 *            模式
	 */
	public static RequestCodeFragment newInstance(String title, int model) {
		RequestCodeFragment fragment = new RequestCodeFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putInt(MODEL_REQUEST_CODE, model);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 默认构造方法
	 */
	public static RequestCodeFragment newInstance() {
		return new RequestCodeFragment();
	}

	/**
	 * 读取传入的参数和模式
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBundle = getArguments();
		if(mBundle != null){
			// getInt returns the default 0 when the key is absent, so a bundle made by
			// newInstance(title) keeps register mode.
			if (mBundle.getInt(MODEL_REQUEST_CODE, 0) != 0) {
				mCurrentModel = mBundle.getInt(MODEL_REQUEST_CODE, MODEL_REGISTER);
				// Any value other than MODEL_REGISTER clears isRegister. For example, 2
				// (MODEL_RETRIEVE) gives false, and so would 3.
				if (mCurrentModel == MODEL_REGISTER) {
					isRegister = true;
				} else {
					isRegister = false;
				}
			}
		}
	}

	/**
	 * 处理的界面
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_request_code,
				null, true);
		initView(view);
		setNaviButtonListener(this);
		openNavi();
		// The left image view is shown explicitly here. Its click handler, leftImageViewOnClick,
		// returns to phone login.
		showLeftImageView();
		return view;
	}

	/**
	 * 处理显示和初始化
	 */
	private void initView(View view) {
		mInputPhoneET = (EditText) view.findViewById(R.id.login_request_code_input_phone);
		mInputPhoneET.requestFocus();
		mConfirmBtn = (Button) view.findViewById(R.id.login_request_code_btn);
		mConfirmBtn.setOnClickListener(this);
		mStepThreeNameTV = (TextView) view.findViewById(R.id.login_step_three_name);
		// onCreate runs before onCreateView, so isRegister is already settled and the step-three
		// label matches the mode.
		if (isRegister) {
			mStepThreeNameTV
					.setText(getString(R.string.login_step_three_for_register));
		} else {
			mStepThreeNameTV
					.setText(getString(R.string.login_step_three_for_update));
		}
		mTextWatcher = new RequestCodeTextWatcher(this);
		mInputPhoneET.addTextChangedListener(mTextWatcher);
	}
	
	/**
	 * 响应点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_request_code_btn:
			// The phone text is stored only after checkPhone passes. dealResult later copies this
			// stored value into the bundle.
			if (checkPhone()) {
				mPhoneText = mInputPhoneET.getText().toString();
				// isRegister tells the request which of the two flows the code is for.
				getMyActivity().getVolleyHttpManager().sendSmsCode(
						mPhoneText, isRegister);
				mDialog = new LoadingProgressDialog(getActivity());
				mDialog.show();
			}
			break;
		default:
			break;
		}
	}


	/** 点击检测 **/
	@Override
	public void onClickView(View v) {}

	/** 响应监听对象 **/
	@Override
	public boolean leftTvOnClick() {
		return false;
	}

	@Override
	public boolean leftImageViewOnClick() {
		// Replaces the login container with a fresh LoginByPhoneFragment through
		// switchFragmentAndClear.
		switchFragmentAndClear(R.id.login_content,
				LoginByPhoneFragment.newInstance());
		return false;
	}

	@Override
	public boolean rightTvOnClick() {
		return false;
	}

	@Override
	public boolean rightImageViewOnClick() {
		return false;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 方法检测电话号码有效性
	 * 
	 * @return 如果true有效，否则false
	 */
	private boolean checkPhone() {
		// There are two rules: the number must not be blank, and it must pass
		// InputValidator.isMobileNum. Each failure shows the phone label followed by its own
		// message.
		if (StringUtils.isBlank(mInputPhoneET.getText().toString())) {
			Toast.makeText(
					getActivity(),
					getResources().getText(R.string.login_mobile_number_text)
							.toString()
							+ getResources().getText(
									R.string.login_content_is_null),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (!InputValidator.isMobileNum(mInputPhoneET.getText().toString())) {
			Toast.makeText(
					getActivity(),
					getResources().getText(R.string.login_mobile_number_text)
							.toString()
							+ getResources().getText(
									R.string.login_phone_is_bad),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/** 函数处理返回结果 **/
	@Override
	public void onHttpResponse(int requestCode, Object response) {
		// A non-JSON reply shows a parse error and does not reach dealResult.
		mDialog.dismiss();
		JSONObject b = null;
		try {
			b = new JSONObject(response.toString());
		} catch (JSONException e) {
			Toast.makeText(getActivity(), getString(R.string.http_parse_error),Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			return;
		}

		switch (requestCode) {
		// Only request code 0 reaches dealResult. Other codes are parsed and dropped.
		case 0:
			dealResult(b);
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
		mDialog.dismiss();
		Toast.makeText(getActivity(),
				getResources().getString(R.string.http_error_text),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 方法处理发送验证码的结果
	 */
	private void dealResult(JSONObject b) {
		try {
			JSONObject data = b.optJSONObject("data");
			String message = b.getString("message")
					.toString();
			// Both 200 and 300 count as success here. Any other state goes to
			// showCommonTipByRequestState along with the server message.
			if (b.getInt("state") == 200
					|| b.getInt("state") == 300) {

				Toast.makeText(
						getActivity(),
						getResources()
								.getString(
										R.string.login_send_code_success_txt)
								.toString(), Toast.LENGTH_SHORT).show();
				// The arguments bundle is reused, so its title and request_model entries travel to
				// CommitCodeFragment together with the phone.
				if (mBundle == null) {
					mBundle = new Bundle();
				}
				mBundle.putString(PHONE, mPhoneText);
				CommitCodeFragment fragment = CommitCodeFragment.newInstance();
				fragment.setArguments(mBundle);
				switchFragment(R.id.login_content, fragment, true);
			}else{
				showCommonTipByRequestState(b.getInt("state"), message);
			}
		} catch (JSONException e) {
			Toast.makeText(getActivity(),
					getString(R.string.http_parse_error),
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
}
