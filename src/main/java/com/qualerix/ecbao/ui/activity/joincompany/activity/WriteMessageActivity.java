/*
 * Form for applying to join the company chosen on the search screen. The CompanyInfo arrives as
 * the "obj" parcelable extra, and the user enters a real name and a reason. Submitting sends these
 * with the company id, the company name and the stored user id. On a reply with code "0" it opens
 * ApplyStatuActivity with status 1 and the parsed ApplyCompany, then closes itself and, through
 * the static finishListener, the search screen. onCreate reads the extra before initViews, so
 * companyInfo is set before any submit.
 */
package com.qualerix.ecbao.ui.activity.joincompany.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.joincompany.bean.ApplyCompany;
import com.qualerix.ecbao.ui.activity.joincompany.bean.CompanyInfo;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogUtil;
import unnamed.SpUtils;
import unnamed.ToastUtil;
import unnamed.StringUtils;
import unnamed.TipDialogs2;
import unnamed.UserApi3;

public class WriteMessageActivity extends BaseActivity implements CommonToolbarListener {


    /**
     * Static, so it outlives any single activity instance. It holds whichever listener registered
     * last through setOnFinishActivity.
     */
    static FinishActivityListener finishListener = null;

    public interface FinishActivityListener {

        void finishActivity();
    }

    @Bind(R.id.name)
    EditText name;

    @Bind(R.id.message)
    EditText message;

    private CompanyInfo companyInfo;
    private ApplyCompany applyCompany;

    /**
     * Checks the trimmed fields in order and reports only the first problem. A name made only of
     * spaces fails with the name toast, and the reason is not checked until the name passes.
     */
    private boolean checkInput() {

        String name_text = name.getText().toString().trim();
        String message_text = message.getText().toString().trim();
        if (StringUtils.isBlank(name_text)) {
            ToastUtil.show("真实姓名未填写");
            return false;
        } else if (StringUtils.isBlank(message_text)) {
            ToastUtil.show("申请原因未填写");
            return false;
        }
        return true;
    }


    public static void setOnFinishActivity(FinishActivityListener listener) {

        finishListener = listener;
    }

    void initViews() {
        CommonToolBar tb = getCommonToolBar();

        setCommListener(this);
        tb.showLeftImageView();

        tb.setTitle("填写信息");

        message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires only when the length is exactly 25. Typing the 25th character shows the
                // toast, and a 26th does not show it again; this watcher does not shorten the
                // text.
                if (s.toString().length() == 25) {
                    ToastUtil.show("申请原因最多可写25个字符");
                }
            }
        });

    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onLeftImageListener() {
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

    /**
     * Must run before any submit, because onClick and createCompany read companyInfo's name and
     * id.
     */
    void loadCompanyFromIntent() {
        companyInfo = getIntent().getParcelableExtra("obj");
    }

    /**
     * Submits only after checkInput passes. The values are trimmed the same way checkInput trims
     * them, so the text that was checked is the text that is sent.
     */
    @OnClick({R.id.login})
    public void onClick() {

        if (checkInput()) {
            createCompany(message.getText().toString().trim(), name.getText().toString().trim(), companyInfo.getCompanyName());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_message);
        ButterKnife.bind(this);

        loadCompanyFromIntent();
        initViews();
    }

    /**
     * onClick passes the reason first, then the real name, then the company name, matching this
     * parameter order.
     */
    public void createCompany(String applyReason, String realName, String compangName) {

        // The return value is discarded. The user id actually sent is read through
        // SpUtils.getString on the next line.
        SpUtils.getStringValueByKey("user_id", "");

        // The + "" turns the company id into a String for the request.
        UserApi3.getIns().createCompanyApplication(companyInfo.getId() + "", SpUtils.getString(this, "user_id"), applyReason, realName, compangName, new Callback<String>() {
            @Override
            public boolean fail(String tag, String msg) {

                return false;
            }

            @Override
            public void successful(String tag, String data) {
                LogUtil.w("createCompany", data);
                // A blank body is reported with the network error toast.
                if (StringUtils.isBlank(data)) {
                    ToastUtil.show(getResources().getString(R.string.http_error_text));

                } else {
                    try {
                        JSONObject jsonObjectObject = new JSONObject(data);
                        // On code "0", the object at data.result becomes the ApplyCompany passed
                        // on under the "applyInfo" key.
                        if (jsonObjectObject.getString("code").equals("0")) {
                            JSONObject jsonObject = jsonObjectObject.optJSONObject("data");
                            JSONObject jsonObject1 = jsonObject.optJSONObject("result");
                            Gson gson = new Gson();
                            applyCompany = gson.fromJson(jsonObject1.toString(), new TypeToken<ApplyCompany>() {
                            }.getType());
                            Intent intent = new Intent(WriteMessageActivity.this, ApplyStatuActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("status", 1);
                            bundle.putParcelable("applyInfo", applyCompany);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // finish closes this form and finishActivity closes the registered
                            // search screen, so going back from the status screen skips both.
                            finish();
                            finishListener.finishActivity();
                        } else if (jsonObjectObject.getString("code").equals("20005")) {
                            TipDialogs2.showShortTipDialog(
                                    WriteMessageActivity.this,
                                    1,
                                    "申请已存在");
                        }
                    } catch (JSONException e) {
                        // Unparseable JSON is only logged, and the form stays open.
                        e.printStackTrace();
                    }

                }
            }
        }, String.class);
    }
}
