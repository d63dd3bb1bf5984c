/*
 * Shows the signed-in user's orders as a paged list with pull-down refresh and pull-up load more,
 * filtered by order state, date type or custom range, and store IDs. Both pull gestures set page
 * and refreshing, then call requestOrders, which sends the current filters through
 * VolleyHttpManager with an empty keyword. The reply comes back to onHttpResponse or
 * onHttpResponseFail, which either fill the shared orders list or roll the page back and show a
 * tip view. The title popup and the filter dialog only change the filter fields and then start a
 * refresh. The search and store statistics screens receive the same filters as intent extras.
 */
package com.qualerix.ecbao.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.beans.Store;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.OrdersModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.dialog.PickConditionDialog;
import com.qualerix.ecbao.ui.widget.popupWindow.ExpandMenuListPopupWindow;
import com.qualerix.ecbao.ui.widget.view.MyListView;
import com.qualerix.ecbao.ui.widget.view.ParentListView;
import com.my.baselibrary.manage.datamanage.beans.User;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.JsonModelParser;
import unnamed.OrdersAdapter;
import unnamed.StringUtils;
import unnamed.DateUtils;
import unnamed.TipViewManager;
import unnamed.VolleyHttpManager;

/**
 * 订单列表页
 */

public class OrdersActivity extends BaseActivity implements View.OnClickListener,HttpCallback{

