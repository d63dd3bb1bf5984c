/*
 * Shows a paged, pull-to-refresh list of refund orders, filtered by values taken from the
 * launching intent. onCreate builds the views, reads the extras into the filter fields, then calls
 * requestOrders, which sends a RefundOrderListRequest through the shared VolleyHttpManager with
 * this activity as its callback. Responses tagged 112 append the parsed orders, or replace them on
 * a refresh, and put the reported total in the title. pageIndex and isRefresh are shared by the
 * pull handler, the request and the response handlers: a pull down resets to page 1, a pull up
 * advances one page, and a load that is not sent or fails steps the page back.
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
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.OrdersModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.ecbao.ui.widget.view.MyListView;
import com.my.baselibrary.manage.datamanage.beans.User;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.JsonModelParser;
import unnamed.HttpCallback;
import unnamed.VolleyHttpManager;
import unnamed.RefundOrderListRequest;
import unnamed.QuickEntryUtils;
import unnamed.OrdersAdapter;
import unnamed.AppLog;
import unnamed.TipViewManager;
import unnamed.StringUtils;
import unnamed.HttpError;

public class RefundOrdersActivity extends BaseActivity implements CommonToolbarListener,HttpCallback{

    private CommonToolBar toolBar;
    private ListView listView;
    private TextView timeText;
    private PtrClassicFrameLayout refreshLayout;
    private OrdersAdapter adapter;

    private TipViewManager tipManager;

    /**
     * fromTime starts as "0", so with no intent extras the time condition in requestOrders still
     * passes and page 1 is requested.
     */
    private String dataType = "0",
            fromTime = String.valueOf(0),
            endTime = "",
            itemId  = "",
            pageSizeText = String.valueOf(8),
            sortType = "0";


    private List<OrdersModel> orders = new ArrayList<OrdersModel>();

    /**
     * Total reported by the server, clamped to zero and shown in the title.
     */
    private int totalCount = 0;
    /**
     * True only while the latest request came from a pull down. It decides whether the list is
     * cleared and whether a failed load rolls the page back.
     */
    private boolean isRefresh = false;
    private int pageIndex = 1;
    private String title = "退款订单";

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_goods);

        initCommonToolBar();
        toolBar = getCommonToolBar();
        toolBar.setTitle(title);
        toolBar.showLeftImageView();
        toolBar.setmListener(this);

        // initViews must run before readIntentArgs, which writes to timeText. requestOrders runs
        // last so that it sends the filter read from the extras.
        initViews();
        readIntentArgs();

        requestOrders();

    }
    private void readIntentArgs() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle args = intent.getExtras();

            // The three extras are read in this order into fromTime, endTime and itemId, and those
            // fields are passed in the same order both to the time label and to the request.
            fromTime = args.getString("datatype");
            endTime = args.getString("fromtime");
            itemId = args.getString("endtime");

            // The label is shown only when the first value is set or the other two both are;
            // requestOrders checks the same time condition before sending.
            if (StringUtils.isNotBlank(fromTime) || (StringUtils.isNotBlank(endTime) && StringUtils.isNotBlank(itemId))) {
                timeText.setText(QuickEntryUtils.getTimeTextByTag(fromTime, endTime, itemId));
            } else {
                timeText.setVisibility(View.GONE);
            }
        } else {
            timeText.setVisibility(View.GONE);
        }

        // Created here and in requestOrders, so the response handlers, which call it directly,
        // find it already set.
        ensureTipManager();
    }

    private void initViews() {

        timeText = (TextView) findViewById(R.id.delivery_order_store_detail_time_tv);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.deliverty_list_view_frame);
        // BOTH enables pull-down refresh and pull-up load-more, which are handled by the two
        // callbacks below.
        refreshLayout.setMode(PtrFrameLayout.Mode.BOTH);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page is advanced before the request; a failed or unsent load rolls it back,
                // so the next pull asks for that page again.
                pageIndex++;
                isRefresh =false;
                requestOrders();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at page 1, and isRefresh makes requestOrders clear the
                // list first.
                pageIndex = 1;
                isRefresh= true;
                requestOrders();
            }
        });

        listView = (ListView) findViewById(R.id.delivery_goods_listview);

        adapter = new OrdersAdapter(orders,this,false,true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The expanded state is kept only on the row's views, through the activated flag
                // of the arrow image, not in the order data.
                ImageView openImage = (ImageView) view.findViewById(R.id.item_order_expand_state);
                MyListView orderWaresList = (MyListView) view.findViewById(R.id.item_order_ware_list_listview);
                View footerView = view.findViewById(R.id.item_order_footer_view);
                if (openImage.isActivated()) {
                    openImage.setActivated(false);
                    //ware list  gone
                    orderWaresList.setVisibility(View.GONE);
                    footerView.setVisibility(View.GONE);
                } else {
                    openImage.setActivated(true);
                    orderWaresList.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    private void requestOrders(){

        // Clearing before the request means a pull down empties the list and shows a zero count in
        // the title while the response is pending.
        if(isRefresh){
            orders.clear();
            totalCount = 0;
            toolBar.setTitle(title+"("+String.valueOf(totalCount)+")");
            adapter.notifyDataSetChanged();
        }

        ensureTipManager();
        VolleyHttpManager httpManager = getVolleyHttpManager();
        httpManager.setVolleyHttpListener(this);
        User user = DataManager.getInstance(this).getUser();
        if (user != null) {
            // No request is sent without a sort type and a time filter; the refresh layout is
            // then completed below.
            if (StringUtils.isNotBlank(sortType) &&
                    (StringUtils.isNotBlank(fromTime) || (StringUtils.isNotBlank(endTime) && StringUtils.isNotBlank(itemId)))) {

                RefundOrderListRequest request = new RefundOrderListRequest(this,
                        user.getVisit_id(),
                        user.getNick(),
                        fromTime,
                        endTime,
                        itemId,
                        sortType,
                        String.valueOf(pageIndex));

                // Returning here leaves the refresh layout running; the response or failure
                // callback completes it.
                httpManager.getRefundOrderLists(request);
                return;
            }
        }
        // Also reached when no user is stored. The load-more step is undone, so a pull up from
        // page 1 that sent nothing leaves pageIndex at 1 again.
        refreshLayout.refreshComplete();
        rollbackLoadMorePage();

    }

    /**
     * Undoes the increment from onLoadMoreBegin: with isRefresh false and pageIndex 3, it becomes
     * 2. It never goes below 1 and does nothing after a refresh, which already sits at page 1.
     */
    private void rollbackLoadMorePage() {
        if (!isRefresh && pageIndex > 1) {
            pageIndex--;
        }
    }

    private void ensureTipManager() {
        if (tipManager == null) {
            tipManager = new TipViewManager(this);
        }
    }

    @Override
    public void onHttpResponse(int requestTag, Object result) {
        // 112: refund order list request
        if(requestTag== 112){

            // Completed before parsing, so the pull indicator stops even when the body cannot be
            // parsed.
            refreshLayout.refreshComplete();
            AppLog.e("RefundOrdersActivity",result.toString());
            try{
                JSONObject objJson = new JSONObject(result.toString());
                if (objJson.getInt("state") == 200) {
                    if(objJson.getJSONObject("data")!=null){
                        // Cleared again on a refresh so the response replaces the rows; a
                        // load-more response is appended after the existing ones.
                        if(isRefresh) {
                            orders.clear();
                        }
                        orders.addAll(JsonModelParser.parseJsonHomeDeliveryGoodsData(objJson.getJSONObject("data").getJSONArray("refund_list")));

                        // A negative total_num is shown as 0; for example, -1 gives the title
                        // 退款订单(0).
                        totalCount = objJson.getJSONObject("data").getInt("total_num");
                        if(totalCount<0)
                            totalCount = 0;

                        toolBar.setTitle(title+"("+String.valueOf(totalCount)+")");

                        adapter.notifyDataSetChanged();
                    }
                    // On success, both the network tip view and the no-data tip view are removed
                    // from the list.
                    if(tipManager!=null) {
                        tipManager.removeNetworkTipView(listView);
                        tipManager.removeNoDataTipView(listView);
                    }
                }else {
                    // A non-200 state counts as a failed load, so the page step is undone. The
                    // no-data view with its retry appears only when no orders are shown at all.
                    rollbackLoadMorePage();
                    showCommonTipByRequestState(objJson.getInt("state"), objJson.getString("message"));
                    if(orders.size()<=0) {
                        tipManager.showNoDataView(this, R.mipmap.no_data_for_no_order, listView, new TipViewManager.RetryListener() {
                            @Override
                            public void removeNetworkListener(View v) {
                                refreshLayout.autoRefresh();
                            }
                        });
                    }
                }


            }catch (Exception e){
                // Any exception while parsing, such as a missing key, only shows a toast and
                // prints the stack trace.
                Toast.makeText(this,getString(R.string.http_parse_error),Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onHttpResponseFail(int requestTag, HttpError error) {
        // Transport failures stop the indicator, undo a load-more step and show the network tip,
        // whose retry calls autoRefresh on the refresh layout.
        refreshLayout.refreshComplete();
        rollbackLoadMorePage();
        tipManager.showNetworkBadView(this, listView, new TipViewManager.RetryListener() {
            @Override
            public void removeNetworkListener(View v) {
                refreshLayout.autoRefresh();
            }
        });

    }

    @Override
    public boolean onLeftImageListener() {
        finish();
        return false;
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
        return false;
    }
}
