/*
 * Shows the current count of orders waiting to ship plus their rows, with no date range or store
 * filter. Unlike the report fragments, it inflates its own layout and finds its own list, pull
 * frame, total text and empty icon in initView. requestData sends only the user's visit id, and
 * onHttpResponse replaces the rows and the total text from the reply. changeView chooses between
 * the list and the empty icon based on whether a total text is present.
 */
package com.qualerix.ecbao.ui.fragment.figures;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.WaiteSendModel;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.ecbao.ui.fragment.figures.adapter.WaiteSendFiguresAdapter;
import com.my.baselibrary.manage.datamanage.beans.User;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonModelParser;
import unnamed.Logger;
import unnamed.LoginHelper;
import unnamed.StringUtils;
import unnamed.HttpError;
import unnamed.VolleyHttpListener;
import unnamed.VolleyHttpManager;

/**
 * 待发货统计
 * 
 */
public class WaiteSendFiguresFragment extends BaseFragment implements VolleyHttpListener {

	private WaiteSendFiguresAdapter mAdapter;
	private String title = "待发货订单";
	private static String TAG = "WaiteSendFiguresFragment";
	private PtrClassicFrameLayout mPtrFrame;
	private ListView mListView;
	private TextView mSaleAcountTv;
	/**
	 * Text of data.all_num from the last successful reply; it stays null until then and decides
	 * the empty state.
	 */
	private String mTotalNum;
	private ArrayList<WaiteSendModel> dataLists = new ArrayList<WaiteSendModel>();
	protected ImageView mEmptyIv;// 没有数据时的提示图标

	private void changeView() {
		// Any non-blank text counts as data: "0" shows the list with 0, and only a null or blank
		// total shows the empty icon.
		if (StringUtils.isNotBlank(mTotalNum)) {
			mSaleAcountTv.setText(mTotalNum);
			closeEmpty();
		} else {
			showEmpty();
		}
	}

	private void initRefresh() {
		mPtrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// The request is sent first, then the rows are cleared and the total set to "0"
				// until the reply arrives.
				requestData();
				dataLists.clear();
				mAdapter.notifyDataSetChanged();
				mTotalNum = "0";
			}
		});
	}

	public static WaiteSendFiguresFragment newInstance() {
		WaiteSendFiguresFragment fragment = new WaiteSendFiguresFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_figures_waite_send, container, false);
		// The adapter must exist before initView, because initView passes it to
		// mListView.setAdapter.
		mAdapter = new WaiteSendFiguresAdapter(getActivity(), dataLists);
		initView(view);
		initRefresh();
		requestData();
		return view;
	}

	@Override
	public void onHttpResponse(int requestCode, Object response) {
		mPtrFrame.refreshComplete();
		JSONObject jObject = null;
		try {
			jObject = new JSONObject(response.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Only request code 38 is handled; if the body was not JSON, jObject is null and the
		// getInt below throws into the parse-error toast.
		if (requestCode == 38) {
			try {
				if (jObject.getInt("state") == 121) {
					LoginHelper.getInstance().returnToLogin(getActivity());
				} else if (jObject.getInt("state") == 200) {
					// A missing data key throws here, before the null check below, and ends in the
					// parse-error toast.
					Logger.e(TAG, jObject.getJSONObject("data").toString());
					if (jObject.getJSONObject("data") != null) {
						// The rows are replaced from data.list and the total text from
						// data.all_num.
						dataLists.clear();
						dataLists.addAll(JsonModelParser.paresJsonWaiteSendFiguresList(jObject.getJSONObject("data")
								.getJSONObject("list")));
						mTotalNum = jObject.getJSONObject("data").getString("all_num");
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
		// Held rows and total are left unchanged, so the last loaded state is shown again. Before
		// any success, mTotalNum is null and the empty icon appears.
		mAdapter.notifyDataSetChanged();
		changeView();
		mPtrFrame.refreshComplete();
		Toast.makeText(getActivity(), getResources().getString(R.string.http_error_text), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Unlike the report fragments, this calls no base requestData and needs no store selection; it
	 * checks the user and sends only the visit id.
	 */
	protected void requestData() {
		User user = DataManager.getInstance(getActivity()).getUser();
		if (user == null || StringUtils.isBlank(user.getToken()) || StringUtils.isBlank(user.getVisit_id())) {
			LoginHelper.getInstance().returnToLogin(getActivity());
			return;
		}
		VolleyHttpManager httpManager = getVolleyHttpManager();
		getVolleyHttpManager().setVolleyHttpListener(this);
		httpManager.getFiguresWaiteSendDatas(user.getVisit_id());
	}

	/**
	 * 隐藏空数据提示，显示列表
	 */
	protected void closeEmpty() {
		// INVISIBLE hides the icon but keeps its space in the layout, unlike GONE.
		mEmptyIv.setVisibility(View.INVISIBLE);
		mListView.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示空数据提示，隐藏列表
	 */
	protected void showEmpty() {
		mEmptyIv.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.INVISIBLE);
	}

	protected void initView(View view) {
		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.figures_waite_send_view_frame);
		mListView = (ListView) view.findViewById(R.id.figures_waite_send_content);
		mSaleAcountTv = (TextView) view.findViewById(R.id.figures_waite_send_total_acount);
		mEmptyIv = (ImageView) view.findViewById(R.id.figures_list_empty_iv);
		// Binds the adapter that onCreateView created just before calling this method.
		mListView.setAdapter(mAdapter);
	}
}
