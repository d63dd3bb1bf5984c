/*
 * Shows the approvals the current user has received as a paged list with pull-to-refresh and
 * load-more. loadFirstPage requests page 1 and hands a successful reply to parseApprovalResponse,
 * which replaces the adapter's items or shows the empty-state image, while loadNextPage appends
 * later pages. Both loaders share nextPage, which moves forward after every reply with code "0".
 * noMoreData is reset on refresh and passed to the list by stopListRefreshing. The activity also
 * implements Callback<String>, whose successful method parses a result array into approvalItems
 * and keeps its own pageNo.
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
import com.qualerix.dianshangbao.oawork.adapter.ApprovalListAdapter;
import com.qualerix.dianshangbao.oawork.model.ApprovalListModel;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.DsbListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiManager;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.StringUtil;
import unnamed.ToastUtil;

/**
 * 我收到的审批界面
 */
public class ReceiveApprovalListActivity extends BaseActivity implements Callback<String> {

    private ReceiveApprovalListActivity activity;
    private LayoutInflater inflater;
    private ApprovalListAdapter adapter;

    private DsbListView listView;


    private ImageView noDataView;

    boolean isLoading = false;
    boolean canLoadMore = true;
    /**
     * The page sent with the next request. Paging goes like this: page 1 loads and this becomes 2,
     * load-more fetches 2 and it becomes 3, and an empty page 3 still moves it to 4 and sets
     * noMoreData.
     */
    private int nextPage = 1;
    /**
     * An empty next page sets noMoreData to true, so load-more stops requesting further pages.
     */
    private boolean noMoreData = false;

    /**
     * Read and advanced only by this activity's own Callback methods, never by the two loaders.
     */
    private int pageNo = 1;// 增加的页数
    private List<ApprovalListModel> approvalItems = new ArrayList<>();


    /**
     * The last page parsed by either loader, overwritten on each parse.
     */
    private List<ApprovalListModel> fetchedItems = null;


    @Override
    protected void baseInit() {
        super.baseInit();
        activity = this;
        inflater = LayoutInflater.from(activity);
        initTitle();
        initViews();
    }


    /**
     * 初始化title
     */
    @Override
    protected void initTitle() {
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setTitleContent("我收到的审批");
    }


    private void initViews() {
        noDataView = (ImageView) this.findViewById(R.id.no_data_tip);
        noDataView.setVisibility(View.GONE);
        listView = (DsbListView) this.findViewById(R.id.send_approval_listview);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setVerticalScrollBarEnabled(false);

        listView.setXListViewListener(new DsbListView.DsbListViewListener() {
            @Override
            public void onShowTopView(int flag) {

            }

            @Override
            public void onRefresh() {
                // Refresh clears the end-of-data flag and starts paging again from page 1.
                noMoreData = false;
                nextPage = 1;
                loadFirstPage();
            }

            @Override
            public void onLoadMore() {
                // Once an empty page has been seen, load-more only stops the spinners and does not
                // call the server.
                if (noMoreData) {
                    stopListRefreshing();
                }
                else {
                    loadNextPage();
                }

            }
        });


        adapter = new ApprovalListAdapter(this);
        listView.setAdapter(adapter);

        loadFirstPage();
    }

