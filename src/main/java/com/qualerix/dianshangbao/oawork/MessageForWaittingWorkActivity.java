/*
 * Lists pending work items in pages, lets the user approve or refuse items in place, and opens
 * detail screens for other items. A delayed autoRefresh triggers loadPage for page 1, and the
 * load-more container asks for the next page. showMessages merges the rows into the shared
 * messages list and toggles an empty view. Approve and refuse taps from the adapter go through
 * submitDeal. A broadcast receiver, registered in loadIntentExtras and unregistered in onDestroy,
 * updates a row when a "deal_work_callback" broadcast arrives.
 */
package com.qualerix.dianshangbao.oawork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.adapter.MessageWaittingWorkAdapter;
import com.qualerix.dianshangbao.oawork.model.MessageWaittingWorkModel;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.dialog.TipDialog;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.weidiget.loadmore.CommonLoadMoreFooterView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.OaWorkApi;
import unnamed.ToastUtil;
import unnamed.DataListManager;
import unnamed.AppLog;
import unnamed.DialogUtil;
import unnamed.StringUtils;

public class MessageForWaittingWorkActivity extends BaseActivity implements CommonToolbarListener {

    public final String tag = "MessageForWaittingWorkActivity";

    private CommonToolBar toolBar;

    private PtrClassicFrameLayout pullRefresh;
    private ListView listView;
    private LoadMoreListViewContainer loadMoreContainer;

    private MessageWaittingWorkAdapter adapter;

    /**
     * Shared by the adapter callbacks, submitDeal and DealResultReceiver. Rows are edited in
     * place, and each edit is followed by notifyDataSetChanged.
     */
    private List<MessageWaittingWorkModel> messages = new ArrayList<MessageWaittingWorkModel>();

    /**
     * Last page merged into messages. It is reset on refresh and advanced only when a load-more
     * page brings rows.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * Total page count from the latest successful response. A missing field reads as 0, which
     * stops load-more after the current page.
     */
    private int totalPages = 0;

    private int type = 0;
    private String userId = "0";
    private String imNo = "";

