/*
 * Shows work reports grouped by day in an expandable list, with pull-to-refresh and automatic
 * load-more. bindViews builds the views and starts a refresh 100 ms later. The refresh runs
 * initializationData, which fetches page 1, and handleReportResponse then replaces the adapter's
 * groups. Reaching the end of the list runs loadMoreReports, which fetches the page in pageIndex
 * and folds it into the adapter's list through mergeReportList. For reportType 2 the unread count
 * controls a mark-all-read bar, whose confirmation posts a batch edit and reloads. DailyUpdate
 * callbacks patch like and reply counts in place.
 */
package com.qualerix.dianshangbao.oawork.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.WorkreportActivity;
import com.qualerix.dianshangbao.oawork.adapter.WorkReportAdapter;
import com.qualerix.dianshangbao.oawork.adapter.WorkReportAdapter2;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.ConfirmDialog2;
import com.qualerix.weidiget.loadmore.CommonLoadMoreFooterView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.base.BaseApplication;
import com.my.baselibrary.manage.datamanage.DataManager;
import com.my.baselibrary.manage.datamanage.beans.ReportListModel;
import com.my.baselibrary.manage.datamanage.beans.ReportModel;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.json.JSONObject;

import unnamed.CacheKeys;
import unnamed.DailyUpdateManager;
import unnamed.DataListManager;
import unnamed.FileUtils;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.OaApiClient;
import unnamed.ToastUtil;

/**
 * Is a DailyUpdateWatcher, so DailyUpdateManager calls DailyUpdate on it; it registers in
 * onCreateView and unregisters in onDestroy.
 */
public class WorkReportFragment extends Fragment implements DailyUpdateManager.DailyUpdateWatcher{
	private View rootView;
    private WorkreportActivity activity;
    private FrameLayout noDataTip;
    private ExpandableListView dailyListView;
    private LoadMoreListViewContainer loadMoreContainer;
    boolean isBusy = false;
    boolean canLoadMore = true;
    private PtrClassicFrameLayout pullRefresh;
    private WorkReportAdapter reportAdapter;
    private RelativeLayout dealLayout;
    /**
     * Next page to request: reset to 1 on refresh and incremented after each response with code
     * "0", so refresh asks for page 1 and leaves 2, the first load-more asks for 2 and leaves 3.
     */
    private int pageIndex=1;
    private boolean hasMoreData = false;
    private int type = 0;
    /**
     * Defaults to 1 unless the "type" argument replaces it; it is sent with every list request,
     * and the value 2 turns on the unread bar, unread syncing and response logging on refresh.
     */
    private int reportType = 1;
    /**
     * Holds only the most recently parsed page; each response overwrites it and mergeReportList
     * reads it.
     */
    private List<ReportModel> reportList=null;
    /**
     * Comes from "unReadNum" in a first-page response; if that value fails to parse, the previous
     * count is kept.
     */
    private int unreadNum =0;
    private String batchEditUrl = "WorkLog/batch_edit";
    private int pageCounts = 25;

    /**
     * Stores the type under "type", the key onCreate reads into reportType, so a re-created
     * fragment keeps it through the arguments bundle.
     */
    public static WorkReportFragment newInstance(int Type){
        WorkReportFragment fragment = new WorkReportFragment();
        Bundle args = new Bundle();
        args.putInt("type", Type);
        fragment.setArguments(args);
        return fragment;
    }

