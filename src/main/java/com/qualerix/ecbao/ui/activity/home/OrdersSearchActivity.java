/*
 * Searches the signed-in user's orders by keyword, using the date, store and state filters passed
 * from the order list as intent extras. Results are paged the same way as the order list:
 * pull-down refresh sets page 1 and refreshing, pull-up load more raises page, and requestOrders
 * sends the filters, page and keyword through VolleyHttpManager. The keyboard's search action
 * clears the list and starts a refresh, which reads the keyword from the input box. Replies fill
 * the shared orders list or roll the page back and show a tip view.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.beans.Store;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.OrdersModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.view.ClearEditText;
import com.qualerix.ecbao.ui.widget.view.MyListView;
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
import unnamed.OrdersAdapter;
import unnamed.AppLog;
import unnamed.TipViewManager;
import unnamed.VolleyHttpManager;

/**
 * 订单搜索页
 */

public class OrdersSearchActivity extends BaseActivity implements View.OnClickListener,HttpCallback{

    private ListView listView;//列表

    private ClearEditText searchInput;//搜索框

    private Button cancelButton;//取消按钮

    private OrdersAdapter adapter;//适配器

    private TipViewManager           tipViewHelper;//各种异常页面显示

    private PtrClassicFrameLayout listFrame;             //下拉刷新和上拉加载的父控件

    private List<OrdersModel> orders = new ArrayList<>();            //订单列表

    private boolean refreshing = false;//是否是刷新 true 刷新 false 加载更多

    private int page = 1;//页码 默认从1开始

    private String dataType = "0";//日期类型

    private String fromTime = "";//开始时间

    private String endTime = ""; //结束时间

    private String storeIds = "0";       //店铺Id  默认是0

    private String orderState = String.valueOf(7);//订单状态 默认7

    /**
     * Sent with every request. It changes only when a refresh reads the search box, so on the
     * first automatic load it holds whatever the box contains.
     */
    private String keyword="";//搜索关键字

    private ArrayList<Store> stores = new ArrayList<>();//店铺列表

    private int selectedStoreIndex = 0;

    private ArrayList<String> stateNames = new ArrayList<>();//订单状态名称列表

