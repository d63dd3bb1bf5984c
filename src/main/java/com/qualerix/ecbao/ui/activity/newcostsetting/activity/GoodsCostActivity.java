/*
 * Shows a paged list of goods cost entries with pull-to-refresh, load-more on scroll and a filter
 * dialog. onCreate binds the views and sets up each part, and a delayed auto refresh issues the
 * first request through the pull-refresh handler. Requests go to CostSettingPresenter with the
 * current page and three filter values kept in fields. Results come back through showData,
 * showNoDataViews or exceptionError, which append rows, show the empty tip or undo a page step.
 * Every reload runs clearList before loadGoodsList, so it restarts at page 1.
 */
package com.qualerix.ecbao.ui.activity.newcostsetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.newcostsetting.adapter.GoodsCostAdapter;
import com.qualerix.ecbao.ui.activity.newcostsetting.bean.SearchParams;
import com.qualerix.ecbao.ui.activity.newcostsetting.bean.ItemInfo;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.weidiget.loadmore.CommonLoadMoreFooterView;
import com.qualerix.weidiget.ShopFilterDialog;
import com.my.baselibrary.manage.datamanage.beans.User;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.GoodsListMode;
import unnamed.CostSettingPresenter;
import unnamed.NetworkUtils;

/**
 *     商品成本主页
 */
