/*
 * Shows freight-fee statistics for shipped orders: totals at the top and a paged, expandable list
 * below. initParams takes the time range, store ids and data type from the launching Intent.
 * loadData then sends one request built from them and the page number. A refresh replaces the
 * whole model, totals included, while a load-more appends only the new page's list. showData then
 * rebinds the list and the summary fields. Failures close the pull header, roll back the page and
 * show tip views whose retry refreshes.
 */
package com.qualerix.ecbao.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.EmailMatericalModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.my.baselibrary.manage.datamanage.beans.User;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.json.JSONObject;

import unnamed.JsonModelParser;
import unnamed.HttpCallback;
import unnamed.VolleyHttpManager;
import unnamed.FreightFeeInfoRequest;
import unnamed.QuickEntryUtils;
import unnamed.EmailMaterialAdapter;
import unnamed.Logger;
import unnamed.TipViewManager;
import unnamed.StringUtils;
import unnamed.NumberTextFormatter;
import unnamed.HttpError;

/**
 * <发货邮费统计>
 */
public class EmailMatericalActivity extends BaseActivity implements CommonToolbarListener, HttpCallback
{
    private PtrClassicFrameLayout refreshLayout;

    private CommonToolBar toolBar;

    private TextView timeView;

    private TextView orderCountView;

    private TextView costView;

    private TextView averageView;

    private ExpandableListView expandableListView;

    private EmailMaterialAdapter adapter;

    private TipViewManager tipManager;

    private String storeType = "0";

    /**
     * These defaults apply only when the activity starts without extras. With extras, initParams
     * overwrites dataType, fromTime, endTime and storeIds from the Bundle, even with null when a
     * key is missing.
     */
    private String dataType = String.valueOf(0);

    private String fromTime = "";

    private String endTime = "";

    private String storeIds = "0";
    
    /**
     * Holds the list behind the adapter and the server's totals. A refresh swaps in a new object,
     * which is why showData builds a new adapter each time.
     */
    private EmailMatericalModel model = new EmailMatericalModel();
    
    private LinearLayout bottomLayout;
    
    private int index = 0;
    
    /**
     * Starts as true, so the first response replaces the empty model rather than appending to it.
     */
    private boolean isRefresh = true;
    
    private int page = 1;
    
    private String title = "发货邮费详情";
    
    /**
     * <从Intent读取参数>
     * 
     * @return void
     */
    private void initParams()
    {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null)
        {
            Bundle bundle = intent.getExtras();
            dataType = bundle.getString("datatype");
            fromTime = bundle.getString("fromtime");
            endTime = bundle.getString("endtime");
            storeIds = bundle.getString("storeids");
            // Writes to timeView, so initViews must run before this; onCreate keeps that order.
            // The label text is built by QuickEntryUtils from the tag and both times.
            timeView.setText(QuickEntryUtils.getTimeTextByTag(dataType, fromTime, endTime));
        } else
        {
            // Without extras the label is fixed. The request still uses the field defaults:
            // dataType "0", store ids "0" and empty times.
            timeView.setText("今日");
        }
       
