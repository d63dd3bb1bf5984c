/*
 * Shows a phone-and-password login screen, sends its login requests and handles the server
 * replies. initView wires each button and the taste layout to onClick. For a phone login, onClick
 * validates input through checkContent first; the taste layout starts a demo ("taste") login
 * instead. Either way a LoadingProgressDialog is shown while waiting. onHttpResponse dismisses the
 * dialog and routes parsed JSON to dealLogin or dealTasteLogin, which on success store the user in
 * UserManager, start MainActivity and finish the host activity. The phone saved by dealLogin is
 * what initView prefills on a later visit when no phone argument is given.
 */
package com.qualerix.ecbao.ui.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.ecbao.R;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.ecbao.ui.widget.dialog.LoadingProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringUtils;
import unnamed.UserManager;
import com.qualerix.ecbao.core.http.JSONParser;
import unnamed.InputValidator;
import unnamed.HttpError;

public class LoginByPhoneFragment extends BaseFragment {

    private static final String TAG = "LoginByPhoneFragment";
    private String title = "";
    private ImageButton mForgaetPassBtn;
    private ImageButton mRegisterBtn;
    private TextView mLoginByOthersBtn;
    private Button mLoginBtn;
    private LinearLayout mTasteLayout;

    /*显示与存储*/
    private EditText mPhoneNumberET;
    private EditText mPasswordET;
    /**
     * Captured from the inputs only when a validated login is sent; dealLogin reads mPhoneText
     * later, so edits made while the request is pending do not change the phone that gets stored.
     */
    private String mPhoneText = "";
    private String mPasswordText = "";
    /**
     * Read in onCreate, which runs before onCreateView, so initView can use it; null when the
     * no-argument newInstance was used, since that sets no arguments.
     */
    private Bundle mBundle = null;
    /**
     * Replaced by a new dialog on every request; the response callbacks dismiss only the one
     * currently held here.
     */
    private LoadingProgressDialog mDialog = null;

    public static LoginByPhoneFragment newInstance() {
        return new LoginByPhoneFragment();
    }

    public static LoginByPhoneFragment newInstance(String title){
        LoginByPhoneFragment f = new LoginByPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        f.setArguments(bundle);
        return f;
    }
    public static LoginByPhoneFragment newInstance(String title,String header){
        LoginByPhoneFragment f = new LoginByPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login_by_phone, null,true);

        initView(view);
        // Hides the host activity's navigation while this screen is shown; the forget-password and
        // register branches of onClick reopen it before swapping fragments.
        getMyActivity().closeNavi();
        return view;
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
     * Left empty; clicks arrive in onClick because initView registers this fragment as the
     * listener of every clickable view.
     */
    @Override
    public void onClickView(View v) {
    }

    private void initView(View view){
        mPasswordET = (EditText)view.findViewById(R.id.login_by_phone_password);
        mPhoneNumberET = (EditText)view.findViewById(R.id.login_by_phone_number);
        mPhoneNumberET.requestFocus();
        mTasteLayout = (LinearLayout)view.findViewById(R.id.login_taste_layout);
        mForgaetPassBtn = (ImageButton)view.findViewById(R.id.login_forget_pass_btn);
        mRegisterBtn = (ImageButton)view.findViewById(R.id.login_register_btn);
        mLoginByOthersBtn = (TextView)view.findViewById(R.id.login_by_others_btn);
        mLoginBtn = (Button)view.findViewById(R.id.login_by_phone_confirm_btn);
        mForgaetPassBtn.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        mLoginByOthersBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mTasteLayout.setOnClickListener(this);

        // A non-blank "phone" argument wins; otherwise the phone saved by the last successful
        // phone login is used, and the field stays empty if that is blank too.
        if(mBundle!=null && StringUtils.isNotBlank(mBundle.getString("phone"))){
            mPhoneNumberET.setText(mBundle.getString("phone"));
        }else {
            String phone = UserManager.getInstance(getActivity()).getAcountsManager().getPhone();
            if(StringUtils.isNotBlank(phone))
                mPhoneNumberET.setText(phone);
        }
        mDialog = new LoadingProgressDialog(getActivity());
    }

