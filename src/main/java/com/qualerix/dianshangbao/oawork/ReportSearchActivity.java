/*
 * Searches work reports by keyword and shows the matches in an expandable list grouped by day,
 * with every group kept open. A fresh search comes from the IME search action, an Enter key-down
 * or a pull-to-refresh, and goes through initializationData. That method requests page 1 with 10
 * items and hands the body to parseReportList, which replaces the adapter contents. Scrolling to
 * the end calls requestReports, which fetches the current pageNumber and merges the page into the
 * adapter's reports through appendReports. Both paths share pageNumber and keyword, and each
 * response whose code is "0" advances pageNumber. Leaving with Back or the cancel button returns
 * RESULT_OK with an empty "result" extra.
 */
package com.qualerix.dianshangbao.oawork;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.adapter.WorkReportAdapter;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.view.ClearEditText;
import com.qualerix.weidiget.loadmore.CommonLoadMoreFooterView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.ReportListModel;
import com.my.baselibrary.manage.datamanage.beans.ReportModel;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import unnamed.FileUtils;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.OaApiClient;
import unnamed.ToastUtil;

/**
 * 日志搜索页面
 */
public class ReportSearchActivity extends BaseActivity implements View.OnClickListener {
    private ReportSearchActivity activity;
    private WorkReportAdapter reportAdapter;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ExpandableListView reportListView;
    private FrameLayout noDataTip;
    private ClearEditText searchInput;
    private Button cancelButton;
    private TextView searchTip;
    private boolean hasMoreData = false;
    boolean loadingFlag = false;
    boolean firstLoadFlag = true;
    /**
     * Next page to request. initializationData and pull-to-refresh set it to 1, and it is
     * incremented after each response whose code is "0".
     */
    private int pageNumber = 1;
    /**
     * Holds only the most recently parsed page; the accumulated data lives in
     * reportAdapter.reports.
     */
    private List<ReportModel> reportList = null;
    /**
     * Sent unchanged with every request and given to the adapter, so both use the same value.
     */
    private int reportType = 3;
    /**
     * Updated on every text change and again when a search is submitted, so a later load-more uses
     * whatever text is currently typed.
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_search);
        activity = this;
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean mResult;
        // Only the first press counts; auto-repeated back events go to the superclass. The caller
        // receives RESULT_OK with an empty "result" extra, the same as from the cancel button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent backIntent = new Intent();
            backIntent.putExtra("result", "");
            activity.setResult(RESULT_OK, backIntent);
            this.finish();
            mResult = true;
        } else {
            mResult = super.onKeyDown(keyCode, event);
        }
        return mResult;
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        searchInput = (ClearEditText) findViewById(R.id.oa_search_input);
        cancelButton = (Button) findViewById(R.id.oa_search_cancel);
        cancelButton.setOnClickListener(this);
        noDataTip = (FrameLayout) findViewById(R.id.no_data_tip);
        reportListView = (ExpandableListView) findViewById(R.id.daily_list_view);
        reportListView.setGroupIndicator(null);
        // Consuming every group click stops the user from collapsing a day, so the groups stay as
        // expandAllGroups opened them.
        reportListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView arg0, View arg1,
                                        int groupPosition, long arg3) {
                return true;
            }
        });
        try {
            // Build.VERSION.SDK is a string, so it is parsed inside a try; if parsing fails, only
            // the over-scroll setting is skipped.
            if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
                reportListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.message_attence_ptr_pull_refresh);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.message_attence_list_view_container);

        refreshLayout.setMode(PtrFrameLayout.Mode.REFRESH);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the list is empty, or when it is scrolled to the top
                // with its first child at or below the top padding. The short-circuit means
                // getChildAt(0) is reached only when at least one child exists.
                return reportListView.getChildCount() <= 0 || (reportListView.getFirstVisiblePosition() <= 0 && reportListView.getChildAt(0).getTop() >= reportListView.getPaddingTop());
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                hasMoreData = false;
                pageNumber = 1;
                initializationData();
            }
        });

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.message_attence_list_view_container);
        CommonLoadMoreFooterView loadMoreFooterView = new CommonLoadMoreFooterView(activity);
        // The footer starts hidden, and the load-more container drives its visibility through the
        // UI handler set below.
        loadMoreFooterView.setVisibility(View.GONE);
        loadMoreContainer.setLoadMoreView(loadMoreFooterView);
        loadMoreContainer.setLoadMoreUIHandler(loadMoreFooterView);
        // With auto load-more on, reaching the end of the list calls onLoadMore, and so
        // requestReports, with no tap needed.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer frame) {

                requestReports();
            }
        });
        reportAdapter = new WorkReportAdapter(activity, reportListView);
        reportAdapter.setType(reportType);
        reportListView.setAdapter(reportAdapter);
        //输入框
        searchInput.setTextWatcherClearEditText(new ClearEditText.TextWatcherClearEditText() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Keeps keyword in step with the box, so load-more requests use the same text
                    // the user currently sees.
                    keyword = searchInput.getText().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int action_id, KeyEvent event) {
                boolean mFlag;
                // The search action or an Enter key-down starts a fresh search from page 1.
                if ((action_id == EditorInfo.IME_ACTION_SEARCH) || ((event != null) &&
                        (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN))) {
                    InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService("input_method");
                    // getCurrentFocus() must not be null here.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // keyword is read again at submit time before page 1 is requested, so the
                    // search uses the exact text in the box.
                    keyword = searchInput.getText().toString();
                    initializationData();
                    mFlag = true;
                } else {
                    mFlag = false;
                }
                return (mFlag);
            }
        });
        searchTip = (TextView) findViewById(R.id.search_tip);
        // Opens the soft keyboard for the search box once, 500 ms after setup, from a one-shot
        // Timer.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService("input_method");
                inputManager.showSoftInput(searchInput, 0);
            }
        }, 500);
    }

    /**
     * 解析数据
     */
    private void parseReportList(String data) {
         // Parses the body again after initializationData has already checked its code. A
         // non-empty list replaces the adapter contents, passes search mode and keyword to the
         // adapter, opens every group and reports loadMoreFinish(emptyResult=false, hasMore=true).
         // An empty list, the no-data marker or "null" shows noDataTip and reports an empty result
         // with no more data.
         try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jObject = new JSONObject(data);
                String code = jObject.getString("code");
                if (code.equals("0")) {
                    JSONObject dataObject = new JSONObject(jObject.getString("data"));
                    String result = dataObject.getString("result");
                    // getString returns the text "null" for a JSON null, so that case is treated
                    // the same as no data.
                    if (!TextUtils.isEmpty(result) && !result.equals("暂无数据") && !result.equals("null")) {
                        Gson gson = new Gson();
                        reportList = gson.fromJson(result, new TypeToken<List<ReportModel>>() {
                        }.getType());
                        if (reportList != null && reportList.size() > 0) {
                            reportListView.setVisibility(View.VISIBLE);
                            noDataTip.setVisibility(View.GONE);
                            reportAdapter.clear();
                            reportAdapter.addItemLast(reportList);
                            reportAdapter.setIsSearch(true, keyword);
                            reportAdapter.notifyDataSetChanged();
                            expandAllGroups();
                            loadMoreContainer.loadMoreFinish(false, true);
                            searchTip.setVisibility(View.VISIBLE);
                        } else {
                            reportListView.setVisibility(View.GONE);
                            noDataTip.setVisibility(View.VISIBLE);
                            loadMoreContainer.loadMoreFinish(true, false);
                        }
                    } else {
                        reportListView.setVisibility(View.GONE);
                        noDataTip.setVisibility(View.VISIBLE);
                        loadMoreContainer.loadMoreFinish(true, false);
                    }
                } else {
                    reportListView.setVisibility(View.GONE);
                    noDataTip.setVisibility(View.VISIBLE);
                    loadMoreContainer.loadMoreFinish(true, false);
                }
            }
        } catch (Exception e) {
            // Any parse failure shows a toast and puts the load-more footer into its error state.
            e.printStackTrace();
            ToastUtil.show("网络异常");
            loadMoreContainer.loadMoreError(0, "网络连接失败");
        }
    }

    /**
     * 加载更多请求日志数据
     */
    private void requestReports() {
        // Asks for the current pageNumber, 10 items per page, with the current keyword. Because
        // the page number advances on every successful response, the first load-more after a
        // search asks for page 2.
        OaApiClient.getIns().getReportList(
                DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(),
                DataManager.getInstance(AijuApplication.getInstance()).getUserID() + "",
                reportType, keyword, pageNumber, 10,
                new Callback<String>() {
                    @Override
                    public boolean fail(String errno, String errmsg) {
                        refreshLayout.refreshComplete();
                        loadMoreContainer.loadMoreError(0, "网络连接失败");
                        return false;
                    }

                    @Override
                    public void successful(String data, String rawDataString) {
                        // Ends any pull-down state first, since either loading path can still be
                        // in progress when this response arrives.
                        refreshLayout.refreshComplete();
                        LogUtil.w("huibao_post", rawDataString);
                        FileUtils.writeLog(rawDataString);
                        try {
                            if (!TextUtils.isEmpty(rawDataString)) {
                                JSONObject jObject = new JSONObject(rawDataString);
                                String code = jObject.getString("code");
                                if (code.equals("0")) {
                                    // Advanced before the result is checked, so an empty page
                                    // still moves paging forward. For example, pageNumber 2
                                    // becomes 3 even when page 2 holds nothing.
                                    pageNumber++;
                                    JSONObject dataObject = new JSONObject(jObject.getString("data"));
                                    String result = dataObject.getString("result");
                                    // An empty result finishes load-more with no more data.
                                    if (!TextUtils.isEmpty(result) && !result.equals("暂无数据") && !result.equals("null")) {
                                        Gson gson = new Gson();
                                        reportList = gson.fromJson(result, new TypeToken<List<ReportModel>>() {}.getType());
                                        if (reportList != null && reportList.size() > 0) {
                                            //日志数据叠加处理
                                            appendReports();
                                            reportAdapter.setData(reportAdapter.reports);
                                            expandAllGroups();
                                            loadMoreContainer.loadMoreFinish(false, true);
                                        } else {
                                            loadMoreContainer.loadMoreFinish(true, false);
                                        }
                                    } else {
                                        // An empty result, the no-data marker or "null" ends
                                        // load-more with no more data.
                                        loadMoreContainer.loadMoreFinish(true, false);
                                    }
                                } else {
                                    // A non-zero code shows a request-failed toast and also ends
                                    // load-more with no more data.
                                    ToastUtil.show("请求失败");
                                    loadMoreContainer.loadMoreFinish(true, false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show("网络异常");
                            loadMoreContainer.loadMoreFinish(true, false);
                        }
                    }
                }, String.class);
    }

    /**
     * 叠加日志数据
     */
    private void appendReports() {
        // Merges in place. If the adapter's last day equals the new page's first day, that day's
        // items are added to the last group and the remaining days are appended; otherwise every
        // day is appended. For example, if the adapter ends with day D holding 3 items and the
        // page starts with D holding 2, then E, day D ends with 5 items and E becomes a new group.
        // Nothing is merged while the adapter holds no reports.
        try {
            if (reportList != null && reportList.size() > 0) {
                if (reportAdapter != null && reportAdapter.reports.size() > 0) {
                    int userLogLength = reportAdapter.reports.size();
                    if (reportAdapter.reports.get(userLogLength - 1).getDay().equals(reportList.get(0).getDay())) {
                        List<ReportListModel> tempReports = reportAdapter.reports.get(userLogLength - 1).getList();
                        tempReports.addAll(reportList.get(0).getList());
                        reportAdapter.reports.get(userLogLength - 1).setList(tempReports);
                        // Starts at 1 because the page's first day has already been folded into
                        // the last existing group.
                        for (int i = 1; i < reportList.size(); i++) {
                            reportAdapter.reports.add(reportList.get(i));
                        }
                    } else {
                        reportAdapter.reports.addAll(reportList);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the merge is only logged, so the groups keep whatever was added
            // before it.
            e.printStackTrace();
        }
    }

    /**
     * 展示日志列表中所以list
     */
    private void expandAllGroups() {
        // ExpandableListView groups start collapsed, so this runs after every data change to open
        // each day, including newly appended ones.
        for (int i = 0; i < reportAdapter.getGroupCount(); i++) {
            reportListView.expandGroup(i);
        }
    }

    /**
     * 初始数据
     */
    public void initializationData() {
        // Restarts paging at page 1 and shows the wait dialog. The dialog is closed in both fail
        // and successful.
        hasMoreData = false;
        pageNumber = 1;
        LoadingDialog.showWaittingDialog(activity);
        OaApiClient.getIns().getReportList(
                DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(),
                DataManager.getInstance(AijuApplication.getInstance()).getUserID() + "",
                reportType, keyword, pageNumber, 10,
                new Callback<String>() {

                    @Override
                    public boolean fail(String errno, String errmsg) {
                        refreshLayout.refreshComplete();
                        LoadingDialog.closeWaittingDialog();
                        return false;
                    }

                    @Override
                    public void successful(String data, String rawDataString) {
                        refreshLayout.refreshComplete();
                        LoadingDialog.closeWaittingDialog();
                        LogUtil.w("repoert", rawDataString);
                        try {
                            if (!TextUtils.isEmpty(rawDataString)) {
                                JSONObject jObject = new JSONObject(rawDataString);
                                String code = jObject.getString("code");
                                if (code.equals("0")) {
                                    // Incremented before parsing, so the first load-more after
                                    // this search asks for page 2.
                                    pageNumber++;
                                    parseReportList(rawDataString);
                                } else {
                                    // A non-zero code hides the list, shows noDataTip and tells
                                    // the load-more container that no more data follows.
                                    reportListView.setVisibility(View.GONE);
                                    noDataTip.setVisibility(View.VISIBLE);
                                    loadMoreContainer.loadMoreFinish(true, false);
                                }
                            }
                        } catch (Exception e) {
                            // A malformed body is only logged here, with no toast; the dialog and
                            // the refresh header were already closed above.
                            e.printStackTrace();
                        }
                    }
                }, String.class);
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            // Returns to the caller exactly as the Back key does, with RESULT_OK and an empty
            // "result" extra.
            case R.id.oa_search_cancel://取消按钮
                Intent backIntent = new Intent();
                backIntent.putExtra("result", "");
                activity.setResult(RESULT_OK, backIntent);
                finish();
                break;
            default:
                break;
        }
    }
}
