/*
 * Runs the stock query screen: a summary of stock totals, a search box with code scanning, and a
 * paged product list, all filtered by the chosen warehouse. StockPresenter sends each request and
 * calls back into the view methods here: getStockList fills the summary, getWarehouseList stores
 * the warehouse entries and getSearchProList fills or extends the list. entrepotId, keyword and
 * pageIndex are shared state read by every product request; a warehouse change, a new search, a
 * notifier event or a pull-to-refresh resets pageIndex to 1, and only a non-empty product page
 * advances it. Tapping a product opens StockDetailActivity with its goods id and the current
 * warehouse id.
 */
package com.qualerix.ecbao.ui.activity.stock.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.bean.ProductBean;
import com.qualerix.ecbao.bean.PurcharseHouseBean;
import com.qualerix.ecbao.bean.StockTotalBean;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.chart.adapter.OrderSearchAdapter;
import com.qualerix.ecbao.ui.activity.chart.adapter.SpacingItemDecoration;
import com.qualerix.ecbao.ui.activity.chart.bean.OrderSearchInfoModel;
import com.qualerix.ecbao.ui.activity.stock.adapter.ProductAdapter;
import com.qualerix.ecbao.ui.activity.stock.bean.ReViewBean;
import com.qualerix.ecbao.ui.activity.stock.bean.StockQuerryBean;
import com.qualerix.ecbao.ui.activity.stock.customview.ReViewLinearLayout;
import com.qualerix.ecbao.ui.activity.stock.customview.SearchLinearLayout;
import com.qualerix.ecbao.ui.widget.LoadMoreRecyclerView;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.weidiget.ExtendGridView;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonDialog;
import unnamed.DensityUtils;
import unnamed.DialogUtil;
import unnamed.PurchaseOrderView;
import unnamed.ScanResultHandler;
import unnamed.StockPresenter;
import unnamed.UpdateNotifier;

/**
 * Description：库存查询主页面   库存查询入口
 */

public class StockQuerryActivity extends BaseActivity implements SearchLinearLayout.SearchListener, CommonToolbarListener, UpdateNotifier.UpdateListener, PurchaseOrderView {
    private CommonToolBar toolBar;  //标题栏
    private StockPresenter presenter;  //presneter对象
    private User user;

    private FrameLayout noDataTip;    //没有数据的图片和文字提示
    private SearchLinearLayout searchLayout;     //搜索、筛选布局
    private ReViewLinearLayout reviewLayout;      //数据总览布局
    private SwipeRefreshLayout refreshLayout;    //SwipeRefreshLayout布局
    private LoadMoreRecyclerView recyclerView;   //刷新  recyclerView
    private LinearLayoutManager layoutManager;   //线性布局管理者
    private ProductAdapter adapter;              //自定义recyclerView的适配器


    private ExtendGridView shopGridView;            //店铺列表数据
    private OrderSearchAdapter shopAdapter;         //店铺适配器
    private List<OrderSearchInfoModel> shopList;  //筛选弹框数据



    private List<StockQuerryBean> stockList = new ArrayList<>();
    private String keyword = "";
    /**
     * Page the next product request asks for; it starts at 1 and getSearchProList advances it
     * after each non-empty page, so its value decides whether a result replaces or extends the
     * list.
     */
    private int pageIndex = 1;
    /**
     * Sent with each request and compared with the size of each returned page to tell whether more
     * pages may exist.
     */
    private int pageSize = 10;
    private String entrepotId = "";          //仓库id
    private boolean isRefreshing = false;
    /**
     * Toolbar label of the applied warehouse, kept in step with entrepotId by
     * applyWarehouseSelection.
     */
    private String warehouseTitle="全部仓库";  //标签
    private String pendingText = "";