    private ImageView                backButton;         //返回按钮
    private ImageView                searchButton;       //搜索按钮
    private ImageView                pickConditionButton;//筛选按钮
    private ImageView                menuTagButton; //标题旁边的下拉箭头
    private TextView                 titleTextView; //标题
    private TextView                 totalNumberTextView;//订单总数
    private TextView                 storeDetailTextView;//各店铺统计
    private RelativeLayout           barLayout;//标题栏的容器
    private PtrClassicFrameLayout    listFrame;             //下拉刷新和上拉加载的父控件
    private ParentListView           listView;              //列表控件
    private List<OrdersModel>        orders=new ArrayList<>();            //订单列表
    /**
     * Tells the response handlers whether to replace the list or append to it, and whether a
     * failure must undo the page++ done for load more.
     */
    private boolean                  refreshing=false;//是否是刷新 true 刷新 false 加载更多
    /**
     * Page number for the next request: reset to 1 on refresh, raised by one on load more, and
     * lowered again when a load more fails.
     */
    private int                      page=1;//页码 默认从1开始
    private OrdersAdapter            adapter;//列表适配器
    private TipViewManager           tipViewHelper;//各种异常页面显示
    private ExpandMenuListPopupWindow menuPopup; //点击标题弹出筛选内容
    /**
     * Holds either a numeric date type as a string or the literal "defined" for a custom range;
     * showPickConditionDialog turns "defined" into -2 for the dialog.
     */
    private String dataType="0";//日期类型
    private String fromTime="";//开始时间
    private String endTime="";//结束时间
    private String storeIds="0";//店铺Id  默认是0
    /**
     * The value sent to the server: "7" when the first popup entry is chosen, otherwise the popup
     * position minus one.
     */
    private String orderState= String.valueOf(7);//订单状态 默认7
    /**
     * Kept only for a custom range so the filter dialog opens with the last chosen dates; set to
     * null when a preset date type is picked.
     */
    private Date fromDate;//开始日期
    private Date toDate;//结束日期
    private ArrayList<Store> stores=new ArrayList<>();//店铺列表
    private int selectedStoreIndex=0;
    private ArrayList<String> stateNames=new ArrayList<>();//订单状态名称列表
    private int selectedStateIndex=0;//这个是弹出框点击的坐标位置   用于记录选择了第几个状态 0代表全部
    /**
     * Mirrors the server's total_num, clamped at 0, and is shown in brackets beside the title.
     */
    private int totalCount=0;//总订单数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        initViews();
        initData();
    }
    /**
     * 初始化数据
     */
    private void initData() {
        // -10 is a sentinel for "no datatype extra", so a passed int value replaces the default
        // "0". The value is read as an int here, while onClick passes it on to other screens as a
        // string.
        if(getIntent()!=null&&getIntent().getExtras()!=null&&getIntent().getExtras().getInt("datatype",-10)!=-10) {//获取传递的日期类型
            dataType = String.valueOf(getIntent().getExtras().getInt("datatype"));
        }
        // Loads state names only once. The index in this list is the popup position that the
        // callback maps to an orderState value.
        if(stateNames==null||stateNames.size()<=0){
            stateNames=new ArrayList<>();
            String[] custom_names=getResources().getStringArray(R.array.order_state_array);//订单状态   这里返回是一个订单状态数组
            for(int i=0;i< custom_names.length;i++){
                stateNames.add(i,custom_names[i]);
            }
        }
        // selectedStateIndex starts at 0, so the title shows the first state name to match the
        // default orderState of "7".
        titleTextView.setText(stateNames.get(selectedStateIndex));//初始化
        stores=DataManager.getInstance(this).getStoreManager().getStoreArrayList();//获取店铺列表
        // Marks every store as selected so the filter dialog opens with all stores ticked. This
        // matches storeIds "0", the default.
        for(int i=0;i<stores.size();i++){
            stores.get(i).setState(true);//默认都选中
        }
        initTipViewHelper();
        // Starts the first load after onCreate returns and the frame is in place. autoRefresh goes
        // through onRefreshBegin, so page and refreshing are set the same way as for a manual
        // pull.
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
        titleTextView=(TextView)findViewById(R.id.order_title_tv);
        totalNumberTextView=(TextView)findViewById(R.id.order_title_total_number_tv);
        storeDetailTextView=(TextView) findViewById(R.id.order_store_detail_tv);
        backButton=(ImageView) findViewById(R.id.order_left_back);
        searchButton=(ImageView) findViewById(R.id.order_right_search);
        pickConditionButton=(ImageView) findViewById(R.id.order_pick_condition);
        menuTagButton=(ImageView)findViewById(R.id.order_menu_tag);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        pickConditionButton.setOnClickListener(this);
        menuTagButton.setOnClickListener(this);
        titleTextView.setOnClickListener(this);
        totalNumberTextView.setOnClickListener(this);
        storeDetailTextView.setOnClickListener(this);
        barLayout=(RelativeLayout)findViewById(R.id.order_bar_layout);

        listFrame=(PtrClassicFrameLayout)findViewById(R.id.order_list_view_frame);
        // BOTH turns on pull-down refresh and pull-up load more, and these arrive at the two
        // handler methods below.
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
        // With false, a refresh starts when the user releases past the threshold rather than as
        // soon as the threshold is crossed.
        listFrame.setPullToRefresh(false);
        listFrame.setKeepHeaderWhenRefresh(true);
        listView=(ParentListView)findViewById(R.id.order_listview);
        adapter=new OrdersAdapter(orders,this,false,false);
        listView.setAdapter(adapter);
        // Expanded or collapsed state is kept only in the row's views, with the activated flag of
        // the arrow image as the marker. OrdersModel holds nothing about it.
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
        // On refresh, old rows and the count are cleared before the request, so stale data is not
        // shown while waiting.
        if(refreshing){
            orders.clear();
            totalCount=0;
            totalNumberTextView.setText("("+String.valueOf(totalCount)+")");
            adapter.notifyDataSetChanged();
        }
        VolleyHttpManager volleyHttpManager=getVolleyHttpManager();
        volleyHttpManager.setVolleyHttpListener(this);
        User user= DataManager.getInstance(this).getUser();
        // With no logged-in user no request is sent, so the refresh header is completed here.
        if(user!=null) {
            // The page number is sent as a string. The last argument is the keyword, which is
            // always empty on this screen.
            volleyHttpManager.getHomeOrderPageData(user.getVisit_id(), user.getNick(), dataType, fromTime, endTime, orderState, storeIds, String.valueOf(page),"");
        }else{
            listFrame.refreshComplete();
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the slide animation used when this screen closes.
        overridePendingTransition(R.anim.tarnslate_int_from_left, R.anim.push_out);
        finish();
    }

    @Override
    public void onClick(View view) {
        // Every click builds a bundle from the current filters. Only the search and store
        // statistics branches actually send it.
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        bundle.putString("datatype",dataType);
        bundle.putString("fromtime",fromTime);
        bundle.putString("endtime",endTime);
        bundle.putString("storeids",storeIds);
        bundle.putString("orderstate",orderState);
        switch (view.getId()){
            case R.id.order_left_back://点击左上角
                onBackPressed();//点击返回就会直接结束
                break;
            case R.id.order_right_search://点击搜索
                intent.setClass(this,OrdersSearchActivity.class);
                intent.putExtras(bundle);//传递查询条件
                startActivity(intent);
                overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case R.id.order_pick_condition://点击筛选
                showPickConditionDialog();
                break;
            case R.id.order_menu_tag://点击箭头
            case R.id.order_title_tv:
            case R.id.order_title_total_number_tv:
                 // Tapping the arrow, title or count toggles the popup. The arrow's activated
                 // state tracks whether the popup is open.
                 if(menuPopup!=null&&menuPopup.isShowing()){
                     menuPopup.dismiss();
                     menuTagButton.setActivated(false);
                 }else{
                     menuTagButton.setActivated(true);
                     showMenuPopup();
                 }
                break;
            case R.id.order_store_detail_tv:
                // When a specific state is selected, "订单" is added after the state name. The first
                // entry (all) is used bare, giving for example "店铺" + name + "统计".
                String title="店铺"+(selectedStateIndex==0?stateNames.get(selectedStateIndex):stateNames.get(selectedStateIndex)+"订单")+"统计";
                bundle.putString("title",title);
                intent.setClass(this,OrderForStoreActivity.class);
                intent.putExtras(bundle);//传递查询条件和标题栏信息
                startActivity(intent);
                overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            default:
                break;
        }
    }

    /**
     * 显示订单状态的列表
     */
    private void showMenuPopup() {
        // Builds a new popup each time, preselecting the current index.
        menuPopup=new ExpandMenuListPopupWindow(this,stateNames,selectedStateIndex);
        menuPopup.setCallback(new ExpandMenuListPopupWindow.ExpanMenuCallBack() {
            @Override
            public void callbackForResult(String expandName, int choicePosition) {
                selectedStateIndex=choicePosition;
                //根据返回信息刷新列表
                titleTextView.setText(expandName);//修改标题中的名字
                // Example: position 0 sends "7", and position 3 sends "2".
                if(choicePosition==0){//position是0  传7 表示全部
                    orderState=String.valueOf(7);
                }else{
                    orderState=String.valueOf(choicePosition-1);
                }
                // Each autoRefresh goes through onRefreshBegin, which resets page to 1 and sets
                // refreshing before requesting with the new orderState.
                listFrame.autoRefresh();
                listFrame.autoRefresh();
                menuTagButton.setActivated(false);
                menuPopup.dismiss();
            }

            @Override
            public void choiceBack() {
                menuPopup.dismiss();
            }

            @Override
            public void noSelectCallBack() {
                menuPopup.dismiss();
            }
        });//回调
        // Clears the arrow's activated state however the popup closes, including a touch outside
        // it.
        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menuTagButton.setActivated(false);
            }
        });
        menuPopup.showAsDropDown(barLayout);//显示
    }

    /**
     * 筛选条件
     */
    private void showPickConditionDialog() {
        // -2 is the type both sides use for a custom date range, as confirmListener's -2 branch
        // shows. Any other dataType must be a numeric string for Integer.valueOf.
        int type=dataType.equals("defined")?-2:Integer.valueOf(dataType);
        PickConditionDialog dialog=new PickConditionDialog(this,stores,backButton,fromDate,toDate,type);
        dialog.setListener(new PickConditionDialog.ConditionPickCallBack() {
            @Override
            public void confirmListener(ArrayList<Store> updateStores, String updateStoreIds, int updateType, Date updateFromDate, Date updateEndDate) {
                stores=updateStores;//更新店铺列表
                // A blank ID string keeps the previous storeIds, while the stores list itself is
                // always replaced by the dialog's list.
                if(StringUtils.isNotBlank(updateStoreIds)){//更新店铺Id信息
                    storeIds=updateStoreIds;
                }
                // For a preset type such as 1, dataType becomes "1" and the custom dates and times
                // are cleared, so the request carries empty fromTime and endTime. For -2, both
                // dates are formatted by DateUtils and sent instead.
                if(updateType!=-2){//更新日期类型信息

                    dataType=String.valueOf(updateType);
                    fromDate=null;
                    toDate=null;
                    fromTime="";
                    endTime="";
                }else{
                    //选择的自定义日期  传日期到请求接口
                    dataType="defined";//自定义日期
                    fromDate=updateFromDate;
                    toDate=updateEndDate;
                    fromTime= DateUtils.dateFormatYYYYmmdd(fromDate);//开始时间
                    endTime=DateUtils.dateFormatYYYYmmdd(toDate);///截止日期
                }
                refreshing=true;
                listFrame.autoRefresh();
            }
        });
        dialog.show();
    }


    @Override
    public void onHttpResponse(int action, Object obj) {
        //关闭刷新框
        listFrame.refreshComplete();
        switch (action){
            case 106://获取列表信息
                try {
                    JSONObject jsonObject=new JSONObject(obj.toString());
                    int state=jsonObject.getInt("state");
                    if(state==200){
                        //请求成功
                        if(jsonObject.getJSONObject("data")!=null){//如果有数据
                            // A refresh reply replaces the list with page 1, while a load more
                            // reply appends the next page.
                            if(refreshing){//刷新要清空原来的数据
                                orders.clear();
                            }
                            //解析订单列表
                            orders.addAll(JsonModelParser.parseJsonHomeDeliveryGoodsData(jsonObject.getJSONObject("data").getJSONArray("order_list")));
                            totalCount=jsonObject.getJSONObject("data").getInt("total_num");//总订单数

                            // Negative totals are shown as 0.
                            if(totalCount<0){
                                totalCount=0;
                            }
                            totalNumberTextView.setText("("+String.valueOf(totalCount)+")");
                            adapter.notifyDataSetChanged();//刷新
                        }
                        if(tipViewHelper!=null) {
                            tipViewHelper.removeNetworkTipView(listView);
                            tipViewHelper.removeNoDataTipView(listView);
                        }
                    }else{
                        // Example: load more raised page from 1 to 2. An error reply sets it back
                        // to 1, so the next pull-up asks for page 2 again.
                        if(!refreshing&&page>1){//加载更多失败 页码回退
                            page--;
                        }
                        showCommonTipByRequestState(jsonObject.getInt("state"),jsonObject.getString("message"));
                        // The no-data view appears only when nothing is listed; its retry starts a
                        // fresh refresh.
                        if(orders.size()<=0){
                            tipViewHelper.showNoDataView(OrdersActivity.this, R.mipmap.no_data_for_no_order, listView, new TipViewManager.RetryListener() {
                                @Override
                                public void removeNetworkListener(View networkTipView) {
                                    listFrame.autoRefresh();//自动刷新
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    // Also reached when state, data, order_list or total_num is missing or has the
                    // wrong type.
                    Toast.makeText(this,getString(R.string.http_parse_error),Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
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
        // Same rollback as for an error reply, so a failed load more can be retried with the same
        // page.
        if(!refreshing&&page>1){//加载更多失败 页码回退
            page--;
        }
        // The network error view is shown whether or not orders are already listed; retry starts a
        // full refresh.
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
        // Created once and reused by every response handler.
        if(tipViewHelper==null){
            tipViewHelper=new TipViewManager(this);
        }
    }
}
