/*
 * Shows a paged list of company messages with pull-to-refresh and automatic load-more. A delayed
 * autoRefresh in initViews triggers the pull-refresh handler, which calls loadPage for page 1.
 * Scrolling to the end calls loadNextPage, which requests the page after pageIndex. loadPage
 * parses the response and hands the rows to showMessages, which replaces or appends to the shared
 * messages list, advances pageIndex after a load-more and tells the load-more container whether
 * more pages remain. The back key and the toolbar back button both notify DataListManager before
 * finishing.
 */
package com.qualerix.dianshangbao.oawork;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.adapter.MessageCompanyAdapter;
import com.qualerix.dianshangbao.oawork.model.MessageCompanyItemModel;
import com.qualerix.dianshangbao.oawork.model.PageModel;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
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
import unnamed.StringUtils;

public class MessageForCompanyActivity extends BaseActivity implements CommonToolbarListener {

    private final String tag = "MessageForCompanyActivity";

    private CommonToolBar toolBar;

    private PtrClassicFrameLayout pullRefresh;
    private ListView listView;
    private LoadMoreListViewContainer loadMoreContainer;

    private MessageCompanyAdapter adapter;

    /**
     * Handed to the adapter's constructor and only changed in place (clear, addAll, add), each
     * time followed by notifyDataSetChanged.
     */
    private List<MessageCompanyItemModel> messages = new ArrayList<MessageCompanyItemModel>();

    /**
     * Paging info from the most recent successful response; showMessages compares its total page
     * count with pageIndex to decide whether load-more stays enabled.
     */
    private PageModel pageModel;

    /**
     * Last page merged into messages. It is reset to 1 when a refresh begins and incremented only
     * after a load-more page is shown, so a failed load-more asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * Rows requested per page, sent to the API as a string.
     */
    private int pageSize = 10;

    private int type = 0;

