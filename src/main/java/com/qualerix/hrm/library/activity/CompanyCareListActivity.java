/*
 * Lists company care entries for one year, page by page, and lets the user pick the year. initView
 * wires pull-to-refresh, auto load-more and item clicks to HeartCarePresenter, whose replies
 * arrive in getCompanyCareList; the shared page counter decides whether a reply replaces or
 * extends the adapter data. The search icon opens a dialog whose grid shows the last 20 years;
 * confirming takes the checked year into curYear and reloads from page 1. Opening an unread entry
 * notifies DataUpdateBroadcaster, and this activity, registered as a watcher between onCreate and
 * onDestroy, marks the matching row read in DataListUpdate.
 */
package com.qualerix.hrm.library.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.activity.adapter.CompanyCareListAdapter;
import com.qualerix.hrm.library.activity.view.ICompanyCareListView;
import com.qualerix.hrm.library.attence.activity.AttenceStatisticsActivity;
import com.qualerix.hrm.library.bean.CompanyCareDetailBean;
import com.qualerix.hrm.library.bean.CompanyCareListBean;
import com.qualerix.hrm.library.presenter.HeartCarePresenter;
import com.my.baselibrary.base.BaseActivity;
import com.my.baselibrary.base.BaseApplication;
import com.my.baselibrary.manage.datamanage.DataManager;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.my.baselibrary.weidiget.ExtendGridView;
import com.my.baselibrary.weidiget.LoadMoreRecyclerView;
import com.my.baselibrary.weidiget.toolbar.CommonToolBars;
import com.my.baselibrary.weidiget.toolbar.ToolbarListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonDialog;
import unnamed.DataUpdateBroadcaster;
import unnamed.DateUtil;
import unnamed.DensityUtils;
import unnamed.LoadingDialogHelper2;
import unnamed.ShopItem;
import unnamed.ShopNameAdapter;
import unnamed.SpaceItemDecoration;

/**
 * 公司关怀列表
 */

public class CompanyCareListActivity extends BaseActivity implements DataUpdateBroadcaster.DataUpdateWatcher, View.OnClickListener, ICompanyCareListView, ToolbarListener {

    private LinearLayoutManager mLayoutManager;
    private LoadMoreRecyclerView order_recyclerview;
    private SwipeRefreshLayout id_swiperefreshlayout;
    private FrameLayout no_data_tip;
    private User user;
    private HeartCarePresenter heartCarePresenter;
    /**
     * Next page number to request; starts at 1, is reset to 1 on refresh or a year change, and
     * grows only when a reply holds entries.
     */
    private int page = 1;
    /**
     * A reply with fewer entries than this is taken as the last page.
     */
    private int pageSize = 10;
    private CompanyCareListAdapter companyCareListAdapter;

    /**
     * Year currently filtered on, kept as text so it can be matched against item ids; changed only
     * by confirming the year dialog.
     */
    private String curYear = "" + DateUtil.getAppointTime("y");
    /**
     * Current year as a number, the newest entry of the year list; unlike curYear it never
     * changes.
     */
    private int year = DateUtil.getAppointTime("y");

    /**
     * Year items reused by every dialog opening, so their check flags carry over until dialogDeal
     * resets them.
     */
    private List<ShopItem> list;
    private ShopNameAdapter shopNameAdapter;
    private ExtendGridView warehouseView;//对话框年份选项

    /**
     * 修改列表中的选中状态
     */
    private void changeData(ShopItem shopItem, int p) {
        // Only p == 1 acts: the item with the matching id is checked and every other is cleared,
        // giving single selection.
        if (p == 1) {//修改选中状态
            for (ShopItem _shopItem : shopNameAdapter.items) {
                if (shopItem.getSpecial_id().equals(_shopItem.getSpecial_id())) {
                    _shopItem.setCheck(true);
                } else {
                    _shopItem.setCheck(false);
                }
            }
        }
    }


    /**
     * 判断是否已有其他选中项
     */
    private boolean checkIsHaveItem(ShopItem shopItemTe) {
        // Returns true as soon as a checked item with a different id is found; a checked item
        // equal to shopItemTe does not count.
        boolean b = false;
        for (ShopItem shopItem : shopNameAdapter.items) {
            if (shopItem.getCheck()) {// 选中的时候
                if (!shopItem.getSpecial_id().equals(shopItemTe.getSpecial_id())) {//当不是相同的项时
                    b = true;
                    break;
                }
            }
        }
        return b;
    }


