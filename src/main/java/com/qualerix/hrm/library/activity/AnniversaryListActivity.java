/*
 * Shows a paged list of anniversary-care entries for the logged-in user, filtered by a year id
 * chosen in a dialog. The presenter's getAnniversaryCare requests a page and calls back
 * getAnniversaryCareList, which replaces or appends rows and then advances page. Pull-to-refresh,
 * load-more and the filter dialog each restart or continue that cycle. The shared fields page,
 * pageSize and curYear decide each request, and curYear also decides which year is preselected in
 * the dialog. A row opens either SendblessingsActivity or a user-info screen, and a broadcast
 * marks a row as sent.
 */
package com.qualerix.hrm.library.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.activity.adapter.AnniversaryListAdapter;
import com.qualerix.hrm.library.activity.view.IAnniversaryCareView;
import com.qualerix.hrm.library.attence.activity.AttenceStatisticsActivity;
import com.qualerix.hrm.library.bean.AnniversaryCareBean;
import com.qualerix.hrm.library.bean.AnniversaryCareListBean;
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
import unnamed.DensityUtils;
import unnamed.LoadingDialogHelper2;
import unnamed.ShopItem;
import unnamed.ShopNameAdapter;
import unnamed.SpaceItemDecoration;

public class AnniversaryListActivity extends BaseActivity implements DataUpdateBroadcaster.DataUpdateWatcher, View.OnClickListener
, IAnniversaryCareView, ToolbarListener {


    private SwipeRefreshLayout id_swiperefreshlayout;
    private LoadMoreRecyclerView order_recyclerview;
    private LinearLayoutManager mLayoutManager;
    private AnniversaryListAdapter anniversaryListAdapter;
    private User user;
    private HeartCarePresenter heartCarePresenter;
    /**
     * Next page to request, starting at 1. It only advances after a non-empty response, so an
     * empty page is requested again on the next load-more.
     */
    private int page = 1;
    private int pageSize = 10;
    private FrameLayout no_data_tip;
    /**
     * Year filter held as a string id. It must parse as an int, because every request passes
     * Integer.valueOf(curYear). "0" is the value used before any choice is made.
     */
    private String curYear = "0";
    private ShopNameAdapter shopNameAdapter;
    private ExtendGridView warehouseView;
    /**
     * Year choices built from the yearlist resource by getOnlineList and reused each time the
     * dialog opens.
     */
    private List<ShopItem> list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anniversary_list);
        // Registers for DataListUpdate. onDestroy removes the same watcher, and the two calls must
        // stay paired so the broadcaster does not keep a destroyed activity.
        DataUpdateBroadcaster.getIns().addDataUpdateWatcher(this);

        initbar();
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataUpdateBroadcaster.getIns().removeDataUpdateWatcher(this);
    }

    @Override
    public void DataListUpdate(Object obj) {
        try {
            // obj is expected to hold an adapter index as text; for example "3" marks the fourth
            // row as sent. A non-numeric value or an index outside data is caught and only logged.
            int postion = Integer.valueOf(obj.toString());
            anniversaryListAdapter.data.get(postion).setHasSent(1);
            anniversaryListAdapter.notifyDataSetChanged();
            order_recyclerview.setAdapterNotify();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initView() {
        // user must be loaded before any listener fires, since every request reads its visit id
        // and user id.
        user = DataManager.getInstance(BaseApplication.getContext()).getUser();
        heartCarePresenter = new HeartCarePresenter(this);

        no_data_tip = (FrameLayout) findViewById(R.id.no_data_tip);

        id_swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.id_swiperefreshlayout);
        id_swiperefreshlayout.setColorSchemeResources(R.color.main_blue_dark_resh,
                R.color.main_blue_dark_resh);
        id_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh hides the spinner at once and re-enables automatic load-more. It then
                // requests page 1, so the response replaces the rows instead of appending to them.
                id_swiperefreshlayout.setRefreshing(false);
                order_recyclerview.setAutoLoadMoreEnable(true);
                page = 1;
                heartCarePresenter.getAnniversaryCare(user.getVisit_id(), user.getUser_id(), page, pageSize, Integer.valueOf(curYear));
            }
        });
        order_recyclerview = (LoadMoreRecyclerView) findViewById(R.id.order_recyclerview);
        order_recyclerview.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        order_recyclerview.setLayoutManager(mLayoutManager);
        order_recyclerview.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(10.0F)));
        order_recyclerview.setItemAnimator(new DefaultItemAnimator());
        anniversaryListAdapter = new AnniversaryListAdapter(this);
        anniversaryListAdapter.setOnItemClickListener(new AnniversaryListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion, int type) {
                // type comes from the adapter. A value of 1 opens SendblessingsActivity with the
                // receiver id, the whole row bean under "user" and the row index under "pos". Any
                // other value opens the user-info activity by class name, with the receiver id
                // passed as im_no.
                AnniversaryCareListBean anniversaryCareListBean = anniversaryListAdapter.data.get(postion);
                if (anniversaryCareListBean != null) {
                    if (type == 1) {
                        Intent intent = new Intent(AnniversaryListActivity.this, SendblessingsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("receiveUid", anniversaryCareListBean.getReceiveUid());
                        bundle.putSerializable("user", anniversaryCareListBean);
                        bundle.putInt("pos", postion);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClassName(AnniversaryListActivity.this, "com.qualerix.dianshangbao.mailist.UserInfoActivity");
                        intent.putExtra("im_no", anniversaryCareListBean.getReceiveUid());
                        startActivity(intent);
                    }

                }
            }

            @Override
            public void onItemLongClick(View view, int postion, int type) {

            }
        });
        order_recyclerview.setAdapter(anniversaryListAdapter);
        order_recyclerview.setAutoLoadMoreEnable(true);
        order_recyclerview.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                id_swiperefreshlayout.setRefreshing(false);
                // Load-more reuses the current page, which getAnniversaryCareList has already
                // advanced past the last page shown.
                heartCarePresenter.getAnniversaryCare(user.getVisit_id(), user.getUser_id(), page, pageSize,Integer.valueOf(curYear));
            }
        });

        // A waiting dialog covers the first page request. getOnlineList then prepares the year
        // list, so the filter dialog can fill its grid without rebuilding the list.
        LoadingDialogHelper2.showWaittingDialog(this);
        heartCarePresenter.getAnniversaryCare(user.getVisit_id(), user.getUser_id(), page, pageSize,Integer.valueOf(curYear));
        getOnlineList();

    }

    private void initbar() {
        final CommonToolBars commonToolBar = getCommonToolBar();
        commonToolBar.setmListener(this);
        commonToolBar.setTitle("周年榜单");
        commonToolBar.showLeftImageView();
        // The right icon is a search icon, and tapping it opens the year filter dialog through
        // onRightImageListener.
        commonToolBar.replaceRightImageView(R.mipmap.icon_search_img);
        commonToolBar.showRightImageView();

    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void getAnniversaryCareList(AnniversaryCareBean anniversaryCareBean) {
        // A null bean, a null list or an empty list counts as no data. On page 1 the rows are
        // replaced; on later pages they are appended. A page with at least pageSize rows tells the
        // list more may follow, and a shorter page stops load-more. Example with pageSize 10: page
        // 1 returns 10 rows, so load-more stays on and page becomes 2. Page 2 then returns 4 rows,
        // which are appended, load-more stops and page becomes 3.
        if (anniversaryCareBean!=null&&anniversaryCareBean.getBirthUserInfoList()!=null&&anniversaryCareBean.getBirthUserInfoList().size()>0) {
            if (page == 1) {
                no_data_tip.setVisibility(View.GONE);
                order_recyclerview.setVisibility(View.VISIBLE);
                anniversaryListAdapter.setData(anniversaryCareBean.getBirthUserInfoList());
                anniversaryListAdapter.notifyDataSetChanged();
                order_recyclerview.setAdapterNotify();

                if (anniversaryCareBean.getBirthUserInfoList().size() >= pageSize) {
                    order_recyclerview.notifyMoreFinish(true);
                } else {
                    order_recyclerview.notifyMoreFinish(false);
                }
            } else {
                anniversaryListAdapter.addDatas(anniversaryCareBean.getBirthUserInfoList());

                if (anniversaryCareBean.getBirthUserInfoList().size() >= pageSize) {
                    order_recyclerview.notifyMoreFinish(true);
                } else {
                    order_recyclerview.notifyMoreFinish(false);
                }
            }
            page++;
        }else{
            // An empty first page shows the no-data tip instead of the list. An empty later page
            // only ends load-more and keeps the rows already shown.
            if(page==1){
                no_data_tip.setVisibility(View.VISIBLE);
                order_recyclerview.setVisibility(View.GONE);
                order_recyclerview.notifyMoreFinish(false);
            }else {
                order_recyclerview.notifyMoreFinish(false);
            }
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
        SelectionCondition();

        return false;
    }

    @Override
    public void onClick(View v) {
        // Only no_sign_out_li has an action, which opens AttenceStatisticsActivity; the other
        // matched ids do nothing.
        if (v.getId() == R.id.no_sign_li) {
        } else if (v.getId() == R.id.no_sign_out_li) {

            Intent signIntent = new Intent(AnniversaryListActivity.this, AttenceStatisticsActivity.class);
            startActivity(signIntent);
        } else if (v.getId() == R.id.late_text_li) {
        } else if (v.getId() == R.id.leaveearly_li) {
        }


    }

    /**
     * Opens the year filter dialog. The positive and negative listeners are empty. The buttons
     * that are actually used are wired in dialogDeal, which CommonDialog calls back with the
     * inflated view.
     */
    public void SelectionCondition() {
        CommonDialog dialog = new CommonDialog(AnniversaryListActivity.this, R.layout.commondialoglayouts,
                "", "确定",
                "取消")
                .setOnDiaLogListener(new CommonDialog.DialogListener() {

                    @Override
                    public void dialogPositiveListener(android.view.View view, DialogInterface dialog, int which) {

                    }

                    @Override
                    public void dialogNegativeListener(android.view.View view, DialogInterface dialog, int which) {
                    }
                });
        dialog.setDialogViewListener(new CommonDialog.DialogViewListener() {
            @Override
            public void callBackDialogView(DialogInterface dialog, View view) {
                dialogDeal(dialog, view);
            }
        });
        dialog.setDialogInfo(0, 0, 5).
                showDialog();
    }

    /**
     * Fills the dialog. The bottom_deal_ones button cancels. The confirm button applies the chosen
     * year through getResultData and then dismisses the dialog. The grid keeps a single selection
     * through changeData.
     */
    private void dialogDeal(final DialogInterface dialog, View view) {
        TextView tip_one = (TextView) view.findViewById(R.id.tip_one);
        tip_one.setText("周年");
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.bottom_two);
        linearLayout.setVisibility(View.VISIBLE);
        TextView bbCenT = (TextView) view.findViewById(R.id.bottom_deal_ones);
        bbCenT.setText("取消");
        bbCenT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView bbLeT = (TextView) (view.findViewById(R.id.bottom_deal_twos));
        bbLeT.setText("确认");
        bbLeT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getResultData();
                dialog.dismiss();
            }
        });
        warehouseView = (ExtendGridView) view.findViewById(R.id.shop_list_view);
        warehouseView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                ShopItem item = shopNameAdapter.items.get(position);
                if (item != null) {
                    changeData(item, 1);
                    shopNameAdapter.notifyDataSetChanged();
                }
            }
        });
        shopNameAdapter = new ShopNameAdapter(this);
        warehouseView.setAdapter(shopNameAdapter);
        // An item is checked only when its id equals curYear, so the active filter shows as
        // selected. Otherwise getOnlineList rebuilds list from resources.
        if (list != null && list.size() > 0) {
            for (ShopItem item : list) {
                item.setCheck(curYear.equals(item.getSpecial_id()));

            }
            shopNameAdapter.addItemLast(list);
            shopNameAdapter.notifyDataSetChanged();
        } else {
            getOnlineList();
        }
    }

    /**
     * With resultype 1, checks the item whose special_id matches currentItem and unchecks every
     * other one. Matching is by id, so items sharing an id are all checked. Any other resultype
     * changes nothing.
     */
    private void changeData(ShopItem currentItem, int resultype) {
        if (resultype == 1) {
            for (ShopItem item : shopNameAdapter.items) {
                if (currentItem.getSpecial_id().equals(item.getSpecial_id())) {
                    item.setCheck(true);
                } else {
                    item.setCheck(false);
                }

            }
        }
    }

    // true if some other item than currentItem is checked
    private boolean checkIsHaveItem(ShopItem currentItem) {
        for (ShopItem item : shopNameAdapter.items) {
            if (item.getCheck() && !item.getSpecial_id().equals(currentItem.getSpecial_id())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each yearlist entry must have the form id,label. For example "7,Label" gives special_id "7"
     * and shop name "Label". An entry without a comma throws ArrayIndexOutOfBoundsException. The
     * ids must be numeric strings because they become curYear.
     */
    private void getOnlineList() {
        String[] listname = getResources().getStringArray(R.array.yearlist);
        List<ShopItem> item = new ArrayList<>();
        for (int i = 0; i < listname.length; i++) {
            ShopItem shopItem = new ShopItem();
            shopItem.setSpecial_id(listname[i].split(",")[0]);
            shopItem.setShop_name(listname[i].split(",")[1]);
            item.add(shopItem);
        }
        list = item;

    }
    private void getResultData() {


        // If several items are checked, the last one wins. If none is checked, curYear keeps its
        // old value and the same year is reloaded.
        for (ShopItem item : shopNameAdapter.items) {
            if (item.getCheck()) {
                curYear = item.getSpecial_id();
            }
        }

        LoadingDialogHelper2.showWaittingDialog(AnniversaryListActivity.this);
        // Resetting page to 1 makes the response replace the list rather than append to the
        // previous year's rows.
        page = 1;
        heartCarePresenter.getAnniversaryCare(user.getVisit_id(), user.getUser_id(), page, pageSize,Integer.valueOf(curYear));


    }

}
