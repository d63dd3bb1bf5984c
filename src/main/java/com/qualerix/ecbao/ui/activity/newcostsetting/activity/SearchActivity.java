/*
 * Searches goods cost entries by keyword as the user types, using the same list, header and
 * empty-tip setup as the goods cost screen. Each text change clears the list and resets paging.
 * For a non-blank keyword it then requests page 1 from CostSettingPresenter in search mode, and
 * results arrive through showData, showNoDataViews or exceptionError. Scrolling to the end loads
 * further pages. The pull gesture is off, so nothing is requested until text is entered or the
 * clear icon is tapped.
 */
package com.qualerix.ecbao.ui.activity.newcostsetting.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.chart.searchbar.SearchBaraa;
import com.qualerix.ecbao.ui.activity.newcostsetting.adapter.GoodsCostAdapter;
import com.qualerix.ecbao.ui.activity.newcostsetting.bean.ItemInfo;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.my.baselibrary.manage.datamanage.beans.User;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreDefaultFooterView;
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
import unnamed.StringUtils;

/**
 *
 *     Description: 成本设置搜索
 */
public class SearchActivity extends BaseActivity implements SearchBaraa.SearchBarListener,CommonToolbarListener{
    @Bind(R.id.searchBar)
    SearchBaraa searchBar;
    @Bind(R.id.dataListView)
    ListView work_report_list;
    GoodsCostAdapter adapter;
    List<ItemInfo> goodsList = new ArrayList<>();
    NoDataTipView emptyView;
    @Bind(R.id.noImage)
    ImageView noImage;
    @Bind(R.id.no_record)
    TextView noRecord;
    @Bind(R.id.no_data_tip)
    FrameLayout noDataTip;

    @Bind(R.id.message_attence_list_view_container)
    LoadMoreListViewContainer message_attence_list_view_container;
    @Bind(R.id.message_attence_ptr_pull_refresh)
    PtrClassicFrameLayout message_attence_ptr_pull_refresh;
    CostSettingPresenter goodsSettingApi;
    /**
     * The trimmed search text, updated on every change and sent with each page request.
     */
    String keyword;
    /**
     * The 1-based page. clearList resets it for each new keyword, and onLoadMore raises it.
     */
    private int page = 1;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search2);
        ButterKnife.bind(this);
        goodsSettingApi = new CostSettingPresenter(this);
        searchBar.setSearchBarListening(this);
        addListHeader();
        initEmptyView();
        initNetworkWatcher();
        initPullRefresh();
        loadUser();
    }
    @Override
    public void addTextChangeListening(Editable editable, ImageView cancleListener) {
        // Every change, even of a single character, restarts the search from page 1 because
        // clearList runs first.
        keyword = editable.toString().toString().trim();
        clearList();
        // A blank keyword sends no request and hides the whole list container over the now empty
        // list.
        if(StringUtils.isBlank(keyword)){
            if(adapter != null){
                adapter.updateList(goodsList);
            }
            message_attence_list_view_container.setVisibility(View.GONE);
        }else{
            message_attence_list_view_container.setVisibility(View.VISIBLE);
            loadGoodsList();
        }
    }

    @Override
    public void delImageViewClickListening(ImageView cancleImag) {
        // Reloads page 1 with the current keyword, which this method leaves unchanged.
        clearList();
        loadGoodsList();
    }

    @Override
    public void cancleClickListening() {
        finish();
    }

    @Override
    public void searchListening() {

    }

    void loadUser(){
        user = DataManager.getInstance(this).getUser();
    }

    void loadGoodsList(){
        // Status, sale state and the filter keyword are fixed at "-1", "onsale" and "0"; only the
        // page and the typed keyword vary.
        goodsSettingApi.loadGoodsSettingList(user.getVisit_id(),  "-1", page + "", "onsale","0",keyword, user.getToken(),GoodsListMode.SEARCH);
    }
    public void clearList(){
        goodsList.clear();
        if(adapter != null){
            adapter.updateList(goodsList);
        }
        page = 1;
    }

    void addListHeader(){
        View header = LayoutInflater.from(this).inflate(R.layout.goods_cost_listview_header,null);
        work_report_list.addHeaderView(header);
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
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }


    void initPullRefresh(){

        // NONE turns off the pull gesture, so the user cannot start this handler. The load-more
        // setup below still works.
        message_attence_ptr_pull_refresh.setMode(PtrFrameLayout.Mode.NONE);
        message_attence_ptr_pull_refresh.setLastUpdateTimeRelateObject(this);
        message_attence_ptr_pull_refresh.setPtrHandler(new PtrDefaultHandler() {

            private boolean hasChildren() {
                return work_report_list.getChildCount() > 0;
            }


            private boolean isScrolledFromTop() {
                boolean isFristVisiable = work_report_list.getFirstVisiblePosition() <= 0;
                // This line is reached only when hasChildren is true, because checkCanDoRefresh
                // tests hasChildren first; on an empty list getChildAt(0) returns null.
                boolean isTopEqualPadingTop = (work_report_list.getChildAt(0).getTop() >= work_report_list.getPaddingTop());
                boolean isScrolledFromTop = !(isFristVisiable & isTopEqualPadingTop);
                return isScrolledFromTop;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                boolean canDoRefresh = !(hasChildren() && isScrolledFromTop());
                return canDoRefresh;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (emptyView.getNoDataTip().getVisibility() == View.VISIBLE) {
                    message_attence_ptr_pull_refresh.refreshComplete();
                }else{


                    clearList();
                    loadGoodsList();
                }
            }
        });

        LoadMoreDefaultFooterView footerView = new LoadMoreDefaultFooterView(this);
        footerView.setVisibility(View.GONE);
        message_attence_list_view_container.setLoadMoreView(footerView);
        message_attence_list_view_container.setLoadMoreUIHandler(footerView);
        message_attence_list_view_container.setAutoLoadMore(true);
        // Each scroll to the end asks for the next page; exceptionError steps page back if that
        // request fails.
        message_attence_list_view_container.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer frame) {
                page++;
                loadGoodsList();
            }

        });

    }
    public void showData(List<ItemInfo> l){
        emptyView.showNormal();
        goodsList.addAll(l);
        if(adapter ==null){
            adapter = new GoodsCostAdapter(this,goodsList);
            work_report_list.setAdapter(adapter);
        }else{
            adapter.updateList(goodsList);
        }

        // The check counts the whole accumulated list. With fewer than 15 items, load-more is
        // marked finished with no more pages; with 15 or more, it stays open for the next page.
        if(goodsList.size()>=15){
            message_attence_list_view_container.loadMoreFinish(false,true);
        }else{
            message_attence_list_view_container.loadMoreFinish(true,false);
        }

        message_attence_ptr_pull_refresh.refreshComplete();
    }

    public void exceptionError(){
        if (page > 1) {
            page--;
        }
        message_attence_ptr_pull_refresh.refreshComplete();
    }


    /**
     * Unlike the goods cost screen, an empty result shows no tip. Only the refresh is ended, and
     * load-more is closed when items are already listed.
     */
    public void showNoDataViews(){
        message_attence_ptr_pull_refresh.refreshComplete();
        if(goodsList.size() != 0){
            message_attence_list_view_container.loadMoreFinish(true,false);
        }
    }
    void initEmptyView(){
        emptyView = new NoDataTipView(noDataTip,noImage,noRecord);
    }


    private void initNetworkWatcher() {
        NetworkUtils.initNetworkWatcher(this, emptyView);
    }
}
