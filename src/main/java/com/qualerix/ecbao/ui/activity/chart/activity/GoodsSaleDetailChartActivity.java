/*
 * Sets up an expandable list wrapped in pull-to-refresh and auto load-more containers, then starts
 * a refresh automatically 100 ms after setup. A pull or the automatic refresh calls
 * initializationData, which resets the page counter to 1 and reads the current user. Reaching the
 * end of the list calls loadMore, which logs the current page. The list, the adapter and the
 * paging fields are shared between these callbacks.
 */
package com.qualerix.ecbao.ui.activity.chart.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.qualerix.dianshangbao.oawork.adapter.WorkReportAdapter;
import com.qualerix.dianshangbao.oawork.model.ReportModel;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import unnamed.LogUtil;

/**
 * 商品销售详情表
 */

public class GoodsSaleDetailChartActivity extends BaseActivity {
	private FrameLayout noDataTip;
	private ExpandableListView dailyListView;
	private PtrClassicFrameLayout refreshLayout;
	private LoadMoreListViewContainer loadMoreContainer;
	private WorkReportAdapter adapter;
	/**
	 * Page counter for paging; a refresh sets it back to 1.
	 */
	private int page = 1;
	/**
	 * Passed to the adapter before it is attached to the list.
	 */
	private int type = 1;
	private List<ReportModel> reportList = null;
	private int pageSize = 15;

	private void initView() {
		noDataTip = (FrameLayout) findViewById(R.id.no_data_tip);
		noDataTip.setVisibility(View.GONE);

		dailyListView = (ExpandableListView) findViewById(R.id.daily_list_view);
		// Hides the expand arrow on groups. The listener below returns true, which consumes group
		// taps, so tapping a group neither expands nor collapses it.
		dailyListView.setGroupIndicator(null);
		dailyListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});

		try {
			// Build.VERSION.SDK is a string, so it is parsed here; a parse failure is caught and
			// only printed. OVER_SCROLL_NEVER turns off the over-scroll effect.
			if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
				dailyListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.message_attence_ptr_pull_refresh);
		loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id
				.message_attence_list_view_container);
		// REFRESH mode allows only pull-down refresh on this frame.
		refreshLayout.setMode(PtrFrameLayout.Mode.REFRESH);
		// Ties the stored "last updated" time to this activity.
		refreshLayout.setLastUpdateTimeRelateObject(this);
		refreshLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final
			View header) {
				// Pulling is allowed when the list has no children, or when the first row is at
				// the top and its top edge is not above the list's top padding. Example: with
				// padding 0, a first child whose top is -20 means the list is scrolled, so this
				// returns false.
				return dailyListView.getChildCount() <= 0 || (dailyListView
						.getFirstVisiblePosition() <= 0 && dailyListView.getChildAt(0).getTop() >= dailyListView.getPaddingTop());
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				initializationData();
			}
		});

		// 加载更多
		loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id
				.message_attence_list_view_container);
		com.qualerix.weidiget.loadmore.CommonLoadMoreFooterView footerView = new com.qualerix.weidiget
				.loadmore.CommonLoadMoreFooterView(this);
		// The footer starts hidden; with auto load-more on, the container calls onLoadMore when
		// the list is scrolled to its end.
		footerView.setVisibility(View.GONE);
		loadMoreContainer.setLoadMoreView(footerView);
		loadMoreContainer.setLoadMoreUIHandler(footerView);
		loadMoreContainer.setAutoLoadMore(true);
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(final LoadMoreContainer loadMoreContainer) {
				loadMore();
			}
		});

		adapter = new WorkReportAdapter(this, dailyListView);
		adapter.setType(type);
		dailyListView.setAdapter(adapter);

		// Queues autoRefresh on the UI thread 100 ms after onCreate has finished. autoRefresh then
		// runs onRefreshBegin and, through it, initializationData.
		refreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout.autoRefresh();
			}
		}, 100);
	}

	private void loadMore() {
		LogUtil.w("page-2", "" + page);
	}

	/**
	 * 数据初始化
	 */
	public void initializationData() {
		page = 1;
		DataManager.getInstance(GoodsSaleDetailChartActivity.this).getUser();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_goods_sale_detail_chart);
		initView();
	}
}
