/*
 * Shows the company announcement list, loaded from the notice API in pages of 20 and filled into
 * an AnnouncementAdapter. Pull-to-refresh resets `page` to 1 and replaces the adapter contents,
 * while load-more appends the next page. The screen registers as a DataListManager watcher in
 * onCreate and unregisters in onDestroy; while registered, an update carrying a position marks
 * that item read. The right toolbar button appears only for permitted users and opens the create
 * screen for a result, and a successful result reloads the first page.
 */
package com.qualerix.dianshangbao.oawork;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.adapter.AnnouncementAdapter;
import com.qualerix.dianshangbao.oawork.model.Announcement;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.weidiget.DsbListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.List;

import org.json.JSONObject;

import unnamed.DataListManager;
import unnamed.LoadingDialog;
import unnamed.FileUtils;
import unnamed.LogUtil;
import unnamed.NoticeApi;

/**
 * 公司公告
 */
public class AnnouncementActivity extends BaseActivity implements CommonToolbarListener, DataListManager.DataListWatcher {

    private CommonToolBar toolBar;
    /**
     * Holds this same instance, used wherever an enclosing Activity or watcher is passed from
     * inside anonymous listeners.
     */
    private AnnouncementActivity activity;
    private DsbListView listView;

    private AnnouncementAdapter adapter;
    /**
     * Holds only the most recently parsed page, not the whole list; the adapter keeps the
     * accumulated items.
     */
    private List<Announcement> announcements;
    /**
     * Next page number to request; starts at 1 and advances only after a response with code "0".
     */
    private int page = 1;
    /**
     * Passed to setNoMoreData on every finishLoading call.
     */
    private boolean noMoreData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        activity = AnnouncementActivity.this;
        // Paired with removeDataUpdateWatcher in onDestroy so the manager stops calling back once
        // the screen is gone.
        DataListManager.getIns().addDataUpdateWatcher(activity);

        initViews();
        loadNotices(true);
    }

    private void initViews() {
        toolBar = getCommonToolBar();
        toolBar.setmListener(this);
        toolBar.setTitle("公司公告");
        toolBar.showLeftImageView();

        User user = DataManager.getInstance(AijuApplication.getInstance()).getUser();
        // The create button is shown when the user nature is "1" or when the permit string
        // contains "152"; contains is a substring match, so a permit string such as "10,152,7"
        // also qualifies.
        if (user != null && user.getUser_nature().equals("1")) {
            toolBar.showRightTextView();
            toolBar.setrightTitle("新建");
        } else if (user != null && !TextUtils.isEmpty(user.getPermit()) && user.getPermit().contains("152")) {
            toolBar.showRightTextView();
            toolBar.setrightTitle("新建");
        }

        listView = (DsbListView) findViewById(R.id.lv_announcement);
        adapter = new AnnouncementAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                jumpToActivity(AnnouncementDetailActivity.class);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are shifted by one before indexing the adapter, so position 0
                // gives -1 and is ignored, and tapping position 3 opens adapter item 2.
                int pos = position - 1;
                if (pos < 0 || pos >= adapter.announcements.size()) {
                    return;
                }
                Bundle bundle = new Bundle();
                // Both values go into the Bundle as strings: the adapter index and the
                // announcement id.
                bundle.putString("pos", "" + pos);
                bundle.putString("accountid", "" + adapter.announcements.get(pos).getId());
                show(activity, AnnouncementDetailActivity.class, bundle);
            }
        });
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setXListViewListener(new DsbListView.DsbListViewListener() {

            @Override
            public void onShowTopView(int top) {
            }

            @Override
            public void onRefresh() {
                // Resetting the page before loading with the replace flag makes a refresh start
                // over from the first page.
                page = 1;
                loadNotices(true);
            }

            @Override
            public void onLoadMore() {
                // Uses the current `page`, which was already advanced by the last successful load,
                // so this fetches the following page.
                loadNotices(false);
            }
        });

    }

    /**
     * Requests page `page` with size "20" for the current user id and visit id; the wait dialog
     * opened here is closed in both callbacks. The flag chooses between replacing the list
     * (refresh) and appending to it (load-more).
     */
    private void loadNotices(final boolean pullRefresg) {
        LoadingDialog.showWaittingDialog(activity);
        NoticeApi.getIns().getNoticeList("" + DataManager.getInstance(AijuApplication.getInstance())
                        .getUserID(), page + "", "20",
                DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(), new Callback<String>() {
                    @Override
                    public boolean fail(String tag, String message) {
                        LoadingDialog.closeWaittingDialog();
                        if (pullRefresg) {
                            finishLoading();
                            listView.setmTotalItemCount();
                        } else {
                            finishLoading();
                        }
                        return false;
                    }

                    @Override
                    public void successful(String tag, String object) {
                        LoadingDialog.closeWaittingDialog();

                        LogUtil.w("notice_post", object);
                        FileUtils.writeLog(object);
                        try {
                            JSONObject jsonObject = new JSONObject(object);
                            if (jsonObject.getString("code").equals("0")) {
                                // Incremented before the result is checked, so a page that returns
                                // an empty list still moves the counter forward.
                                page++;
                                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                String arr = jsonObject1.getString("result");
                                // An empty result string leaves the adapter untouched.
                                if (!TextUtils.isEmpty(arr)) {
                                    Gson gson = new Gson();
                                    announcements = gson.fromJson(arr,
                                            new TypeToken<List<Announcement>>() {
                                            }.getType());
                                    if (announcements != null && announcements.size() > 0) {
                                        // A refresh clears the old items before adding the new
                                        // page; load-more only appends.
                                        if (pullRefresg) {
                                            adapter.clear();
                                            adapter.addItemLast(announcements);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            adapter.addItemLast(announcements);
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        // An empty list on refresh clears the adapter and sets the
                                        // empty-state view; an empty list on load-more changes
                                        // nothing.
                                        if (pullRefresg) {
                                            adapter.clear();
                                            adapter.notifyDataSetChanged();
                                            listView.setEmptyView(findViewById(R.id.iv_announcement_empty));
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A malformed response or a missing key is only printed, the list
                            // stays as it was, and the loading indicators below are still stopped.
                            e.printStackTrace();
                        }

                        // Both branches stop the indicators, but only a refresh also calls
                        // setmTotalItemCount, the same as in the fail callback.
                        if (pullRefresg) {
                            finishLoading();
                            listView.setmTotalItemCount();
                        } else {
                            finishLoading();
                        }
                    }
                }, String.class);
    }

    /**
     * Stops both the refresh and the load-more indicators whichever one started, then updates the
     * no-more-data state.
     */
    private void finishLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setNoMoreData(noMoreData);
    }

    @Override
    public boolean onLeftImageListener() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        // Request code 1 is the value onActivityResult checks before reloading.
        com.qualerix.dianshangbao.base.BaseActivity.showForResult(activity, AnnouncementCreateActivity.class, null, 1, true);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataListManager.getIns().removeDataUpdateWatcher(activity);
    }

    @Override
    public void DataListUpdate(Object data) {
        try {
            // The value "msg" is ignored; any other value is parsed as an adapter index, so "2"
            // marks the third item read. A non-numeric or out-of-range value throws and is caught
            // below without changing the list.
            if (data != null && !(data.toString().equals("msg"))) {
                int pos = Integer.valueOf(data.toString());
                if (adapter != null) {
                    adapter.announcements.get(pos).setIsRead("1");
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 1 reloads from page 1; every other result is ignored.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1:
                        page = 1;
                        loadNotices(true);
                        break;
                }
                break;
        }
    }
}
