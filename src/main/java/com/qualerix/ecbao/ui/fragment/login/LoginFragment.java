/*
 * Drives one screen that works as both a login and a registration form, switching between the two
 * by showing or hiding the extra registration fields and buttons. The entry mode comes from the
 * fragment arguments in onCreate, and initView applies it once the views exist. A button click
 * runs field validation and then asks the activity's Volley manager to send a login or register
 * request. The reply comes back through onHttpResponse, where request code 1 goes to dealLogin and
 * 2 to dealRegister. The store and user names are recorded at click time so the login handler can
 * write them into the saved User.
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
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.fragment.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringUtil;
import unnamed.UserManager;
import com.qualerix.ecbao.core.http.JSONParser;
import unnamed.DebugLog;
import unnamed.InputValidator;
import unnamed.HttpError;

/**
 * 登录/注册首页.
 *
 */
public class LoginFragment extends BaseFragment {

    private static final String TAG = "LoginFragment";

    /**
     * Starts empty and changes only through setTitle; the "title" argument that newInstance puts
     * in the bundle is not read anywhere in this class.
     */
    private String title = "";

    /** 默认是登录状态 **/
    private String mCurrentState = ENTER_LOGIN;
    /** 当前状态是登录 **/
    public static String ENTER_LOGIN = "login";
    /** 当前状态是注册 **/
    public static String ENTER_REGISTER = "register";

    /**
     * Bundle key for the entry mode, whose value is expected to be ENTER_LOGIN or ENTER_REGISTER.
     */
    public static String ENTER_KEY = "enter";

    /**
     * Filled from the input fields when login is clicked, then written into the User by dealLogin
     * when the reply succeeds.
     */
    private String mSaveShopName = "";
    private String mSaveUserName = "";


    /**
     * Rows shown only in register mode; goToLogin and goToRegister toggle them together.
     */
    private LinearLayout mConfirmPassLayout;
    private LinearLayout mPhoneLayout;
    private LinearLayout mEmailLayout;

    private EditText mStoreNmaeET;
    private EditText mUserNameET;
    private EditText mPasswordET;
    private EditText mConfirmPassET;
    private EditText mPhoneNumberET;
    private EditText mEmailET;

    private TextView mGoLoginTV;
    private TextView mForgetPassTV;

    /** 去注册按钮 **/
    private Button mGoRegisterBtn;
    /** 登录按钮 **/
    private Button mConfirmLoginBtn;
    /** 注册按钮 **/
    private Button mRegisterBtn;

    /**
     * 入口参数初始化.
     *
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, as from newInstance(), the default login mode stays.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The fallback is ENTER_KEY itself ("enter"), which matches neither mode, so a missing
            // key lands in the final else and selects login.
            String access = bundle.getString(ENTER_KEY, ENTER_KEY);
            if (access.equals(ENTER_LOGIN)) {
                mCurrentState = ENTER_LOGIN;
            } else if (access.equals(ENTER_REGISTER)) {
                mCurrentState = ENTER_REGISTER;
            } else {
                mCurrentState = ENTER_LOGIN;
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent is null, so attachToRoot has no effect and the inflated layout root is
        // returned as it is.
        View view = inflater.inflate(R.layout.fragment_login_index, null, true);
        initView(view);
        getMyActivity().closeNavi();
        return view;
    }

    /**
     * 核查注册或登录内容
     */
    private boolean checkContent(boolean isLogin) {
        // Each check returns true when its field passes, so a true result here means valid input.
        // The && stops at the first failing check, so only one toast appears per click. For
        // example, a blank store name shows its toast and the user name and password are never
        // checked.
        boolean isWrong = checkStoreName() && checkUserName() && checkPassword();
        // The confirm, phone and email checks apply only to registration. The else-if chain again
        // reports only the first problem.
        if (isWrong && !isLogin) {
            if (StringUtil.isBlank(mConfirmPassET.getText().toString())) {
                Toast.makeText(getActivity(),
                        getResources().getText(R.string.login_confirm_password_text).toString()
                                + getResources().getText(R.string.login_content_is_null).toString(),
                        Toast.LENGTH_SHORT).show();
                isWrong = false;
            } else if (!mConfirmPassET.getText().toString().equals(mPasswordET.getText().toString())) {
                Toast.makeText(getActivity(), getResources().getText(R.string.login_confirm_pass_is_bad).toString(),
                        Toast.LENGTH_SHORT).show();
                isWrong = false;
            } else if (StringUtil.isBlank(mPhoneNumberET.getText().toString())) {
                Toast.makeText(getActivity(),
                        getResources().getText(R.string.login_mobile_number_text).toString()
                                + getResources().getText(R.string.login_content_is_null).toString(),
                        Toast.LENGTH_SHORT).show();
                isWrong = false;
            } else if (!InputValidator.isMobileNum(mPhoneNumberET.getText().toString())) {
                Toast.makeText(getActivity(),
                        getResources().getText(R.string.login_mobile_number_text).toString()
                                + getResources().getText(R.string.login_phone_is_bad).toString(), Toast.LENGTH_SHORT).show();
                isWrong = false;
            } else if (StringUtil.isBlank(mEmailET.getText().toString())) {
                Toast.makeText(getActivity(),
                        getResources().getText(R.string.login_email_text).toString()
                                + getResources().getText(R.string.login_content_is_null).toString(),
                        Toast.LENGTH_SHORT).show();
                isWrong = false;
            } else if (!InputValidator.isEmail(mEmailET.getText().toString())) {
                Toast.makeText(getActivity(),
                        getResources().getText(R.string.login_email_text).toString()
                                + getResources().getText(R.string.login_email_is_bad).toString(), Toast.LENGTH_SHORT).show();
                isWrong = false;
            }
        }
        // Returns true only if the base checks passed and, for registration, none of the extra
        // branches reset the flag.
        return isWrong;

    }

