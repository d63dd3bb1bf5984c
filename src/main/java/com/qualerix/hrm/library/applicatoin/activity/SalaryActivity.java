/*
 * Shows a paged list of salary slips for the stored user, with pull-to-refresh and auto load-more,
 * and opens SalaryDetailActivity on tap. onCreate creates the presenter, reads the user and builds
 * the views. initPtr posts an auto refresh, which clears the rows, resets to page 1 and requests
 * it. Results arrive through the ISalaryUI methods: showData appends a page, showNoDataViews shows
 * the empty state or ends load-more, and exceptionError stops the refresh and shows a tip.
 * Reaching the list end raises pageIndex and requests the next page.
 */
package com.qualerix.hrm.library.applicatoin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.applicatoin.adapter.SalaryAdapter;
import com.qualerix.hrm.library.applicatoin.bean.HistorySalaryPayList;
import com.qualerix.hrm.library.applicatoin.present.ISalaryPresent;
import com.qualerix.hrm.library.applicatoin.present.SalaryPresent;
import com.qualerix.hrm.library.commondata.UserInfo;
import com.my.baselibrary.base.BaseActivity;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.my.baselibrary.utils.receiver.NetworkChangeReceiver;
import com.my.baselibrary.weidiget.NoDataAndNetView;
import com.my.baselibrary.weidiget.loadmore.CommonLoadMoreFooterView;
import com.my.baselibrary.weidiget.toolbar.CommonToolBars;
import com.my.baselibrary.weidiget.toolbar.ToolbarListener;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.NetworkStateWatcher;
import unnamed.TipDialogs;

public class SalaryActivity extends BaseActivity implements ISalaryUI, ToolbarListener {

    /**
     * Rows from all loaded pages. The adapter is built on this same list, and only clearList
     * empties it.
     */
    List<HistorySalaryPayList.ResultBean> list = new ArrayList<>();

    ISalaryPresent iSalaryPresent;
    User user;
    /**
     * Rows requested per page. showData also uses it as the threshold for keeping load-more on.
     */
    int pagesize = 12;
    ListView work_report_list;

    ImageView noImage;
    TextView noRecord;
    FrameLayout noDataTip;
    NoDataAndNetView noDataAndNetView;
    /**
     * One-based page number. Load-more raises it and clearList resets it to 1.
     */
    private int pageIndex = 1;
    LoadMoreListViewContainer message_attence_list_view_container;
    PtrClassicFrameLayout message_attence_ptr_pull_refresh;

