/*
 * Shows a pageable, pull-to-refresh list of refund wares for the time range, data type and stores
 * passed in through the launching intent. onCreate sets up the list and its adapter, reads the
 * extras and fills the time label, then sends the first request. A pull-down reloads page one and
 * a pull-up asks for the next page; every request answers through onHttpResponse or
 * onHttpResponseFail on this activity. Both callbacks share pageNo, isRefresh and refundWareList,
 * the list instance the adapter renders, and tapping a row opens the detail screen for that item.
 */
package com.qualerix.ecbao.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.RefundWareModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.my.baselibrary.manage.datamanage.beans.User;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.JsonModelParser;
import unnamed.AppLog;
import unnamed.QuickEntryUtils;
import unnamed.RefundWareListAdapter;
import unnamed.RefundWareListParams;
import unnamed.StringUtils;
import unnamed.TipViewManager;
import unnamed.VolleyHttpManager;

public class RefundWareListActivity extends BaseActivity implements CommonToolbarListener, HttpCallback {
    private CommonToolBar toolBar;
    private String title = "退款件数详情";
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    /**
     * One-based page index sent with each request; it is reset to 1 on pull-down and advanced by
     * load-more.
     */
    private int pageNo = 1;
    private RefundWareListAdapter adapter;

    /**
     * These defaults apply only when the intent carries no extras; otherwise each is replaced by
     * the bundle's value for its key, which is null when that key is missing.
     */
    private String dataType = "0";
    private String fromTime = "";
    private String endTime = "";
    private int pendingCount = 0;
    private String storeIds = "0";

    private TipViewManager tipViewManager;
    /**
     * Tells onHttpResponse whether to clear refundWareList before appending a page: true for page
     * one, false after a load-more.
     */
    private boolean isRefresh = true;

    /**
     * The adapter holds this same instance, so it is changed in place rather than reassigned, or
     * the ListView would keep showing the old list.
     */
    List<RefundWareModel> refundWareList = new ArrayList<>();

    private TextView timeTextView;

