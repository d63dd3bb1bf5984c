/*
 * Shows one unpaged list of company sign results for a month and a sign-status code, both taken
 * from the launching intent. initbar reads both extras and sets the title. initView then builds
 * the list and calls loadData, which asks FieldPersonnelPresenter for the data. The presenter
 * answers through getAttenceComReult, which fills the header and list or shows the empty tip.
 * Pull-to-refresh simply repeats loadData.
 */
package com.qualerix.hrm.library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.activity.adapter.AttenceComAdapter;
import com.qualerix.hrm.library.activity.view.AttenceComView;
import com.qualerix.hrm.library.attence.activity.AttenceStatisticsActivity;
import com.qualerix.hrm.library.bean.CompanySignResultBean;
import com.qualerix.hrm.library.presenter.FieldPersonnelPresenter;
import com.my.baselibrary.base.BaseActivity;
import com.my.baselibrary.manage.datamanage.DataManager;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.my.baselibrary.weidiget.LoadMoreRecyclerView;
import com.my.baselibrary.weidiget.toolbar.CommonToolBars;
import com.my.baselibrary.weidiget.toolbar.ToolbarListener;

import unnamed.LoadingDialogHelper2;

public class AttenceComActivity extends BaseActivity implements View.OnClickListener, AttenceComView, ToolbarListener {


    private SwipeRefreshLayout id_swiperefreshlayout;
    private LoadMoreRecyclerView order_recyclerview;
    private LinearLayoutManager mLayoutManager;
    private AttenceComAdapter attenceComAdapter;
    /**
     * Month string taken from the "month" extra and passed unchanged to the request.
     */
    private String month="";
    private int signStatus = 0;//0未签到,1未签退,2迟到,3早退,4外勤
    private User user;
    private FieldPersonnelPresenter fieldPersonnelPresenter;
    private FrameLayout no_data_tip;
    private RelativeLayout head_tip;
    private TextView year_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attence_com);

        // initbar must run before initView, because loadData inside initView sends month and
        // signStatus, which initbar reads from the extras.
        initbar();
        initView();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    private void initView() {
        user = DataManager.getInstance(AttenceComActivity.this).getUser();
        fieldPersonnelPresenter = new FieldPersonnelPresenter(this);
        no_data_tip = (FrameLayout) findViewById(R.id.no_data_tip);
        head_tip = (RelativeLayout) findViewById(R.id.head_tip);
        year_txt = (TextView) findViewById(R.id.year_txt);
        id_swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.id_swiperefreshlayout);
        id_swiperefreshlayout.setColorSchemeResources(R.color.main_blue_dark_resh,
                R.color.main_blue_dark_resh);
        id_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                id_swiperefreshlayout.setRefreshing(false);
                // A refresh reloads the whole result in one request, so load-more is turned off.
                order_recyclerview.setAutoLoadMoreEnable(false);
                loadData();
            }
        });
        order_recyclerview = (LoadMoreRecyclerView) findViewById(R.id.order_recyclerview);
        order_recyclerview.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        order_recyclerview.setLayoutManager(mLayoutManager);
        attenceComAdapter = new AttenceComAdapter(this);
        order_recyclerview.setAdapter(attenceComAdapter);
        order_recyclerview.setAutoLoadMoreEnable(true);
        // Load-more only stops the refresh spinner. Every result arrives in one response, so there
        // is no next page to fetch.
        order_recyclerview.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                id_swiperefreshlayout.setRefreshing(false);

            }
        });
        loadData();


    }

    private void initbar() {
        // The activity must be started with extras, because getExtras returns null otherwise and
        // the getString call would then throw. A missing "signstatus" reads as 0.
        Bundle bundle= getIntent().getExtras();
        month = bundle.getString("month");
        signStatus= bundle.getInt("signstatus");
        final CommonToolBars commonToolBar = getCommonToolBar();
        commonToolBar.setmListener(this);
        // A code outside 0 to 4 leaves the toolbar title unchanged.
        if(signStatus==0){
            commonToolBar.setTitle("未签到明细");
        }else if(signStatus==1){
            commonToolBar.setTitle("未签退明细");
        }else if(signStatus==2){
            commonToolBar.setTitle("迟到统计");
        }else if(signStatus==3){
            commonToolBar.setTitle("早退统计");
        }else if(signStatus==4){
            commonToolBar.setTitle("外勤");
        }

        commonToolBar.showLeftImageView();
    }

    private void loadData(){
        LoadingDialogHelper2.showWaittingDialog(AttenceComActivity.this);
        // signStatus is sent as its decimal string; for example 2 becomes "2".
        fieldPersonnelPresenter.companySignResultListByDay(user.getVisit_id(),user.getUser_id(),month,signStatus+"");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void getAttenceComReult(CompanySignResultBean companySignResultBean) {
        // A null bean hides the header and the list and shows the empty tip. A non-null bean first
        // shows the header with the search date and work day separated by three spaces. The header
        // is hidden again if the result list is null or empty. Every branch calls
        // notifyMoreFinish(false), so load-more never continues.
        if(companySignResultBean!=null){
            head_tip.setVisibility(View.VISIBLE);
            year_txt.setText(companySignResultBean.getSearchDate()+"   "+companySignResultBean.getWorkDay());
            if(companySignResultBean.getSignResultList()!=null&&companySignResultBean.getSignResultList().size()>0){
                no_data_tip.setVisibility(View.GONE);
                order_recyclerview.setVisibility(View.VISIBLE);
            attenceComAdapter.setData(companySignResultBean.getSignResultList());
            attenceComAdapter.notifyDataSetChanged();
            order_recyclerview.setAdapterNotify();
                order_recyclerview.notifyMoreFinish(false);
            } else {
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
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onLeftImageListener() {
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

    @Override
    public void onClick(View v) {
        // Only no_sign_out_li opens AttenceStatisticsActivity; the other matched ids do nothing.
        if (v.getId() == R.id.no_sign_li) {
        } else if (v.getId() == R.id.no_sign_out_li) {

            Intent signIntent = new Intent(AttenceComActivity.this, AttenceStatisticsActivity.class);
            startActivity(signIntent);
        } else if (v.getId() == R.id.late_text_li) {
        } else if (v.getId() == R.id.leaveearly_li) {
        }


    }

}
