/*
 * Searches companies by name: each edit of the query field sends a server lookup, and the parsed
 * rows appear in a ListView through an adapter created on first use. initViews sets up the
 * toolbar, registers this activity as the listener WriteMessageActivity calls to close it,
 * attaches the text watcher and asks for the keyboard after a delay. selectCompanyList sends the
 * request and, for an accepted reply, replaces companyList and hands it to the adapter. Emptying
 * the field makes the watcher hand an empty list to the adapter.
 */
package com.qualerix.ecbao.ui.activity.joincompany.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.joincompany.bean.CompanyInfo;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CompanyListAdapter;
import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.StringUtils;
import unnamed.TipDialogs2;
import unnamed.UserApi3;

public class FIndCompanyActivity extends BaseActivity implements WriteMessageActivity.FinishActivityListener, CommonToolbarListener {


    @Bind(R.id.ttt)
    EditText ttt;

    @Bind(R.id.delImageView)
    ImageView delImageView;

    @Bind(R.id.work_report_list1)
    ListView workReportList;

    @Bind(R.id.aaa_cancle)
    TextView aaaCancle;

    @Bind(R.id.sdffsf)
    ImageView sdffsf;

    /**
     * Null until the first reply that reaches the list update, so every use checks for null before
     * calling notiyData.
     */
    CompanyListAdapter adapter;

    private boolean searching = false;
    private int page = 1;


    List<CompanyInfo> companyList = new ArrayList<>();


    void initViews() {

        CommonToolBar tb = getCommonToolBar();

        setCommListener(this);
        tb.showLeftImageView();

        tb.setTitle("查找公司");

        // The registration is a static field, so the FIndCompanyActivity that ran initViews last
        // is the one WriteMessageActivity finishes after a successful application.
        WriteMessageActivity.setOnFinishActivity(this);

        ttt.addTextChangedListener(new TextWatcher() {
                                       @Override
                                       public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                                       }

                                       @Override
                                       public void onTextChanged(CharSequence s, int start, int before, int count) {
                                       }

                                       @Override
                                       public void afterTextChanged(Editable s) {

                                           // Emptied on every edit, before the length check. With
                                           // an empty query this empty list is what the adapter
                                           // receives, e.g. pressing delImageView leaves no rows
                                           // on screen.
                                           companyList.clear();
                                           if (s.length() != 0) {
                                               delImageView.setVisibility(View.VISIBLE);
                                               String organ = s.toString();

                                               // One request per keystroke, with no debounce and no
                                               // cancelling. Responses may arrive out of order, so
                                               // only a response whose query still matches the
                                               // field is applied.
                                               selectCompanyList(organ);

                                           } else if (s.length() == 0) {
                                               // INVISIBLE rather than GONE keeps the icon's space
                                               // in the layout, so nothing shifts as the field
                                               // switches between empty and non-empty.
                                               delImageView.setVisibility(View.INVISIBLE);
                                               if (adapter!=null){
                                                   adapter.notiyData(companyList);
                                               }
                                           }
                                       }
                                   }
        );

        //手动弹出键盘
        new Timer().schedule(new TimerTask() {
            // Runs once on the Timer's background thread, 500 ms after initViews schedules it.
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(ttt, 0);
            }
        }, 500);
    }





    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * delImageView and sdffsf both empty the query, and the text watcher then hides delImageView
     * and updates the adapter. aaa_cancle closes the screen.
     */
    @OnClick({R.id.delImageView, R.id.sdffsf, R.id.aaa_cancle})
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.delImageView:
                ttt.setText("");
                break;
            case R.id.sdffsf:
                ttt.setText("");
                break;
            case R.id.aaa_cancle:
                finish();
                break;


        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_compamy);
        ButterKnife.bind(this);


        initViews();
        // Set after initViews; each time the field gains focus the window's soft input mode is set
        // to keep the keyboard visible.
        ttt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
    }

    /**
     * Of the four toolbar callbacks only the left image acts, closing the screen; all four return
     * false.
     */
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
     * Sends companyName and handles the JSON reply in the callback. Only code "0" fills the list,
     * with the data.result array parsed by Gson into CompanyInfo objects. Code "20004" empties the
     * list and shows a tip dialog. Any other code, or a failed request, leaves the screen as it
     * is.
     */
    public void selectCompanyList(final String companyName) {

        UserApi3.getIns().selectCompanyList(companyName, new Callback<String>() {
            @Override
            public boolean fail(String tag, String msg) {
                return false;
            }

            @Override
            public void successful(String tag, String data) {
                // Example: typing "a" then "ab" sends two requests. If the reply for "a" arrives
                // while the field reads "ab", it fails this check and is dropped.
                if (!companyName.equals(ttt.getText().toString())) {
                    return;
                }
                LogUtil.w("selectCompanyList", data);
                // A blank body is treated as a network error and reported with a toast.
                if (StringUtils.isBlank(data)) {
                    ToastUtil.show(getResources().getString(R.string.http_error_text));

                } else {

                    try {
                        JSONObject jsonObjectObject = new JSONObject(data);
                        if (jsonObjectObject.getString("code").equals("0")) {
                            JSONObject resultObj = jsonObjectObject.optJSONObject("data");


                            JSONArray result = resultObj.optJSONArray("result");


                            Gson gson = new Gson();
                            // Assigns a new list object rather than filling the old one, so the
                            // new reference is what the adapter is created with or given through
                            // notiyData.
                            companyList = gson.fromJson(result.toString(), new TypeToken<List<CompanyInfo>>() {
                            }.getType());
                            if (adapter == null) {
                                adapter = new CompanyListAdapter(FIndCompanyActivity.this, companyList);
                                workReportList.setAdapter(adapter);
                            } else {
                                adapter.notiyData(companyList);
                            }


                        } else if (jsonObjectObject.getString("code").equals("20004")) {
                            companyList.clear();
                            if (adapter == null) {
                                adapter = new CompanyListAdapter(FIndCompanyActivity.this, companyList);
                                workReportList.setAdapter(adapter);
                            } else {
                                adapter.notiyData(companyList);
                            }
                            TipDialogs2.showShortTipDialog(
                                    FIndCompanyActivity.this,
                                    1,
                                    "获取公司列表失败");
                        }
                    } catch (JSONException e) {
                        // Malformed JSON, or a reply with no code field, is only logged; the list
                        // and adapter stay as they were.
                        e.printStackTrace();
                    }

                }
            }
        }, String.class);
    }

}
