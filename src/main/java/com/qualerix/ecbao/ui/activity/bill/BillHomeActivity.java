/*
 * Bill home screen with two tabs, expense (1) and income (2), each shown by a new BillFragment in
 * bill_content. Above them sits a summary header filled from a server request. onCreate builds the
 * views, seeds the book list with a default entry, shows the expense tab and sends the request,
 * and onResume sends it again. A type-120 response replaces homeData, rebuilds the sorted book
 * list and refreshes the amounts. Picking a book in AccoutTypeListActivity updates the title,
 * selectedAccountId (used by the next request and by the 明细 action) and the visible tab's
 * fragment.
 */
package com.qualerix.ecbao.ui.activity.bill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.AccoutTypeModel;
import com.qualerix.ecbao.core.model.BillHomeDataModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.user.AccoutTypeListActivity;
import com.qualerix.ecbao.ui.fragment.home.BillFragment;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountTypeComparator;
import unnamed.BillDataRequest;
import unnamed.DateUtils;
import unnamed.DialogUtil;
import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.NumberTextFormatter;
import unnamed.TipViewManager;

public class BillHomeActivity extends BaseActivity implements View.OnClickListener, CommonToolbarListener,
        HttpCallback {

    private LinearLayout expenseLayout;
    private LinearLayout incomeLayout;

    private LinearLayout operationLayout;

    private TextView incomeText;
    private TextView expenseText;
    private View incomeTagView;
    private View expenseTagView;

    private CommonToolBar toolBar;
    private BillFragment expenseFragment;
    private BillFragment incomeFragment;
    private User user;
    private BillHomeDataModel homeData;
    /**
     * Book names in the same order as accountTypes, rebuilt by sortAccountTypes.
     */
    private ArrayList<String> accountNames = new ArrayList<String>();
    /**
     * The default book plus the books from the last response, sorted by AccountTypeComparator.
     */
    private List<AccoutTypeModel> accountTypes = new ArrayList<AccoutTypeModel>();
    private int pendingCount = 0;
    /**
     * 1 means the expense tab and 2 the income tab; any value other than 2 is treated as expense.
     */
    private int currentTab = 1;
    /**
     * "0" is the id given to the default book in addDefaultAccountType. It changes only together
     * with selectedAccountType.
     */
    private String selectedAccountId = "0";
    /**
     * Stays null until the chooser returns a result other than "0".
     */
    private AccoutTypeModel selectedAccountType = null;
    private TextView totalStock;
    private TextView totalValue;
    private TextView topTime;
    private TipViewManager presenter;

    /**
     * 加载数据
     */
    private void loadData() {
        // Registers this activity as the listener on every call, so the response reaches
        // onHttpResponse.
        getVolleyHttpManager().setVolleyHttpListener(this);
        // Sends today's date plus the selected book id. onActivityResult runs before onResume, so
        // after a book is chosen the reload in onResume already uses the new id.
        BillDataRequest billDataRequest = new BillDataRequest(this, user.getVisit_id(),
                DateUtils.dateFormatYYYYmmdd(new Date(System.currentTimeMillis())), "0",
                selectedAccountId, user.getUser_id());
        getVolleyHttpManager().sendGetRequestForJsonObject(billDataRequest);
        // Both onHttpResponse and onHttpResponseFail close this dialog.
        DialogUtil.showWaittingDialog(BillHomeActivity.this);
    }

    /**
     * @param accountType 当前账本类型
     */
    private void applyAccountType(AccoutTypeModel accountType) {
        // A book whose special_id is "1" hides the operation bar; any other value shows it.
        if (accountType.getSpecial_id().equals("1")) {
            operationLayout.setVisibility(View.GONE);
        } else {
            operationLayout.setVisibility(View.VISIBLE);
        }
        // Only the fragment of the current tab gets the book here; the other tab gets it when shown.
        if (currentTab == 2) {
            incomeFragment.setmAccoutTypeSelect(accountType);
        } else {
            expenseFragment.setmAccoutTypeSelect(accountType);
        }
    }

    /**
     * 添加默认账本
     */
    private void addDefaultAccountType() {
        // Uses id "0" to match the initial selectedAccountId, so the default book counts as
        // selected before any choice is made.
        AccoutTypeModel acountTypeDefault = new AccoutTypeModel();
        acountTypeDefault.setDefault(true);
        acountTypeDefault.setId("0");
        acountTypeDefault.setName("默认账本");
        accountTypes.add(acountTypeDefault);
        sortAccountTypes();
    }

    /**
     * 账本排序
     */
    private void sortAccountTypes() {
        Collections.sort(accountTypes, new AccountTypeComparator());
        // Replaces the list rather than appending to it, so the names match the newly sorted
        // books. add(i, ...) appends, because i always equals the current size.
        accountNames = new ArrayList<String>();

        for (int i = 0; i < accountTypes.size(); i++) {
            accountNames.add(i, accountTypes.get(i).getName());
        }
    }

    /**
     * 显示fragment
     */
    private void showCurrentFragment() {
        // Builds a new fragment on every call, so nothing carries over from an earlier view of the
        // tab. The chosen book, if any, is set on the fragment before it is shown.
        if (currentTab == 2) {
            incomeFragment = BillFragment.newInstance(2);
            if (selectedAccountType != null) {
                incomeFragment.setmAccoutTypeSelect(selectedAccountType);
            }
            switchView(R.id.bill_content, incomeFragment, true);
        } else {
            expenseFragment = BillFragment.newInstance(1);
            if (selectedAccountType != null) {
                expenseFragment.setmAccoutTypeSelect(selectedAccountType);
            }
            switchView(R.id.bill_content, expenseFragment, true);
        }
    }

    private void initViews() {
        initCommonToolBar();
        toolBar = getCommonToolBar();
        toolBar.setmListener(this);
        toolBar.showLeftImageView();
        toolBar.setrightTitle("明细");
        toolBar.showRightTextView();
        toolBar.setTitle("默认账本");
        toolBar.setTitleLoadingDrawable(R.drawable.selector_menu_tag_btn);
        toolBar.setNaviBg(getResources().getColor(R.color.seed_zhi_alpha));
        toolBar.showTitleDrawable();
        // Both the title icon and the title text open the book chooser.
        toolBar.titleDrawable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAccountTypeChooser();
            }
        });
        toolBar.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAccountTypeChooser();
            }
        });
        expenseLayout = (LinearLayout) findViewById(R.id.bill_zhichu_layout);
        incomeLayout = (LinearLayout) findViewById(R.id.bill_shouru_layout);
        incomeText = (TextView) findViewById(R.id.bill_shou_ru);
        expenseText = (TextView) findViewById(R.id.bill_zhi_chu);

        totalStock = (TextView) findViewById(R.id.bill_total_material);
        totalValue = (TextView) findViewById(R.id.bill_totla_value);
        topTime = (TextView) findViewById(R.id.bill_top_time);
        operationLayout = (LinearLayout) findViewById(R.id.bill_operation_layout);
        // The amounts show zero until the first successful response.
        incomeText.setText(NumberTextFormatter.formatAndSpannable(0.0, 12));
        expenseText.setText(NumberTextFormatter.formatAndSpannable(0.0, 12));
        totalStock.setText(NumberTextFormatter.formatAndSpannable(0.0, 12));
        totalValue.setText(NumberTextFormatter.formatAndSpannable(0.0, 12));
        expenseTagView = findViewById(R.id.bill_zhichu_tag_view);
        incomeTagView = findViewById(R.id.bill_shouru_tag_view);
        expenseLayout.setOnClickListener(this);
        incomeLayout.setOnClickListener(this);
        user = DataManager.getInstance(BillHomeActivity.this).getUser();
        currentTab = 1;
        // showCurrentFragment replaces these instances with new ones whenever a tab is shown.
        expenseFragment = BillFragment.newInstance(1);
        incomeFragment = BillFragment.newInstance(2);
        setStatusBarImageRes(R.mipmap.status_bg_2);
    }


    /**
     * 打开账本列表
     */
    private void openAccountTypeChooser() {
        Intent intent = new Intent();
        intent.setClass(this, AccoutTypeListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_choose", true);
        intent.putExtras(bundle);
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    /**
     * 刷新首页数据，金额由分转换为元
     */
    private void updateSummary() {
        topTime.setText(DateUtils.dateFormatYYYYmm(new Date(System.currentTimeMillis())));
        // Amounts arrive in cents and are shown in yuan; for example, sum_price 12345 is shown as
        // 123.45. sum_price feeds the income text and sum_priced the expense text. The header date
        // is the current year and month, not taken from the response.
        incomeText.setText(NumberTextFormatter.formatAndSpannable(homeData.getSum_price() / 100.0, 12));
        expenseText.setText(NumberTextFormatter.formatAndSpannable(homeData.getSum_priced() / 100.0, 12));
        totalStock.setText(NumberTextFormatter.formatAndSpannable(homeData.getStock_data() / 100.0, 12));
        totalValue.setText(NumberTextFormatter.formatAndSpannable(homeData.getSale() / 100.0, 12));
    }

    /**
     * 选择支出列表
     */
    private void selectExpenseTab() {
        currentTab = 1;
        expenseLayout.setActivated(true);
        incomeLayout.setActivated(false);
        expenseTagView.setVisibility(View.VISIBLE);
        incomeTagView.setVisibility(View.GONE);
        showCurrentFragment();

    }

    /**
     * 选择收入列表
     */
    private void selectIncomeTab() {
        currentTab = 2;
        expenseLayout.setActivated(false);
        incomeLayout.setActivated(true);
        expenseTagView.setVisibility(View.GONE);
        incomeTagView.setVisibility(View.VISIBLE);
        showCurrentFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. For request 1, a result of "0" leaves the current selection
        // unchanged; any other result is the chosen book as JSON. Other request codes are passed
        // to super.
        switch (resultCode) {
            case Activity.RESULT_OK: {
                if (requestCode == 1) {
                    Bundle bundle = data.getExtras();
                    Gson gson = new Gson();
                    Type type = new TypeToken<AccoutTypeModel>() {
                    }.getType();
                    if (!bundle.getString("result").equals("0")) {
                        selectedAccountType = (AccoutTypeModel) gson.fromJson(bundle.getString("result").toString(), type);
                        toolBar.setTitle(selectedAccountType.getName());
                        selectedAccountId = selectedAccountType.getId();
                        // Resets the title icon's activated state once a book has been chosen.
                        toolBar.titleDrawable.setActivated(false);
                        // Only the fragment on screen receives the book now; the other tab gets
                        // selectedAccountType when showCurrentFragment builds it.
                        applyAccountType(selectedAccountType);
                    }
                    break;
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bill_zhichu_layout: {
                // A click on the tab that is already active is ignored, so its fragment is not
                // rebuilt.
                if (currentTab != 1) {
                    selectExpenseTab();
                }
            }
            break;
            case R.id.bill_shouru_layout: {
                if (currentTab != 2) {
                    selectIncomeTab();
                }
            }
            break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_home);
        initViews();
        addDefaultAccountType();
        // selectExpenseTab also calls showCurrentFragment, so the expense fragment is shown twice
        // on start.
        showCurrentFragment();
        selectExpenseTab();
        // onResume follows onCreate and calls loadData too, so a fresh launch sends the request
        // twice.
        loadData();
        presenter = new TipViewManager(this);
    }

    @Override
    public void onHttpResponse(int requestType, Object obj) {
        // Closes the dialog before parsing, whatever the request type or outcome.
        DialogUtil.closeWaittingDialog();
        switch (requestType) {
            case 120: {
                try {
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    // A state of 200 means success; the payload is read from data.result, and any
                    // other state shows the error toast.
                    if (jsonObject.getInt("state") == 200) {
                        jsonObject = jsonObject.optJSONObject("data").getJSONObject("result");
                        Gson gson = new Gson();
                        Type type = new TypeToken<BillHomeDataModel>() {
                        }.getType();
                        homeData = gson.fromJson(jsonObject.toString(), type);
                        // Clearing first and adding the default book again means repeated loads on
                        // each resume don't pile up duplicates. For example, a response with two
                        // books yields three entries.
                        accountTypes.clear();
                        addDefaultAccountType();
                        accountTypes.addAll(homeData.getBill_type_list());
                        sortAccountTypes();
                        updateSummary();
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.http_error_text), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(this, getResources().getString(R.string.http_error_text), Toast.LENGTH_LONG).show();
                }

            }
            break;
        }
    }

    @Override
    public void onHttpResponseFail(int requestType, HttpError error) {
        DialogUtil.closeWaittingDialog();
        Toast.makeText(this, getResources().getString(R.string.http_error_text), Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onLeftImageListener() {
        finish();
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }

    /**
     * 跳转到账单明细
     */
    @Override
    public boolean onRightTextListener() {
        Intent intent = new Intent();
        // && binds tighter than ||. A book that is not special, or the default id "0", opens
        // BillManagerActivity. A special book (special_id "1") with any other id, for example "5",
        // opens BillDetailListActivity.
        if (selectedAccountType != null && !selectedAccountType.getSpecial_id().equals("1") || selectedAccountId.equals("0")) {
            intent.setClass(this, BillManagerActivity.class);
        } else {
            intent.setClass(this, BillDetailListActivity.class);
        }
        Bundle bundle = new Bundle();
        // The book id travels under the key acount_type, which both target activities forward to
        // their fragments as arguments.
        bundle.putString("acount_type", selectedAccountId);
        intent.putExtras(bundle);
        startActivity(intent);
        return false;
    }
}
