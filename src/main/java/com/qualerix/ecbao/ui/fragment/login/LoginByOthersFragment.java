/*
 * Logs in with a store name, user name and password, or with a demo ("taste") account, and links
 * to phone login. initView wires the phone-login button, the confirm button and the taste layout
 * to onClick, and pre-fills store and user name from the saved account values. The confirm button
 * runs checkContent, calls loginByOthers and shows a loading dialog; the taste layout calls
 * loginTasteDemo with no input checks. onHttpResponse parses the reply and sends what code 1 to
 * dealLogin and 6 to dealTasteLogin. Each success stores the parsed User through UserManager,
 * starts MainActivity and finishes the host activity.
 */
package com.qualerix.ecbao.ui.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.ecbao.R;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.ecbao.ui.widget.dialog.LoadingProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UserManager;
import com.qualerix.ecbao.core.http.JSONParser;
import unnamed.InputValidator;
import unnamed.StringUtils;
import unnamed.HttpError;

public class LoginByOthersFragment extends BaseFragment {
	private final static String TAG = "LoginByOthersFragment";
	private String title = ""; 
	
	/**
	 * Snapshots of the three inputs, taken on confirm just before the login request.
	 */
	private String mStoreNameText = "";
	private String mPasswordText = "";
	private String mUserNameText = "";
	
	private Button  mLoginByPhoneBtn;
	private Button mLoginBtn;
	private EditText mPasswordET;
	private EditText mUserNameET;
	private EditText mStoreET;
	private LinearLayout mTasteLayout;
	/**
	 * Created in initView and replaced by a fresh dialog on every request; the response callbacks
	 * dismiss whichever instance is current, and only while it is showing.
	 */
	private LoadingProgressDialog mDialog = null;
	
	
	private boolean checkContent(){
		// && short-circuits, so checks run store, then user, then password, and stop at the first
		// failure; blank store and blank password produce only the store toast.
		return checkStoreName()&&checkUserName()&&checkPassword();
	}
	
	/**
	 * Accepts a non-blank password of 6 to 12 characters inclusive that InputValidator.numAndAbc
	 * accepts. "abc12" (length 5) gets the length toast; "abc123" moves on to the character check,
	 * whose toast reuses the login_store_name_has_error text.
	 */
	private boolean checkPassword() {
		boolean flag = false;
		String mPassword = mPasswordET.getText().toString();
		if(StringUtils.isBlank(mPasswordET.getText().toString())){
			Toast.makeText(getActivity(),
					getResources().getText(R.string.login_user_password_text2).toString()
					+ getResources().getText(R.string.login_content_is_null).toString(),Toast.LENGTH_SHORT).show();
		}else if(mPasswordET.getText().toString().length()<6 ||mPasswordET.getText().toString().length()>12){
			Toast.makeText(getActivity(), 
					getResources().getText(R.string.login_user_password_text2).toString()
					+ getResources().getText(R.string.login_password_length_error).toString(),Toast.LENGTH_SHORT).show();
		}else if(!InputValidator.numAndAbc(mPassword)){
			Toast.makeText(getActivity(),getResources().getString(R.string.login_user_password_text2).toString()
					+ getResources().getString(R.string.login_store_name_has_error) ,Toast.LENGTH_SHORT).show();
		}else{
			flag=true;
		}
		return flag;
	}