    CommonLoadMoreFooterView loadMoreFooterView;
    SalaryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary);
        iSalaryPresent = new SalaryPresent(this);
        // Read once here. loadData dereferences it, so a stored user must exist before the first
        // refresh.
        user = UserInfo.getInstance(this).getUserFromSP();

        // initview finds the empty-state views that initNoDataView then wraps. The refresh posted
        // in initPtr runs after onCreate returns, so noDataAndNetView exists by then.
        initview();
        initNoDataView();
        initNetworkWatcher();
    }

    private void initNetworkWatcher() {
        NetworkStateWatcher.initNetworkWatcher(this, noDataAndNetView);
    }

    void initNoDataView() {
        noDataAndNetView = new NoDataAndNetView(noDataTip, noImage, noRecord);
    }

    void initPtr() {
        message_attence_list_view_container = (LoadMoreListViewContainer) findViewById(R.id.message_attence_list_view_container);
        message_attence_ptr_pull_refresh = (PtrClassicFrameLayout) findViewById(R.id.message_attence_ptr_pull_refresh);
        message_attence_ptr_pull_refresh.setMode(PtrFrameLayout.Mode.REFRESH);
        message_attence_ptr_pull_refresh.setLastUpdateTimeRelateObject(this);
        message_attence_ptr_pull_refresh.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull is allowed when the list has no child views or is scrolled to the top. The
                // short-circuit means getChildAt(0) is reached only when a child exists.
                return !hasChildItems() || !isListScrolledDown();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // While the empty tip is shown, a pull ends at once and nothing is reloaded.
                if (noDataAndNetView.getNoDataTip().getVisibility() == View.VISIBLE) {
                    message_attence_ptr_pull_refresh.refreshComplete();
                } else {
                    // Clearing first makes page 1 replace the old rows instead of being appended
                    // to them.
                    clearList();
                    loadData();
                }
            }

            private boolean hasChildItems() {
                return work_report_list.getChildCount() > 0;
            }

            private boolean isListScrolledDown() {
                return work_report_list.getFirstVisiblePosition() > 0
                        | work_report_list.getChildAt(0).getTop() < work_report_list.getPaddingTop();
            }
        });
        loadMoreFooterView = new CommonLoadMoreFooterView(this);
        // Hidden until the list container decides there is more to load.
        loadMoreFooterView.setVisibility(View.GONE);
        message_attence_list_view_container.setLoadMoreView(loadMoreFooterView);
        message_attence_list_view_container.setLoadMoreUIHandler(loadMoreFooterView);
        message_attence_list_view_container.setAutoLoadMore(true);
        message_attence_list_view_container.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // For example, after page 1 has loaded, this requests page 2 with 12 rows.
                pageIndex++;
                loadData();
            }
        });

        // Starts the first load 100 ms later, through onRefreshBegin.
        message_attence_ptr_pull_refresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                message_attence_ptr_pull_refresh.autoRefresh();
            }
        }, 100);
    }

    void initbar() {
        CommonToolBars commonToolBars = getCommonToolBar();
        commonToolBars.setmListener(this);
        commonToolBars.setTitle("工资条");
        commonToolBars.showLeftImageView();
    }

    void initview() {
        initbar();
        work_report_list = (ListView) findViewById(R.id.dataListView);
        // The header takes position 0, so the click handler shifts every position down by one.
        work_report_list.addHeaderView( LayoutInflater.from(this).inflate(R.layout.head_layout,null));
        noImage = (ImageView) findViewById(R.id.noImage);
        noRecord = (TextView) findViewById(R.id.no_record);
        noDataTip = (FrameLayout) findViewById(R.id.no_data_tip);
        initPtr();
        work_report_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the header gives list.get(-1); the exception is caught here and reported
                // with a toast.
                try {
                    Intent intent = new Intent();
                    intent.setClass(SalaryActivity.this, SalaryDetailActivity.class);
                    // position 0 is the list header
                    HistorySalaryPayList.ResultBean model = list.get(position - 1);
                    intent.putExtra("title", model.getSalaryName());
                    intent.putExtra("id", model.getId() + "");
                    startActivity(intent);
                }catch (Exception e){
                    Toast.makeText(SalaryActivity.this,"onItemClick Error",Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    public boolean onLeftImageListener() {

        // The back arrow closes the screen.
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

    @Override
    public void showData() {

    }

    @Override
    public void NoData() {
    }

    @Override
    public void exceptionError() {
        // Ending the refresh lets the user pull again after a failed request.
        message_attence_ptr_pull_refresh.refreshComplete();
        TipDialogs.showShortTipDialog(SalaryActivity.this, 1, "网络异常\n请检查网络");
    }


    void loadData() {
        // Page number and size are sent as strings; for example, page 3 sends "3" and "12".
        iSalaryPresent.getList(this, user.getUser_id(), user.getEmp_no(), user.getVisit_id(), pageIndex + "", pagesize + "", user.getPhone());
    }

    @Override
    public void clearList() {
        // Only the data is reset here; the adapter gets the new rows on the next showData.
        list.clear();
        pageIndex = 1;
    }

    @Override
    public void showData(List<HistorySalaryPayList.ResultBean> list) {
        noDataAndNetView.showNormal();
        // Appends to the accumulated rows. The adapter is created on the first call and updated on
        // later calls.
        this.list.addAll(list);
        Log.i("size", this.list.size() + "");
        if (adapter == null) {
            adapter = new SalaryAdapter(SalaryActivity.this, this.list);
            work_report_list.setAdapter(adapter);
            getafasdf(work_report_list);
        }else {
            adapter.updateList(this.list);
        }
        // Compares the total row count, not the size of this page. A first page of 12 rows gives
        // 12 ≥ 12, so load-more stays on; a first page of 5 rows hides the footer.
        if (this.list.size() >= pagesize)
            message_attence_list_view_container.loadMoreFinish(false, true);
        else {
            loadMoreFooterView.setBottomViewVisibleOrHiden(false);
        }
        message_attence_ptr_pull_refresh.refreshComplete();
    }
    void getafasdf(ListView listView) {
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            Log.i("heightAA",listItem.getMeasuredHeight()+"");
            totalHeight += listItem.getMeasuredHeight();
        }
    }

    @Override
    public void showNoDataViews() {
        message_attence_ptr_pull_refresh.refreshComplete();
        // An empty result with no rows at all shows the empty state. Once rows exist, it marks
        // load-more as finished with an empty result and no more pages.
        if (list.size() == 0) {
            noDataAndNetView.caseNoData("还没有相关工资条哦");
        } else {
            message_attence_list_view_container.loadMoreFinish(true, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the network listener registered under this activity's toString key.
        NetworkChangeReceiver.removeNetworkWatchListener(this.toString());
    }
}
