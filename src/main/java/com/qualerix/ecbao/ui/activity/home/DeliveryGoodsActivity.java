/*
 * Shows the current user's orders that are waiting to be shipped, as a paged pull-to-refresh list.
 * Pulling down resets page to 1 and marks a refresh; pulling up advances page. Both then call
 * loadData, which sends one request with this activity as the listener. The two response callbacks
 * close the pull header, replace or append orders, step page back after a failed load-more, and
 * show no-data or network tip views whose retry starts a new refresh. Tapping a row only expands
 * or collapses it; tapping the time label opens the per-store statistics screen.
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
import unnamed.OrdersAdapter;
import unnamed.Logger;
import unnamed.TipViewManager;
import unnamed.HttpError;

/**
 * 
 * < 待发货订单页面> 
 */
public class DeliveryGoodsActivity extends BaseActivity implements View.OnClickListener, CommonToolbarListener,
        HttpCallback
{
    private CommonToolBar toolBar;

    private TextView timeView;

    private PtrClassicFrameLayout refreshLayout;

    private ListView listView;

    private OrdersAdapter adapter;

    /**
     * Sent unchanged as the order-state filter. It is also passed to the statistics screen under
     * "orderstate".
     */
    private String orderState = "1";

    private String storeId = "0";

    private List<OrdersModel> orders = new ArrayList<OrdersModel>();

    private TipViewManager tipManager;

    private int offset = 0;

    /**
     * Tells loadData and onHttpResponse whether the current request replaces the list (true) or
     * appends a page (false). The pull handlers set it before each load.
     */
    private boolean isRefreshing = false;

    private int page = 1;// 当前展示的页码，用于上拉加载

    private void initViews()
    {
        timeView = (TextView) findViewById(R.id.delivery_order_store_detail_time_tv);
        timeView.setOnClickListener(this);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.deliverty_list_view_frame);
        // BOTH turns on pull-down refresh and pull-up load-more on the same frame.
        refreshLayout.setMode(PtrFrameLayout.Mode.BOTH);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrDefaultHandler2()
        {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame)
            {
                page++;
                isRefreshing = false;
                loadData();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                page = 1;
                isRefreshing = true;
                loadData();
            }
        });
    
        listView = (ListView) findViewById(R.id.delivery_goods_listview);
        adapter = new OrdersAdapter(orders, this, false, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                ImageView expandView = (ImageView) view.findViewById(R.id.item_order_expand_state);
                MyListView wareListView = (MyListView) view.findViewById(R.id.item_order_ware_list_listview);
                View footerView = view.findViewById(R.id.item_order_footer_view);
                // The expand icon's activated flag serves as the row's open or closed state. An
                // open row hides its goods list and footer, and a closed one shows them. This
                // state lives on the row's views, not in the order models.
                if (expandView.isActivated())
                {
                    expandView.setActivated(false);
                    wareListView.setVisibility(View.GONE);
                    footerView.setVisibility(View.GONE);
                } else
                {
                    expandView.setActivated(true);
                    wareListView.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.VISIBLE);                }

            }
        });
    }

    private void loadData()
    {
        if (isRefreshing)
        {
            // On a refresh the rows are emptied at once. The response clears the list again before
            // adding, so the new page 1 is never appended after old rows.
            orders.clear();
            adapter.notifyDataSetChanged();
        }

        VolleyHttpManager httpManager = getVolleyHttpManager();
        httpManager.setVolleyHttpListener(this);
        User user = DataManager.getInstance(this).getUser();
        // With no logged-in user no request is sent, so the refresh header is completed here.
        if (user != null)
        {
            // Sends the visit id, nick, state filter, store id and page number. The result comes
            // back through onHttpResponse or onHttpResponseFail, because this activity was set as
            // the listener.
            httpManager.getHomeDeliveryGoodsPageData(user.getVisit_id(), user.getNick(), orderState, storeId, page);
        } else
        {
            refreshLayout.refreshComplete();
        }
    }

    private void initTipManager()
    {
        if (tipManager == null)
        {
            // Created at most once. onCreate calls this after the first loadData, and the response
            // handlers use it later.
            tipManager = new TipViewManager(this);
        }
    }

    @Override
    public void onBackPressed()
    {
        // The back key takes the same path as the toolbar's left icon, so both use the same exit
        // animation.
        onLeftImageListener();
    }

    @Override
    public void onClick(View v)
    {
        // 点击时间按钮后跳转至订单统计页面
        if (v.getId() == R.id.delivery_order_store_detail_time_tv)
        {
            // Passes the same order state and a fixed title, so the statistics screen covers the
            // same orders as this list.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("orderstate", orderState);
            bundle.putString("title", "店铺待发货订单统计");
            intent.setClass(this, OrderForStoreActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_goods);
        initCommonToolBar();
        toolBar = getCommonToolBar();
        toolBar.setTitle("待发货订单");
        toolBar.showLeftImageView();
        toolBar.setmListener(this);

        initViews();
        loadData();
        initTipManager();
    }

    @Override
    public void onHttpResponse(int requestCode, Object message)
    {
        // Only responses tagged 107 are handled. The header is closed first so that it still
        // closes if parsing below throws.
        if (requestCode == 107)
        {
            // 注释:收起刷新
            refreshLayout.refreshComplete();
            Logger.e("DeliveryGoodsActivity", message.toString());
            try
            {
                JSONObject json = new JSONObject(message.toString());
                // A state of 200 is treated as success. Any other state is reported through
                // showCommonTipByRequestState with the server's message.
                if (json.getInt("state") == 200)
                {
                    if (json.getJSONObject("data") != null)
                    {
                        // 下拉刷新
                        if (isRefreshing)
                        {
                            orders.clear();
                        }

                        // Parses data.order_list into models and appends them. On a refresh the
                        // list was cleared just above, so the parsed page replaces the rows.
                        orders.addAll(JsonModelParser.parseJsonHomeDeliveryGoodsData(json.getJSONObject("data")
                                .getJSONArray("order_list")));
                        adapter.notifyDataSetChanged();
                    }
                    // 注释:移除提示框
                    if (tipManager != null)
                    {
                        tipManager.removeNetworkTipView(listView);
                        tipManager.removeNoDataTipView(listView);
                    }

                } else
                {
                    // 注释:显示状态码提示
                    showCommonTipByRequestState(json.getInt("state"), json.getString("message"));
                    // Only a failed load-more is rolled back; a refresh keeps page at 1. For
                    // example, a pull-up moved page from 2 to 3, the state is not 200, and page
                    // goes back to 2, so the next pull-up asks for page 3 again.
                    if (!isRefreshing && page > 1)
                    {
                        page--;
                    }
                    // 注释:显示无数据提示
                    if (orders.size() <= 0)
                    {
                        // Shown only when no orders remain. Its retry calls autoRefresh, which
                        // runs onRefreshBegin and so reloads from page 1.
                        tipManager.showNoDataView(DeliveryGoodsActivity.this, R.mipmap.no_data_for_no_order, listView,
                                new TipViewManager.RetryListener()
                                {
                                    @Override
                                    public void removeNetworkListener(View view)
                                    {
                                        refreshLayout.autoRefresh();
                                    }
                                });
                    }

                }
            } catch (Exception e)
            {
                // Any JSON error ends up here, including a missing data or order_list key. A
                // failed load-more page is rolled back the same way before the parse-error toast
                // is shown.
                if (!isRefreshing && page > 1)
                {
                    page--;
                }
                Toast.makeText(this, getString(R.string.http_parse_error), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onHttpResponseFail(int requestCode, HttpError error)
    {
        // The page rollback applies only to request 107. The header is closed and the network tip
        // is shown for any failed request.
        if (requestCode == 107 && !isRefreshing && page > 1)
        {
            page--;
        }
        // 注释:收起刷新
        refreshLayout.refreshComplete();
        // 注释:显示请求失败提示框
        tipManager.showNetworkBadView(DeliveryGoodsActivity.this, listView, new TipViewManager.RetryListener()
        {
            @Override
            public void removeNetworkListener(View view)
            {
                refreshLayout.autoRefresh();
            }
        });

    }

    @Override
    public boolean onLeftImageListener()
    {
        // Sets the exit animation and then finishes. It returns false, like the other toolbar
        // handlers.
        overridePendingTransition(R.anim.tarnslate_int_from_left, R.anim.push_out);
        finish();
        return false;
    }

    @Override
    public boolean onRightImageListener()
    {
        return false;
    }

    @Override
    public boolean onLeftTextListener()
    {
        return false;
    }

    @Override
    public boolean onRightTextListener()
    {
        return false;
    }

}