    /**
     * 核查登录密码
     */
    private boolean checkPassword() {
        boolean isWrong = false;
        if (StringUtil.isBlank(mPasswordET.getText().toString())) {
            Toast.makeText(getActivity(),
                    getResources().getText(R.string.login_user_password_text).toString()
                            + getResources().getText(R.string.login_content_is_null).toString(), Toast.LENGTH_SHORT).show();
        } else if (mPasswordET.getText().toString().length() < 6 || mPasswordET.getText().toString().length() > 12) {
            Toast.makeText(getActivity(),
                    getResources().getText(R.string.login_user_password_text).toString()
                            + getResources().getText(R.string.login_password_length_error).toString(), Toast.LENGTH_SHORT)
                    .show();

        } else if (!InputValidator.numAndAbc(mPasswordET.getText().toString())) {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.login_user_password_text).toString()
                            + getResources().getString(R.string.login_store_name_has_error), Toast.LENGTH_SHORT).show();
        } else {
            // Reached only when the password is non-blank, 6 to 12 chars long and passes
            // InputValidator.numAndAbc.
            isWrong = true;
        }

        return isWrong;
    }

    /**
     * 核查店铺名
     */
    private boolean checkStoreName() {
        boolean isWrong = false;
        if (StringUtil.isBlank(mStoreNmaeET.getText().toString())) {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.login_store_name_text).toString()
                            + getResources().getString(R.string.login_content_is_null).toString(), Toast.LENGTH_SHORT).show();
        } else if (mStoreNmaeET.getText().toString().length() < 2 || mStoreNmaeET.getText().toString().length() > 20) {
            Toast.makeText(getActivity(),
                    getResources().getText(R.string.login_store_name_text).toString()
                            + getResources().getText(R.string.login_content_length_error).toString(), Toast.LENGTH_SHORT)
                    .show();

        } else if (!InputValidator.hanAndNum(mStoreNmaeET.getText().toString())) {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.login_store_name_text).toString()
                            + getResources().getString(R.string.login_store_name_has_error), Toast.LENGTH_SHORT).show();
        } else {
            isWrong = true;
        }

        return isWrong;
    }

    /**
     * 核查用户名
     */
    private boolean checkUserName() {
        boolean isWrong = false;
        if (StringUtil.isBlank(mUserNameET.getText().toString())) {
            Toast.makeText(getActivity(),
                    getResources().getText(R.string.login_user_name_text).toString()
                            + getResources().getText(R.string.login_content_is_null).toString(), Toast.LENGTH_SHORT).show();
        } else if (mUserNameET.getText().toString().length() < 2 || mUserNameET.getText().toString().length() > 20) {
            Toast.makeText(getActivity(),
                    getResources().getText(R.string.login_user_name_text).toString()
                            + getResources().getText(R.string.login_content_length_error).toString(), Toast.LENGTH_SHORT)
                    .show();

        } else if (!InputValidator.hanAndNum(mUserNameET.getText().toString())) {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.login_user_name_text).toString()
                            + getResources().getString(R.string.login_store_name_has_error), Toast.LENGTH_SHORT).show();
        } else {
            isWrong = true;
        }

        return isWrong;
    }

    /**
     * 登录的结果处理.
     */
    private void dealLogin(JSONObject mainJson) {
        try {
            JSONObject dataJson = mainJson.optJSONObject("data");
            // getString and getInt throw JSONException when "message" or "state" is missing. The
            // catch below then only prints the trace, so the user sees no toast.
            String message = mainJson.getString("message").toString();
            // State 100 means success. 101 and 106 get specific toasts, and any other state shows
            // nothing.
            if (mainJson.getInt("state") == 100) {
                if (dataJson != null) {
                    User user = JSONParser.parseJson2User(dataJson.toString());
                    // 把店铺名和用户名临时保存
                    user.setShop_name(mSaveShopName);
                    user.setUser_name(mSaveUserName);
                    // The user is stored before MainActivity starts, so it is already saved when
                    // the next screen opens.
                    UserManager.getInstance(getActivity()).setUser(user);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MainActivity.class);
                    Toast.makeText(getActivity(), message + "登录成功!", Toast.LENGTH_SHORT).show();
                    startActivity(intent);
                    // Finishing the host activity takes the login screen off the back stack after
                    // a successful login.
                    getActivity().finish();

                } else {
                    Toast.makeText(getActivity(), message + "请重试!", Toast.LENGTH_SHORT).show();

                }
            } else {
                if (mainJson.getInt("state") == 101) {
                    Toast.makeText(getActivity(), message + "登录用户名或密码错误", Toast.LENGTH_SHORT).show();
                }
                if (mainJson.getInt("state") == 106) {
                    Toast.makeText(getActivity(), message + "该手机号未注册", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册的结果处理.
     */
    private void dealRegister(JSONObject mainJson) {
        try {
            JSONObject dataJson = mainJson.optJSONObject("data");
            // Logs the raw data value under the tag "sss" before the state is checked.
            DebugLog.e("sss", mainJson.optString("data"));
            String message = mainJson.getString("message").toString();
            if (mainJson.getInt("state") == 100) {
                // Success needs both state 100 and a "data" object. State 100 without data is
                // treated as a failure with a retry prompt.
                if (dataJson != null) {
                    // 注册成功后，返回登录页
                    goToLogin();
                    Toast.makeText(getActivity(), "注册成功，请登录", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), message + "请重试!", Toast.LENGTH_SHORT).show();
                }
            } else {
                // These checks are separate ifs, not else-ifs, but a single state can match only
                // one of them. Unlisted states produce no message.
                if (mainJson.getInt("state") == 111) {
                    Toast.makeText(getActivity(), message + "该公司已存在", Toast.LENGTH_SHORT).show();
                }
                if (mainJson.getInt("state") == 112) {
                    Toast.makeText(getActivity(), message + "该手机号已存在", Toast.LENGTH_SHORT).show();
                }
                if (mainJson.getInt("state") == 321) {
                    Toast.makeText(getActivity(), message + "!", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 去往登录状态
     */
    private void goToLogin() {
        // Relies on the view fields that initView assigns, so it must not run before onCreateView.
        mConfirmPassLayout.setVisibility(View.GONE);
        mPhoneLayout.setVisibility(View.GONE);
        mEmailLayout.setVisibility(View.GONE);

        // In login mode only the confirm and go-to-register buttons remain, and the "login now"
        // link is hidden.
        mGoLoginTV.setVisibility(View.GONE);

        mConfirmLoginBtn.setVisibility(View.VISIBLE);
        mGoRegisterBtn.setVisibility(View.VISIBLE);
        mRegisterBtn.setVisibility(View.GONE);

    }

    /**
     * 去往注册状态
     */
    private void goToRegister() {
        // The exact reverse of goToLogin: every view hidden there is shown here, and the reverse.
        mConfirmPassLayout.setVisibility(View.VISIBLE);
        mPhoneLayout.setVisibility(View.VISIBLE);
        mEmailLayout.setVisibility(View.VISIBLE);

        mGoLoginTV.setVisibility(View.VISIBLE);

        mConfirmLoginBtn.setVisibility(View.GONE);
        mGoRegisterBtn.setVisibility(View.GONE);
        mRegisterBtn.setVisibility(View.VISIBLE);

    }

    /**
     * 初始化视图，给控件赋值.
     *
     * @param view 根视图
     */
    private void initView(View view) {
        mStoreNmaeET = (EditText) view.findViewById(R.id.login_store_name);
        // Gives the store name field focus first, since it is the first field both modes check.
        mStoreNmaeET.requestFocus();
        mUserNameET = (EditText) view.findViewById(R.id.login_username);
        mPasswordET = (EditText) view.findViewById(R.id.login_password);

        mConfirmPassET = (EditText) view.findViewById(R.id.login_confirm_password);
        mPhoneNumberET = (EditText) view.findViewById(R.id.login_mobile_number);
        mEmailET = (EditText) view.findViewById(R.id.login_email);

        mGoLoginTV = (TextView) view.findViewById(R.id.login_login_now_btn);
        mForgetPassTV = (TextView) view.findViewById(R.id.login_forget_btn);

        mConfirmPassLayout = (LinearLayout) view.findViewById(R.id.login_layout_confirm_pass);
        mPhoneLayout = (LinearLayout) view.findViewById(R.id.login_layout_phone);
        mEmailLayout = (LinearLayout) view.findViewById(R.id.login_layout_email);

        mConfirmLoginBtn = (Button) view.findViewById(R.id.login_confirm_btn);
        mGoRegisterBtn = (Button) view.findViewById(R.id.login_register_now_btn);
        mRegisterBtn = (Button) view.findViewById(R.id.login_register_btn);

        // 点击监听
        mConfirmLoginBtn.setOnClickListener(this);
        mGoRegisterBtn.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        mGoLoginTV.setOnClickListener(this);
        mForgetPassTV.setOnClickListener(this);

        // Any state other than register, including the default, opens in login mode.
        if (mCurrentState.equals(ENTER_REGISTER)) {
            goToRegister();
        } else {
            goToLogin();
        }

    }

    /**
     * 创建Fragment实例
     */
    public static LoginFragment newInstance() {
        // Without arguments, onCreate keeps the default login mode.
        LoginFragment fragment = new LoginFragment();
        return fragment;
    }

    /**
     * 创建Fragment实例（更具title）
     *
     * @param title title
     */
    public static LoginFragment newInstance(String title) {
        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 创建Fragment实例（更具title）
     *
     * @param title  标题
     * @param access 入口类型（登录或注册）
     */
    public static LoginFragment newInstance(String title, String access) {
        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // access should be ENTER_LOGIN or ENTER_REGISTER. Any other string falls back to login in
        // onCreate.
        bundle.putString(ENTER_KEY, access);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 点击回调.
     *
     * @param view 被点击的控件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_confirm_btn:
                if (checkContent(true)) {
                    // 登录逻辑判断
                    // 记录用户名和店铺名
                    mSaveShopName = mStoreNmaeET.getText().toString();
                    mSaveUserName = mUserNameET.getText().toString();
                    // Fires the request only. The reply arrives through onHttpResponse or
                    // onHttpResponseFail.
                    getMyActivity().getVolleyHttpManager().loginByOthers(mStoreNmaeET.getText().toString(),
                            mUserNameET.getText().toString(), mPasswordET.getText().toString());
                }
                break;
            case R.id.login_register_now_btn:
                // Only switches the visible fields. Nothing is sent until the register button is
                // clicked.
                goToRegister();
                break;
            case R.id.login_register_btn:
                // Registration sends the phone, email, store name and user name values, which
                // checkContent(false) has already validated.
                if (checkContent(false)) {
                    getMyActivity().getVolleyHttpManager().register(mPhoneNumberET.getText().toString(),
                            mPasswordET.getText().toString(), mEmailET.getText().toString(),
                            mStoreNmaeET.getText().toString(), mUserNameET.getText().toString());
                }
                break;
            case R.id.login_login_now_btn:
                goToLogin();
                break;
            case R.id.login_forget_btn:
                // Runs on the activity before the password retrieval fragment replaces the content
                // of login_content.
                getMyActivity().openNavi();
                switchFragment(R.id.login_content, RetrievePassFragment.newInstance(), true);
                break;

            default:
                break;

        }
    }

    /**
     * 返回值
     *
     * @return title标题
     */
    @Override
    public String getTitle() {
        // Returns whatever setTitle last stored, or "" if it was never called.
        return this.title;

    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    @Override
    public void setTitle(String title) {
        this.title = title;

    }

    /**
     * Left empty; view clicks for this screen are handled in onClick.
     */
    @Override
    public void onClickView(View view) {

    }

    @Override
    public void onHttpResponse(int requestCode, Object response) {
        // Stays null when the body is not valid JSON. The check below then returns without showing
        // any message.
        JSONObject mainJson = null;
        try {
            mainJson = new JSONObject(response.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mainJson == null) {
            return;
        }

        switch (requestCode) {
            // Code 1 is handled as a login reply and code 2 as a register reply. Any other code is
            // ignored.
            case 1:
                dealLogin(mainJson);
                break;
            case 2:
                dealRegister(mainJson);
                break;
            default:
                break;
        }

    }

    @Override
    public void onHttpResponseFail(int requestCode, HttpError httpError) {
        // Both login and register failures show the same generic network error. The HttpError
        // detail is not used.
        switch (requestCode) {
            case 1:
                Toast.makeText(getActivity(), getResources().getString(R.string.http_error_text), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(getActivity(), getResources().getString(R.string.http_error_text), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

    }

}
