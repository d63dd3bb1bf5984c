/*
 * Shows a paged list of daily shipment figures with four totals (count, sale, cost, profit) on
 * FiguresBaseListFragment's list screen. onCreateView builds the adapter over dataLists' row list,
 * sets the total labels and sends the first request. A pull-down reloads page 1, and a pull-up
 * asks for the next page. Replies with request code 36 are parsed into a SendFiguresModel that
 * replaces the totals and rows after a pull-down, or appends rows after a load-more.
 * notifyDataSetChanged and changeView then redraw the list, the totals and the empty state.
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

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonModelParser;
import unnamed.HttpCallback;
import unnamed.VolleyHttpManager;
import unnamed.LoginManager;
import unnamed.AppLog;
import unnamed.StringUtils;
import unnamed.HttpError;

public class DaySendFiguresFragment extends FiguresBaseListFragment implements HttpCallback
{

	private static String TAG = "DaySendFiguresFragment";
	private String title = "\u65e5\u53d1\u8d27\u7edf\u8ba1";
	/**
	 * 1-based page number sent with every request.
	 */
	private int mCurrentPage = 1;
	private SendFiguresFotTimeAdapter mAdapter;
	/**
	 * The adapter is built over dataLists.getList(), so rows are cleared and refilled in that list
	 * in place.
	 */
	private SendFiguresModel<SendFiguresItemModel> dataLists = new SendFiguresModel<SendFiguresItemModel>();
	/**
	 * True at start and after a pull-down, false after a load-more; it chooses between replacing
	 * and appending, and guards the page step-back on failure.
	 */
	private boolean mIsPullDown = true;

	// 刷新视图
	private void changeView()
	{
		// Totals are passed in the order count, sale, cost, profit.
		setTotalValues(dataLists.getAll_num(), dataLists.getAll_sale(), dataLists.getAll_cost(), dataLists.getAll_profit());
		// The empty view appears whenever there are no rows, for example after a pull-down cleared
		// them and the reply brought none.
		if (dataLists != null && dataLists.getList() != null && dataLists.getList().size() > 0)
		{
			closeEmpty();
		}
		else
		{
			showEmpty();
		}
	}

	private void initRefresh()
	{
		// BOTH enables pull-down refresh and pull-up load-more on the same frame.
		mPtrFrame.setMode(PtrFrameLayout.Mode.BOTH);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler2()
		{
			@Override
			public void onRefreshBegin(PtrFrameLayout frame)
			{
				// Pull-down returns to page 1 and sends the request, then clears the rows and
				// zeroes the count, sale and profit totals while the reply is pending.
				mCurrentPage = 1;
				requestData();
				dataLists.getList().clear();
				mAdapter.notifyDataSetChanged();
				dataLists.setAll_num("0");
				dataLists.setAll_sale("0");
				dataLists.setAll_profit("0");
				mIsPullDown = true;
			}

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame)
			{
				// The page is incremented before the request; a failed load-more steps it back so
				// the next load-more asks for the same page again.
				mCurrentPage += 1;
				requestData();
				// Marks the next reply as an append to the rows already shown.
				mIsPullDown = false;
			}
		});
	}

	/**
	 * 获取实例
	 * 
	 */
	public static DaySendFiguresFragment newInstance()
	{
		return new DaySendFiguresFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// No arguments are read, so this screen has a single mode.
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// The adapter's third argument is fixed at false here.
		mAdapter = new SendFiguresFotTimeAdapter(getActivity(), dataLists.getList(), false);
		mListView.setAdapter(mAdapter);
		// initRefresh must run after mAdapter is set, because its handlers call
		// notifyDataSetChanged on it.
		initRefresh();

		// 各金额类型名称
		setTotalNames(getResources().getString(R.string.figures_send_number), getResources().getString(R.string.figures_sale_for_acount), getResources().getString(R.string.figures_ware_cost),
				null);

		// 网络请求
		requestData();
		return view;
	}

	/**
	 * 网络请求
	 */
	@Override
	protected void requestData()
	{
		// mRequestStores and the begin and end times come from the base class; when no store
		// selection is set, nothing is sent.
		super.requestData();
		if (mRequestStores != null)
		{
			User user = DataManager.getInstance(getActivity()).getUser();
			/** 如果用户数据不存在则退出，到登录界面 */
			if (user == null || StringUtils.isBlank(user.getToken()) || StringUtils.isBlank(user.getVisit_id()))
			{
				LoginManager.getInstance().returnToLogin(getActivity());
				return;
			}

			VolleyHttpManager volleyHttpManager = getVolleyHttpManager();
			// Registers this fragment as the callback before sending, so replies arrive in
			// onHttpResponse or onHttpResponseFail.
			getVolleyHttpManager().setVolleyHttpListener(this);
			// The page is sent as a string, for example "2" on the first load-more.
			volleyHttpManager.getDaySendFiguresData(user.getVisit_id(), mRequestBeginTime, mRequestEndTime, mRequestStores, String.valueOf(mCurrentPage));
		}
	}

	/**
	 * 请求成功解析
	 */
	@Override
	public void onHttpResponse(int requestCode, Object response)
	{
		// The refresh indicator is stopped first, so it ends even when the reply is ignored or
		// unreadable.
		mPtrFrame.refreshComplete();
		AppLog.e(TAG, "JSONObject");
		JSONObject json = null;
		try
		{
			// If parsing fails, json stays null; the getInt below then throws, and the catch block
			// shows the parse-error toast.
			json = new JSONObject(response.toString());
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}
		// 日发货统计请求
		if (requestCode == 36)
		{
			try
			{
				// State 121 sends the user back to the login screen.
				if (json.getInt("state") == 121)
				{
					LoginManager.getInstance().returnToLogin(getActivity());
				}
				else if (json.getInt("state") == 200)// 200为调用成功标示码
				{
					if (json.getJSONObject("data") == null)
					{
						return;
					}
					else
					{
						SendFiguresModel<SendFiguresItemModel> data = JsonModelParser.paresJsonDaySendFiguresList(json.getJSONObject("data"));
						// A pull-down replaces all four totals, the date range and the rows; a
						// load-more keeps the totals and only appends.
						if (mIsPullDown)
						{
							dataLists.setAll_cost(data.getAll_cost());
							dataLists.setAll_sale(data.getAll_sale());
							dataLists.setAll_profit(data.getAll_profit());
							dataLists.setAll_num(data.getAll_num());
							dataLists.setEnd_time(data.getEnd_time());
							dataLists.setStart_time(data.getStart_time());
							dataLists.getList().clear();
							dataLists.getList().addAll(data.getList());
						}
						else
						{
							// A load-more parses the data object again and appends only its rows.
							dataLists.getList().addAll(JsonModelParser.paresJsonDaySendFiguresList(json.getJSONObject("data")).getList());
						}
						mAdapter.notifyDataSetChanged();
						changeView();
					}
				}
				else
				{
					// Any other state is passed to the base class with the server's message.
					showCommonTipByRequestState(json.getInt("state"), json.getString("message"));
				}
			}
			catch (Exception e)
			{
				Toast.makeText(getActivity(), getString(R.string.http_parse_error), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onHttpResponseFail(int requestCode, HttpError error)
	{
		// Steps back only after a failed load-more and never below page 1. For example, a failed
		// pull-up from page 2 returns to 1, so the next pull-up asks for 2 again.
		if (!mIsPullDown && mCurrentPage > 1)
		{
			mCurrentPage -= 1;
		}
		// The list and the empty state are redrawn from the rows already held.
		mAdapter.notifyDataSetChanged();
		changeView();
		mPtrFrame.refreshComplete();
		Toast.makeText(getActivity(), getResources().getString(R.string.http_error_text), Toast.LENGTH_SHORT).show();
	}
}
