/*
 * Loads the monthly sales report for the chosen stores and range, showing per-period rows with the
 * total count and total sales. onCreateView marks the base list as a month report, builds the
 * adapter over dataLists' list, wires pull-to-refresh, sets the default range and sends the first
 * request. requestData sends the range and stores using the user's visit id, with this fragment as
 * listener. onHttpResponse either refills the rows and totals or zeroes them, then redraws through
 * changeView. A failed request only redraws the data already held and shows an error toast.
 */
package com.qualerix.ecbao.ui.fragment.figures;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.SaleFiguresItemModel;
import com.qualerix.ecbao.core.model.SaleFiguresModel;
import com.qualerix.ecbao.ui.fragment.figures.adapter.SaleFiguresFotTimeAdapter;
import com.my.baselibrary.manage.datamanage.beans.User;

import in.srain.cube.views.ptr.PtrDefaultHandler;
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

public class MonthSaleFiguresFragment extends FiguresBaseListFragment implements VolleyHttpListener {

	private SaleFiguresFotTimeAdapter mAdapter;
	private String title = "月销售报表";
	private static String TAG = "MonthSaleFiguresFragment";
	/**
	 * The adapter is built over this object's list, so every response updates the list in place
	 * with clear and addAll.
	 */
	private SaleFiguresModel<SaleFiguresItemModel> dataLists = new SaleFiguresModel<SaleFiguresItemModel>();

	private void changeView() {
		// The totals are always shown; an empty list also shows the empty hint.
		setTotalValues(dataLists.getAll_num(), dataLists.getAll_sale(), null, null);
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
		// The day of month and time of day are kept and only the month becomes January, so the
		// range covers the year so far. Because January has 31 days, no day value can overflow.
		calendar.set(Calendar.MONTH, 0);
		Date firstDate = calendar.getTime();
		setMonthFigureTime(firstDate, date);
	}

	private void initRefresh() {
		// Pull-down only; each pull re-runs requestData with whatever range and stores the base
		// class currently holds.
		mPtrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				requestData();
			}
		});
	}

	public static MonthSaleFiguresFragment newInstance() {
		MonthSaleFiguresFragment fragment = new MonthSaleFiguresFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The month flag is set before super.onCreateView builds the shared list view.
		setIsMonthFigures(true);
		View view = super.onCreateView(inflater, container, savedInstanceState);
		mAdapter = new SaleFiguresFotTimeAdapter(getActivity(), dataLists.getList(), true);
		mListView.setAdapter(mAdapter);
		initRefresh();
		// initDate runs before requestData, so setMonthFigureTime has already been called when the
		// first request is built.
		initDate();
		requestData();
		return view;
	}

	@Override
	public void onHttpResponse(int requestCode, Object response) {
		// The spinner is stopped first, so every exit below leaves the pull frame idle.
		mPtrFrame.refreshComplete();
		Logger.e(TAG, "JSONObject");
		JSONObject jObject = null;
		try {
			// On invalid JSON, jObject stays null and the getInt call inside the try throws, which
			// ends in the parse-error toast.
			jObject = new JSONObject(response.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Request code 34 is the only one handled here.
		if (requestCode == 34) {
			try {
				// State 121 goes to login, and state 200 updates the data. Any other state shows
				// the server's message.
				if (jObject.getInt("state") == 121) {
					LoginHelper.getInstance().returnToLogin(getActivity());
				} else if (jObject.getInt("state") == 200) {
					// The list is replaced when data.list is a non-empty object; otherwise
					// the rows are cleared so the empty state shows. A missing key makes getJSONObject
					// throw, which lands in the catch.
					if (jObject.getJSONObject("data") != null && jObject.getJSONObject("data").getJSONObject("list") != null
							&& jObject.getJSONObject("data").getJSONObject("list").length() > 0) {
						SaleFiguresModel<SaleFiguresItemModel> temp = JsonModelParser.paresJsonMonthSendFiguresList(jObject
								.getJSONObject("data"));
						// Totals and the returned start and end times replace the held ones. The
						// rows are then swapped while keeping the same list object.
						dataLists.setAll_num(temp.getAll_num());
						dataLists.setAll_sale(temp.getAll_sale());
						dataLists.setEnd_time(temp.getEnd_time());
						dataLists.setStart_time(temp.getStart_time());
						dataLists.getList().clear();
						dataLists.getList().addAll(temp.getList());
					} else {
						// Both totals become "0" so the header shows zeros, while the start and
						// end times keep their previous values.
						dataLists.getList().clear();
						dataLists.setAll_num("0");
						dataLists.setAll_sale("0");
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
		// Nothing is changed on failure, so the last loaded rows and totals are shown again, or
		// the empty hint if there are none.
		mAdapter.notifyDataSetChanged();
		changeView();
		mPtrFrame.refreshComplete();
		Toast.makeText(getActivity(), getResources().getString(R.string.http_error_text), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void requestData() {
		super.requestData();
		// While mRequestStores is null nothing is requested and the view keeps its current state.
		if (mRequestStores != null) {

			User user = DataManager.getInstance(getActivity()).getUser();
			// A null user, a blank token or a blank visit id sends the user to login and skips the
			// request.
			if (user == null || StringUtils.isBlank(user.getToken()) || StringUtils.isBlank(user.getVisit_id())) {
				LoginHelper.getInstance().returnToLogin(getActivity());
				return;
			}
			VolleyHttpManager httpManager = getVolleyHttpManager();
			// The listener is registered on the shared manager just before the call, so this
			// fragment receives the reply.
			getVolleyHttpManager().setVolleyHttpListener(this);
			httpManager.getMonthFiguresData(user.getVisit_id(), mRequestBeginTime, mRequestEndTime, mRequestStores);
		}
	}
}
