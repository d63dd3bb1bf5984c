/*
 * Loads the profit report for the chosen stores and date range, then shows its rows with total
 * sales and total margin above them. onCreateView builds an adapter over the row list held in
 * dataLists, wires pull-to-refresh and sends the first request. requestData registers this
 * fragment as listener on the shared HTTP manager before each call. onHttpResponse copies the
 * parsed totals and rows into dataLists, then calls the adapter and changeView. Both response
 * paths stop the refresh animation, and a failure redraws whatever is already held.
 */
package com.qualerix.ecbao.ui.fragment.figures;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.MarginFiguresItemModel;
import com.qualerix.ecbao.core.model.SaleFiguresModel;
import com.qualerix.ecbao.ui.fragment.figures.adapter.MarginFiguresAdapter;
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

public class MarginFiguresFragment extends FiguresBaseListFragment implements VolleyHttpListener {

	private MarginFiguresAdapter mAdapter;
	private String title = "利润表";
	private static String TAG = "MonthSaleFiguresFragment";
	/**
	 * Created with the fragment so the adapter can be built over its list in onCreateView;
	 * responses refill that same list object instead of replacing it.
	 */
	private SaleFiguresModel<MarginFiguresItemModel> dataLists = new SaleFiguresModel<MarginFiguresItemModel>();

	/**
	 * Totals are always shown; an empty or missing list also shows the empty hint.
	 */
	private void changeView() {
		setTotalValuesForDouble(dataLists.getAll_sale(), dataLists.getAll_margin(), null, null);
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
		// Only the month changes, so today's day of month and time of day carry over. January has
		// 31 days, so any current day stays valid.
		calendar.set(Calendar.MONTH, 0);
		Date firstDate = calendar.getTime();
		setMonthFigureTime(firstDate, date);
	}

	private void initRefresh() {
		// REFRESH mode allows only the pull-down gesture, and each pull sends the same request
		// again with the current range and stores.
		mPtrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				requestData();
			}
		});
	}

	public static MarginFiguresFragment newInstance() {
		MarginFiguresFragment fragment = new MarginFiguresFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The adapter holds the list returned by dataLists.getList(), which is why later updates
		// clear and refill that list in place.
		mAdapter = new MarginFiguresAdapter(getActivity(), dataLists.getList());
		mListView.setAdapter(mAdapter);
		// The first load is started here directly; later loads come only from the pull handler.
		initRefresh();
		requestData();
		// Only the first two total slots get labels, matching the two values that changeView
		// passes to setTotalValuesForDouble.
		setTotalNames(getResources().getString(R.string.figures_sale_for_total_acount),
				getResources().getString(R.string.figures_margin_total), null, null);
		return view;
	}

	@Override
	public void onHttpResponse(int requestCode, Object response) {
		// The refresh is ended before parsing, so the spinner stops even when parsing fails or the
		// request code is not handled.
		mPtrFrame.refreshComplete();
		Logger.e(TAG, "JSONObject");
		JSONObject jObject = null;
		try {
			// If the body is not valid JSON, jObject stays null. The first getInt below then
			// throws, and the catch turns that into the parse-error toast.
			jObject = new JSONObject(response.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Only request code 40 is handled; any other code only ends the refresh.
		if (requestCode == 40) {
			try {
				// State 121 sends the user to the login screen, and 200 carries the report. Any
				// other state shows the server's message through showCommonTipByRequestState.
				if (jObject.getInt("state") == 121) {
					LoginHelper.getInstance().returnToLogin(getActivity());
				} else if (jObject.getInt("state") == 200) {
					if (jObject.getJSONObject("data") != null) {
						// A missing data key makes getJSONObject throw, so this point is reached
						// only with a data object present.
						SaleFiguresModel<MarginFiguresItemModel> marginList = JsonModelParser
								.paresJsonMarginFiguresList(jObject.getJSONObject("data"));
						// Fields are copied one by one and the rows refilled in place, keeping the
						// list object the adapter was built over.
						dataLists.setAll_num(marginList.getAll_num());
						dataLists.setAll_sale(marginList.getAll_sale());
						dataLists.setEnd_time(marginList.getEnd_time());
						dataLists.setStart_time(marginList.getStart_time());
						dataLists.setAll_margin(marginList.getAll_margin());
						dataLists.getList().clear();
						dataLists.getList().addAll(marginList.getList());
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
		// dataLists is not touched on failure, so this redraws the last loaded rows and totals, or
		// the empty hint if nothing has loaded yet.
		mAdapter.notifyDataSetChanged();
		changeView();
		mPtrFrame.refreshComplete();
		Toast.makeText(getActivity(), getResources().getString(R.string.http_error_text), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void requestData() {
		super.requestData();
		// No request is sent while mRequestStores is null.
		if (mRequestStores != null) {

			User user = DataManager.getInstance(getActivity()).getUser();
			// A null user, a blank token or a blank visit id sends the user to login instead of
			// requesting; only the visit id is passed to the call.
			if (user == null || StringUtils.isBlank(user.getToken()) || StringUtils.isBlank(user.getVisit_id())) {
				LoginHelper.getInstance().returnToLogin(getActivity());
				return;
			}
			VolleyHttpManager httpManager = getVolleyHttpManager();
			// The listener is set right before every request, so the response for this call is
			// delivered to this fragment.
			getVolleyHttpManager().setVolleyHttpListener(this);
			httpManager.getMarginFiguresData(user.getVisit_id(), mRequestBeginTime, mRequestEndTime, mRequestStores);
		}
	}

}
