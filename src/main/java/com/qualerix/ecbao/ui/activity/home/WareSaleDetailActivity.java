/*
 * Lists ware sale details for filters passed in by the launching intent, with pull-down refresh
 * and pull-up load-more. onCreate builds the toolbar and list, reads the extras, formats the time
 * label, then sends the first request directly. requestData sends the filters with an empty
 * keyword and the current page. The two response handlers stop the spinner, replace or append
 * items depending on isRefresh, and step page back after a failed load-more. Tapping a row opens
 * the detail screen with the filters and that row's item id.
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
import com.qualerix.ecbao.core.model.WareSaleDetailModel;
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
import unnamed.Logger;
import unnamed.QuickEntryUtils;
import unnamed.StringUtils;
import unnamed.TipViewManager;
import unnamed.VolleyHttpManager;
import unnamed.WareSaleDetailAdapter;

/**
 *
 * 商品销售详情界面
 *
 *
 */
public class WareSaleDetailActivity extends BaseActivity implements CommonToolbarListener, HttpCallback {

    private CommonToolBar toolbar;
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private WareSaleDetailAdapter adapter;
    private TipViewManager tipHelper;
    private TextView timeText;

    /**
     * 1-based page number: a refresh resets it to 1, a load-more increments it, and a failed
     * load-more decrements it.
     */
    private int page = 1; //请求页数
    private String dataType = "0";// 从上个界面传过来的数据类别
    private String fromTime; //开始时间
    private String endTime;  //结束时间
    private String storeIds; //选择的店铺 id
    private int pendingOffset = 0;
    /**
     * The response handlers read this to choose between replacing and appending rows, and whether
     * to step page back.
     */
    private boolean isRefresh = true; // true 代表 刷新 false 代表加载更多
    private String title = "商品销售详情";// 标题栏

    /**
     * Shared with the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged; row clicks index it by position.
     */
    List<WareSaleDetailModel> items = new ArrayList<WareSaleDetailModel>();

    //转化 时间文本
    private void initTimeText(){
        timeText = (TextView) findViewById(R.id.ware_sale_detail_time);
        // Builds the label from the data type and time range, so it must run after loadIntentData.
        timeText.setText(QuickEntryUtils.getTimeTextByTag(dataType, fromTime, endTime));
    }

