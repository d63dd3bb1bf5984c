/*
 * Shows one month's attendance detail list for a single sign status, which the caller chooses
 * through the "month" and "signstatus" extras. onCreate reads those extras in initbar. initView
 * then builds the list and calls loadData, which asks AttencePresenter for the records.
 * getSignDetailData, the ISignDetailView callback, renders the returned SignDetailBean or an
 * empty-state tip. Between onCreate and onDestroy the activity is registered with
 * DataUpdateBroadcaster, so DataListUpdate can reset the appeal status of one row in place.
 */
package com.qualerix.hrm.library.attence.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.activity.view.ISignDetailView;
import com.qualerix.hrm.library.attence.adapter.AttenceRecordAdapter;
import com.qualerix.hrm.library.bean.SignDetailBean;
import com.qualerix.hrm.library.presenter.AttencePresenter;
import com.my.baselibrary.base.BaseActivity;
import com.my.baselibrary.manage.datamanage.DataManager;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.my.baselibrary.weidiget.LoadMoreRecyclerView;
import com.my.baselibrary.weidiget.toolbar.CommonToolBars;
import com.my.baselibrary.weidiget.toolbar.ToolbarListener;

import unnamed.DataUpdateBroadcaster;

/**
 * 描述：考勤明细page 包括 未签到、 未签退、 早退、 迟到、
 */
public class AttenceListActivity extends BaseActivity implements DataUpdateBroadcaster.DataUpdateWatcher, View.OnClickListener, ISignDetailView, ToolbarListener {
    public static int[] params = new int[]{0,1,2};
    private LoadMoreRecyclerView order_recyclerview;
    private SwipeRefreshLayout id_swiperefreshlayout;
    private FrameLayout no_data_tip;
    private RelativeLayout head_tip;
    private TextView year_txt;


    private int type = 0;
    private int page = 1;//分页参数
    private int pageSize = 10;//分页参数
    private User user;

    private AttenceRecordAdapter attenceRecordAdapter;
    private LinearLayoutManager mLayoutManager;
private String month = "";
    private int signStatus = 0;

    private AttencePresenter attencePresenter;