    /**
     * Builds the year dialog's content each time it opens: title, cancel and confirm buttons, and
     * a grid of years bound to a new adapter.
     */
    private void dialogDeal(DialogInterface dialog, View view) {
        TextView content = (TextView) view.findViewById(R.id.tip_one);
        content.setText("周年");
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.bottom_two);
        ll.setVisibility(View.VISIBLE);
        TextView deal_ones = (TextView) view.findViewById(R.id.bottom_deal_ones);
        deal_ones.setText("取消");
        deal_ones.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView deal_twos = (TextView) view.findViewById(R.id.bottom_deal_twos);
        deal_twos.setText("确认");
        deal_twos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selection is read and the reload started before the dialog closes.
                getResultData();//获取结果信息
                dialog.dismiss();
            }
        });
        warehouseView = (ExtendGridView) view.findViewById(R.id.shop_list_view);
        warehouseView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a year only moves the check mark; nothing reloads until confirm.
                ShopItem shopItem = shopNameAdapter.items.get(position);
                if (shopItem != null) {
                    changeData(shopItem, 1);
                    shopNameAdapter.notifyDataSetChanged();
                }
            }
        });
        // A new adapter per opening starts empty before list is added to it.
        shopNameAdapter = new ShopNameAdapter(CompanyCareListActivity.this);
        warehouseView.setAdapter(shopNameAdapter);
        //加载已选择的数据
        if (list != null && list.size() > 0) {
            // Resetting the flags from curYear drops any choice that was not confirmed the last
            // time.
            for (ShopItem shopItem : list) {
                // Only curYear is checked here and every other item is cleared.
                shopItem.setCheck(curYear.equals(shopItem.getSpecial_id()));
            }

            shopNameAdapter.addItemLast(list);
            shopNameAdapter.notifyDataSetChanged();
        } else {
            // With no year items yet, this only builds list; the grid is filled from it when the
            // dialog is next set up.
            getOnlineList();
        }
    }


    /**
     * 生成最近20年的年份列表
     */
    private void getOnlineList() {
        getResources().getStringArray(R.array.anniversary);

        List<ShopItem> temp = new ArrayList<>();
        // Counts down from the current year Y, giving Y, Y-1 ... Y-19, newest first; each year's
        // text serves as both id and label.
        for (int i = this.year; i > this.year - 20; i--) {
            ShopItem shopItem = null;
            shopItem = new ShopItem();
            shopItem.setSpecial_id(i + "");
            shopItem.setShop_name(i + "");
            temp.add(shopItem);
        }
        list = temp;
    }

    /**
     * 选择结果
     */
    private void getResultData() {
        // If several items are checked the last one wins; if none is, curYear keeps its value.
        for (ShopItem shopItem : shopNameAdapter.items) {
            if (shopItem.getCheck()) {
                curYear = shopItem.getSpecial_id();
            }
        }
        LoadingDialogHelper2.showWaittingDialog(CompanyCareListActivity.this);
        page = 1;
        // Restarting at page 1 makes the reply replace the list instead of extending it.
        heartCarePresenter.getmpanyCareList(user.getUser_id(), user.getVisit_id(), Integer.valueOf(curYear), page, pageSize);

    }


    private void initView() {
        // Everything below, including the refresh and load-more handlers, is wired only when a
        // user is logged in.
        user = DataManager.getInstance(BaseApplication.getContext()).getUser();
        if (user != null) {
            heartCarePresenter = new HeartCarePresenter(this);

            no_data_tip = findViewById(R.id.no_data_tip);
            id_swiperefreshlayout = findViewById(R.id.id_swiperefreshlayout);
            id_swiperefreshlayout.setColorSchemeResources(R.color.main_blue_dark_resh, R.color.main_blue_dark_resh);
            id_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The pull spinner is hidden at once rather than when the reply arrives.
                    id_swiperefreshlayout.setRefreshing(false);
                    // Load-more is turned back on since the list restarts at page 1.
                    order_recyclerview.setAutoLoadMoreEnable(true);
                    page = 1;
                    heartCarePresenter.getmpanyCareList(user.getUser_id(), user.getVisit_id(), Integer.valueOf(curYear), page, pageSize);
                }
            });
            order_recyclerview = (LoadMoreRecyclerView) findViewById(R.id.order_recyclerview);
            order_recyclerview.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
            order_recyclerview.setLayoutManager(mLayoutManager);

            order_recyclerview.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(15)));
            order_recyclerview.setItemAnimator(new DefaultItemAnimator());
            companyCareListAdapter = new CompanyCareListAdapter(CompanyCareListActivity.this);
            companyCareListAdapter.setOnItemClickListener(new CompanyCareListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position indexes the adapter data and is also the value broadcast below.
                    CompanyCareDetailBean bean = companyCareListAdapter.data.get(position);
                    if (bean != null) {
                        // Only unread entries send notices: a text notice and one carrying the
                        // position, which DataListUpdate uses to mark the row read.
                        if (bean.getIsRead() == 0) {
                            DataUpdateBroadcaster.getIns().notifyPUpdate("care,2");
                            DataUpdateBroadcaster.getIns().notifyPUpdate(position);
                        }
                        Intent intent = new Intent(CompanyCareListActivity.this, CompanyCareDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // Passed as a string under the "id" key that CompanyCareDetailActivity
                        // reads.
                        bundle.putString("id", bean.getId() + "");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
            order_recyclerview.setAdapter(companyCareListAdapter);
            order_recyclerview.setAutoLoadMoreEnable(true);
            order_recyclerview.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    id_swiperefreshlayout.setRefreshing(false);
                    // page already holds the next page number, because each non-empty reply raised
                    // it.
                    heartCarePresenter.getmpanyCareList(user.getUser_id(), user.getVisit_id(), Integer.valueOf(curYear), page, pageSize);
                }

            });
            // First load of page 1 for the current year; getOnlineList then prepares the years
            // before the dialog can be opened.
            heartCarePresenter.getmpanyCareList(user.getUser_id(), user.getVisit_id(), Integer.valueOf(curYear), page, pageSize);
            getOnlineList();

        }

    }


    private void initbar() {
        CommonToolBars commonToolBar = getCommonToolBar();
        commonToolBar.setmListener(this);
        commonToolBar.setTitle("公司关怀");
        commonToolBar.showLeftImageView();
        commonToolBar.replaceRightImageView(R.mipmap.icon_search_img);
        commonToolBar.showRightImageView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_care_list);
        // Registered here and removed in onDestroy, so the broadcaster stops calling this activity
        // once it is gone.
        DataUpdateBroadcaster.getIns().addDataUpdateWatcher(this);


        initbar();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.no_sign_li) {

        } else if (v.getId() == R.id.no_sign_out_li) {
            startActivity(new Intent(CompanyCareListActivity.this, AttenceStatisticsActivity.class));
        } else if (v.getId() == R.id.late_text_li) {

        } else if (v.getId() == R.id.leaveearly_li) {

        }
    }

    @Override
    public boolean onLeftImageListener() {
        this.finish();
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        // The search icon opens the year filter dialog.
        SelectionCondition();
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }

    /**
     * Treats obj as a row position and marks that row read; a value that is not an integer, such
     * as a text notice, or a position outside the data throws and is caught, leaving the list
     * unchanged.
     */
    @Override
    public void DataListUpdate(Object obj) {
        try {
            int local_position = Integer.valueOf(obj.toString());
            companyCareListAdapter.data.get(local_position).setIsRead(1);
            companyCareListAdapter.notifyDataSetChanged();
            order_recyclerview.setAdapterNotify();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 筛选
     */
    public void SelectionCondition() {
        // The layout's own buttons are wired in dialogDeal, so these positive and negative
        // callbacks do nothing.
        new CommonDialog(CompanyCareListActivity.this, R.layout.commondialoglayouts, "", "确定", "取消").setOnDiaLogListener(new CommonDialog.DialogListener() {

            @Override
            public void dialogPositiveListener(View paramView, DialogInterface paramDialogInterface, int paramInt) {//确定

            }

            @Override
            public void dialogNegativeListener(View paramView, DialogInterface paramDialogInterface, int paramInt) {// 取消

            }
        })
                .setDialogViewListener(new CommonDialog.DialogViewListener() {

                    @Override
                    public void callBackDialogView(DialogInterface dialog, View view) {

                        dialogDeal(dialog, view);
                    }
                }).setDialogInfo(0, 0, 5)
                .showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataUpdateBroadcaster.getIns().removeDataUpdateWatcher(this);
    }

    @Override
    public void getCompanyCareList(CompanyCareListBean companyCareListBean) {
        if (companyCareListBean != null &&
                companyCareListBean.getCompanyCareList() != null && companyCareListBean.getCompanyCareList().size() > 0) {
            if (page == 1) {
                no_data_tip.setVisibility(View.GONE);
                order_recyclerview.setVisibility(View.VISIBLE);
                companyCareListAdapter.setData(companyCareListBean.getCompanyCareList());
                companyCareListAdapter.notifyDataSetChanged();
                order_recyclerview.setAdapterNotify();
                // A full page keeps load-more on and a short page ends it: with pageSize 10,
                // replies of 10 and then 4 entries leave page at 3 with loading stopped.
                if (companyCareListBean.getCompanyCareList().size() >= pageSize) {
                    order_recyclerview.notifyMoreFinish(true);
                } else {
                    order_recyclerview.notifyMoreFinish(false);
                }

            } else {
                companyCareListAdapter.addDatas(companyCareListBean.getCompanyCareList());
                if (companyCareListBean.getCompanyCareList().size() >= pageSize) {
                    order_recyclerview.notifyMoreFinish(true);
                } else {
                    order_recyclerview.notifyMoreFinish(false);
                }
            }
            // Raised only here, so a failed or empty reply asks for the same page again next time.
            page++;
        } else {
            // A missing or empty reply on page 1 shows the no-data tip; on later pages it only
            // stops loading and page stays as it was.
            if (page == 1) {
                no_data_tip.setVisibility(View.VISIBLE);
                order_recyclerview.setVisibility(View.GONE);
                order_recyclerview.notifyMoreFinish(false);
            } else {
                order_recyclerview.notifyMoreFinish(false);
            }
        }


    }
}