public class GoodsCostActivity extends BaseActivity implements CommonToolbarListener{
    @Bind(R.id.ec_common_toolbar)
    CommonToolBar ecCommonToolbar;
    GoodsCostAdapter adapter;
    @Bind(R.id.dataListView)
    ListView work_report_list;
    @Bind(R.id.noImage)
    ImageView noImage;
    @Bind(R.id.no_record)
    TextView noRecord;
    @Bind(R.id.no_data_tip)
    FrameLayout noDataTip;
    NoDataTipView emptyView;
    @Bind(R.id.message_attence_list_view_container)
    LoadMoreListViewContainer message_attence_list_view_container;
    @Bind(R.id.message_attence_ptr_pull_refresh)
    PtrClassicFrameLayout message_attence_ptr_pull_refresh;
    @Bind(R.id.searchImg)
    ImageView searchImg;
    /**
     * Holds every page loaded since the last clearList; the adapter is given this same list.
     */
    List<ItemInfo> goodsList = new ArrayList<>();
    /**
     * The 1-based page to request next. onLoadMore raises it, exceptionError lowers it again and
     * clearList resets it to 1.
     */
    private int page = 1;
    CostSettingPresenter goodsSettingApi;
    CommonLoadMoreFooterView footerView;
    User user;
    /**
     * Stored in filter form ("-1", "1" or "2" from toFilterStatusCode); the default "-1" appears
     * as "0" in the dialog.
     */
    private String saleStatusCode = "-1";
    private String saleStatus = "onsale";//onsale:在售;instock:仓库中;
    private String filterKeyword = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_cost);
        ButterKnife.bind(this);
        goodsSettingApi = new CostSettingPresenter(this);
        initToolbar();
        addListHeader();
        // Must come before initNetworkWatcher, which is handed emptyView, and before
        // initPullRefresh, whose handler reads emptyView.
        initEmptyView();
        initNetworkWatcher();
        initPullRefresh();
        // loadUser runs after initPullRefresh, yet the first request still sees a user, because
        // the auto refresh is posted with a delay and runs only after onCreate returns.
        loadUser();
    }

    /**
     * Converts to the dialog's code: "-1" becomes "0", "1" and "2" pass through, and any other
     * value also becomes "0".
     */
    String toReportStatusCode(String code){
        if ("-1".equals(code)) {
            return "0";
        } else if ("1".equals(code)) {
            return "1";
        } else if ("2".equals(code)) {
            return "2";
        } else {
            return "0";
        }
    }

    /**
     * Reverses toReportStatusCode: "0" becomes "-1", so the default "-1" makes the round trip "-1"
     * to "0" to "-1". Any value other than "0", "1" or "2" yields "0".
     */
    String toFilterStatusCode(String code){
        if ("0".equals(code)) {
            return "-1";
        } else if ("1".equals(code)) {
            return "1";
        } else if ("2".equals(code)) {
            return "2";
        } else {
            return "0";
        }
    }

    String toSaleStatusCode(String code){
        if ("onsale".equals(code)) {
            return "0";
        } else if ("instock".equals(code)) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * Reverses toSaleStatusCode for "0" and "1"; any other code yields the literal "0" rather than
     * a status name.
     */
    String toSaleStatusName(String code){
        if ("0".equals(code)) {
            return "onsale";
        } else if ("1".equals(code)) {
            return "instock";
        } else {
            return "0";
        }
    }

    void addListHeader(){
        // The header takes list position 0, so it counts in the getFirstVisiblePosition and
        // getChildCount checks below.
        View header = LayoutInflater.from(this).inflate(R.layout.goods_cost_listview_header,null);
        work_report_list.addHeaderView(header);
    }

    void loadUser(){
        user = DataManager.getInstance(this).getUser();
    }

    void loadGoodsList(){

        // Reads fields of user, so loadUser must have run first. The empty string is passed where
        // SearchActivity passes its keyword.
        goodsSettingApi.loadGoodsSettingList(user.getVisit_id(),  saleStatusCode, page + "", saleStatus,filterKeyword,"", user.getToken(), GoodsListMode.NORMAL);
    }


    /**
     * Empties the list and resets paging so the next load starts again at page 1.
     */
    public void clearList(){
        goodsList.clear();
        if(adapter != null){
            adapter.updateList(goodsList);
        }
        page = 1;
    }


    void initPullRefresh(){

        message_attence_ptr_pull_refresh.setMode(PtrFrameLayout.Mode.REFRESH);
        message_attence_ptr_pull_refresh.setLastUpdateTimeRelateObject(this);
        message_attence_ptr_pull_refresh.setPtrHandler(new PtrDefaultHandler() {

            private boolean hasChildren() {
                return work_report_list.getChildCount() > 0;
            }


            private boolean isScrolledFromTop() {
                boolean isFristVisiable = work_report_list.getFirstVisiblePosition() <= 0;
                // This line is reached only when hasChildren is true, because checkCanDoRefresh
                // tests hasChildren first with a short-circuit &&; on an empty list getChildAt(0)
                // returns null.
                boolean isTopEqualPadingTop = (work_report_list.getChildAt(0).getTop() >= work_report_list.getPaddingTop());
                boolean isScrolledFromTop = !(isFristVisiable & isTopEqualPadingTop);
                return isScrolledFromTop;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may refresh only when the list is empty or sits exactly at the top. For
                // example, a first visible position of 3 makes isScrolledFromTop true, so
                // canDoRefresh is false.
                boolean canDoRefresh = !(hasChildren() && isScrolledFromTop());
                return canDoRefresh;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // While the empty tip is visible, a pull only ends the refresh animation and sends
                // no request; showData hides the tip again when data arrives.
                if (emptyView.getNoDataTip().getVisibility() == View.VISIBLE) {
                    message_attence_ptr_pull_refresh.refreshComplete();
                }else{


                    clearList();
                    loadGoodsList();
                }
            }
        });

        footerView = new CommonLoadMoreFooterView(this);
        footerView.setVisibility(View.GONE);
        message_attence_list_view_container.setLoadMoreView(footerView);
        message_attence_list_view_container.setLoadMoreUIHandler(footerView);
        message_attence_list_view_container.setAutoLoadMore(true);
        message_attence_list_view_container.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer frame) {
                // page advances before the request. A failed request steps it back in
                // exceptionError, so the next scroll asks for the same page again.
                page++;
                loadGoodsList();
            }

        });

        // The 100 ms post makes autoRefresh run after onCreate; autoRefresh reaches
        // onRefreshBegin, which requests the first page.
        message_attence_ptr_pull_refresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                message_attence_ptr_pull_refresh.autoRefresh();
            }
        }, 100);
    }

    public void showData(List<ItemInfo> l){
        emptyView.showNormal();
        // Appends rather than replaces. Reloads empty the list first, and load-more relies on
        // appending to place the next page after the earlier ones.
        goodsList.addAll(l);
        if(adapter ==null){
            adapter = new GoodsCostAdapter(this,goodsList);
            work_report_list.setAdapter(adapter);
        }else{
            adapter.updateList(goodsList);
        }

        // The test uses the whole accumulated list, not the size of this page. A first page of 10
        // items hides the footer's bottom view; once 15 or more items are held, every later page
        // is reported as having more data.
        if(goodsList.size()>=15){
            message_attence_list_view_container.loadMoreFinish(false,true);
        }else{
            footerView.setBottomViewVisibleOrHiden(false);
        }

        message_attence_ptr_pull_refresh.refreshComplete();
    }

    public void exceptionError(){
        // Only a load-more step is undone; a failed first page leaves page at 1.
        if (page > 1) {
            page--;
        }
        message_attence_ptr_pull_refresh.refreshComplete();
    }


    /**
     * If nothing has been loaded yet, the no-order tip is shown. Otherwise load-more is marked
     * finished with an empty result and no further pages.
     */
    public void showNoDataViews(){
        message_attence_ptr_pull_refresh.refreshComplete();
        if(goodsList.size() == 0){
            emptyView.showNoOrder();
        }else{
            message_attence_list_view_container.loadMoreFinish(true,false);
        }
    }

    void initEmptyView(){
        emptyView = new NoDataTipView(noDataTip,noImage,noRecord);
    }


    private void initNetworkWatcher() {
        NetworkUtils.initNetworkWatcher(this, emptyView);
    }


    void initToolbar(){
        // The bound toolbar field is overwritten with the instance returned by getCommonToolBar,
        // and the rest of this method configures that instance.
        ecCommonToolbar = getCommonToolBar();
        ecCommonToolbar.setmListener(this);
        ecCommonToolbar.setTitle("商品成本");
        ecCommonToolbar.showLeftImageView();
        ecCommonToolbar.replaceRightImageView(R.mipmap.filtrate);
        ecCommonToolbar.showRightImageView();
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }

    @Override
    public boolean onLeftImageListener() {
        finish();
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        ShopFilterDialog dialog = new ShopFilterDialog(GoodsCostActivity.this);
        // The dialog receives the keyword and both codes in its own form, converted by
        // toReportStatusCode and toSaleStatusCode.
        dialog.initData(filterKeyword,toReportStatusCode(saleStatusCode),toSaleStatusCode(saleStatus));
        dialog.setCallBack(new ShopFilterDialog.SearchCallback() {
            @Override
            public void reportCallBack(String filter2, String selReportType,String sel2) {
                // The choices are converted back, stored, and used from page 1 onward; every later
                // load-more page and the search screen's parameters use them as well.
                filterKeyword = filter2;
                saleStatusCode = toFilterStatusCode(selReportType);
                saleStatus = toSaleStatusName(sel2);
                clearList();
                loadGoodsList();
            }
        });
        dialog.show();
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }


    @OnClick(R.id.searchImg)
    public void onClick() {
        Intent intent = new Intent(this,SearchActivity.class);
        Bundle bundle = new Bundle();
        // The current filters are sent as a SearchParams parcelable under the key
        // "SearchActivity".
        bundle.putParcelable("SearchActivity",new SearchParams(saleStatusCode,saleStatus,filterKeyword));
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