    private void initTimeText() {
        timeTextView = (TextView) findViewById(R.id.ware_refund_detail_time);
        // The label is built from the extras, so it must run after readIntentExtras, as onCreate
        // does.
        timeTextView.setText(QuickEntryUtils.getTimeTextByTag(dataType, fromTime, endTime));
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            dataType = bundle.getString("datatype");
            fromTime = bundle.getString("fromtime");
            endTime = bundle.getString("endtime");

            storeIds = bundle.getString("storeids");
        }
        // The tip manager must exist before any response arrives, because the error branch and
        // onHttpResponseFail use it without a null check.
        initTipViewManager();
    }

    private void initListViews() {
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ware_refund_detail_pull_refresh);
        // BOTH enables pull-down refresh and pull-up load-more on the same layout.
        refreshLayout.setMode(PtrFrameLayout.Mode.BOTH);
        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // pageNo is advanced before the request so the load-more call asks for the next
                // page; a failed load rolls it back, so the next pull asks for that page again.
                pageNo++;
                loadRefundWares();
                isRefresh = false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down always restarts at page 1 and marks the result as replacing the
                // whole list.
                pageNo = 1;
                isRefresh = true;
                loadRefundWares();
            }
        });


        listView = (ListView) findViewById(R.id.ware_refund_detail_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("datatype", dataType);
                bundle.putString("fromtime", fromTime);
                bundle.putString("endtime", endTime);
                // position indexes refundWareList directly because no header views are added here;
                // the detail screen gets the time range and item id but not storeIds.
                bundle.putString("item_id",refundWareList.get(position).getItem_id());
                intent.putExtras(bundle);
                intent.setClass(RefundWareListActivity.this, RefundWareDetailActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);

            }
        });

        // The adapter renders refundWareList itself, so responses only need notifyDataSetChanged
        // after changing it.
        adapter = new RefundWareListAdapter(refundWareList, this);
        listView.setAdapter(adapter);

    }


    private void loadRefundWares() {
        VolleyHttpManager manager = getVolleyHttpManager();
        manager.setVolleyHttpListener(this);
        User user = DataManager.getInstance(this).getUser();
        // Without a logged-in user or with blank storeIds, nothing is sent.
        if (user != null && StringUtils.isNotBlank(storeIds)) {
            // A request needs a data type, or else both a start and an end time; with neither,
            // nothing is sent and the pull-to-refresh indicator is completed below.
            if (StringUtils.isNotBlank(dataType) || (StringUtils.isNotBlank(fromTime) && StringUtils.isNotBlank(endTime))) {
                // The page goes out as a string; after two load-mores from the first page it is
                // "3".
                RefundWareListParams params = new RefundWareListParams(this, user.getVisit_id(), user.getNick(), dataType, fromTime, endTime, storeIds, String.valueOf(pageNo));
                manager.getRefundWareLists(params);
                return;
            }
        }
        // No callback will arrive when nothing was sent, so the indicator is stopped here instead.
        refreshLayout.refreshComplete();

    }

    private void initTipViewManager() {
        if (tipViewManager == null) {
            tipViewManager = new TipViewManager(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back press and the toolbar's left icon share one path that simply finishes the activity.
        onLeftImageListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_ware_lists);
        initCommonToolBar();
        toolBar = getCommonToolBar();
        toolBar.setTitle(title);
        toolBar.showLeftImageView();
        toolBar.setmListener(this);

        initListViews();
        readIntentExtras();
        initTimeText();
        loadRefundWares();
    }


    @Override
    public boolean onLeftImageListener() {
        finish();
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }


    @Override
    public void onHttpResponse(int what, Object object) {
        // 113: refund ware list request
        if (what == 113) {
            AppLog.e("WareSaleDetailActivity", object.toString());
            // The indicator is stopped before parsing so it ends even if parsing throws.
            refreshLayout.refreshComplete();
            try {
                JSONObject jsonObject = new JSONObject(object.toString());
                int state = jsonObject.getInt("state");
                if (state == 200) {
                    if (jsonObject.getJSONObject("data") != null) {
                        // A first page of 20 items replaces the list; a following load-more of 20
                        // appends, giving 40.
                        if (isRefresh) {
                            refundWareList.clear();
                        }
                        List<RefundWareModel> dataList = JsonModelParser.parseJsonRefundWareData(jsonObject.getJSONObject("data").getJSONArray("item_list"));
                        refundWareList.addAll(dataList);
                        adapter.notifyDataSetChanged();

                        if (tipViewManager != null) {
                            // A successful page removes any earlier network-failure or no-data tip
                            // from the list.
                            tipViewManager.removeNetworkTipView(listView);
                            tipViewManager.removeNoDataTipView(listView);
                        }

                    }
                } else {
                    String errorMsg = jsonObject.getString("message");
                    showCommonTipByRequestState(state, errorMsg);

                    // The empty-state view appears only when nothing is on screen, so earlier
                    // pages stay visible after a failed load-more; its retry calls autoRefresh,
                    // which triggers onRefreshBegin and reloads page 1.
                    if (refundWareList.size() <= 0) {
                        tipViewManager.showNoDataView(this, R.mipmap.no_data_for_no_ware, listView, new TipViewManager.RetryListener() {
                            @Override
                            public void removeNetworkListener(View view) {
                                refreshLayout.autoRefresh();
                            }
                        });
                    }

                }

            } catch (Exception exception) {
                // Any exception while parsing, such as a missing key, ends in this toast.
                Toast.makeText(this, getString(R.string.http_parse_error), Toast.LENGTH_SHORT).show();
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void onHttpResponseFail(int what, HttpError error) {
        refreshLayout.refreshComplete();
        // Undoes the load-more advance: at page 2 a pull-up moves to 3, the failure brings it back
        // to 2; a refresh stays at page 1.
        if (!isRefresh && pageNo > 1) {
            pageNo--;
        }
        // The network view is shown whatever the list holds, and its retry restarts from page 1
        // through autoRefresh.
        tipViewManager.showNetworkBadView(this, listView, new TipViewManager.RetryListener() {
            @Override
            public void removeNetworkListener(View view) {
                refreshLayout.autoRefresh();
            }
        });
    }
}