    public WorkReportFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a WorkreportActivity or this cast throws; the stored activity feeds the
        // adapter, the footer, the dialog and messageDeal.
        this.activity = (WorkreportActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getInt gives 0 when "type" is absent from a non-null bundle, replacing the
            // default of 1.
            reportType = getArguments().getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_work_report, container, false);
        // Paired with the removal in onDestroy, so updates arrive only while the fragment exists.
        DailyUpdateManager.getIns().addDataUpdateWatcher(this);
        initViews();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DailyUpdateManager.getIns().removeDataUpdateWatcher(this);
    }

    @Override
    public void DailyUpdate(int replyNum, int likeID, int likeNum, int groupPos,int childPos) {
        try{
            if(reportAdapter!=null && reportAdapter.reports!=null && reportAdapter.reports.size()>0){
                LogUtil.w("pos--1",groupPos+"------------"+childPos);
                reportAdapter.reports.get(groupPos).getList().get(childPos).setLikeId(likeID);
                reportAdapter.reports.get(groupPos).getList().get(childPos).setLikeNum(likeNum);
                reportAdapter.reports.get(groupPos).getList().get(childPos).setReplyNum(replyNum);
                reportAdapter.notifyDataSetChanged();

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //初始化view
    private void initViews(){
        bindViews();
        String getWorkreportString = CacheKeys.getWorkreport(""+ reportType);
        if (!TextUtils.isEmpty(getWorkreportString)) {
        }
    }

    //绑定控件
    private void bindViews(){
        noDataTip = (FrameLayout)rootView.findViewById(R.id.no_data_tip);
        // Both views start hidden: the empty tip appears only when a response has no reports, and
        // the deal bar only for type 2 with unread reports.
        noDataTip.setVisibility(View.GONE);
        dealLayout = (RelativeLayout)rootView.findViewById(R.id.work_deal);
        dealLayout.setOnClickListener(new WorkDealClickListener());
        dealLayout.setVisibility(View.GONE);
        dailyListView = (ExpandableListView) rootView.findViewById(R.id.daily_list_view);
        dailyListView.setGroupIndicator(null);
        // Returning true consumes group taps, so groups cannot be collapsed; expandAllGroups keeps
        // them open.
        dailyListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
                return true;
            }
        });
        try {
            // Parses the SDK level from its string form; a parse failure is caught and the
            // over-scroll mode is left unchanged.
            int sysVersion = Integer.parseInt(Build.VERSION.SDK);
            // 设置OverScrollMode模式
            if (sysVersion >= 9) {
                // 2:OVER_SCROLL_NEVER,不启用
                dailyListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pullRefresh = (PtrClassicFrameLayout) rootView.findViewById(R.id.message_attence_ptr_pull_refresh);
        loadMoreContainer = (LoadMoreListViewContainer)rootView.findViewById(R.id.message_attence_list_view_container);
        pullRefresh.setMode(PtrFrameLayout.Mode.REFRESH);
        pullRefresh.setLastUpdateTimeRelateObject(this);
        pullRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // && binds tighter than ||, so an empty list allows a pull at once and never calls
                // getChildAt(0); otherwise the first row must be at the top, not scrolled above
                // the padding.
                return dailyListView.getChildCount() <= 0
                        || dailyListView.getFirstVisiblePosition() <= 0
                        && dailyListView.getChildAt(0).getTop() >= dailyListView.getPaddingTop();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always restarts from page 1 and replaces the list.
                initializationData();
            }
        });
        loadMoreContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.message_attence_list_view_container);
        // create a footer view for loadmore
        final CommonLoadMoreFooterView loadMoreView = new CommonLoadMoreFooterView(activity);
        loadMoreView.setVisibility(View.GONE);
        loadMoreContainer.setLoadMoreView(loadMoreView);
        loadMoreContainer.setLoadMoreUIHandler(loadMoreView);

        // With auto load-more on, scrolling to the end calls onLoadMore without a tap on the
        // footer.
        loadMoreContainer.setAutoLoadMore(true);

        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(final LoadMoreContainer frame) {
                    loadMoreReports();
            }
        });
        reportAdapter=new WorkReportAdapter(activity,dailyListView);
        reportAdapter.setType(reportType);
        dailyListView.setAdapter(reportAdapter);
        // The 100 ms delay lets the layout settle; autoRefresh then fires onRefreshBegin, so the
        // first load goes through the refresh path.
        pullRefresh.postDelayed(new Runnable() {

            @Override
            public void run() {
                pullRefresh.autoRefresh();
            }
        }, 100);
    }

    //加载更多数据
    private void loadMoreReports() {
        LogUtil.w("page-2",""+pageIndex);
        // Requests the current pageIndex with a page size of 10, the same request
        // initializationData sends, but without resetting the page.
        OaApiClient.getIns().getReportList(DataManager.getInstance(BaseApplication.getContext()).getUser().getVisit_id(), DataManager.getInstance(BaseApplication.getContext()).getUserID() + "", this.reportType, "", this.pageIndex, 10, new Callback<String>() {
            @Override
            public boolean fail(String tag, String msg) {
                // Ends the refresh header on both outcomes in case a pull overlapped the
                // load-more.
                pullRefresh.refreshComplete();
                loadMoreContainer.loadMoreError(0, "网络连接失败");
                return false;
            }

            @Override
            public void successful(String tag, String resp) {
                pullRefresh.refreshComplete();
                LogUtil.w("huibao_post", resp);
                FileUtils.writeLog(resp);
                try {
                    if (!TextUtils.isEmpty(resp)) {
                        JSONObject respObj = new JSONObject(resp);
                        String code = respObj.getString("code");
                        if (code.equals("0")) {
                            // Advanced before the result is inspected, so a code "0" reply with no
                            // reports still moves to the next page.
                            pageIndex++;
                            JSONObject dataObject=new JSONObject(respObj.getString("data"));
                            String result=dataObject.getString("result");
                            // The server can report an empty result as an empty string, the
                            // literal "暂无数据" or the text "null"; none of these change the list,
                            // and each ends load-more.
                            if(!TextUtils.isEmpty(result) && !result.equals("暂无数据") && !result.equals("null")){
                                Gson gson = new Gson();
                                reportList=gson.fromJson(result, new TypeToken<List<ReportModel>>() {
                                }.getType());
                                if(reportList!=null && reportList.size()>0){
                                    mergeReportList();
                                    // Hands the adapter its own merged list so the newly appended
                                    // groups are displayed.
                                    reportAdapter.setData(reportAdapter.reports);
                                    expandAllGroups();
                                    // (false, true) reports a non-empty page with more to come;
                                    // each (true, false) call marks an empty result and stops
                                    // further loads.
                                    loadMoreContainer.loadMoreFinish(false, true);
                                }else{
                                    loadMoreContainer.loadMoreFinish(true, false);
                                }
                            }else{
                                loadMoreContainer.loadMoreFinish(true, false);
                            }
                        } else {
                            ToastUtil.show("请求失败");
                            loadMoreContainer.loadMoreFinish(true, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    clearPendingState();
                    ToastUtil.show("网络异常");
                    loadMoreContainer.loadMoreFinish(true, false);
                }
            }
        }, String.class);
    }

    /**
     * Example: the adapter holds days [A(3 reports), B(2)] and the page holds [B(4), C(1)]. The
     * last day B equals the first new day B, so the four reports join that group and C is
     * appended, giving [A(3), B(6), C(1)]. If the days differ, every new group is appended. When
     * the adapter has no groups, nothing is added.
     */
    private void mergeReportList(){
        try{
            if(reportList!=null && reportList.size()>0 && reportAdapter!=null && reportAdapter.reports.size()>0){
                int adapterGroupCount=reportAdapter.reports.size();
                String adapterLast=reportAdapter.reports.get(adapterGroupCount-1).getDay();
                String loadMoreFirst=reportList.get(0).getDay();
                if(adapterLast.equals(loadMoreFirst)){
                    List<ReportListModel> merGeList=reportAdapter.reports.get(adapterGroupCount-1).getList();
                    // Appends to the adapter's list object directly; the setList call stores that
                    // same list back.
                    merGeList.addAll(reportList.get(0).getList());
                    reportAdapter.reports.get(adapterGroupCount-1).setList(merGeList);
                    for(int i=1;i<reportList.size();i++){
                        reportAdapter.reports.add(reportList.get(i));
                    }
                }else{
                    reportAdapter.reports.addAll(reportList);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Resets paging and reloads from page 1; on failure only the refresh header closes, and the
     * list already shown stays.
     */
    public void initializationData(){
            hasMoreData=false;
            pageIndex=1;
            OaApiClient.getIns().getReportList(DataManager.getInstance(BaseApplication.getContext()).getUser().getVisit_id(),DataManager.getInstance(BaseApplication.getContext()).getUserID() + "", reportType, "", pageIndex, 10, new Callback<String>() {
                @Override
                public boolean fail(String tag, String msg) {
                    pullRefresh.refreshComplete();
                    return false;
                }

                @Override
                public void successful(String tag, String resp) {
                    pullRefresh.refreshComplete();
                    LogUtil.w("repoert", resp);
                    // Only type 2 responses are written to the log file on refresh.
                    if(reportType == 2){
                        FileUtils.writeLog(resp);
                    }
                    try {
                        if (!TextUtils.isEmpty(resp)) {
                            JSONObject respObj = new JSONObject(resp);
                            String code = respObj.getString("code");
                            if (code.equals("0")) {
                                pageIndex++;
                                LogUtil.w("page-1",""+pageIndex);
                                // handleReportResponse parses the whole response again and checks
                                // the code a second time.
                                handleReportResponse(resp);
                            } else {
                                // A non-zero code hides the list, shows the empty tip and stops
                                // load-more.
                                dailyListView.setVisibility(View.GONE);
                                noDataTip.setVisibility(View.VISIBLE);
                                loadMoreContainer.loadMoreFinish(true, false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, String.class);
    }

    //处理工作报告数据
    private void handleReportResponse(String resp){
        try{
            if (!TextUtils.isEmpty(resp)) {
                JSONObject respObj = new JSONObject(resp);
                String code = respObj.getString("code");
                if (code.equals("0")) {
                JSONObject dataObject=new JSONObject(respObj.getString("data"));
                String result=dataObject.getString("result");
                // Treats an empty string, "暂无数据" and "null" as no reports, the same markers
                // load-more uses.
                if(!TextUtils.isEmpty(result) && !result.equals("暂无数据") && !result.equals("null")){
                    try{
                        unreadNum=Integer.valueOf(dataObject.getString("unReadNum"));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    Gson gson = new Gson();
                    reportList=gson.fromJson(result, new TypeToken<List<ReportModel>>() {
                    }.getType());
                    if(reportList!=null && reportList.size()>0) {
                        dailyListView.setVisibility(View.VISIBLE);
                        noDataTip.setVisibility(View.GONE);
                        if (this.activity!=null){
                            try{
                                // Tells the host the unread count for this type; any failure here
                                // is caught so the list still updates.
                                this.activity.messageDeal(unreadNum,reportType);
                                if(reportType==2){
                                    if(unreadNum>0){
                                        dealLayout.setVisibility(View.VISIBLE);
                                    }else{
                                        dealLayout.setVisibility(View.GONE);
                                    }
                                    // Pushes the unread count to the chat manager under the id
                                    // "-10003", then notifies "msg" listeners.
                                    ChatManager.getIns().updateMsgUnread("-10003", unreadNum);
                                    DataListManager.getIns().notifyPUpdate("msg");
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Clearing before addItemLast makes a refresh replace the groups rather
                        // than append to them.
                        reportAdapter.clear();
                        reportAdapter.addItemLast(reportList);
                        // Gives the adapter the host activity and the current unread count.
                        reportAdapter.setActivityCallBack(activity,unreadNum);
                        reportAdapter.notifyDataSetChanged();
                        expandAllGroups();
                        loadMoreContainer.loadMoreFinish(false, true);
                    }else{
                        dailyListView.setVisibility(View.GONE);
                        noDataTip.setVisibility(View.VISIBLE);
                        loadMoreContainer.loadMoreFinish(true, false);
                    }
                }else{
                    dailyListView.setVisibility(View.GONE);
                    noDataTip.setVisibility(View.VISIBLE);
                    loadMoreContainer.loadMoreFinish(true, false);
                }
            } else {
                dailyListView.setVisibility(View.GONE);
                noDataTip.setVisibility(View.VISIBLE);
                loadMoreContainer.loadMoreFinish(true, false);
            }
            }
        }catch (Exception e){
            // A parse failure shows a toast and sets the load-more footer to its error state.
            e.printStackTrace();
            clearPendingState();
            ToastUtil.show("网络异常1");
            loadMoreContainer.loadMoreError(0, "网络连接失败");
        }
    }

    private void clearPendingState() {
    }

    /**
     * Attached only to the deal bar, so only the work_deal id reaches it.
     */
    class WorkDealClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.work_deal:
                    showReadConfirmDialog();
                    break;
            }
        }
    }

    //已读处理
    private void showReadConfirmDialog(){
        // Asks before marking every report of this type read. On confirm it posts "read" with
        // reportType to batchEditUrl; a code "0" reply updates the unread count, notifies "msg"
        // listeners and reloads page 1, which hides the bar once unreadNum drops to 0. A failed
        // call only closes the waiting dialog.
        final ConfirmDialog2 dialog=new ConfirmDialog2(activity,"是否全部标为已读?","","确定","取消","");
        dialog.show();
        dialog.setClicklistener(new ConfirmDialog2.ConfirmCallback() {
            @Override
            public void doCancel() {
                dialog.dismiss();
            }
            @Override
            public void doConfirm(String content) {
                dialog.dismiss();
                OaApiClient.getIns().dailyIsReadEdit(DataManager.getInstance(BaseApplication.getContext()).getUser().getVisit_id(), DataManager.getInstance(BaseApplication.getContext()).getUserID() + "", "", reportType, "read", 1,batchEditUrl, new Callback<String>() {
                    @Override
                    public boolean fail(String tag, String msg) {
                        LoadingDialog.closeWaittingDialog();
                        return false;
                    }

                    @Override
                    public void successful(String tag, String resp) {
                        LoadingDialog.closeWaittingDialog();
                        LogUtil.w("edit_post", resp);
                        try {
                            JSONObject respObj=new JSONObject(resp);
                            String code = respObj.getString("code");
                            if(code.equals("0")){
                                // Updates the report unread state under the same "-10003" id that
                                // handleReportResponse uses.
                                ChatManager.getIns().updateReportUnread("-10003",2);
                                DataListManager.getIns().notifyPUpdate("msg");
                                ToastUtil.show("操作成功");
                                initializationData();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show("网络异常");
                        }
                    }
                },String.class);
            }
        });
    }

    WorkReportAdapter2.WorkReportCallBack reshCallback=new WorkReportAdapter2.WorkReportCallBack() {
        @Override
        public void ReshCallBack(int dataSize) {
        }
    };

    /**
     * New groups start collapsed and group taps are consumed, so this runs after every data change
     * to keep each day's reports visible.
     */
    private void expandAllGroups(){
        try{
            for(int i=0;i<reportAdapter.getGroupCount();i++){
                dailyListView.expandGroup(i);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