    /**
     * Shown instead of the list container whenever messages is empty.
     */
    private ImageView emptyView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_for_waitting_work);

        loadIntentExtras();
        initViews();

    }

    /**
     * Besides reading the extras, this registers the receiver so onDestroy can unregister it. It
     * is called only from onCreate, so each activity instance registers once.
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        type = bundle.getInt("type");
        userId = bundle.getString("userid");
        imNo = bundle.getString("im_no");

        receiver = new DealResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("deal_work_callback");
        registerReceiver(receiver, filter);
    }

    /**
     * Fetches one page for the signed-in user. A blank response only shows a toast; load-more
     * state is not updated on that path.
     */
    private void loadPage(int pageIndex, final boolean isLoadMore) {

        User user = DataManager.getInstance(this).getUser();
        OaWorkApi.getIns().getWaitWorkMessageList(user.getVisit_id(), user.getUser_id(), String.valueOf(pageIndex), String.valueOf(pageSize), new Callback<String>() {
            public void successful(String code, String response) {
                pullRefresh.refreshComplete();

                if (StringUtils.isBlank(response)) {
                    ToastUtil.show("网络连接失败");
                    return;
                }

                AppLog.e(tag, response);

                List<MessageWaittingWorkModel> messages = new ArrayList<MessageWaittingWorkModel>();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A non-zero code is not treated as an error here. The empty list goes to
                    // showMessages, where a refresh clears the rows and a load-more ends paging.
                    if (jsonObject.optString("code").equals("0")) {
                        if (jsonObject.optJSONObject("data") != null) {
                            JSONObject dataObject = jsonObject.optJSONObject("data");

                            Gson gson = new Gson();

                            // The page total is read directly from data, not from a nested page
                            // object.
                            totalPages = dataObject.optInt("totalPageCount");

                            if (dataObject.optJSONArray("result") != null) {
                                if (dataObject.optJSONArray("result").length() > 0) {
                                    Type adminModelType = new TypeToken<List<MessageWaittingWorkModel>>() {
                                    }.getType();
                                    messages = gson.fromJson(dataObject.optJSONArray("result").toString(), adminModelType);
                                }
                            }
                        }
                    }
                    showMessages(messages, isLoadMore);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show("网络连接失败");
                    loadMoreContainer.loadMoreError(0, "未知数据错误");
                }
            }
            // The toast appears only when no message is given; load-more is failed in every case.
            public boolean fail(String status, String message){
                pullRefresh.refreshComplete();
                if (StringUtils.isBlank(message)) {
                    ToastUtil.show("网络连接失败");
                }
                loadMoreContainer.loadMoreError(0, "未知数据错误");
                return false;
            }
        }, String.class);
    }

    /**
     * Example with totalPages 2: a refresh sets the rows, and 2 > 1 keeps load-more on. A
     * load-more that brings rows raises pageIndex to 2, and 2 > 2 ends paging. Unlike the company
     * list, no end-marker row is appended.
     */
    private void showMessages(List<MessageWaittingWorkModel> newMessages, boolean isLoadMore) {
        // An empty load-more page returns early; an empty refresh clears the rows and reaches the
        // empty-view toggle below.
        if (isLoadMore && (newMessages == null || newMessages.size() <= 0)) {
            loadMoreContainer.loadMoreFinish(true, false);
            return;
        }

        if (!isLoadMore) {
            messages.clear();
            if (newMessages != null) {
                messages.addAll(newMessages);
            }
        } else {
            pageIndex++;
            messages.addAll(newMessages);
        }

        if (totalPages > pageIndex) {
            loadMoreContainer.loadMoreFinish(false, true);
        } else {
            loadMoreContainer.loadMoreFinish(false, false);
        }

        // An empty refresh leaves the list empty here and shows the empty view; otherwise the
        // empty view is hidden once data exists.
        if (messages.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            loadMoreContainer.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            loadMoreContainer.setVisibility(View.VISIBLE);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the user's decision for one row: true sends "1", false sends "0". A waiting dialog
     * covers the request and is closed on both callback paths. pos is the row index received from
     * the adapter and is used to update that row in messages once the server answers.
     */
    private void submitDeal(boolean state, MessageWaittingWorkModel model, final int pos) {
        DialogUtil.showWaittingDialog(this);
        OaWorkApi.getIns().dealJoinCompany(model.getId(), state ? "1" : "0", new Callback<String>() {
            public void successful(String code, String response) {

                DialogUtil.closeWaittingDialog();

                if (StringUtils.isBlank(response)) {
                    ToastUtil.show("网络连接失败");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("code").equals("0")) {
                        if (jsonObject.optJSONObject("data") != null && jsonObject.optJSONObject("data").optJSONObject("result") != null) {
                            int status = jsonObject.optJSONObject("data").optJSONObject("result").optInt("status");
                            // Status 1 or 2 counts as success. The row's step and label come from
                            // the local choice, step 1 with the agree label or step 2 with the
                            // refuse label, not from the returned status.
                            if (status == 1 || status == 2) {
                                ToastUtil.show("审批成功");
                                messages.get(pos).setStep(state ? 1 : 2);
                                jsonObject.optJSONObject("data").optJSONObject("result").optString("statusDesc");
                                messages.get(pos).setStepDesc(state ? "已同意" : "已拒绝");
                                adapter.notifyDataSetChanged();
                            } else if (status == 3) {
                                createTipDialog().show("审批失败", "该申请已经被撤销", "确定");
                                messages.get(pos).setStep(3);
                                messages.get(pos).setStepDesc("已取消");
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.show("审批失败");
                            }
                        } else {
                            ToastUtil.show("审批失败");
                        }
                    } else {
                        ToastUtil.show("审批失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show("审批失败");
                }
            }
            // A network failure only closes the dialog; the row is left unchanged and no toast is
            // shown.
            public boolean fail(String status, String message){
                DialogUtil.closeWaittingDialog();
                return false;
            }
        }, String.class);
    }

    /**
     * Builds the toolbar, the refresh and load-more views, the list and its action callbacks, then
     * posts the first refresh. The initial title is immediately replaced by one chosen from type:
     * 3 and 2 have their own titles, while 1 and every other value share the same one.
     */
    private void initViews() {

        toolBar = getCommonToolBar();
        toolBar.setmListener(this);
        toolBar.setTitle("待处理事项");
        toolBar.showLeftImageView();
        toolBar.replaceRightImageView(R.drawable.message_home_center_setting);
        toolBar.showRightImageView();

        if (type == 3) {
            toolBar.setTitle("工作汇报");
        } else if (type == 2) {
            toolBar.setTitle("收到回复");
        } else if (type == 1) {
            toolBar.setTitle("待处理工作");
        } else {
            toolBar.setTitle("待处理工作");
        }

        pullRefresh = findViewById(R.id.message_wait_work_ptr_pull_refresh);
        pullRefresh.setMode(PtrFrameLayout.Mode.REFRESH);
        pullRefresh.setLastUpdateTimeRelateObject(this);
        pullRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh only starts when the list is empty or at its very top.
                return listView.getChildCount() <= 0 || (listView.getFirstVisiblePosition() <= 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
            }

            // Runs both for a manual pull and for the initial autoRefresh; page 1 replaces all
            // rows.
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                loadPage(pageIndex, false);
            }
        });

        loadMoreContainer = findViewById(R.id.message_wait_work_list_view_container);
        final CommonLoadMoreFooterView footerView = new CommonLoadMoreFooterView(this);
        footerView.setVisibility(View.GONE);
        loadMoreContainer.setLoadMoreView(footerView);
        loadMoreContainer.setLoadMoreUIHandler(footerView);
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer frame) {
                loadNextPage();
            }
        });

        listView = findViewById(R.id.message_wait_work_small_image_list_view);
        adapter = new MessageWaittingWorkAdapter(messages, this);
        // Agree and refuse taps on a row both go to submitDeal with the tapped model and its
        // position.
        adapter.setDealListener(new MessageWaittingWorkAdapter.DealListener() {
            @Override
            public void dealJoinCompanyListener(boolean isAgree, MessageWaittingWorkModel model, int position) {
                if (isAgree) {
                    submitDeal(true, model, position);
                } else {
                    submitDeal(false, model, position);
                }
            }

            // Scene types 1 to 3 each open their own detail screen with the row id and its
            // position, and each first calls ChatManager.updateUnread with the same fixed id.
            // Types 1 and 2 use the key "leave_apply_id", type 3 uses "expenses_apply_id", and any
            // other type opens nothing.
            @Override
            public void messageDetailListener(MessageWaittingWorkModel model, int position) {
                //跳转到详情页。
                Bundle bundle = new Bundle();
                if (model.getSceneType() == 1) { //任务
                    ChatManager.getIns().updateUnread("-10001");
                    bundle.putString("leave_apply_id", model.getId());
                    bundle.putInt("position", position);
                    JumpToTargetActivity(MessageForWaittingWorkActivity.this, TaskDetailActivity.class, bundle, false);
                } else if (model.getSceneType() == 2) { //请假
                    ChatManager.getIns().updateUnread("-10001");
                    bundle.putString("leave_apply_id", model.getId());
                    bundle.putInt("position", position);
                    JumpToTargetActivity(MessageForWaittingWorkActivity.this, LeaveApprovalActivity.class, bundle, false);
                } else if (model.getSceneType() == 3) { //报销
                    ChatManager.getIns().updateUnread("-10001");
                    bundle.putString("expenses_apply_id", model.getId());
                    bundle.putInt("position", position);
                    JumpToTargetActivity(MessageForWaittingWorkActivity.this, ExpensesApprovalActivity.class, bundle, false);
                } else if (model.getSceneType() == 4) {
                }
            }
        });

        listView.setAdapter(adapter);

        // The first load runs 100 ms later through autoRefresh, so it goes through onRefreshBegin.
        // emptyView is looked up after this post but before the post runs, so it is set by the
        // time showMessages can use it.
        pullRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullRefresh.autoRefresh();
            }
        }, 100);

        emptyView = findViewById(R.id.empty_data_view);
    }

    /**
     * Builds a fresh TipDialog on each call; submitDeal uses it in its status 3 branch.
     */
    private TipDialog createTipDialog() {
        TipDialog tipDialog = new TipDialog(this);
        return tipDialog;
    }

    /**
     * Asks for the page after the last merged one; pageIndex itself advances only in showMessages.
     */
    private void loadNextPage() {
        loadPage(pageIndex + 1, true);
    }

    public boolean onLeftImageListener() {

        DataListManager.getIns().notifyPUpdate("msg");

        finish();
        return false;
    }

    public boolean onLeftTextListener() {
        return false;
    }

    /**
     * Opens the settings screen with the extras this activity was launched with, the same as the
     * company list does.
     */
    public boolean onRightImageListener() {

        Bundle bundle = new Bundle();
        bundle.putInt("type", 1); // 消息首页跳转设置
        bundle.putString("userid", this.userId);
        bundle.putString("im_no", this.imNo);
        JumpToTargetActivity(this, MessageSettingActivity.class, bundle, false);

        return false;
    }

    public boolean onRightTextListener() {
        return false;
    }

    //注册广播
    private DealResultReceiver receiver;

    /**
     * Applies a result broadcast to one row. Only a broadcast with state true and a position
     * inside messages sets that row to step 1 with the sent description. A false state, a missing
     * position (read as -1) or an out-of-range position is ignored.
     */
    private class DealResultReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (intent.getAction().equals("deal_work_callback") && bundle != null) {
                boolean state = bundle.getBoolean("state", false);
                String desc = bundle.getString("state_result", "");
                int position = bundle.getInt("position", -1);
                if (state && position >= 0 && position < messages.size()) {
                    messages.get(position).setStep(1);
                    messages.get(position).setStepDesc(desc);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Unregisters before calling super, so this destroyed activity stops receiving broadcasts.
     */
    protected void onDestroy() {
        unregisterReceiver(receiver);//取消注册
        receiver = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the first back press and notifies DataListManager before finishing, like
        // the toolbar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            DataListManager.getIns().notifyPUpdate("msg");

            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Redraws the rows on every return to the activity. The adapter is set in onCreate, which runs
     * before the first onResume.
     */
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }
}
