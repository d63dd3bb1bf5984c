/*
 * Shows a paged list of sale figures either by day or by month, chosen by an int argument read in
 * onCreate, on the list screen that FiguresBaseListFragment provides. onCreateView builds the
 * adapter over dataLists' row list and sends the first request. A pull-down resets to page 1 and
 * reloads, and a pull-up asks for the next page. Replies with request code 33 are parsed into a
 * SaleFiguresModel: after a pull-down it replaces the totals and rows, and after a load-more it
 * only appends rows. notifyDataSetChanged and changeView then redraw the list, the totals and the
 * empty state.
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

/**
 * 日销售/月销售报表
 * 
 * 
 */
public class DaySaleFiguresFragment extends FiguresBaseListFragment implements HttpCallback
{
	private static String TAG = "DaySaleFiguresFragment";
	private String title = "\u65e5\u9500\u552e\u62a5\u8868";
	/**
	 * Day mode is the default; onCreate switches to TIME_FOR_MON only when the argument equals it.
	 */
	private int mCurrentTime = TIME_FOR_DAY;
	/**
	 * 1-based page number sent with every request.
	 */
	private int mCurrentPage = 1;
	private SaleFiguresFotTimeAdapter mAdapter;
	/**
	 * The adapter is built over dataLists.getList(), so rows are cleared and added in that list in
	 * place rather than by assigning a new model.
	 */
	private SaleFiguresModel<SaleFiguresItemModel> dataLists = new SaleFiguresModel<SaleFiguresItemModel>();
	/**
	 * True at start and after a pull-down, false after a load-more. onHttpResponse uses it to
	 * choose between replacing and appending, and onHttpResponseFail uses it to decide whether to
	 * step the page back.
	 */
	private boolean mIsPullDown = true;

	// 时间标识
	public static final String TIME_LINE = "time";
	/**
	 * Accepted values of the TIME_LINE argument; any other value, or no arguments, leaves day
	 * mode.
	 */
	public static final int TIME_FOR_DAY = 11;
	public static final int TIME_FOR_MON = 12;

	// 刷新视图
	private void changeView()
	{
		// Only the count and sale totals are passed; the last two total slots are null.
		setTotalValues(dataLists.getAll_num(), dataLists.getAll_sale(), null, null);
		// The empty view is shown whenever there are no rows, for example after a pull-down
		// cleared them and the reply brought none.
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
				// Refresh goes back to page 1, clears the rows and zeroes the totals before
				// requesting, so old figures are not shown while the request runs.
				mCurrentPage = 1;
				dataLists.getList().clear();
				mAdapter.notifyDataSetChanged();
				dataLists.setAll_num("0");
				dataLists.setAll_sale("0");
				dataLists.setAll_margin("0");
				requestData();
				mIsPullDown = true;
			}

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame)
			{
				// The page is incremented before requesting; a failed request steps it back.
				mCurrentPage += 1;
				requestData();
				// Marks the next reply as an append: with mCurrentPage at 3, the rows for page 3
				// are added after those of pages 1 and 2.
				mIsPullDown = false;
			}
		});
	}

	/**
	 * 获取实例
	 * 
	 */
	public static DaySaleFiguresFragment newInstance()
	{
		return new DaySaleFiguresFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			// Month mode also calls setIsMonthFigures(true) on the base fragment; day mode leaves
			// it untouched.
			if (bundle.getInt(TIME_LINE) == TIME_FOR_DAY)
			{
				mCurrentTime = TIME_FOR_DAY;
			}
			if (bundle.getInt(TIME_LINE) == TIME_FOR_MON)
			{
				mCurrentTime = TIME_FOR_MON;
				setIsMonthFigures(true);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The adapter's third argument is true only in month mode.
		if (mCurrentTime == TIME_FOR_MON)
		{
			mAdapter = new SaleFiguresFotTimeAdapter(getActivity(), dataLists.getList(), true);
		}
		else
		{
			mAdapter = new SaleFiguresFotTimeAdapter(getActivity(), dataLists.getList(), false);
		}

		mListView.setAdapter(mAdapter);
		// initRefresh must run after mAdapter is set, because its handlers call
		// notifyDataSetChanged on it.
		initRefresh();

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
		// mRequestStores, mRequestBeginTime and mRequestEndTime come from the base class; when no
		// store selection is set, nothing is sent.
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
			volleyHttpManager.getDayFiguresData(user.getVisit_id(), mRequestBeginTime, mRequestEndTime, mRequestStores, String.valueOf(mCurrentPage));
		}
	}

	/**
	 * 请求成功解析
	 */
	@Override
	public void onHttpResponse(int requestCode, Object response)
	{
		// The refresh indicator is stopped before any parsing, so it ends even when the reply is
		// ignored or cannot be read.
		mPtrFrame.refreshComplete();
		AppLog.e(TAG, "JSONObject");
		JSONObject json = null;
		try
		{
			// If parsing fails, json stays null; the getInt call below then throws, and the catch
			// block shows the parse-error toast.
			json = new JSONObject(response.toString());
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}
		// 日销售报表请求
		if (requestCode == 33)
		{
			try
			{
				// State 121 sends the user back to the login screen instead of showing data.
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
						SaleFiguresModel<SaleFiguresItemModel> saleFitureModel = JsonModelParser.paresJsonSaleFiguresList(json.getJSONObject("data"));
						// A pull-down replaces the totals, the date range and all rows; a
						// load-more keeps the current totals and only adds rows.
						if (mIsPullDown)
						{
							dataLists.setAll_num(saleFitureModel.getAll_num());
							dataLists.setAll_sale(saleFitureModel.getAll_sale());
							dataLists.setEnd_time(saleFitureModel.getEnd_time());
							dataLists.setStart_time(saleFitureModel.getStart_time());
							dataLists.getList().clear();
							dataLists.getList().addAll(saleFitureModel.getList());
						}
						else
						{
							// A load-more parses the data object again and appends only its rows.
							dataLists.getList().addAll(JsonModelParser.paresJsonSaleFiguresList(json.getJSONObject("data")).getList());
						}
						mAdapter.notifyDataSetChanged();
						changeView();
					}
				}
				else
				{
					// Any other state is handed to the base class along with the server's message.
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
		// A failed load-more undoes its page step (3 back to 2, for example), so the next pull-up
		// asks for the same page again.
		if (!mIsPullDown)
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
