/*
 * Searches ware sale records by keyword and shows them in a pull-to-refresh list that loads page
 * by page. Filter values (data type, time range, store ids) come from the launching intent, and
 * onCreate starts an automatic refresh shortly after the views are built. Pulling down or pressing
 * search resets to page 1; pulling up asks for the next page. requestData sends the query, and
 * onHttpResponse or onHttpResponseFail handle the reply using the page, isRefresh and items fields
 * that the request side also uses: a refresh replaces items, a load-more appends to them, and a
 * failed load-more moves page back. Tapping a row opens the detail screen with the same filters
 * plus that row's item id.
 */
package com.qualerix.ecbao.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.beans.Store;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.WareSaleDetailModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.view.ClearEditText;
import com.my.baselibrary.manage.datamanage.beans.User;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.JsonModelParser;
import unnamed.Logger;
import unnamed.StringUtils;
import unnamed.TipViewManager;
import unnamed.VolleyHttpManager;
import unnamed.WareSaleDetailAdapter;

/**
 * 商品分析详情搜索界面
 *
 *
 */
public class WareAnalyseSearchActivity extends BaseActivity implements View.OnClickListener, HttpCallback {

    /**
     * Found in initListViews. Its handler is what calls requestData for both pull-down and
     * pull-up.
     */
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private TipViewManager tipHelper;
    /**
     * 1-based page sent as a string. For example, after page 2 has loaded, a pull-up sends 3; if
     * that request fails, page drops back to 2.
     */
    private int page = 1; //请求页数
    /**
     * The response handlers read this to decide whether to clear items first and whether to step
     * page back on failure.
     */
    private boolean isRefresh = true; // true 代表 刷新 false 代表加载
    private WareSaleDetailAdapter adapter;
    /**
     * Filled in initData from the store manager, with every entry's state set to true.
     */
    private ArrayList<Store> stores = new ArrayList<Store>(); //店铺集合

    private ClearEditText searchInput; //搜索框
    private Button cancelButton;
    private TextView timeText;

    /**
     * Defaults are kept when the intent lacks a key. Because "0" is not blank, the check in
     * requestData passes even when no times are given.
     */
    private String dataType = "0";// 从上个界面传过来的数据类别
    private String fromTime = ""; //开始时间
    private String endTime = "";  //结束时间
    private String storeIds = "0"; //选择的店铺 id
    private String keyword = ""; // 搜索框输入的关键字

    /**
     * The same list instance is given to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged. The click handler indexes it by row position.
     */
    List<WareSaleDetailModel> items = new ArrayList<WareSaleDetailModel>();