        initTipManager();
    }

    private void initViews()
    {
        bottomLayout = (LinearLayout) findViewById(R.id.email_materical_bottom_layout);
        timeView = (TextView) findViewById(R.id.email_materical_time);
        orderCountView = (TextView) findViewById(R.id.email_materical_total_orders);
        costView = (TextView) findViewById(R.id.email_materical_total_email_cost);
        averageView = (TextView) findViewById(R.id.email_materical_average_for_orders);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.email_materical_view_frame);
        refreshLayout.setMode(PtrFrameLayout.Mode.BOTH);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrDefaultHandler2()
        {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame)
            {
                page++;
                isRefresh = false;
                loadData();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                page = 1;
                isRefresh = true;
                loadData();
            }
        });
       
        expandableListView = (ExpandableListView) findViewById(R.id.email_materical_listview);
        
        // This first adapter wraps the initial model's list. showData replaces it after every
        // successful response.
        adapter = new EmailMaterialAdapter(model.getList(), this);
        expandableListView.setAdapter(adapter);
    }

    /**
     * 
     * <加载数据>
     * 
     * @return void
     */
    private void loadData()
    {
        if (isRefresh)
        {
            // Empties the shown list at once on a refresh. The model object itself is replaced
            // when the response arrives.
            model.getList().clear();
            adapter.notifyDataSetChanged();
            
        }
        initTipManager();
        VolleyHttpManager httpManager = getVolleyHttpManager();
        httpManager.setVolleyHttpListener(this);
        User user = DataManager.getInstance(this).getUser();
        // A request needs a user, store ids and either a dataType or both ends of a time range;
        // otherwise nothing is sent and the refresh header is closed here.
        if (user != null && StringUtils.isNotBlank(storeIds)
                && (StringUtils.isNotBlank(dataType) || (StringUtils.isNotBlank(fromTime) && StringUtils
                        .isNotBlank(endTime))))
        {
            // Sends the page as a string along with the user and the range. Only responses with
            // request code 117 are read in onHttpResponse.
            httpManager.getRefundOrderLists(new FreightFeeInfoRequest(this, user.getVisit_id(), user.getNick(),
                    dataType, fromTime, endTime, storeIds,String.valueOf(page)));
        } else
        {
            refreshLayout.refreshComplete();
        }

    }

    private void showData()
    {
        // A new adapter is required because a refresh assigns a new model. An adapter bound to the
        // previous list would go on showing that list.
        adapter = new EmailMaterialAdapter(model.getList(), this);
        expandableListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        orderCountView.setText(model.getOrder_sum());
        // per_fee and freight_sum are parsed as ints before formatting. An empty or non-numeric
        // value throws NumberFormatException, which the try in onHttpResponse catches and reports
        // as a parse error.
        averageView.setText(NumberTextFormatter.formatBigNumberDividedBy100(Integer.parseInt(model.getPer_fee())));
        costView.setText(NumberTextFormatter.formatBigNumberDividedBy100(Integer.parseInt(model.getFreight_sum())));

    }

    private void initTipManager()
    {
        if (tipManager == null)
        {
            tipManager = new TipViewManager(this);
        }
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_material);
        initCommonToolBar();
        toolBar = getCommonToolBar();
        toolBar.setTitle(title);
        toolBar.showLeftImageView();
        toolBar.setmListener(this);
        initViews();
        initParams();
        loadData();
    }

    @Override
    public void onHttpResponse(int requestCode, Object message)
    {
        if (requestCode == 117)
        {
            // Closes the pull header before parsing, so it closes even when parsing throws.
            refreshLayout.refreshComplete();
            Logger.e("EmailMatericalActivity", message.toString());
            try
            {
                JSONObject json = new JSONObject(message.toString());
                if (json.getInt("state") == 200)
                {
                    if (json.getJSONObject("data") != null)
                    {
                        // 下拉刷新
                        if (isRefresh)
                        {
                            model.getList().clear();
                            // On a refresh the parsed model replaces the field outright. Its list,
                            // order count and fee totals all come from this response.
                            model = JsonModelParser.parseJsonEmailMatericalData(json.getJSONObject("data"));
                           
                        } else
                        {
                         // This local model hides the field of the same name, and only its list is
                         // appended. On a load-more the totals keep their values from the last
                         // refresh. For example, if page 1 gave order_sum "40", page 2 adds rows
                         // but the header still reads 40.
                         EmailMatericalModel model = JsonModelParser.parseJsonEmailMatericalData(json.getJSONObject("data"));
                          this.model.getList().addAll(model.getList());
                          
                        }
                        showData();
                    }

                    if (tipManager != null)
                    {
                        tipManager.removeNetworkTipView(expandableListView);
                        tipManager.removeNoDataTipView(expandableListView);
                    }
                } else
                {
                    // A failed load-more step is undone. For example, if page went from 2 to 3 and
                    // the state is not 200, page returns to 2, so the next pull-up asks for page 3
                    // again.
                    if (!isRefresh && page > 1)
                    {
                        page--;
                    }
                    // 注释:显示状态码提示
                    showCommonTipByRequestState(json.getInt("state"), json.getString("message"));
                    // 注释:显示无数据提示
                    if (model.getList().size() <= 0)
                    {
                        // Shown only when the list is empty. Its retry calls autoRefresh, which
                        // reloads from page 1.
                        tipManager.showNoDataView(EmailMatericalActivity.this, R.mipmap.no_data_for_no_order,
                                expandableListView, new TipViewManager.RetryListener()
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
                // Any JSON error ends here, such as a missing data key, as does a number error
                // thrown by showData. Both only show the parse-error toast.
                Toast.makeText(this, getString(R.string.http_parse_error), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onHttpResponseFail(int requestCode, HttpError error)
    {
        // Runs for any request code. A failed load-more page is rolled back, and the network tip's
        // retry refreshes from page 1.
        refreshLayout.refreshComplete();
        if (!isRefresh && page > 1)
        {
            page--;
        }
        tipManager.showNetworkBadView(EmailMatericalActivity.this, expandableListView, new TipViewManager.RetryListener()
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
        // Finishes without storing anything; onBackPressed leaves the same way.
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
