/*
 * Shows a paged list of product sales, filtered by a period type or a custom date range and by
 * store ids. The filters start from the intent and can be changed in the pick-condition dialog. A
 * pull-down refresh resets to page 1 and replaces the list, while a pull-up load-more asks for the
 * next page and appends it. Responses with code 105 feed saleDetailList, which the adapter shares.
 * Tip views show no-data or network errors, and their retry starts a refresh. Tapping a row opens
 * the detail screen, and the search icon opens the search screen, each passing the current
 * filters.
 */
package com.qualerix.ecbao.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.beans.Store;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.WareSaleDetailModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.dialog.PickConditionDialog;
import com.my.baselibrary.manage.datamanage.beans.User;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.JsonModelParser;
import unnamed.AppLog;
import unnamed.QuickEntryUtils;
import unnamed.StringUtils;
import unnamed.DateUtils;
import unnamed.TipViewManager;
import unnamed.VolleyHttpManager;
import unnamed.WareSaleDetailAdapter;

/**
 * 商品销售列表
 */
public class WareAnalyseActivity extends BaseActivity implements View.OnClickListener, HttpCallback {
    private TextView detailTimeView;
    private ImageView leftBackView;
    private ImageView searchView;
    private ImageView pickConditionView;
    private TextView titleView;
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private WareSaleDetailAdapter saleAdapter;


    private Date fromDate;
    private Date toDate;
    private TipViewManager tipViewHelper;
    /**
     * Page numbers start at 1. Refresh sets this back to 1, and load-more raises it before sending
     * the request.
     */
    private int pageIndex = 1;
    /**
     * Tells onHttpResponse whether to clear the list before adding the new page.
     */
    private boolean isRefresh = true;
    /**
     * Every store is marked selected in initData, and the pick-condition dialog gets these objects
     * and returns the edited list.
     */
    private ArrayList<Store> stores = new ArrayList<>();
    /**
     * Holds either a numeric period tag or "defined" for a custom range, which showPickCondition
     * relies on when it turns the value back into an int.
     */
    private String dataType = "0";
    private String fromTime = "";
    private String endTime = "";
    private String storeIds = "0";
    /**
     * This instance is shared with saleAdapter and used to look up the tapped row, so it is only
     * cleared and added to, never replaced.
     */
    List<WareSaleDetailModel> saleDetailList = new ArrayList<>();

    /**
     * Must run before initData, because initData uses detailTimeView and the refreshLayout created
     * in initRefreshAndList.
     */
    private void initViews() {
        detailTimeView = (TextView) findViewById(R.id.ware_analyse_detail_time);
        leftBackView = (ImageView) findViewById(R.id.ware_analyse_left_back);
        searchView = (ImageView) findViewById(R.id.ware_analyse_right_search);
        pickConditionView = (ImageView) findViewById(R.id.ware_analyse_pick_condition);
        titleView = (TextView) findViewById(R.id.ware_analyse_title_tv);
        leftBackView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        pickConditionView.setOnClickListener(this);
        initRefreshAndList();
    }

    private void initData() {
        titleView.setText("商品分析");
        stores = DataManager.getInstance(this).getStoreManager().getStoreArrayList();
        for (int i = 0; i < stores.size(); i++) {
            stores.get(i).setState(true);
        }


        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            // The default overload keeps each field's current value when a key is missing, so
            // storeIds stays "0" unless the caller passes one.
            dataType = extras.getString("datatype", dataType);
            fromTime = extras.getString("fromtime", fromTime);
            endTime = extras.getString("endtime", endTime);
            storeIds = extras.getString("storeids", storeIds);
        }
        // The time label is built after the intent extras are read, so it reflects the values
        // passed in.
        detailTimeView.setText(QuickEntryUtils.getTimeTextByTag(dataType, fromTime, endTime));

