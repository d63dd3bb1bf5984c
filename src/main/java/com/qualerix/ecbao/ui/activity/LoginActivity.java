/*
 * Hosts the login flow in a single container and chooses the first screen from the "enter" extra
 * of the starting intent. A value equal to TYPE_REGISTER opens the code-request fragment titled
 * for registration; any other value, a missing key or no extras at all opens phone login. onCreate
 * inflates the layout, sets up the navigation bar, picks the fragment and then sets the window to
 * pan for the soft keyboard.
 */
package com.qualerix.ecbao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.fragment.login.LoginByOthersFragment;
import com.qualerix.ecbao.ui.fragment.login.LoginByPhoneFragment;
import com.qualerix.ecbao.ui.fragment.login.LoginFragment;
import com.qualerix.ecbao.ui.fragment.login.RequestCodeFragment;
import com.qualerix.ecbao.ui.fragment.login.RetrievePassFragment;

public class LoginActivity extends BaseActivity{


    public static String TYPE_LOGIN = "login";

    public static String TYPE_REGISTER = "register";

    public static String KEY_ENTER = "enter";

    private LoginFragment loginFragment = null;

    private RetrievePassFragment retrievePassFragment = null;

    private LoginByPhoneFragment loginByPhoneFragment = null;

    private LoginByOthersFragment loginByOthersFragment = null;

    private RequestCodeFragment requestCodeFragment = null;

    /**
     * 根据登录类型来显示各自的登录界面
     */
    private void switchLoginFragment(Bundle bundle){
        if(bundle!=null){
            // The default is KEY_ENTER itself, which never equals TYPE_REGISTER, so a missing key
            // falls through to phone login.
            String enter = bundle.getString(KEY_ENTER, KEY_ENTER);
            if(enter.equals(TYPE_REGISTER)){
                requestCodeFragment = RequestCodeFragment.newInstance("注册", 2);
                switchView(getReplaceFragmentId(), requestCodeFragment);
            }else{
                loginByPhoneFragment = LoginByPhoneFragment.newInstance();
                switchView(getReplaceFragmentId(), loginByPhoneFragment);
            }
        }else{
            loginByPhoneFragment = LoginByPhoneFragment.newInstance();
            switchView(getReplaceFragmentId(), loginByPhoneFragment);
        }

    }


    @Override
    public int getReplaceFragmentId() {
        return R.id.login_content;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClickView(View v) {
        super.onClickView(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        initNaviBar();
        Bundle bundle = new Bundle();
        Intent intent = getIntent();
        // getExtras returns null when the intent has no extras; switchLoginFragment handles that
        // case through its else branch.
        bundle = intent.getExtras();
        switchLoginFragment(bundle);
        // ADJUST_PAN shifts the window so the focused input stays visible, instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


    }


}