    /**
     * Called from onCreate after setContentView; user and presenter are set first because every
     * listener wired below sends requests through them.
     */
    private void initViews() {

        user = DataManager.getInstance(this).getUser();//获取登录的用户数据
        presenter = new StockPresenter(this); //StockPresenter实现类
        /*******设置标题栏数据*********/
        toolBar = getCommonToolBar();
        toolBar.setTitle("库存查询");
        toolBar.showLeftImageView();
        toolBar.setrightTitle("仓库");
        toolBar.setTitleTime(warehouseTitle);
        toolBar.setmListener(this);


        noDataTip = (FrameLayout) findViewById(R.id.no_data_tip);  //没有数据的图片和文字提示

        /********搜索、筛选布局****************/
        searchLayout = (SearchLinearLayout) findViewById(R.id.searchLinearLayout);
        searchLayout.setStockSearchListener(this);

        /**************数据总览布局*****************************/
        reviewLayout = (ReViewLinearLayout) findViewById(R.id.reviewLinearLayout);
         reviewLayout.setVisibility(View.GONE);  //默认不显示
        reviewLayout.setiCallBack(new ReViewLinearLayout.ReViewCallBack() {
            @Override
            public void callBack() {
                //点击了库存预警
                Bundle bundle=new Bundle();
                // The warning screen gets the warehouse id applied at the moment of the tap.
                bundle.putString("entrepot_id",entrepotId);
                JumpToTargetActivity(StockQuerryActivity.this, StockWarningActivity.class, bundle,false);
            }
        });
        /**************设置swiperefreshlayout的监听*********************/
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swiperefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.main_blue_dark_resh, R.color.main_blue_dark_resh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once instead of when data arrives, and page 1 is
                // requested again with the current warehouse and keyword.
                refreshLayout.setRefreshing(false);
                recyclerView.setAutoLoadMoreEnable(true);
                pageIndex = 1;
                isRefreshing = true;
                presenter.getSearchProList(user.getVisit_id(), user.getUser_id(), entrepotId, keyword, pageSize + "", pageIndex + "");
            }
        });

        /**************recyclerView数据设置****************************/
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.order_recyclerview);
        recyclerView.setHasFixedSize(true);//确认创建一个固定大小的recyclerview。可以避免多次重绘，提高RecyclerView
        layoutManager = new LinearLayoutManager(StockQuerryActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dp2px(1.0F)));//自定义分割线，可以不要，不过定好看些。
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ProductAdapter(StockQuerryActivity.this);
        adapter.setOnItemClickListener(new ProductAdapter.OnProductItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {   //点击跳转至库存详情
                Bundle bundle=new Bundle();
                // The goods id is taken from the adapter's products at the tapped position, so it
                // matches the row on screen.
                bundle.putString("goods_id",adapter.products.get(position).getNum_iid());
                bundle.putString("entrepot_id",entrepotId);
                JumpToTargetActivity(StockQuerryActivity.this, StockDetailActivity.class, bundle,false);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setAutoLoadMoreEnable(true);
        recyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshLayout.setRefreshing(false);
                // Load-more requests the next page for the current entrepotId.
                presenter.getSearchProList(user.getVisit_id(), user.getUser_id(), entrepotId, keyword, pageSize + "", pageIndex + "");
            }
        });

        DialogUtil.showWaittingDialog(this);
        // The first load issues three requests: stock totals, the warehouse list and page 1 of
        // products. The totals use entrepotId as it is now and are re-fetched when the
        // warehouse changes.
        presenter.getStockList(user.getVisit_id(), user.getUser_id(), entrepotId);  //库存统计数据(注意全局变量)
        presenter.getWarehouseList(user.getVisit_id(), user.getUser_id()); //仓库列表
        presenter.getSearchProList(user.getVisit_id(), user.getUser_id(), entrepotId, keyword, pageSize + "", pageIndex + "");

    }


    /**
     * Builds the warehouse picker inside the dialog view handed over by CommonDialog: title,
     * cancel and confirm buttons, and a grid of warehouse entries. The grid reuses shopList when
     * the warehouse list has already arrived; otherwise it requests the list again, and
     * getWarehouseList then fills this adapter because it is no longer null.
     */
    private void fillWarehouseDialog(DialogInterface dialog, View view) {
        TextView tip = (TextView) view.findViewById(R.id.tip_one);
        tip.setText("仓库");

        LinearLayout bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_two);
        bottomLayout.setVisibility(View.VISIBLE);
        TextView cancelBtn = (TextView) view.findViewById(R.id.bottom_deal_ones);
        cancelBtn.setText(getResources().getString(R.string.camera_cancel));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; entrepotId stays as it was, and the checks are
                // reset from it the next time the dialog opens.
                dialog.dismiss();
            }
        });
        TextView confirmBtn = (TextView) view.findViewById(R.id.bottom_deal_twos);
        confirmBtn.setText(getResources().getString(R.string.confirm_order));
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm applies whichever entry is checked, reloading totals and page 1 for it,
                // before the dialog closes.
                applyWarehouseSelection();
                dialog.dismiss();
            }
        });
        shopGridView = (ExtendGridView) view.findViewById(R.id.shop_list_view);
        shopGridView.setFocusable(false);
        shopGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A tap only moves the check mark; nothing is applied until confirm.
                OrderSearchInfoModel model = shopAdapter.items.get(position);
                if (model == null)
                    return;
                selectShop(model, 1);
                shopAdapter.notifyDataSetChanged();
            }
        });
        // A new adapter is created each time the dialog opens, so a late getWarehouseList fills
        // the picker built last.
        shopAdapter = new OrderSearchAdapter(this);
        shopGridView.setAdapter(shopAdapter);
        // Only the entry of the applied warehouse is checked, so a choice left by a cancelled
        // dialog is cleared.
        if (shopList != null && shopList.size() > 0) {
            for (OrderSearchInfoModel svm : shopList) {
                svm.setCheck(entrepotId.equals(svm.getSpecial_id()));
            }
            shopAdapter.addItemLast(shopList);
            shopAdapter.notifyDataSetChanged();
        } else {
            presenter.getWarehouseList(user.getVisit_id(), user.getUser_id());
        }

    }

    /**
     * Single choice: with type 1, every entry whose id equals the tapped entry's id is checked and
     * all others are cleared; any other type changes nothing. Example: tapping B among entries A,
     * B, C leaves only B checked.
     */
    private void selectShop(OrderSearchInfoModel model, int type) {
        //此为单选
        if (type == 1) {
            for (OrderSearchInfoModel tempModel : shopAdapter.items) {
                if (model.getSpecial_id().equals(tempModel.getSpecial_id())) {
                    tempModel.setCheck(true);
                } else {
                    tempModel.setCheck(false);
                }
            }
        }

    }

    /**
     * Takes the id and name of the checked entry; if several are checked the last one in adapter
     * order wins, and if none is checked the current warehouse is kept. It then updates the
     * toolbar label and reloads the totals and page 1 of products for that warehouse.
     */
    private void applyWarehouseSelection() {
        for (OrderSearchInfoModel ism : shopAdapter.items) {
            if (ism.getCheck()) {
                entrepotId = ism.getSpecial_id();
                warehouseTitle = ism.getShop_name();
            }
        }
        toolBar.setTitleTime(warehouseTitle);
        DialogUtil.showWaittingDialog(this);
        presenter.getStockList(user.getVisit_id(), user.getUser_id(), entrepotId);
        pageIndex=1;
        isRefreshing=true;
        presenter.getSearchProList(user.getVisit_id(),user.getUser_id(),entrepotId,keyword,""+pageSize,""+pageIndex);
    }

    /*****************扫描界面********************/
    @Override
    public void sysClickListering() {

        startScan();

    }
    /**
     * The scanner starts only after the camera permission is granted, and a denial only shows a
     * tip; the scan result comes back to onActivityResult under request code 0.
     */
    private void startScan() {
        setPermissions(new String[]{Manifest.permission.CAMERA},new PermissionListening() {
            @Override
            public void permissionDenied() {
                showNoPermissionTip("缺少权限","该功能需要内存卡、照相机、麦克风等相关的权限，使用该功能请重新授权",false,"");
            }

            @Override
            public void permissionGranted() {
                 /*****************扫描界面********************/
                Intent intent = new Intent(StockQuerryActivity.this, CaptureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("location", 1);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);

            }
        });

    }
    @Override
    public void NotifyInterface(Object notifyArg, int flag) {
        // Only flag 1 is handled: a non-null argument becomes the keyword and page 1 is requested,
        // without a waiting dialog; other flags and a null argument are ignored.
        switch (flag) {
            case 1:
                if (null != notifyArg) {
                    keyword = notifyArg.toString();
                    pageIndex = 1;
                    isRefreshing = true;
                    presenter.getSearchProList(user.getVisit_id(), user.getUser_id(), entrepotId, keyword, "" + pageSize, "" + pageIndex);
                }
                break;
        }

    }

    @Override
    public void getChangedTextValueHaveValue(String changedValue) {
        Log.i("TextValueHaveValue", changedValue);
        // Each non-empty text change replaces the keyword, shows the waiting dialog and reloads
        // page 1.
        keyword = changedValue;
        DialogUtil.showWaittingDialog(this);
        pageIndex = 1;
        isRefreshing = true;
        presenter.getSearchProList(user.getVisit_id(), user.getUser_id(), entrepotId, keyword, "" + pageSize, "" + pageIndex);
    }

    @Override
    public void getChangedTextValueNoValue(String changedValue) {
        // A cleared value is stored but not searched; the next refresh, load-more or warehouse
        // change sends it.
        keyword = changedValue;

    }

    @Override
    public void getPurcharseOrderRet(String result) {
    }
    @Override
    public void getPurchaseOrder(PurcharseHouseBean bean) {

    }

    @Override
    public void getSearchProList(List<ProductBean> datas) {
        // Page 1 replaces the list and hides the no-data tip; later pages are appended. A page
        // with at least pageSize items reports that more may follow. Example with pageSize 10: 10
        // items report true and pageIndex becomes 2; 7 items report false and pageIndex still
        // advances.
        if (null != datas && datas.size() > 0) {
            if (pageIndex == 1) {
                noDataTip.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setData(datas);
                adapter.notifyDataSetChanged();
                recyclerView.setAdapterNotify();
                if (datas.size() >= pageSize) {
                    recyclerView.notifyMoreFinish(true);
                } else {
                    recyclerView.notifyMoreFinish(false);
                }
            } else {
                adapter.addDatas(datas);
                if (datas.size() >= pageSize) {
                    recyclerView.notifyMoreFinish(true);
                } else {
                    recyclerView.notifyMoreFinish(false);
                }
            }
            pageIndex++;

        } else {
            // A null or empty result stops load-more and leaves pageIndex unchanged; on page 1 it
            // also swaps the list for the no-data tip.
            if (pageIndex == 1) {
                noDataTip.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                recyclerView.notifyMoreFinish(false);
            } else {
                recyclerView.notifyMoreFinish(false);
            }
        }
    }

    @Override
    public void getStockList(StockTotalBean bean) {
        if (null != bean) {
            // Four tiles in fixed order; only the warning tile carries an icon, the others pass 0.
            // Old tiles are removed first because this runs again after each warehouse change.
            List<ReViewBean> mainInfoList = new ArrayList<>();
            mainInfoList.add(new ReViewBean("商品种类", bean.getGoods_amount(), 0));
            mainInfoList.add(new ReViewBean("库存数量", bean.getStock_amount(), 0));
            mainInfoList.add(new ReViewBean("库存成本", bean.getSum_price(), 0));
            mainInfoList.add(new ReViewBean("库存预警", bean.getAlert_amount(), R.mipmap.yujing_img));
            reviewLayout.removeAllViews();
            reviewLayout.setData(mainInfoList);
            reviewLayout.setVisibility(View.VISIBLE);
        } else {
             // A null result hides the summary instead of keeping the previous numbers.
             reviewLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void getSupplierList(List<OrderSearchInfoModel> mainInfoList) {

    }

    @Override
    public void getWareNoData() {

    }

    @Override
    public void getWarehouseList(List<OrderSearchInfoModel> shopList) {
        // The list passed in is kept and changed in place: when it is non-empty, an already
        // checked all-warehouses entry with an empty id is inserted at index 0.
        this.shopList = shopList;
        if (this.shopList != null && this.shopList.size() > 0) {
            OrderSearchInfoModel orderSearchView = new OrderSearchInfoModel();
            orderSearchView.setCheck(true);
            orderSearchView.setShop_name("全部仓库");
            orderSearchView.setSpecial_id("");
            this.shopList.add(0, orderSearchView);
        }
        // The adapter exists only once the dialog has been built; then the entry matching the
        // applied warehouse is checked as well. The all-warehouses entry keeps its check, and
        // applyWarehouseSelection lets the later entry win, so the matching warehouse stays
        // selected.
        if (shopAdapter != null) {

            if (!TextUtils.isEmpty(entrepotId)) {
                for (OrderSearchInfoModel svm : shopList) {
                    if (entrepotId.equals(svm.getSpecial_id())) {
                        svm.setCheck(true);
                        break;
                    }
                }
            }
            shopAdapter.addItemLast(shopList);
            shopAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,final Intent data) {
        // Request code 0 is the scanner: result_type 1 hands the scanned string and its location
        // to ScanResultHandler, 2 shows a failure toast, and a missing intent or bundle or any
        // other type is ignored.
        if (requestCode == 0) {
            if (null == data) {
                return;
            }
            Bundle bundle = data.getExtras();
            if(null==bundle) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {  //解析成功的处理
                String qrCode = bundle.getString("result_string");
                int location = bundle.getInt("location");

                new ScanResultHandler(StockQuerryActivity.this).scanDeal(location, qrCode);

            } else if (bundle.getInt("result_type") == 2) {  //解析失败
                Toast.makeText(this, "解析失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock);

        initViews();

        searchLayout.setStockSearchListener(this);
        // Registered here and removed in onDestroy, so NotifyInterface calls reach this screen
        // only while it exists.
        UpdateNotifier.getIns().addNotifyInterface(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UpdateNotifier.getIns().removeNotifyInterface(this);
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
        // The right-hand toolbar text opens the warehouse picker.
        whourseDialog();
        return false;
    }

    /**
     * Opens the warehouse picker; fillWarehouseDialog fills its view, the dialog's positive button
     * applies the checked entry just as the grid's own confirm button does, and its negative
     * button does nothing.
     */
    public void whourseDialog() {
        new CommonDialog(this, R.layout.commondialoglayout, "", "确定", "取消").setOnDiaLogListener(new CommonDialog.DialogButtonListener() {
            @Override
            public void dialogNegativeListener(View v, DialogInterface dialog, int tag) {

            }

            @Override
            public void dialogPositiveListener(View v, DialogInterface dialog, int tag) {

                applyWarehouseSelection();

            }
        }).setDialogViewListener(new CommonDialog.DialogViewListener() {
            @Override
            public void callBackDialogView(DialogInterface dialog, View view) {
                fillWarehouseDialog(dialog, view);

            }
        }).setDialogInfo(0, 0, 2).showDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