        ensureTipViewHelper();
        // Starts the first load 100 ms later through the layout's message queue. autoRefresh runs
        // the handler's onRefreshBegin, which requests page 1.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(true);
            }
        }, 100);
    }

    private void initRefreshAndList() {
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ware_analyse_list_view_frame);
        // BOTH turns on pull-down refresh and pull-up load-more, which map to the two handler
        // methods below.
        refreshLayout.setMode(PtrFrameLayout.Mode.BOTH);
        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page is advanced before the request. A failed load-more rolls it back, so
                // the next load-more requests that page again.
                pageIndex++;
                isRefresh = false;
                requestSaleList();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always starts again from page 1 and clears the old rows when the reply
                // arrives.
                pageIndex = 1;
                isRefresh = true;
                requestSaleList();
            }
        });

        listView = (ListView) findViewById(R.id.ware_analyse_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("datatype", dataType);
                bundle.putString("fromtime", fromTime);
                bundle.putString("endtime", endTime);
                // The click position is used directly as an index into saleDetailList. Only the
                // period and the item_id are passed on; storeIds is not.
                bundle.putString("item_id", saleDetailList.get(position).getItem_id());
                intent.putExtras(bundle);
                intent.setClass(WareAnalyseActivity.this, WareAnalyseDetailActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
            }
        });


        saleAdapter = new WareSaleDetailAdapter(this.saleDetailList, this, true, false);
        listView.setAdapter(saleAdapter);


    }

    private void requestSaleList() {
        VolleyHttpManager volleyHttpManager = getVolleyHttpManager();
        volleyHttpManager.setVolleyHttpListener(this);
        User user = DataManager.getInstance(this).getUser();
        // Same gate as the other home screens: a user and non-blank storeIds, plus either dataType
        // or both times. If the gate fails, refreshComplete still runs so the pull indicator does
        // not keep spinning.
        if (user != null && StringUtils.isNotBlank(storeIds)
                && (StringUtils.isNotBlank(dataType) || StringUtils.isNotBlank(fromTime) && StringUtils.isNotBlank(endTime))) {
            volleyHttpManager.getHomeWareSaleLists(user.getVisit_id(), user.getNick(), dataType,
                    fromTime, endTime, "", storeIds, String.valueOf(pageIndex), user.getToken());
        } else {
            refreshLayout.refreshComplete();
        }
    }


    private void ensureTipViewHelper() {
        if (tipViewHelper == null) {
            tipViewHelper = new TipViewManager(this);
        }
    }

    /**
     * Turns dataType into the dialog's int type. "defined" becomes -2, and anything else is parsed
     * as an int, so "7" becomes 7 and a non-numeric tag would throw NumberFormatException.
     */
    private void showPickCondition() {
        int type = -2;
        if (dataType.equals("defined")) {
            type = -2;
        } else {
            type = Integer.valueOf(dataType);
        }
        PickConditionDialog pickConditionDialog = new PickConditionDialog(this, stores, leftBackView, fromDate, toDate, type);
        pickConditionDialog.setListener(new PickConditionDialog.ConditionPickCallBack() {
            @Override
            public void confirmListener(ArrayList<Store> stores, String ids,
                                        int type, Date fromDate, Date endDate) {
                // In the callback, -2 means a custom range. Any other type is a preset, so the
                // stored dates and time strings are cleared.
                WareAnalyseActivity.this.stores = stores;
                // Blank ids keep the previous store selection.
                if (StringUtils.isNotBlank(ids)) {
                    storeIds = ids;
                }

                if (type != -2) {
                    dataType = String.valueOf(type);
                    WareAnalyseActivity.this.fromDate = null;
                    WareAnalyseActivity.this.toDate = null;
                    fromTime = "";
                    endTime = "";
                } else {
                    dataType = "defined";
                    WareAnalyseActivity.this.fromDate = fromDate;
                    WareAnalyseActivity.this.toDate = endDate;
                    // Custom dates are formatted with dateFormatYYYYmmdd, and those strings are
                    // what the request and the period label use.
                    fromTime = DateUtils.dateFormatYYYYmmdd(WareAnalyseActivity.this.fromDate);
                    endTime = DateUtils.dateFormatYYYYmmdd(WareAnalyseActivity.this.toDate);
                }
                detailTimeView.setText(QuickEntryUtils.getTimeTextByTag(dataType, fromTime, endTime));
                // Starts a refresh, which resets to page 1 and asks again with the new filters.
                refreshLayout.autoRefresh(false);
            }
        });
        pickConditionDialog.show();
    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.tarnslate_int_from_left, R.anim.push_out);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ware_analyse_left_back:
                onBackPressed();
                break;
            case R.id.ware_analyse_right_search: {
                Intent intent = new Intent();
                intent.setClass(this, WareAnalyseSearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("datatype", dataType);
                bundle.putString("fromtime", fromTime);
                bundle.putString("endtime", endTime);
                bundle.putString("storeids", storeIds);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            }
            case R.id.ware_analyse_pick_condition:
                showPickCondition();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ware_analyse);
        initViews();
        initData();
        ensureTipViewHelper();
    }


    @Override
    public void onHttpResponse(int what, Object object) {
        // Runs first, so both the refresh and the load-more indicators stop whatever the response
        // code or parse result.
        refreshLayout.refreshComplete();
        if (what == 105) {
            AppLog.e("WareAnalyseActivity", object.toString());
            try {
                JSONObject json = new JSONObject(object.toString());
                if (json.getInt("state") == 200) {
                    if (json.getJSONObject("data") != null) {
                        // A refresh replaces the rows. A load-more appends the new page after the
                        // existing ones.
                        if (isRefresh) {
                            saleDetailList.clear();
                        }
                        saleDetailList.addAll(JsonModelParser.parsejsonHomeSaleDetailData(json.getJSONObject("data").getJSONArray("item_list")));
                        saleAdapter.notifyDataSetChanged();
                        if (tipViewHelper != null) {
                            tipViewHelper.removeNetworkTipView(listView);
                            tipViewHelper.removeNoDataTipView(listView);
                        }
                    }
                } else {
                    // On a non-success state, the no-data view is shown only when the list is
                    // empty. A failed load-more therefore keeps the rows already shown.
                    showCommonTipByRequestState(json.getInt("state"), json.getString("message"));
                    if (saleDetailList.size() <= 0) {
                        tipViewHelper.showNoDataView(this, R.mipmap.no_data_for_no_ware, listView, new TipViewManager.RetryListener() {
                            @Override
                            public void removeNetworkListener(View view) {
                                refreshLayout.autoRefresh();
                            }
                        });
                    }

                }
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.http_parse_error), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onHttpResponseFail(int what, HttpError errorInfo) {
        refreshLayout.refreshComplete();
        // The check leaves a failed refresh at page 1 and never lets the page drop below 1.
        if (!isRefresh && pageIndex > 1) {
            pageIndex--;
        }
        // The network error view is shown on every failure. Its retry starts a full refresh from
        // page 1.
        tipViewHelper.showNetworkBadView(this, listView, new TipViewManager.RetryListener() {
            @Override
            public void removeNetworkListener(View view) {
                refreshLayout.autoRefresh();
            }
        });
    }
}