    //初始化试图组件
    private void initViews(){
        timeText = (TextView) findViewById(R.id.ware_analyse_detail_time);
        cancelButton = (Button) findViewById(R.id.ware_analyse_search_cancel);
        searchInput = (ClearEditText) findViewById(R.id.ware_analyse_search_input);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v,
                                          int actionId, KeyEvent event) {
                boolean isConsume = false;
                // Accepts the IME search action or an Enter key. event is null for plain IME
                // actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    page = 1;
                    // Emptying the list and notifying before autoRefresh clears old results at
                    // once. autoRefresh then reaches onRefreshBegin, which reads the new keyword.
                    items.clear();
                    adapter.notifyDataSetChanged();
                    refreshLayout.autoRefresh(true);
                    // Returning true consumes the action so the editor does nothing further with
                    // it.
                    isConsume = true;
                }
                return isConsume;
            }
        });
        cancelButton.setOnClickListener(this);
        //初始化 listview
        initListViews();
    }

    //初始化数据相关
    private void initData(){
        stores = DataManager.getInstance(this).getStoreManager().getStoreArrayList();
        for (int i = 0; i < stores.size(); i++) {
            stores.get(i).setState(true);
        }

        Intent intent = this.getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            // The two-argument getString keeps the current field value when the key is missing.
            dataType = bundle.getString("datatype", dataType);
            fromTime = bundle.getString("fromtime", fromTime);
            endTime = bundle.getString("endtime", endTime);
            storeIds = bundle.getString("storeids",storeIds);
        }


        // Created before any request because both response handlers call tipHelper directly.
        ensureTipHelper();
        // Posting with a 100 ms delay runs the first refresh after onCreate returns rather than
        // inside it.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(true);
            }
        }, 100);
    }

    //初始化 数据列表
    private void initListViews(){
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ware_analyse_search_list_view_frame);
        // BOTH enables pull-down refresh and pull-up load-more on the same frame.
        refreshLayout.setMode(PtrFrameLayout.Mode.BOTH);
        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // page is incremented before the request; a failed load-more steps it back in the
                // response handlers so the next pull asks for the same page again.
                page ++;
                // Set before requestData so the keyword box is not re-read and the reply is
                // appended.
                isRefresh = false;
                requestData();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                isRefresh = true;
                requestData();
            }
        });
        listView = (ListView) findViewById(R.id.ware_analyse_search_listview);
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
                intent.setClass(WareAnalyseSearchActivity.this, WareAnalyseDetailActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
            }
        });

        // Wraps items directly, so changes to items show up after notifyDataSetChanged.
        adapter = new WareSaleDetailAdapter(items, this, true, false);
        listView.setAdapter(adapter);
    }

    /**
     * 请求数据
     */
    private void requestData(){
        VolleyHttpManager volleyHttpManager = this.getVolleyHttpManager();
        // Registers this activity before each call so the reply reaches onHttpResponse.
        volleyHttpManager.setVolleyHttpListener(this);
        User user = DataManager.getInstance(this).getUser();
        // The keyword is read from the box only on a refresh, so load-more pages keep the text of
        // the last search.
        if(isRefresh)
            keyword = searchInput.getText().toString().trim();
        // A request is sent only with a logged-in user, a store id, and either a data type or both
        // time bounds; otherwise nothing is sent and the refresh spinner is completed here.
        if(user != null && StringUtils.isNotBlank(storeIds) && (StringUtils.isNotBlank(dataType) ||(StringUtils.isNotBlank(fromTime) && StringUtils.isNotBlank(endTime)))) {

            // Sends the keyword, which may be empty, and the current page as a string.
            volleyHttpManager.getHomeWareSaleLists(user.getVisit_id(), user.getNick(), dataType, fromTime, endTime, keyword, storeIds, String.valueOf(page),user.getToken());
        }else{
            refreshLayout.refreshComplete();
        }
    }

    /**
     * Lazily creates the helper once; later calls do nothing.
     */
    private void ensureTipHelper() {
        if (tipHelper == null) {
            tipHelper = new TipViewManager(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ware_analyse_search);
        // Must run before initData, which uses refreshLayout found during initViews.
        initViews();
        initData();
    }

    @Override
    public void onBackPressed() {
        // Back starts WareAnalyseActivity with a left-slide animation and finishes this screen.
        Intent intent = new Intent();
        intent.setClass(this, WareAnalyseActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.tarnslate_int_from_left, R.anim.push_out);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ware_analyse_search_cancel:
                // The cancel button behaves exactly like the back key.
                onBackPressed();

                break;

            default:

                break;
        }
    }

    @Override
    public void onHttpResponse(int requestCode, Object result) {
        // The spinner is stopped first, whatever the reply holds.
        refreshLayout.refreshComplete();
        switch (requestCode) {
            // Only request code 105 is parsed; any other code just stops the spinner.
            case 105:
                Logger.e("WareAnalyseSearchActivity", result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    if(jsonObject.getInt("state") == 200){
                        // org.json's getJSONObject throws when data is missing or not an object,
                        // so such replies land in the catch below.
                        if(jsonObject.getJSONObject("data") != null){
                            // A refresh replaces the rows, while a load-more appends them. For
                            // example, 20 rows on page 1 plus 20 on page 2 gives 40.
                            if(isRefresh)
                                this.items.clear();
                            this.items.addAll(JsonModelParser.parsejsonHomeSaleDetailData(jsonObject.getJSONObject("data").getJSONArray("item_list")));
                            adapter.notifyDataSetChanged();
                            if (tipHelper != null) {
                                // A good reply removes both the network and no-data overlays.
                                tipHelper.removeNetworkTipView(listView);
                                tipHelper.removeNoDataTipView(listView);
                            }
                        }
                    }else{
                        // A non-200 state shows the server message.
                        showCommonTipByRequestState(jsonObject.getInt("state"), jsonObject.getString("message"));
                        if(!isRefresh)
                            page --;
                        //在没有数据的时候显示无数据占位图
                        if(this.items.size() <= 0)
                            tipHelper.showNoDataView(this, R.mipmap.no_data_for_no_ware, listView, new TipViewManager.RetryListener() {
                            @Override
                            public void removeNetworkListener(View relativeLayout) {
                                refreshLayout.autoRefresh();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure logs the error and shows a toast; items and page are left as
                    // they are.
                    Toast.makeText(this,getString(R.string.http_error_text),Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onHttpResponseFail(int requestCode, HttpError error) {
        // A transport failure stops the spinner, steps page back on a load-more, and shows the
        // bad-network view, whose retry refreshes from page 1.
        refreshLayout.refreshComplete();
        if(!isRefresh)
            page --;
        tipHelper.showNetworkBadView(this, listView, new TipViewManager.RetryListener() {
            @Override
            public void removeNetworkListener(View relativeLayout) {
                refreshLayout.autoRefresh();
            }
        });
    }
}