    //加载传过来的数据
    private void loadIntentData(){
        Intent intent = this.getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            // getString without a default sets each field to null when its key is absent,
            // replacing the initial "0" for dataType.
            dataType = bundle.getString("datatype");
            fromTime = bundle.getString("fromtime");
            endTime = bundle.getString("endtime");
            storeIds = bundle.getString("storeids");

        }
        // Created before the first request because both response handlers call tipHelper directly.
        ensureTipHelper();
    }

    //初始化 数据列表
    private void initListViews(){
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ware_sale_detail_pull_refresh);
        // BOTH enables pull-down refresh and pull-up load-more.
        refreshLayout.setMode(PtrFrameLayout.Mode.BOTH);
        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // page is incremented before the request; a failed load-more steps it back.
                page ++;
                requestData();
                isRefresh = false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                isRefresh = true;
                requestData();
            }
        });
        /**
         * listview 点击 进入商品分析详情界面
         */
        listView = (ListView) findViewById(R.id.ware_sale_detail_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();   //跳到商品分析的的频道详情
                Bundle bundle = new Bundle();
                bundle.putString("datatype", dataType);
                bundle.putString("fromtime", fromTime);
                bundle.putString("endtime", endTime);
                // Forwards the time filters and this row's item id; store ids are not passed on.
                bundle.putString("item_id", items.get(position).getItem_id());

                intent.putExtras(bundle);
                intent.setClass(WareSaleDetailActivity.this, WareAnalyseDetailActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
            }
        });

        adapter = new WareSaleDetailAdapter(items, this, true, false);
        listView.setAdapter(adapter);
    }

    /**
     * 请求数据
     */
    private void requestData(){
        VolleyHttpManager volleyHttpManager = this.getVolleyHttpManager();
        // Registers this activity before each call so replies arrive at onHttpResponse.
        volleyHttpManager.setVolleyHttpListener(this);
        User user = DataManager.getInstance(this).getUser();
        // Requires a user and store ids plus either a data type or both time bounds; if the check
        // fails no request is made and a pull-to-refresh spinner is completed here.
        if(user != null && StringUtils.isNotBlank(storeIds) && (StringUtils.isNotBlank(dataType) ||(StringUtils.isNotBlank(fromTime) && StringUtils.isNotBlank(endTime)))){
            // An empty keyword asks for the whole list under the filters.
            volleyHttpManager.getHomeWareSaleLists(user.getVisit_id(), user.getNick(), dataType, fromTime, endTime, "", storeIds, String.valueOf(page),user.getToken());
        }else{
            refreshLayout.refreshComplete();
        }
    }

    private void ensureTipHelper() {
        if (tipHelper == null) {
            tipHelper = new TipViewManager(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ware_sale_detail);
        initCommonToolBar();
        toolbar = getCommonToolBar();
        toolbar.setTitle(title);
        toolbar.showLeftImageView();
        toolbar.setmListener(this);

        // initListViews comes before requestData, whose else branch calls refreshLayout.
        // loadIntentData comes before initTimeText and requestData, which read the filter fields.
        initListViews();
        loadIntentData();
        initTimeText();
        // The first page is requested directly, without triggering the pull-to-refresh animation.
        requestData();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the toolbar's left-image handler, which finishes the activity.
        onLeftImageListener();
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onLeftImageListener() {
        // Closes the screen; returning false is the toolbar callback's return value.
        finish();
        return false;
    }

    @Override
    public void onHttpResponse(int requestCode, Object result) {
        Logger.e("WareSaleDetailActivity", result.toString());
        // The spinner is stopped before parsing, whatever the outcome.
        refreshLayout.refreshComplete();
        try {
            JSONObject jsonObject = new JSONObject(result.toString());
            if(jsonObject.getInt("state") == 200){
                // org.json's getJSONObject throws when data is missing, so such replies reach the
                // catch below.
                if(jsonObject.getJSONObject("data") != null){
                    // A refresh replaces the rows; a load-more appends to them.
                    if(isRefresh)
                        this.items.clear();
                    this.items.addAll(JsonModelParser.parsejsonHomeSaleDetailData(jsonObject.getJSONObject("data").getJSONArray("item_list")));
                    adapter.notifyDataSetChanged();
                    if (tipHelper != null) {
                        tipHelper.removeNetworkTipView(listView);
                        // A good reply removes both the network and no-data overlays.
                        tipHelper.removeNoDataTipView(listView);
                    }
                }
            }else{
                showCommonTipByRequestState(jsonObject.getInt("state"), jsonObject.getString("message"));
                // The server's message is shown, and a failed load-more moves page back so the
                // next pull asks for the same page.
                if (!isRefresh) page--;
                //在没有数据的时候显示无数据占位图
                if(this.items.size() <= 0)
                    tipHelper.showNoDataView(this, R.mipmap.no_data_for_no_ware, listView, new TipViewManager.RetryListener() {
                        @Override
                        public void removeNetworkListener(View relativeLayout) {
                            refreshLayout.autoRefresh();
                        }
                    });
            }
        } catch (Exception e) {
            // Any exception while handling the reply shows a parse-error toast and leaves items
            // unchanged.
            Toast.makeText(this,getString(R.string.http_parse_error), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onHttpResponseFail(int requestCode, HttpError error) {
        // A transport failure stops the spinner, steps page back on a load-more, and shows the
        // bad-network view, whose retry refreshes from page 1.
        refreshLayout.refreshComplete();
        if (!isRefresh) page--;
        tipHelper.showNetworkBadView(this, listView, new TipViewManager.RetryListener() {
            @Override
            public void removeNetworkListener(View relativeLayout) {
                refreshLayout.autoRefresh();
            }
        });
    }
}
