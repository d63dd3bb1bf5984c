/*
 * Collects a new password twice and, with the phone number and code taken from its arguments, asks
 * the HTTP manager to reset the password. onCreate reads those two arguments. onCreateView
 * inflates the form and wires the confirm button to onClickView, which validates the entries and
 * sends the request. onHttpResponse then returns to the login screen on a "200" state, and
 * onHttpResponseFail shows a network error toast.
 */
package com.qualerix.ecbao.ui.fragment.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.LoginActivity;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.ecbao.utils.StringUtil;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassFragment extends BaseFragment {
    private String title = "找回密码";
    private EditText mNewPassET;
    private EditText mPassAgainET;
    private Button mConfirmBtn;
    /**
     * Both stay null until onCreate, which replaces them with the argument values, or with an
     * empty string when a key is absent.
     */
    private String mPhone =null;
    private String mCode = null;

    public static ChangePassFragment newInstance(String title) {
        ChangePassFragment changePassFragment = new ChangePassFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        changePassFragment.setArguments(args);
        return changePassFragment;
    }

    public static ChangePassFragment newInstance() {
        ChangePassFragment changePassFragment = new ChangePassFragment();
        return changePassFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key constants come from RetrievePassFragment, so whichever fragment creates this one
        // must put the phone and code under those keys.
        mPhone = getArguments().getString(RetrievePassFragment.PHONE_NUMBER,"");
        mCode = getArguments().getString(RetrievePassFragment.PHONE_CODE,"");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the inflated layout is returned unattached; the fragment manager
        // attaches the returned view.
        View parentview = inflater.inflate(R.layout.fragment_chang_pass,null, true);
        initView(parentview);
        return parentview;
    }
    private  void initView(View parentview){
        mNewPassET = (EditText)parentview.findViewById(R.id.change_pass_et);
        mPassAgainET = (EditText)parentview.findViewById(R.id.change_pass_again_et);
        mConfirmBtn = (Button)parentview.findViewById(R.id.change_pass_confirm_btn);
        // The fragment itself is passed as the listener, so it receives the confirm button's
        // clicks, which are handled in onClickView below.
        mConfirmBtn.setOnClickListener(this);

        // Shows the navigation bar and its left image through the host activity returned by
        // getMyActivity.
        getMyActivity().openNavi();
        getMyActivity().showLeftImageView();

    }
    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()){
            case R.id.change_pass_confirm_btn:
                // Checks run in order: first a blank new password, then a blank confirmation or
                // one that differs from it. The first failure shows a toast and nothing is sent.
                if (StringUtil.isBlank(mNewPassET.getText().toString())){
                    Toast.makeText(getActivity(),
                            getResources().getString(R.string.login_mobile_number_text )
                                    + getResources().getString(R.string.login_content_is_null),
                            Toast.LENGTH_SHORT).show();
                } else if (StringUtil.isBlank(mPassAgainET.getText().toString())||!mPassAgainET.getText().toString().equals(mNewPassET.getText().toString())){
                    Toast.makeText(getActivity(),
                            getResources().getString(R.string.login_mobile_number_text )
                                    + getResources().getString(R.string.login_content_is_null),
                            Toast.LENGTH_SHORT).show();
                } else {

                    // Even with both entries valid, the request is sent only if the phone and code
                    // read in onCreate are non-blank; otherwise the click does nothing.
                    if(StringUtil.isNotBlank(mNewPassET.getText().toString()) && StringUtil.isNotBlank(mCode) && StringUtil.isNotBlank(mPhone)) {
                        // The result comes back through onHttpResponse, or through
                        // onHttpResponseFail on a transport error.
                        getVolleyHttpManager().retrievePassWord(mPhone, mNewPassET.getText().toString(), mCode);
                    }
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onHttpResponse(int tag, Object obj) {
        try {
            // The response must be JSON with a string "state"; "200" means success. A missing
            // "state" key throws JSONException, which is reported to the user as a data error.
            JSONObject result = new JSONObject(obj.toString());
            if(result.getString("state").equals("200")) {
                // On success a new LoginFragment replaces this one in the container reported by
                // the host; the cast requires the host to be a LoginActivity.
                switchFragment(((LoginActivity)getActivity()).getReplaceFragmentId(),LoginFragment.newInstance(),true);
            } else {
                // Any other state shows the data error message and keeps this screen with its
                // entries.
                Toast.makeText(getActivity(),getResources().getString(R.string.login_data_error_txt),Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(),getResources().getString(R.string.login_data_error_txt),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHttpResponseFail(int tag, VolleyError error) {
        // The typed passwords are left in place, so the user can press confirm again.
        Toast.makeText(getActivity(),getResources().getString(R.string.http_error_text),Toast.LENGTH_SHORT).show();
    }
}