    /**
     * Binds the views, wires pull-to-refresh and load-more, and ends with the first loadData. user
     * must be set here before loadData reads its visit id and user id.
     */
    private void initView() {
        user = DataManager.getInstance(this).getUser();
        attencePresenter = new AttencePresenter(this);
        no_data_tip = (FrameLayout) findViewById(R.id.no_data_tip);
        head_tip = (RelativeLayout) findViewById(R.id.head_tip);
        year_txt = (TextView) findViewById(R.id.year_txt);

        //刷新
        id_swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.id_swiperefreshlayout);
        id_swiperefreshlayout.setColorSchemeResources(R.color.main_blue_dark_resh, R.color.main_blue_dark_resh);
        id_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The spinner is stopped as soon as the pull is detected, and auto load-more is
                // turned off before the whole list is requested again.
                id_swiperefreshlayout.setRefreshing(false);
                order_recyclerview.setAutoLoadMoreEnable(false);
                loadData();
            }

        });

        order_recyclerview = (LoadMoreRecyclerView) findViewById(R.id.order_recyclerview);
        order_recyclerview.setHasFixedSize(true);

        // 使用 ListView 样式
        mLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        order_recyclerview.setLayoutManager(mLayoutManager);
        attenceRecordAdapter = new AttenceRecordAdapter(this);
        order_recyclerview.setAdapter(attenceRecordAdapter);

        order_recyclerview.setAutoLoadMoreEnable(true);//是否可以上拉刷新
        // Load-more only clears the refresh spinner; no further page is requested from here.
        order_recyclerview.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                id_swiperefreshlayout.setRefreshing(false);
            }
        });

        loadData();
    }

    private void initbar() {
        Bundle bundle = getIntent().getExtras();
       // month is sent unchanged to the presenter, and signStatus selects both the toolbar title
       // and the query.
       month = bundle.getString("month");
        signStatus = bundle.getInt("signstatus");
        CommonToolBars bar = getCommonToolBar();
        bar.setmListener(this);
        // Statuses 0-3 match the flags AttenceStatisticsActivity passes, and 4 has its own title;
        // any other value leaves the toolbar title unchanged.
        if (signStatus == 0) {
            bar.setTitle("未签到明细");
        } else if (signStatus == 1) {
            bar.setTitle("未签退明细");
        } else if (signStatus == 2) {
            bar.setTitle("迟到统计");
        } else if (signStatus == 3) {
            bar.setTitle("早退统计");
        } else if (signStatus == 4) {
            bar.setTitle("外勤");
        }


        bar.showLeftImageView();

    }

    private void loadData() {
        // signStatus travels as a decimal string, so 2 becomes "2". The visit id and user id come
        // from the user cached in initView.
        attencePresenter.signResultDetail(user.getVisit_id(),month,user.getUser_id(),signStatus+"");
    }

    @Override
    public void DataListUpdate(Object obj) {
        try {
            // Only broadcasts whose text contains "appeal" are handled, and the text after the
            // first comma is the row index. For example, "appeal,3" resets row 3's appeal status
            // to 0 and redraws the list.
            if (obj != null && obj.toString().contains("appeal")) {
                String[] strings = obj.toString().split(",");
                int postion = Integer.valueOf(strings[1]);
                // Negative indexes are ignored. A missing comma or a non-numeric index throws, and
                // the exception is only printed below.
                if (postion >= 0) {
                    attenceRecordAdapter.mValues.get(postion).setAppealStatus(0);
                    attenceRecordAdapter.notifyDataSetChanged();
                    order_recyclerview.setAdapterNotify();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getSignDetailData(SignDetailBean data) {
        if(data!=null){
            // The header is made visible first and is hidden again below if the detail list turns
            // out empty; notifyMoreFinish(false) is called on each of the three paths.
            head_tip.setVisibility(View.VISIBLE);
            year_txt.setText(data.getSearchMonth());
            if(data.getSignResultDetail()!=null&&data.getSignResultDetail().size()>0){
                no_data_tip.setVisibility(View.GONE);
                order_recyclerview.setVisibility(View.VISIBLE);
                // The new list is handed to the adapter, and both the adapter and the recycler
                // view are notified so the rows redraw.
                attenceRecordAdapter.setData(data.getSignResultDetail());
                attenceRecordAdapter.notifyDataSetChanged();
                order_recyclerview.setAdapterNotify();
                order_recyclerview.notifyMoreFinish(false);
            }else{
                head_tip.setVisibility(View.GONE);
                no_data_tip.setVisibility(View.VISIBLE);
                order_recyclerview.setVisibility(View.GONE);
                order_recyclerview.notifyMoreFinish(false);
            }
        }else{
            head_tip.setVisibility(View.GONE);
            no_data_tip.setVisibility(View.VISIBLE);
            order_recyclerview.setVisibility(View.GONE);
            order_recyclerview.notifyMoreFinish(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Of these ids, only no_sign_out_li does anything: it opens AttenceStatisticsActivity.
        if (v.getId() == R.id.no_sign_li) {

        } else if (v.getId() == R.id.no_sign_out_li) {
            Intent intent = new Intent(AttenceListActivity.this, AttenceStatisticsActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.late_text_li) {

        } else if (v.getId() == R.id.leaveearly_li) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attence_list);
        // Paired with removeDataUpdateWatcher in onDestroy.
        DataUpdateBroadcaster.getIns().addDataUpdateWatcher(this);
        // initbar must run before initView, because initView ends with loadData, which sends the
        // month and status that initbar reads from the extras.
        initbar();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataUpdateBroadcaster.getIns().removeDataUpdateWatcher(this);
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onLeftImageListener() {

        // The toolbar's back arrow closes this page.
        finish();
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }
}