    private int selectedStateIndex = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_search);
        initViews();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //获取传递过来的数据
        Intent intent=getIntent();
        if(intent!=null&&intent.getExtras()!=null){
            Bundle bundle=intent.getExtras();
            // Keys match those that OrdersActivity.onClick puts in its bundle. The defaults apply
            // only when a key is absent.
            dataType=bundle.getString("datatype","0");
            fromTime=bundle.getString("fromtime");
            endTime=bundle.getString("endtime");
            storeIds=bundle.getString("storeids","0");
            orderState=bundle.getString("orderstate",String.valueOf(7));
        }
        initTipViewHelper();
        // The first load runs after onCreate returns. With an empty search box it lists orders for
        // the passed filters and no keyword.
        listFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                listFrame.autoRefresh(true);
            }
        },100);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        cancelButton=(Button)findViewById(R.id.order_search_cancel);//取消
        searchInput=(ClearEditText)findViewById(R.id.order_search_input);//搜索框

        cancelButton.setOnClickListener(this);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {//键盘的搜索按键
                // The event may be null for IME actions, so the Enter-key check is guarded. Either
                // the search action or Enter starts a new search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {//键盘点击搜索按钮
                    //隐藏输入法
                    InputMethodManager imm = (InputMethodManager) searchInput.getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 隐藏软键盘
                    imm.hideSoftInputFromWindow(OrdersSearchActivity.this.getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // The list and page are reset before autoRefresh. onRefreshBegin then sets
                    // refreshing to true, which makes requestOrders read the new keyword.
                    // Returning true consumes the key.
                    page = 1;
                    orders.clear();
                    adapter.notifyDataSetChanged();
                    listFrame.autoRefresh(true);
                    return true;
                }
                return false;
            }
        });

        listFrame=(PtrClassicFrameLayout)findViewById(R.id.order_search_list_view_frame);
        // BOTH enables refresh from the top and load more from the bottom, each reaching one
        // method of the handler below.
        listFrame.setMode(PtrFrameLayout.Mode.BOTH);
        //设置刷新的头部
        listFrame.setLastUpdateTimeRelateObject(this);
        listFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                //上拉加载更多
                page++;//页码加1
                refreshing=false;//加载更多
                requestOrders();//加载数据
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下拉刷新
                page=1;//页码设置为1
                refreshing=true;//是刷新
                requestOrders();//加载数据

            }
        });
        listFrame.setResistance(1.7f);//阻力
        listFrame.setRatioOfHeaderHeightToRefresh(1.2f);//刷新比率
        listFrame.setDurationToClose(200);//闭合时间
        listFrame.setDurationToCloseHeader(1000);//关闭header（头部）的时间
        // Refresh waits for the user to release past the threshold instead of starting as soon as
        // it is crossed.
        listFrame.setPullToRefresh(false);
        listFrame.setKeepHeaderWhenRefresh(true);
        listView=(ListView)findViewById(R.id.order_search_listview);
        adapter=new OrdersAdapter(orders,this,false,false);
        listView.setAdapter(adapter);
        // The expanded state lives only in the row views; the arrow image's activated flag decides
        // whether the ware list and footer are shown or hidden.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //点击 变换状态
                ImageView expandState=(ImageView) view.findViewById(R.id.item_order_expand_state);
                MyListView myListView=(MyListView) view.findViewById(R.id.item_order_ware_list_listview);
                View footerView=view.findViewById(R.id.item_order_footer_view);
                if(expandState.isActivated()){
                    //打开了 现在关闭
                    expandState.setActivated(false);
                    myListView.setVisibility(View.GONE);
                    footerView.setVisibility(View.GONE);
                }else{
                    //关闭的  现在打开
                    expandState.setActivated(true);
                    myListView.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 请求数据
     */
    private void requestOrders() {
        // Clears the rows at once on refresh so earlier results disappear while the new search is
        // pending. Unlike the order list, no total count is shown here.
        if(refreshing){
            orders.clear();
            adapter.notifyDataSetChanged();
        }
        VolleyHttpManager volleyHttpManager=getVolleyHttpManager();
        volleyHttpManager.setVolleyHttpListener(this);
        User user= DataManager.getInstance(this).getUser();
        // The keyword is read from the box only on a refresh, so loading more keeps paging
        // through the keyword that was last searched.
        if(refreshing){
            keyword= searchInput.getText().toString().trim();
        }
        // Without a logged-in user nothing is requested, so the refresh header is closed here.
        if(user!=null) {
            volleyHttpManager.getHomeOrderPageData(user.getVisit_id(), user.getNick(), dataType, fromTime, endTime, orderState, storeIds, String.valueOf(page),keyword);
        }else{
            listFrame.refreshComplete();
        }
    }

    /**
     * Closes without the slide transition that OrdersActivity uses.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.order_search_cancel://点击取消
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpResponse(int action, Object obj) {
        //关闭刷新框
        listFrame.refreshComplete();
        switch (action){
            case 106://获取列表信息
                // Logs the raw reply under the tag "OrdersActivity".
                AppLog.e("OrdersActivity",obj.toString());
                try {
                    JSONObject jsonObject=new JSONObject(obj.toString());
                    int state=jsonObject.getInt("state");
                    if(state==200){
                        //请求成功
                        if(jsonObject.getJSONObject("data")!=null){//如果有数据
                            // A refresh reply replaces the list with page 1 of the new search;
                            // load more appends.
                            if(refreshing){//刷新要清空原来的数据
                                orders.clear();
                            }
                            //解析订单列表
                            orders.addAll(JsonModelParser.parseJsonHomeDeliveryGoodsData(jsonObject.getJSONObject("data").getJSONArray("order_list")));
                            adapter.notifyDataSetChanged();//刷新
                        }
                        if(tipViewHelper!=null) {
                            tipViewHelper.removeNetworkTipView(listView);
                            tipViewHelper.removeNoDataTipView(listView);
                        }
                    }else{
                        showCommonTipByRequestState(jsonObject.getInt("state"),jsonObject.getString("message"));
                        // Undoes the page++ from load more so the same page is requested on the
                        // next pull-up. Example: 3 goes back to 2.
                        if(!refreshing&&page>1){
                            page--;
                        }
                        // The no-data view appears only when the search has no rows at all; its
                        // retry repeats the search as a refresh.
                        if(orders.size()<=0){
                            tipViewHelper.showNoDataView(OrdersSearchActivity.this, R.mipmap.no_data_for_no_order, listView, new TipViewManager.RetryListener() {
                                @Override
                                public void removeNetworkListener(View networkTipView) {
                                    listFrame.autoRefresh();//自动刷新
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Also shown when state, data or order_list is missing or has the wrong type.
                    Toast.makeText(this,getString(R.string.http_parse_error),Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpResponseFail(int action, HttpError error) {
        //关闭刷新框
        listFrame.refreshComplete();
        // A failed load more steps the page back so it can be retried; a failed refresh leaves
        // page at 1.
        if(!refreshing&&page>1){
            page--;
        }
        // Shown even when earlier results are still listed; retry runs a refresh with the keyword
        // currently in the box.
        tipViewHelper.showNetworkBadView(this, listView, new TipViewManager.RetryListener() {
            @Override
            public void removeNetworkListener(View networkTipView) {
                listFrame.autoRefresh();//自动刷新
            }
        });
    }
    /**
     * 初始化异常状态的一些提示信息
     */
    private void initTipViewHelper() {
        // Created once, then shared by both response handlers.
        if(tipViewHelper==null){
            tipViewHelper=new TipViewManager(this);
        }
    }
}