    private String userId = "0";
    private String imNo = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_for_company);

        loadIntentExtras();
        initViews();
    }

    /**
     * Reads the launch extras; userId and imNo are later forwarded to the settings screen.
     * getExtras is dereferenced directly, so the activity must be started with a bundle.
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        type = bundle.getInt("type");

        userId = bundle.getString("userid");
        imNo = bundle.getString("im_no");
    }

    /**
     * Requests one page for the signed-in user's visit and user ids. The pageIndex parameter
     * shadows the field, so the field is only changed in showMessages and onRefreshBegin. Both
     * callbacks end the refresh animation first, so the pull header is released whatever the
     * outcome.
     */
    private void loadPage(int pageIndex, final boolean isLoadMore) {

        User user = DataManager.getInstance(this).getUser();
        OaWorkApi.getIns().getCompanyMessageList(user.getVisit_id(), user.getUser_id(), String.valueOf(pageIndex), String.valueOf(pageSize), new Callback<String>() {
            public void successful(String code, String response) {
                pullRefresh.refreshComplete();

                // A blank body counts as a network failure and also marks load-more as failed, so
                // the footer leaves its loading state.
                if (StringUtils.isBlank(response)) {
                    ToastUtil.show("网络连接失败");
                    loadMoreContainer.loadMoreError(0, "未知数据错误");
                    return;
                }

                AppLog.e(tag, response);

                // Starts empty, so a non-zero code on refresh, a missing data object or an empty
                // result array all reach showMessages as an empty list rather than null.
                List<MessageCompanyItemModel> messages = new ArrayList<MessageCompanyItemModel>();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("code").equals("0")) {
                        if (jsonObject.optJSONObject("data") != null) {
                            JSONObject dataObject = jsonObject.optJSONObject("data");

                            Gson gson = new Gson();

                            Type type_ = new TypeToken<PageModel>() {
                            }.getType();
                            // A missing "page" object leaves pageModel null; pageModel is
                            // overwritten on every page.
                            JSONObject pageObject = dataObject.optJSONObject("page");
                            pageModel = pageObject != null ? (PageModel) gson.fromJson(pageObject.toString(), type_) : null;
                            if (dataObject.optJSONArray("result") != null) {
                                if (dataObject.optJSONArray("result").length() > 0) {
                                    Type adminModelType = new TypeToken<List<MessageCompanyItemModel>>() {
                                    }.getType();
                                    messages = gson.fromJson(dataObject.optJSONArray("result").toString(), adminModelType);
                                }
                            }
                        }
                    } else if (isLoadMore) {
                        loadMoreContainer.loadMoreError(0, "未知数据错误");
                        return;
                    }
                    showMessages(messages, isLoadMore);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show("网络连接失败");
                    loadMoreContainer.loadMoreError(0, "未知数据错误");
                }
            }
            // A network-level failure ends the refresh and fails the load-more without showing a
            // toast.
            public boolean fail(String status, String message){
                pullRefresh.refreshComplete();
                loadMoreContainer.loadMoreError(0, "未知数据错误");
                return false;
            }
        }, String.class);
    }

    /**
     * Merges a page into messages and updates the load-more footer. A refresh replaces all rows,
     * dropping any earlier end marker; a load-more appends and advances pageIndex, even when the
     * page is empty. Example with a total of 3 pages: a refresh leaves pageIndex at 1, and 3 > 1
     * keeps load-more on. After two load-mores pageIndex is 3, 3 > 3 fails, so loading stops and
     * the end marker is added.
     */
    private void showMessages(List<MessageCompanyItemModel> newMessages, boolean isLoadMore) {
        if (newMessages == null) {
            loadMoreContainer.loadMoreFinish(true, false);
            return;
        }

        if (!isLoadMore) {
            messages.clear();
            messages.addAll(newMessages);
        } else {
            pageIndex++;
            messages.addAll(newMessages);
        }

        // With no paging info the list is treated as complete.
        if (pageModel != null && pageModel.getTotalPageCount() > pageIndex) {
            loadMoreContainer.loadMoreFinish(false, true);
        } else {
            loadMoreContainer.loadMoreFinish(false, false);

            // A blank model with type 3 is appended as the last row whenever no further page is
            // expected; the click handler opens nothing for it.
            MessageCompanyItemModel model = new MessageCompanyItemModel();
            model.setType(3);
            messages.add(model);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the toolbar, the pull-to-refresh frame, the load-more container and the list, then
     * posts the first refresh. The toolbar title is the company name, with a fixed fallback passed
     * to StringUtils.textIsNull.
     */
    private void initViews() {

        toolBar = getCommonToolBar();
        User user = DataManager.getInstance(this).getUser();
        toolBar.setTitle(StringUtils.textIsNull(user.getCompany_name(), "公司"));
        toolBar.showLeftImageView();
        toolBar.replaceRightImageView(R.drawable.message_home_center_setting);
        toolBar.showRightImageView();
        toolBar.setmListener(this);

        pullRefresh = findViewById(R.id.message_for_company_ptr_pull_refresh);
        pullRefresh.setMode(PtrFrameLayout.Mode.REFRESH);
        pullRefresh.setLastUpdateTimeRelateObject(this);
        pullRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is only allowed when the list is empty or scrolled fully to the
                // top, so the pull gesture does not compete with normal scrolling.
                return listView.getChildCount() <= 0 || (listView.getFirstVisiblePosition() <= 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
            }

            // Both the user's pull and the initial autoRefresh arrive here. Resetting pageIndex to
            // 1 makes the next load-more ask for page 2.
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                loadPage(pageIndex, false);
            }
        });

        loadMoreContainer = findViewById(R.id.message_for_company_list_view_container);
        final CommonLoadMoreFooterView footerView = new CommonLoadMoreFooterView(this);
        // The footer starts hidden; the load-more container drives it through the UI handler set
        // on the following lines.
        footerView.setVisibility(View.GONE);
        loadMoreContainer.setLoadMoreView(footerView);
        loadMoreContainer.setLoadMoreUIHandler(footerView);
        // Auto load-more calls onLoadMore when the list reaches its end, without needing a tap.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer frame) {
                loadNextPage();
            }
        });

        listView = findViewById(R.id.message_for_company_small_image_list_view);
        adapter = new MessageCompanyAdapter(messages, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 1 rows open the announcement detail, passing the row's relateId under the
                // key "accountid". Rows of any other type, including the type 3 end marker, start
                // nothing.
                if (messages.get(position).getType() == 1) {
                    // 跳转公告详情
                    Bundle bundle = new Bundle();
                    bundle.putString("accountid", messages.get(position).getRelateId());
                    JumpToTargetActivity(MessageForCompanyActivity.this, AnnouncementDetailActivity.class, bundle, false);
                } else if (messages.get(position).getType() == 2) {

                }
            }
        });

        // The first load is started by posting autoRefresh 100 ms later, after initViews has
        // returned, so it runs through onRefreshBegin just like a manual pull.
        pullRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullRefresh.autoRefresh();
            }
        }, 100);

    }

    private void loadNextPage() {
        loadPage(pageIndex + 1, true);
    }

    /**
     * The toolbar back button does the same as the back key: it notifies DataListManager with
     * "msg", then finishes.
     */
    public boolean onLeftImageListener() {

        DataListManager.getIns().notifyPUpdate("msg");

        finish();
        return false;
    }

    public boolean onLeftTextListener() {
        return false;
    }

    /**
     * Opens the message settings screen with the userid and im_no extras this activity was
     * launched with.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is consumed; repeats from a held key fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            DataListManager.getIns().notifyPUpdate("msg");

            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
