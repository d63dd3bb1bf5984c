/*
 * Asks the user for a numeric verification code, sends it with the phone number from the fragment
 * arguments, and routes the server's reply to the next step. onCreate keeps the arguments bundle
 * and reads its request_model value into isRegister, which picks the step label in initView and is
 * passed to commitCode. A confirm click validates the input with checkCode, starts the request and
 * shows a loading dialog; onHttpResponse or onHttpResponseFail later dismisses that dialog. On
 * success dealResult adds the returned token to the same arguments bundle and hands it to either
 * the register or the password-retrieval fragment.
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

import unnamed.HttpError;
import unnamed.VolleyHttpManager;
import unnamed.StringUtils;
import unnamed.InputValidator;

public class CommitCodeFragment extends BaseFragment implements NaviButtonListener { 
	private final static String TAG = "CommitCodeFragment";
	
	/**
	 * Returned by getTitle and changed only through setTitle.
	 */
	private String title="";
	/**
	 * Starts as true; onCreate sets it false for any nonzero request_model other than 1, and
	 * leaves it true when the arguments or the value are missing or 0.
	 */
	private boolean isRegister = true;
	/**
	 * The arguments bundle read in onCreate. dealResult adds the token to this same object before
	 * passing it on, so the next fragment receives phone, request_model and the token together.
	 */
	private Bundle mBundle = null;
	private String mCodeText = "";
	private TextWatcher mTextWatcher = null;	
	private TextView mStepThreeNameTV;
	/**
	 * Key used both to read the token from the response's data object and to store it in the
	 * forwarded bundle.
	 */
	public static final String REGISTER_TOKEN = "registerToken";

	private LoadingProgressDialog mDialog = null;

	EditText mInputCodeET;
	Button mConfirmBtn;

	/**
	 * Returns true only for non-blank input that InputValidator.onlyIsNum accepts; blank is tested
	 * first, so "" gets the empty-field toast while "12a4" gets the bad-format toast, each
	 * prefixed with the code label.
	 */
	private boolean checkCode() {
		boolean flag = false;
		String mCode = mInputCodeET.getText().toString();
		if(StringUtils.isBlank(mInputCodeET.getText().toString())){
			Toast.makeText(getActivity(),
					getResources().getText(R.string.login_code_text).toString()
					+ getResources().getText(R.string.login_content_is_null).toString(),Toast.LENGTH_SHORT).show();
		}else if(!InputValidator.onlyIsNum(mCode)){
			Toast.makeText(getActivity(), 
					getResources().getText(R.string.login_code_text).toString()
					+ getResources().getText(R.string.login_phone_is_bad).toString(),Toast.LENGTH_SHORT).show();
		}else{
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 处理接口的返回值
	 */
	private void dealResult(JSONObject result) {
		// Success is state 200 or 300 with a data object present; request_model 1 leads to
		// RegisterFragment and 2 to RetrievePassFragment, each only when the token is non-blank.
		// With data present but no bundle or request_model 0, nothing is shown at all.
		JSONObject datas = null;
		try {
			datas = result.optJSONObject("data");
			// getString throws if "message" is absent, which sends the whole reply to the
			// parse-error toast in the catch.
			String message= result.getString("message").toString();
			if(result.getInt("state")==200 || result.getInt("state")==300){
				if(datas !=null ){
					if(mBundle != null && mBundle.getInt("request_model", 0) != 0){
						if(mBundle.getInt("request_model", 0) == 1){
							RegisterFragment registerFragment = RegisterFragment.newInstance();
							// getString throws JSONException when the token key is missing, so
							// that case shows the parse-error toast rather than the confirm-code
							// error.
							String registerToken = datas.getString(REGISTER_TOKEN);
							if(StringUtils.isBlank(registerToken)){
								Toast.makeText(getActivity(), getResources().getString(R.string.login_confirm_code_error_txt),Toast.LENGTH_SHORT).show();
							}else{
								mBundle.putString(REGISTER_TOKEN, registerToken);
								registerFragment.setArguments(mBundle);
								switchFragment(R.id.login_content, registerFragment,true);
							}
						}else if (mBundle.getInt("request_model", 0) == 2) {
							//找回密碼
							RetrievePassFragment retrieveFragment = RetrievePassFragment.newInstance();
							String registerToken = datas.getString(REGISTER_TOKEN);
							if(StringUtils.isBlank(registerToken)){
								Toast.makeText(getActivity(), getResources().getString(R.string.login_confirm_code_error_txt),Toast.LENGTH_SHORT).show();
							}else{
								mBundle.putString(REGISTER_TOKEN, registerToken);
								retrieveFragment.setArguments(mBundle);
								switchFragment(R.id.login_content, retrieveFragment,true);
							}							
						}else{
							Toast.makeText(getActivity(), getResources().getString(R.string.login_confirm_code_error_txt),Toast.LENGTH_SHORT).show();
						}
					}				
				}else{
					Toast.makeText(getActivity(), getResources().getString(R.string.login_confirm_code_error_txt),Toast.LENGTH_SHORT).show();
				}				
			}else{
				// Of the failing states only 113 gets the send_code_overdue message; every other
				// state shows the generic confirm-code error.
				if(result.getInt("state") == 113)
				   Toast.makeText(getActivity(), getResources().getString(R.string.send_code_overdue).toString(),Toast.LENGTH_SHORT).show();
			    else
				   Toast.makeText(getActivity(), getResources().getString(R.string.login_confirm_code_error_txt).toString(),Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Toast.makeText(getActivity(), getString(R.string.http_parse_error),Toast.LENGTH_SHORT).show();;
			e.printStackTrace();
		}
	}
	
	private void initView(View parentView){
		mInputCodeET = (EditText) parentView.findViewById(R.id.login_commit_code_input_code);
		// Focus goes to the code field so the user can type at once.
		mInputCodeET.requestFocus();
		mConfirmBtn = (Button) parentView.findViewById(R.id.login_commit_code_commit_btn);
		mConfirmBtn.setOnClickListener(this);
		mStepThreeNameTV =  (TextView) parentView.findViewById(R.id.login_step_three_name);
		// Relies on isRegister already set by onCreate, which the fragment lifecycle runs before
		// onCreateView.
		if(isRegister)
			mStepThreeNameTV.setText(getString(R.string.login_step_three_for_register));
		else
			mStepThreeNameTV.setText(getString(R.string.login_step_three_for_update));
		mTextWatcher= new CommitCodeWatcher(this);
		mInputCodeET.addTextChangedListener(mTextWatcher);
	}
	
	public static CommitCodeFragment newInstance() {
		return new CommitCodeFragment();
	}

	public static CommitCodeFragment newInstance(String title) {
		CommitCodeFragment fragment = new CommitCodeFragment();
		Bundle arg = new Bundle();
		arg.putString("title", title);
		fragment.setArguments(arg);
		return fragment;
	}
	
	public static CommitCodeFragment newInstance(String title,
			String subtitle) {
		CommitCodeFragment fragment = new CommitCodeFragment();
		Bundle arg = new Bundle();
		arg.putString("title", title);
		fragment.setArguments(arg);
		return fragment;
	}
	
	@Override
	public String getTitle() {
		return title;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_commit_code_commit_btn:
			// A failed check toasts the reason and keeps this step open for another try.
			if(checkCode()){
				mCodeText = mInputCodeET.getText().toString();
				VolleyHttpManager httpManager = getMyActivity().getVolleyHttpManager();
				// mBundle must be non-null here. A blank phone sends the user back to phone login
				// through switchFragmentAndClear instead of making a request.
				String phone = mBundle.getString("phone");
				if(StringUtils.isBlank(phone))
	        		switchFragmentAndClear(R.id.login_content, LoginByPhoneFragment.newInstance());
				else{					
					httpManager.commitCode(phone,mCodeText,isRegister);
					// The dialog opens after the request is queued; both response callbacks
					// dismiss it.
					mDialog = new LoadingProgressDialog(getActivity());
					mDialog.show();	
				}									
			}
			break;

		default:
			break;
		}		
	}
	@Override
	public void onClickView(View v) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBundle = getArguments();
		if(mBundle != null && mBundle.getInt("request_model", 0) != 0){
			if(mBundle.getInt("request_model", 0) == 1)
				isRegister=true;
			else 
				isRegister=false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View parentView = inflater.inflate(R.layout.fragment_commit_code,null, true);
		initView(parentView);
		setNaviButtonListener(this);
		openNavi();
		return parentView;
	}
	
	@Override
	public void onHttpResponse(int what, Object object) {
		// Dismissed before parsing, so the dialog closes on every response, including unparseable
		// ones and codes other than 4.
		mDialog.dismiss();
		JSONObject mJsonObject = null;
		try {
			// If parsing fails, mJsonObject stays null and a parse error is shown instead.
			mJsonObject = new JSONObject(object.toString());				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only what code 4 reaches dealResult; any other code ends once the dialog is gone.
		if (what == 4) {
			if (mJsonObject != null)
				dealResult(mJsonObject);
			else
				Toast.makeText(getActivity(), getString(R.string.http_parse_error),Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onHttpResponseFail(int what, HttpError error) {
		mDialog.dismiss();
		Toast.makeText(getActivity(), getResources().getString(R.string.http_error_text),Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean leftImageViewOnClick() {
		return true;
	}

	@Override
	public boolean rightImageViewOnClick() {
		return false;
	}

	@Override
	public boolean leftTvOnClick() {
		return false;
	}

	@Override
	public boolean rightTvOnClick() {
		return false;
	}
	
	@Override
	public void setTitle(String title) {
		this.title = title;
	}
}