    /**
     * 解析审批数据
     */
    private void parseApprovalResponse(String response) {
        try {

            // An empty response string does nothing here, leaving the list and spinners as they
            // are.
            if (!TextUtils.isEmpty(response)) {
                JSONObject dataObj = new JSONObject(response);

                // The reply needs code "0" and a data object whose result field is a JSON list
                // string; result values of 暂无数据 or "null" count as no data and show the
                // empty-state image.
                if (dataObj.getString("code").equals("0")) {
                    JSONObject rObj = new JSONObject(dataObj.getString("data"));
                    String result = rObj.getString("result");
                    if (!TextUtils.isEmpty(result) && !result.equals("暂无数据") && !result.equals("null")) {
                        Gson gson = new Gson();
                        fetchedItems = gson.fromJson(result, new TypeToken<List<ApprovalListModel>>() {
                        }.getType());

                        if (fetchedItems != null && fetchedItems.size() > 0) {
                            listView.setVisibility(View.VISIBLE);
                            noDataView.setVisibility(View.GONE);
                            // Clearing before adding makes this a replace, which suits its only
                            // caller, the first-page load.
                            adapter.clear();
                            adapter.addItemLast(fetchedItems);
                            adapter.notifyDataSetChanged();
                        }
                        else {
                            listView.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        listView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    }
                    // The spinners stop on every code "0" path, whether items came back or not.
                    stopListRefreshing();
                    listView.setmTotalItemCount();
                }
                else {
                    stopListRefreshing();
                    listView.setmTotalItemCount();

                    listView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        }
        catch (Exception e) {
            // A malformed reply stops the spinners and shows 网络异常, and the old list stays on
            // screen.
            e.printStackTrace();
            stopListRefreshing();
            ToastUtil.show("网络异常");
        }
    }

    /**
     * 加载第一页
     */
    private void loadFirstPage() {
        // Resetting here makes every first load, including the one from initViews, start at page 1
        // with load-more allowed again.
        noMoreData = false;
        nextPage = 1;
        // The waiting dialog is shown only for the first page, and both callbacks close it.
        LoadingDialog.showWaittingDialog(activity);
        ApiManager.getIns().getApprovalLists(
                DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(),
                DataManager.getInstance(AijuApplication.getInstance()).getUserID() + "", 2 + "", "1", nextPage,
                new Callback<String>() {
                    @Override
                    public boolean fail(String errCode, String errMsg) {
                        LoadingDialog.closeWaittingDialog();
                        stopListRefreshing();
                        return false;
                    }

                    @Override
                    public void successful(String code, String response) {
                        LoadingDialog.closeWaittingDialog();
                        LogUtil.w("huibao_post", response);
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                JSONObject dataObj = new JSONObject(response);
                                // The code is checked here so that nextPage moves only on success;
                                // parseApprovalResponse then parses the same body a second time.
                                if (dataObj.getString("code").equals("0")) {
                                    nextPage++;
                                    parseApprovalResponse(response);
                                }
                                else {
                                    // A non-"0" code or an empty body shows the empty-state image
                                    // in place of the list.
                                    stopListRefreshing();
                                    listView.setmTotalItemCount();
                                    listView.setVisibility(View.GONE);
                                    noDataView.setVisibility(View.VISIBLE);
                                }

                            }
                            else {
                                stopListRefreshing();
                                listView.setmTotalItemCount();
                                listView.setVisibility(View.GONE);
                                noDataView.setVisibility(View.VISIBLE);
                            }

                        }
                        catch (Exception e1) {
                            e1.printStackTrace();
                            stopListRefreshing();
                            ToastUtil.show("网络异常");
                        }
                    }
                }, String.class);
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // Asks for page nextPage with the same arguments as loadFirstPage, without a waiting
        // dialog.
        ApiManager.getIns().getApprovalLists(
                DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(),
                DataManager.getInstance(AijuApplication.getInstance()).getUserID() + "", 2 + "", "1", nextPage,
                new Callback<String>() {
                    @Override
                    public boolean fail(String errCode, String errMsg) {
                        stopListRefreshing();
                        return false;
                    }

                    @Override
                    public void successful(String code, String response) {

                        LogUtil.w("s_post", response);

                        try {
                            if (!TextUtils.isEmpty(response)) {
                                JSONObject dataObj = new JSONObject(response);
                                if (dataObj.getString("code").equals("0")) {
                                    nextPage++;
                                    JSONObject rObj = new JSONObject(dataObj.getString("data"));
                                    String result = rObj.getString("result");
                                    if (!TextUtils.isEmpty(result) && !result.equals("暂无数据")
                                            && !result.equals("null")) {
                                        Gson gson = new Gson();
                                        fetchedItems = gson.fromJson(result, new TypeToken<List<ApprovalListModel>>() {
                                        }.getType());

                                        // Items are appended; an empty or missing list sets
                                        // noMoreData, which stopListRefreshing below passes to the
                                        // list.
                                        if (fetchedItems != null && fetchedItems.size() > 0) {
                                            adapter.addItemLast(fetchedItems);
                                            adapter.notifyDataSetChanged();
                                        }
                                        else {
                                            noMoreData = true;
                                        }
                                    }
                                    else {
                                        noMoreData = true;
                                    }
                                    stopListRefreshing();
                                }
                                else {
                                    // On a non-"0" code the spinners are stopped and a failure
                                    // toast is shown.
                                    stopListRefreshing();
                                    ToastUtil.show("请求失败");
                                }
                            }

                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            stopListRefreshing();
                            ToastUtil.show("网络异常");
                        }
                    }
                }, String.class);
    }

    /**
     * 停止刷新
     */
    private void stopListRefreshing() {
        // Both spinners are stopped, whichever gesture started the request, before the current
        // noMoreData goes to the list.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setNoMoreData(noMoreData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before baseInit so initViews can find the list and empty-state views.
        setContentView(R.layout.activity_send_approval_list);
        baseInit();


    }


    @Override
    public boolean fail(String s, String s1) {
        return false;
    }


    @Override
    public void successful(String s, String response) {

        LoadingDialog.closeWaittingDialog();

        LogUtil.w("detail_post", response + "---");
        if (StringUtil.isBlank(response)) {
            // A blank reply shows the empty-state image only while pageNo is still 1, that is
            // before any page here has succeeded.
            if (pageNo == 1) {
                listView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }
        }
        else {
            LogUtil.w("detail_post", response);
            try {
                JSONObject dataObj = new JSONObject(response);
                if (dataObj.getString("code").equals("0")) {
                    pageNo++;
                    // Here data.result is read as a JSON array, and each element is turned into an
                    // ApprovalListModel with Gson and added to approvalItems.
                    JSONArray rObj = dataObj.getJSONObject("data").optJSONArray("result");
                    if (rObj != null && rObj.length() > 0) {
                        for (int i = 0; i < rObj.length(); i++) {
                            new ApprovalListModel();
                            ApprovalListModel budgetModel = new Gson().fromJson(rObj.opt(i).toString(),
                                    ApprovalListModel.class);
                            approvalItems.add(budgetModel);
                        }
                    }
                    else {
                        // An empty array after earlier items gives the 没有更多了 toast; with no items
                        // at all the empty-state image is shown.
                        if (approvalItems.size() > 0) {
                            ToastUtil.show("没有更多了");
                        }
                        else {
                            listView.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            catch (JSONException exception) {
                // JSON errors are only printed, with no toast and no change to the views.
                exception.printStackTrace();
            }
        }
    }
}