    /**
     * Returns true only for a non-blank password of 6 to 12 characters inclusive that also passes
     * InputValidator.numAndAbc; each failure shows one toast and returns false. For example 5 or
     * 13 characters fail the length check, while 12 goes on to the character check.
     */
    private boolean checkPassword(){
        boolean isOK= false;
        if(StringUtils.isBlank(mPasswordET.getText().toString())){
            Toast.makeText(getActivity(),getResources().getText(R.string.login_user_password_text).toString()
                    +getResources().getText(R.string.login_content_is_null).toString(),Toast.LENGTH_SHORT).show();
        }else if( mPasswordET.getText().toString().length() <6 || mPasswordET.getText().toString().length() > 12){
            Toast.makeText(getActivity(),getResources().getText(R.string.login_user_password_text2).toString()
                    +getResources().getText(R.string.login_password_length_error).toString(),Toast.LENGTH_SHORT).show();
        }else {
            if(!InputValidator.numAndAbc(mPasswordET.getText().toString())){
                Toast.makeText(getActivity(),getResources().getString(R.string.login_user_password_text).toString()
                        +getResources().getString(R.string.login_store_name_has_error),Toast.LENGTH_SHORT).show();
            }else
                isOK = true;
        }
        return isOK;
    }
    /**
     * Blank input and input rejected by InputValidator.isMobileNum each show their own toast; only
     * a number passing both returns true.
     */
    private boolean checkPhone(){
        boolean isOK = false;
        if (StringUtils.isBlank(mPhoneNumberET.getText().toString())) {
            Toast.makeText(getActivity(), getResources().getText(R.string.login_mobile_number_text).toString()
                    + getResources().getText(R.string.login_content_is_null).toString(), Toast.LENGTH_SHORT).show();
        }else if(!InputValidator.isMobileNum(mPhoneNumberET.getText().toString())){
            Toast.makeText(getActivity(), getResources().getText(R.string.login_mobile_number_text).toString()
                    + getResources().getText(R.string.login_phone_is_bad).toString(), Toast.LENGTH_SHORT).show();
        }else{
            isOK = true;
        }
        return isOK;
    }

    /**
     * The password is checked first and && short-circuits, so when the password fails the phone is
     * not checked and the user sees a single toast.
     */
    private boolean checkContent(boolean isShowError){
        return (checkPassword()&&(checkPhone()));
    }


