/*
 * Loads monthly shipping statistics page by page for the chosen stores and range, showing rows
 * with count, sales, cost and profit totals. Pull-down resets to page 1 and replaces everything.
 * Pull-up asks for the next page and appends only its rows. mIsPullDown and mCurrentPage are set
 * by the pull handlers, read by onHttpResponse to choose between replace and append, and used by
 * onHttpResponseFail to step the page back. requestData sends the page number along with the visit
 * id, range and stores.
 */
package com.qualerix.ecbao.ui.fragment.figures;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.SendFiguresItemModel;
import com.qualerix.ecbao.core.model.SendFiguresModel;
import com.qualerix.ecbao.ui.fragment.figures.adapter.SendFiguresFotTimeAdapter;
import com.my.baselibrary.manage.datamanage.beans.User;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonModelParser;
import unnamed.Logger;
import unnamed.LoginHelper;
import unnamed.StringUtils;
import unnamed.HttpError;
import unnamed.VolleyHttpListener;
import unnamed.VolleyHttpManager;

public class MonthSendFiguresFragment extends FiguresBaseListFragment implements VolleyHttpListener {

	private SendFiguresFotTimeAdapter mAdapter;
	private String title = "月发货统计";
	private static String TAG = "MonthSendFiguresFragment";
	private SendFiguresModel<SendFiguresItemModel> dataLists = new SendFiguresModel<SendFiguresItemModel>();
	/**
	 * True for the first load and after any pull-down, and false after a pull-up. onHttpResponse
	 * reads it to decide whether totals and rows are replaced or rows are appended.
	 */
	private boolean mIsPullDown = true;
	/**
	 * One-based page number sent with each request: page 1 on first load and refresh, and one
	 * higher for each pull-up.
	 */
	private int mCurrentPage = 1;

	private void changeView() {
		// All four totals are shown, but only three labels are set in onCreateView.
		setTotalValues(dataLists.getAll_num(), dataLists.getAll_sale(), dataLists.getAll_cost(), dataLists.getAll_profit());
		if (dataLists != null && dataLists.getList() != null && dataLists.getList().size() > 0) {
			closeEmpty();
		} else {
			showEmpty();
		}
	}

	/**
	 * 默认时间段：从今年一月的同一天到今天
	 */
	private void initDate() {
		Date date = new Date(System.currentTimeMillis());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.get(Calendar.MONTH);
		calendar.set(Calendar.MONTH, 0);
		Date firstDate = calendar.getTime();
		setMonthFigureTime(firstDate, date);
	}

	private void initRefresh() {
		// BOTH enables pull-down refresh and pull-up load-more on the same frame.
		mPtrFrame.setMode(PtrFrameLayout.Mode.BOTH);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// The page is advanced before requestData so the request asks for the next page,
				// and the flag is then cleared so the reply is appended.
				mCurrentPage = mCurrentPage + 1;
				requestData();
				mIsPullDown = false;
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Back to page 1, then the rows and three of the totals are cleared. all_cost
				// keeps its old value until the reply replaces it.
				mCurrentPage = 1;
				requestData();
				dataLists.getList().clear();
				mAdapter.notifyDataSetChanged();
				dataLists.setAll_num("0");
				dataLists.setAll_sale("0");
				dataLists.setAll_profit("0");
				mIsPullDown = true;
			}

		});
	}

	public static MonthSendFiguresFragment newInstance() {
		MonthSendFiguresFragment fragment = new MonthSendFiguresFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setIsMonthFigures(true);
		View view = super.onCreateView(inflater, container, savedInstanceState);
		mAdapter = new SendFiguresFotTimeAdapter(getActivity(), dataLists.getList(), true);
		mListView.setAdapter(mAdapter);
		initRefresh();
		initDate();
		// Labels are given for the first three total slots; the fourth slot has no label.
		setTotalNames(getResources().getString(R.string.figures_send_number),
				getResources().getString(R.string.figures_sale_for_acount), getResources().getString(R.string.figures_ware_cost), null);
		requestData();
		return view;
	}

	@Override
	public void onHttpResponse(int requestCode, Object response) {
		mPtrFrame.refreshComplete();
		Logger.e(TAG, "JSONObject");
		JSONObject jObject = null;
		try {
			jObject = new JSONObject(response.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Only request code 37 is processed; on invalid JSON jObject stays null and the getInt
		// below throws into the parse-error toast.
		if (requestCode == 37) {
			try {
				if (jObject.getInt("state") == 121) {
					LoginHelper.getInstance().returnToLogin(getActivity());
				} else if (jObject.getInt("state") == 200) {
					if (jObject.getJSONObject("data") != null) {
						SendFiguresModel<SendFiguresItemModel> temp = JsonModelParser.paresJsonDaySendFiguresList(jObject
								.getJSONObject("data"));
						// After a refresh, every total, the range and all rows are replaced by the
						// reply.
						if (mIsPullDown) {
							dataLists.setAll_cost(temp.getAll_cost());
							dataLists.setAll_sale(temp.getAll_sale());
							dataLists.setAll_num(temp.getAll_num());
							dataLists.setAll_profit(temp.getAll_profit());
							dataLists.setEnd_time(temp.getEnd_time());
							dataLists.setStart_time(temp.getStart_time());
							dataLists.getList().clear();
							dataLists.getList().addAll(temp.getList());
						} else {
							// After a pull-up, only the page's rows are appended, parsed again
							// from the same data. Totals and range stay as the last refresh left
							// them.
							dataLists.getList().addAll(JsonModelParser.paresJsonDaySendFiguresList(jObject.getJSONObject("data"))
									.getList());
						}
					}

					mAdapter.notifyDataSetChanged();
					changeView();
				} else {
					showCommonTipByRequestState(jObject.getInt("state"), jObject.getString("message"));
				}
			} catch (Exception e) {
				Toast.makeText(getActivity(), getString(R.string.http_parse_error), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onHttpResponseFail(int requestCode, HttpError volleyError) {
		// A failed pull-up steps the page back so the next pull-up asks for the same page again.
		// For example, if page 3 fails the page returns to 2, and the next pull requests 3.
		if (!mIsPullDown && mCurrentPage > 1) {
			mCurrentPage = mCurrentPage - 1;
		}
		mAdapter.notifyDataSetChanged();
		changeView();
		mPtrFrame.refreshComplete();
		Toast.makeText(getActivity(), getResources().getString(R.string.http_error_text), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void requestData() {
		super.requestData();
		if (mRequestStores != null) {
			User user = DataManager.getInstance(getActivity()).getUser();
			if (user == null || StringUtils.isBlank(user.getToken()) || StringUtils.isBlank(user.getVisit_id())) {
				LoginHelper.getInstance().returnToLogin(getActivity());
				return;
			}
			VolleyHttpManager httpManager = getVolleyHttpManager();
			getVolleyHttpManager().setVolleyHttpListener(this);
			// The page number is sent as a decimal string.
			httpManager.getMonthSendFiguresData(user.getVisit_id(), mRequestBeginTime, mRequestEndTime, mRequestStores,
					String.valueOf(mCurrentPage));
		}
	}

}
