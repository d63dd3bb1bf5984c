/*
 * Lets the user type a company name, create that company on the server and then log in again.
 * onCreate binds the views and calls initView, which sets up the toolbar, shows the app version
 * and resets the input style on every edit. A tap on findCompany sends the trimmed name, with the
 * stored user id and phone, to createCompany. The response code then either starts a fresh login
 * or shows an error, inline or in a tip dialog. setInputState controls how the input box looks and
 * is shared by the text watcher and the response handler.
 */
package com.qualerix.ecbao.ui.activity.joincompany.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.login.AiJuLogin;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UserApi3;
import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.SpUtils;
import unnamed.StringUtils;
import unnamed.TipDialogs2;
import unnamed.AppInfo;

public class CreateCompanyActivity extends BaseActivity implements CommonToolbarListener {
    @Bind(R.id.versionText)
    TextView versionText;

    @Bind(R.id.companyName)
    EditText companyName;

    @Bind(R.id.tipText)
    TextView tipText;

    @Bind(R.id.error_icon)
    ImageView errorIcon;

    @Bind(R.id.res)
    RelativeLayout res;

    /**
     * Only stateNormal and stateError have a case in setInputState, so passing stateAlt changes
     * nothing.
     */
    private final int stateNormal = 1;              //正常状态提示文字
    private final int stateAlt = 2;
    private final int stateError = 3;               //红色警告文字

    void initView() {
        CommonToolBar commonToolBar = getCommonToolBar();
        setCommListener(this);
        commonToolBar.showLeftImageView();
        commonToolBar.setTitle("创建公司");
        try {
            // If reading the version throws, the trace is printed and versionText keeps its layout
            // text.
            String version = AppInfo.getVersion(this);
            versionText.setText(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        companyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears a shown error, so a server error stays visible only until the
                // user changes the name.
                setInputState(stateNormal, "");
            }
        });
    }

    /**
     * 更新输入错误提示
     */
    void setInputState(int state, String msg) {
        // stateNormal restores the white box background and dark text, and hides the icon and tip.
        // stateError shows the icon and msg and turns the text red, but does not change the
        // background.
        switch (state) {
            case stateNormal:
                res.setBackgroundResource(R.drawable.shape_create_company_edi_white);
                companyName.setTextColor(getResources().getColor(R.color.pick_condition_text_33333));
                errorIcon.setVisibility(View.INVISIBLE);
                tipText.setVisibility(View.INVISIBLE);
                break;
            case stateError:
                errorIcon.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.VISIBLE);
                companyName.setTextColor(getResources().getColor(R.color.color_ff5b45));
                tipText.setText(msg);
                break;
        }
    }

    /**
     * 创建公司接口
     */
    public void createCompany(String companyName) {
        // user_id and user_phone are read from SpUtils. The companyName parameter shadows the
        // EditText field, so the field is not read here.
        UserApi3.getIns().newCreateCompany(SpUtils.getString(CreateCompanyActivity.this, "user_id"), companyName,
                SpUtils.getString(CreateCompanyActivity.this, "user_phone"), new Callback<String>() {
                    @Override
                    public boolean fail(String message, String error) {
                        return false;
                    }

                    @Override
                    public void successful(String url, String response) {
                        LogUtil.w("createCompany", response);
                        if (StringUtils.isBlank(response)) {
                            ToastUtil.show(getResources().getString(R.string.http_error_text));
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // 0 starts a new login through AiJuLogin with the stored user_phone
                            // and user_password. 20001 and 20002 show an inline error under the
                            // name, 20003 and 007 open a short tip dialog, and other codes do
                            // nothing. For example, {"code":"20001"} turns the text red and shows
                            // the name-in-use message.
                            if (jsonObject.getString("code").equals("0")) {
                                new AiJuLogin(CreateCompanyActivity.this).login(SpUtils.getString(CreateCompanyActivity.this, "user_phone"),
                                        SpUtils.getString(CreateCompanyActivity.this, "user_password"));
                            } else if (jsonObject.getString("code").equals("20001")) {
                                setInputState(stateError, "此公司名已被使用,请重新输入公司名称");
                            } else if (jsonObject.getString("code").equals("20002")) {
                                setInputState(stateError, "创建公司失败");
                            } else if (jsonObject.getString("code").equals("20003")) {
                                TipDialogs2.showShortTipDialog(CreateCompanyActivity.this, 1, "获取用户信息失败");
                            } else if (jsonObject.getString("code").equals("007")) {
                                TipDialogs2.showShortTipDialog(CreateCompanyActivity.this, 1, "数据库异常");
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or a missing code field only prints the trace, and
                            // the input state is left unchanged.
                            e.printStackTrace();
                        }
                    }
                }, String.class);
    }

    /**
     * The name is trimmed before sending, so "  abc " is sent as "abc". An empty field is still
     * sent as an empty name.
     */
    @OnClick(R.id.findCompany)
    public void onClick() {
        //创建新公司,成功后重新登陆
        createCompany(companyName.getText().toString().trim());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_company);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onLeftImageListener() {
        // The toolbar's left image only finishes, returning to whichever screen opened this one.
        finish();
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }
}