    @Override
    public void onHttpResponse(int requestCode, Object result) {
        // Dismissing first closes the spinner on every reply, including bodies that fail to parse
        // below.
        if(mDialog!=null&&mDialog.isShowing())
            mDialog.dismiss();
        JSONObject json = null;
        try {
            json = new JSONObject(result.toString());
        } catch (JSONException e) {
            Toast.makeText(getActivity(), getString(R.string.http_parse_error), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return;
        }
        // Codes 1 and 6 are routed separately; any other request code is ignored after the dialog
        // is dismissed. A body that does not parse shows a parse error and reaches neither handler.
        if ((requestCode == 1)) {
            dealLogin(json);
        }
        if(requestCode == 6){
            dealTasteLogin(json);
        }

    }

    @Override
    public void onHttpResponseFail(int requestCode, HttpError error) {
        if(mDialog!=null&&mDialog.isShowing())
            mDialog.dismiss();
        // Every transport failure, whatever the request code, ends in the same generic error
        // toast.
        Toast.makeText(getActivity(), getResources().getString(R.string.http_error_text), Toast.LENGTH_SHORT).show();
    }

    /**
     * 解析登陆返回
     * @param json
     */
    private void dealLogin(JSONObject json){
        // "message" and "state" are required: getString and getInt throw JSONException when they
        // are missing, landing in the catch with a parse-error toast, while "data" is optional
        // through optJSONObject.
        JSONObject jsonObject = null;
        String msg = "";
        try {
            jsonObject = json.optJSONObject("data");
            msg = json.getString("message").toString();
            if(json.getInt("state") == 200){
                // State 200 without a data object falls through with no toast and no navigation,
                // leaving the user on this screen with the dialog already closed.
                if(jsonObject != null){
                    User user = JSONParser.parseJson2User(jsonObject.toString());
                    // The phone comes from the submitted input, replacing whatever the parser set,
                    // and is then saved to the accounts manager so initView can prefill it next
                    // time.
                    user.setPhone(mPhoneText);
                    UserManager.getInstance(getActivity()).getUserManager().setCurrentLoginAcount(user.getVisit_id());
                    UserManager.getInstance(getActivity()).setUser(user);
                    UserManager.getInstance(getActivity()).getAcountsManager().setPhone(user.getPhone());
                    UserManager.getInstance(getActivity()).getAcountsManager().setShopName(user.getShop_name());
                    UserManager.getInstance(getActivity()).getAcountsManager().setUserName(user.getUser_name());
                    Intent it = new Intent();
                    it.setClass(getActivity(), MainActivity.class);
                    Toast.makeText(getActivity(), getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                    startActivity(it);
                    // Finishing the host activity after starting MainActivity removes the login
                    // screen from the back stack.
                    getActivity().finish();
                }
            }else if(!showCommonTipByRequestState(json.getInt("state"),msg)){
                if (json.getInt("state") == 101)
                    Toast.makeText(getActivity(), getString(R.string.http_state_101), Toast.LENGTH_SHORT).show();
                if (json.getInt("state") == 116)
                    Toast.makeText(getActivity(), getString(R.string.http_state_116), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(getActivity(),getString(R.string.http_parse_error),Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return ;
    }
    /**
     * Follows dealLogin for the demo login but saves no phone, shop or user name to the accounts
     * manager, so it never changes what initView prefills; instead it marks the session as a taste
     * login, starts the application timer and passes taste_login=true to MainActivity.
     */
    private void dealTasteLogin(JSONObject json){
        JSONObject jsonObject = null;
        String msg = "";
        try {
            jsonObject = json.optJSONObject("data");
            msg = json.getString("message").toString();
            if(json.getInt("state") == 200){
                if(jsonObject != null){
                    User user = JSONParser.parseJson2User(jsonObject.toString());
                    UserManager.getInstance(getActivity()).getUserManager().setCurrentLoginAcount(user.getVisit_id());
                    UserManager.getInstance(getActivity()).setUser(user);
                    UserManager.getInstance(getActivity()).getSystemSettingManager().setIsTasteLogin(true);
                    AijuApplication.getInstance().startTimer();
                    Intent it = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("taste_login",true);
                    it.putExtras(bundle);
                    it.setClass(getActivity(), MainActivity.class);
                    Toast.makeText(getActivity(), getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                    startActivity(it);
                    getActivity().finish();
                }
            }else{
                // Non-200 states get only the shared tip, with no per-state fallback toasts.
                showCommonTipByRequestState(json.getInt("state"),msg);
            }
        } catch (JSONException e) {
            Toast.makeText(getActivity(),getString(R.string.http_parse_error),Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return ;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_taste_layout:            // 体验
                // The request is issued before the dialog is shown; the fresh dialog replaces the
                // reference so the response callbacks dismiss this one.
                getVolleyHttpManager().loginTasteDemo();
                mDialog = new LoadingProgressDialog(getActivity());
                mDialog.show();
                break;
            case R.id.login_forget_pass_btn:        // 忘记密码
                // The int passed to RequestCodeFragment.newInstance is 2 here and 1 in the
                // register branch, alongside a different title string.
                openNavi();
                switchFragment(R.id.login_content, RequestCodeFragment.newInstance("\u4fee\u6539\u5bc6\u7801", 2), true);
                break;
            case R.id.login_register_btn:            // 注册
                openNavi();
                switchFragment(R.id.login_content, RequestCodeFragment.newInstance("\u6ce8\u518c", 1), true);
                break;
            case R.id.login_by_others_btn:            // 其他方式
                // Unlike the two branches above, this one switches without reopening navigation.
                switchFragment(R.id.login_content, LoginByOthersFragment.newInstance(), true);
                break;
            case R.id.login_by_phone_confirm_btn:    // 登陆
                // When validation fails nothing is sent and no dialog appears; the toast from the
                // failing check is the only feedback.
                if(checkContent(true)) {
                    // Inputs are read again after validation and kept in fields so dealLogin can
                    // use the phone when the reply arrives.
                    mPhoneText = mPhoneNumberET.getText().toString();
                    mPasswordText = mPasswordET.getText().toString();
                    getMyActivity().getVolleyHttpManager().loginByPhone(mPhoneText, mPasswordText);
                    mDialog = new LoadingProgressDialog(getActivity());
                    mDialog.show();
                }
                break;
        }
    }
}
