/*
 * Shows a pull-to-refresh, load-more list of received replies, fetched page by page from
 * OaApiClient.getDailyList with list type 3. onStart and the list's refresh callback both reset
 * pageIndex to 1 and call loadData(true), which replaces the adapter contents. The load-more
 * callback calls loadData(false), which appends to them. Each response whose code is "0" advances
 * pageIndex, so it always names the next page to ask for. Every outcome of the request, whether
 * failure, success, a bad code or a parse error, ends in stopLoading, which releases the list's
 * refresh and load-more indicators.
 */
package com.qualerix.dianshangbao.oawork;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.adapter.WorkReportAdapter2;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.DsbListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.DailyListModel;

import java.util.List;

import org.json.JSONObject;

import unnamed.LogUtil;
import unnamed.LoadingDialog;
import unnamed.OaApiClient;
import unnamed.ToastUtil;

public class ReceiveReplyActivity extends BaseActivity {
    private ReceiveReplyActivity activity;
    private LayoutInflater inflater;
    private ImageView noDataTip;
    private DsbListView listView;
    private WorkReportAdapter2 adapter;

    boolean loadingFlag = false;
    boolean firstLoadFlag = true;
    /**
     * Next page to request. It starts at 1, is reset to 1 by onRefresh and onStart, and is
     * incremented after each response whose code is "0".
     */
    private int pageIndex = 1;
    /**
     * When true, load-more only stops the indicators and sends no request. onRefresh clears it,
     * and stopLoading passes it on to the list's no-more-data state.
     */
    private boolean noMoreData = false;
    private int offset = 0;
    /**
     * Passed unchanged both to getDailyList and to adapter.setType, so the request and the adapter
     * always use the same value.
     */
    private int listType = 3;
    /**
     * Holds only the most recently parsed page; the adapter keeps the accumulated items.
     */
    private List<DailyListModel> dailyList = null;
    /**
     * Last total_records sent by the server. It is left unchanged when that field is empty or
     * holds the text "null".
     */
    private int totalRecords =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_reply);
        // baseInit must come after setContentView, because initListView looks up its views in the
        // inflated layout.
        baseInit();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 基础信息初始化
     */
    @Override
    protected void baseInit() {
        super.baseInit();
        activity = this;
        inflater = LayoutInflater.from(activity);

        initTitle();
        initListView();
    }

    /**
     * 标题处理
     */
    @Override
    protected void initTitle() {
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setTitleContent("收到的回复");
    }

    /**
     * 日报，周报，月报list
     */
    private void initListView() {
        noDataTip = (ImageView) findViewById(R.id.no_data_tip);
        listView = (DsbListView) findViewById(R.id.work_report_list);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setXListViewListener(new DsbListView.DsbListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh clears the end-of-data flag and restarts at page 1, so the response
                // replaces the list instead of extending it.
                noMoreData = false;
                pageIndex = 1;
                loadData(true);
            }

            @Override
            public void onLoadMore() {//没有更多数据停止加载
                if (noMoreData) {
                    stopLoading();
                } else {
                    loadData(false);
                }
            }

            @Override
            public void onShowTopView(int status) {

            }
        });
        adapter = new WorkReportAdapter2(activity);
        adapter.setType(listType);
        listView.setAdapter(adapter);
    }

    /**
     * 请求数据
     */
    private void loadData(final boolean isRefresh) {
        LoadingDialog.showWaittingDialog(activity);
        // Sends the logged-in user's visit id and user id from DataManager, then listType, offset
        // and the current pageIndex; the body arrives as rawDataString.
        OaApiClient.getIns().getDailyList(
                DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(),
                DataManager.getInstance(AijuApplication.getInstance()).getUserID() + "",
                listType, offset, pageIndex,
                new Callback<String>() {

                    @Override
                    public boolean fail(String errno, String errmsg) {
                        LoadingDialog.closeWaittingDialog();
                        stopLoading();
                        return false;
                    }

                    @Override
                    public void successful(String data, String rawDataString) {
                        LoadingDialog.closeWaittingDialog();
                        LogUtil.w("work_post", rawDataString);
                        try {
                            // An empty body, like a non-zero code, hides the list and shows the
                            // no-data image, whether this was a refresh or a load-more.
                            if (!TextUtils.isEmpty(rawDataString)) {
                                JSONObject jObject = new JSONObject(rawDataString);
                                String code = jObject.getString("code");
                                if (code.equals("0")) {
                                    // Incremented before the result is inspected, so an empty page
                                    // still moves paging forward. For example, after a refresh of
                                    // page 1 succeeds, pageIndex is 2 and the next load-more asks
                                    // for page 2.
                                    pageIndex++;
                                    JSONObject dataObject = new JSONObject(jObject.getString("data"));
                                    String result = dataObject.getString("result");
                                    // getString throws when total_records is absent, and
                                    // Integer.valueOf throws on non-numeric text; either case ends
                                    // in the catch block's toast.
                                    if (!TextUtils.isEmpty(dataObject.getString("total_records")) && !dataObject.getString("total_records").equals("null")) {
                                        int total = Integer.valueOf(dataObject.getString("total_records"));
                                        totalRecords = total;
                                    }
                                    Gson gson = new Gson();
                                    // "暂无数据" is the server's empty-result marker; on a refresh it
                                    // and an empty string show the no-data image.
                                    if (!TextUtils.isEmpty(result) && !result.equals("暂无数据")) {
                                        dailyList = gson.fromJson(result, new TypeToken<List<DailyListModel>>() {
                                        }.getType());
                                        // On a refresh, a non-empty page replaces the adapter
                                        // contents, while an empty array shows the no-data image.
                                        // On a load-more, the page is appended as it is.
                                        if (isRefresh) {
                                            if (dailyList != null && dailyList.size() > 0) {
                                                listView.setVisibility(View.VISIBLE);
                                                noDataTip.setVisibility(View.GONE);
                                                adapter.clear();
                                                adapter.addItemLast(dailyList);
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                listView.setVisibility(View.GONE);
                                                noDataTip.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            adapter.addItemLast(dailyList);
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else if (isRefresh) {
                                        listView.setVisibility(View.GONE);
                                        noDataTip.setVisibility(View.VISIBLE);
                                    }
                                    // Both branches stop the indicators; only a refresh also calls
                                    // setmTotalItemCount on the list.
                                    if (isRefresh) {
                                        stopLoading();
                                        listView.setmTotalItemCount();
                                    } else {
                                        stopLoading();
                                    }
                                } else {
                                    listView.setVisibility(View.GONE);
                                    noDataTip.setVisibility(View.VISIBLE);
                                    stopLoading();
                                }
                            } else {
                                listView.setVisibility(View.GONE);
                                noDataTip.setVisibility(View.VISIBLE);
                                stopLoading();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show("网络异常");
                            stopLoading();
                        }
                    }
                }, String.class);
    }

    /**
     * 停止刷新
     */
    private void stopLoading() {

        // Stops both the pull-down and the load-more states, because the caller may be either, and
        // then syncs the footer with noMoreData.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setNoMoreData(noMoreData);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads page 1 each time the activity becomes visible, so coming back from another
        // screen shows fresh data.
        pageIndex = 1;
        loadData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