	/**
	 * Accepts a non-blank store name of 2 to 20 characters that InputValidator.hanAndNum accepts;
	 * a one-character name such as "A" gets the length toast.
	 */
	private boolean checkStoreName(){
		boolean flag = false;
		String mStoreNameTxt = mStoreET.getText().toString();
		if(StringUtils.isBlank(mStoreET.getText().toString())){
			Toast.makeText(getActivity(),
					getResources().getString(R.string.login_store_name_text).toString()
					+ getResources().getString(R.string.login_content_is_null).toString(),Toast.LENGTH_SHORT).show();
		}else if(mStoreET.getText().toString().length()<2 ||mStoreET.getText().toString().length()>20){
			Toast.makeText(getActivity(), 
					getResources().getText(R.string.login_store_name_text).toString()
					+ getResources().getText(R.string.login_content_length_error).toString(),Toast.LENGTH_SHORT).show();
		}else if(!InputValidator.hanAndNum(mStoreNameTxt)){
			Toast.makeText(getActivity(),getResources().getString(R.string.login_store_name_text).toString()
					+ getResources().getString(R.string.login_store_name_has_error) ,Toast.LENGTH_SHORT).show();
		}else{
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Same rules as checkStoreName (non-blank, 2 to 20 characters, hanAndNum), reported under the
	 * user-name label.
	 */
	private boolean checkUserName() {
		boolean flag = false;
		String mUserName = mUserNameET.getText().toString();
		if(StringUtils.isBlank(mUserNameET.getText().toString())){
			Toast.makeText(getActivity(),
					getResources().getText(R.string.login_user_name_text).toString()
					+ getResources().getText(R.string.login_content_is_null).toString(),Toast.LENGTH_SHORT).show();
		}else if(mUserNameET.getText().toString().length()<2 ||mUserNameET.getText().toString().length()>20){
			Toast.makeText(getActivity(), 
					getResources().getText(R.string.login_user_name_text).toString()
					+ getResources().getText(R.string.login_content_length_error).toString(),Toast.LENGTH_SHORT).show();
		}else if(!InputValidator.hanAndNum(mUserName)){
			Toast.makeText(getActivity(), 
					getResources().getString(R.string.login_user_name_text).toString()
					+ getResources().getString(R.string.login_store_name_has_error),Toast.LENGTH_SHORT).show();
		}else{
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 体验账号登录
	 */
	private void dealTasteLogin(JSONObject result) {
		// With state 200 and a data object, marks the session as a taste login, records the visit
		// id as the current account, starts the application timer and stores the user before
		// opening MainActivity. State 200 without data does nothing further; other states go to
		// showCommonTipByRequestState.
		JSONObject datas = null;
		try {
			datas = result.optJSONObject("data");
			// getString throws when "message" is missing, which routes the reply to the
			// parse-error toast.
			String message= result.getString("message").toString();
			if(result.getInt("state")==200 ){
				if(datas != null){
					User user = JSONParser.parseJson2User(datas.toString());
					UserManager.getInstance(getActivity()).getSystemSettingManager().setIsTasteLogin(true);
					UserManager.getInstance(getActivity()).getUserManager().setCurrentLoginAcount(user.getVisit_id());
					AijuApplication.getInstance().startTimer();//启动定时器
					UserManager.getInstance(getActivity()).setUser(user);
					Intent intent = new Intent();					
					Bundle bundle = new Bundle();
					// The taste_login extra is set only on this path; dealLogin's intent carries
					// no extras.
					bundle.putBoolean("taste_login", true);
					intent.putExtras(bundle);
					intent.setClass(getActivity(),MainActivity.class);					
					Toast.makeText(getActivity(), getString(R.string.login_success),Toast.LENGTH_SHORT).show();
					startActivity(intent);
					// Finishing the host activity takes the login screen off the back stack, so
					// Back from MainActivity does not come back here.
					getActivity().finish();					
				}
			}else{
				showCommonTipByRequestState(result.getInt("state"), message);
			}				
		} catch (JSONException e) {
			Toast.makeText(getActivity(), getString(R.string.http_parse_error),Toast.LENGTH_SHORT).show();;
			e.printStackTrace();
		}
	}
	
	/**
	 * 帐号密码登录
	 */
	private void dealLogin(JSONObject result) {
		// Unlike dealTasteLogin, also saves phone, shop name and user name with the accounts
		// manager, the same values initView reads to pre-fill the form; it neither sets the taste
		// flag nor starts the timer.
		JSONObject datas = null;
		try {
			datas = result.optJSONObject("data");
			String message= result.getString("message").toString();
			if(result.getInt("state")==200 ){
				if(datas != null){
					User user = JSONParser.parseJson2User(datas.toString());
					UserManager.getInstance(getActivity()).getUserManager().setCurrentLoginAcount(user.getVisit_id());
					UserManager.getInstance(getActivity()).setUser(user);
					UserManager.getInstance(getActivity()).getAcountsManager().setPhone(user.getPhone());
					UserManager.getInstance(getActivity()).getAcountsManager().setShopName(user.getShop_name());
					UserManager.getInstance(getActivity()).getAcountsManager().setUserName(user.getUser_name());
					Intent intent = new Intent();
					intent.setClass(getActivity(),MainActivity.class);
					Toast.makeText(getActivity(), getString(R.string.login_success),Toast.LENGTH_SHORT).show();
					startActivity(intent);
					getActivity().finish();					
				}
			}else{
				// States 101 and 116 are checked only when showCommonTipByRequestState returns
				// false; any other state then shows nothing more.
				if(!showCommonTipByRequestState(result.getInt("state"), message)){
					if(result.getInt("state")==101){
						Toast.makeText(getActivity(), getString(R.string.http_state_101),Toast.LENGTH_SHORT).show();
					}
					if(result.getInt("state")==116){
						Toast.makeText(getActivity(), getString(R.string.http_state_116),Toast.LENGTH_SHORT).show();
					}
				}
			}				
		} catch (JSONException e) {
			Toast.makeText(getActivity(), getString(R.string.http_parse_error),Toast.LENGTH_SHORT).show();;
			e.printStackTrace();
		}
	}

	
	private void initView(View parentView) {
		mStoreET = (EditText) parentView.findViewById(R.id.login_store_name);
		mUserNameET = (EditText) parentView.findViewById(R.id.login_username);
		mPasswordET = (EditText) parentView.findViewById(R.id.login_password);
		mStoreET.requestFocus();
		mTasteLayout = (LinearLayout) parentView.findViewById(R.id.login_taste_layout); 
		mLoginByPhoneBtn = (Button) parentView.findViewById(R.id.login_by_phone_btn);
		mLoginBtn = (Button) parentView.findViewById(R.id.login_by_others_confirm_btn);
		mLoginByPhoneBtn.setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);
		mTasteLayout.setOnClickListener(this);
		//获取上一个账户保存的店铺和用户名
		String shopName = UserManager.getInstance(getActivity()).getAcountsManager().getShopName();
		String userName = UserManager.getInstance(getActivity()).getAcountsManager().getUserName();
		// Both fields are filled only when both saved values are non-blank; if either is blank,
		// neither is filled.
		if(StringUtils.isNotBlank(shopName) && StringUtils.isNotBlank(userName)){
			mStoreET.setText(shopName);
			mUserNameET.setText(userName);
		}
		mDialog = new LoadingProgressDialog(getActivity());
	}
	public static LoginByOthersFragment newInstance() {
		return new LoginByOthersFragment();
	}

	public static LoginByOthersFragment newInstance(String title) {
		LoginByOthersFragment fragment = new LoginByOthersFragment();
		Bundle arg = new Bundle();
		arg.putString("title", title);
		fragment.setArguments(arg);
		return fragment;
	}
	
	public static LoginByOthersFragment newInstance(String title,
			String subtitle) {
		LoginByOthersFragment fragment = new LoginByOthersFragment();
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
		case R.id.login_by_phone_btn:
			switchFragmentAndClear(R.id.login_content, LoginByPhoneFragment.newInstance());
			break;
		case R.id.login_by_others_confirm_btn:
			if(checkContent()){
				mStoreNameText = mStoreET.getText().toString();
				mUserNameText = mUserNameET.getText().toString();
				mPasswordText = mPasswordET.getText().toString();
				getMyActivity().getVolleyHttpManager().loginByOthers( mStoreNameText ,  mUserNameText , mPasswordText);
				mDialog = new LoadingProgressDialog(getActivity());
				mDialog.show();	
			}
			break;
		case R.id.login_taste_layout:
			// No checkContent here; the demo login needs no typed input.
			getVolleyHttpManager().loginTasteDemo();
			mDialog = new LoadingProgressDialog(getActivity());
			mDialog.show();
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
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View parentView = inflater.inflate(R.layout.fragment_login_by_others,null, true);
		initView(parentView);
		// This screen calls closeNavi on the host activity, where CommitCodeFragment calls
		// openNavi.
		getMyActivity().closeNavi();
		return parentView;
	}
	
	@Override
	public void onHttpResponse(int what, Object object) {
		// The dialog may already be closed or not yet shown, so it is dismissed only when present
		// and showing.
		if(mDialog!= null && mDialog.isShowing())
			mDialog.dismiss();
		JSONObject mJsonObject = null;
		try {
			// If parsing fails, a parse error toast is shown and neither handler runs.
			mJsonObject = new JSONObject(object.toString());				
		} catch (JSONException e) {
			Toast.makeText(getActivity(), getString(R.string.http_parse_error),Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			// Returning here keeps a null object from reaching dealLogin or dealTasteLogin.
			return;
		}
		// Codes other than 1 and 6 are parsed but ignored.
		if (what == 1) {
			dealLogin(mJsonObject);
		}
		if (what == 6) {
			dealTasteLogin(mJsonObject);
		}
	}
	
	@Override
	public void onHttpResponseFail(int what, HttpError error) {
		if(mDialog!= null && mDialog.isShowing())
			mDialog.dismiss();
		// Every failure, whatever its what code or error, shows the same generic HTTP error toast.
		Toast.makeText(getActivity(), getResources().getString(R.string.http_error_text),Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void setTitle(String title) {
		this.title = title;
	}
}
