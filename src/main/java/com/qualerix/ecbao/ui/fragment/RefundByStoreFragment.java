/*
 * Shows refund figures per shop as a histogram and a list, both built from one shared list of
 * RefundModel. A request is sent when the view is created, and again whenever RefundActivity calls
 * requestData through the listener registered here; the filter values are read from the activity's
 * fields at send time. A reply tagged 115 with state 200 replaces the list, then changView shows
 * the total, rebuilds the chart, computes each shop's share and refreshes the list. State 300
 * shows a no-data view whose retry sends the request again.
 */
package com.qualerix.ecbao.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.RefundModel;
import com.qualerix.ecbao.ui.activity.home.RefundActivity;
import com.qualerix.ecbao.ui.fragment.adapter.RefundByStoeAdapter;
import com.qualerix.ecbao.ui.widget.chart.AxisModel;
import com.qualerix.ecbao.ui.widget.chart.HistogramChartModel;
import com.qualerix.ecbao.ui.widget.chart.HistogramChartView;
import com.qualerix.ecbao.ui.widget.view.MyListView;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.view.ColumnChartView;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ColorPicker;
import unnamed.HistogramComparator;
import unnamed.JsonModelParser;
import unnamed.RefundComparator;
import unnamed.RefundStoreRequest;
import unnamed.TipViewManager;
import unnamed.VolleyHttpListener;
import unnamed.VolleyHttpManager;
import unnamed.HttpError;

/**
 *
 * 退款按店铺统计的Fragment
 */
public class RefundByStoreFragment extends BaseFragment implements RefundActivity.DataRequestListener, VolleyHttpListener {

    private static final String TAG = "RefundByStoreFragment";

    private ColumnChartView columnChartView;
    private MyListView mListView;
    private RefundByStoeAdapter mAdapter;
    private TipViewManager networkTipManager;
    private RefundActivity mActicity;
    /**
     * The adapter holds this same list, so it is only mutated in place (clear and addAll), never
     * reassigned.
     */
    private List<RefundModel> mDataLists = new ArrayList<RefundModel>();
    private LinearLayout mBaseLayout;
    private HistogramChartView histogramChartView;
    private String mRefundValue = "";
    private int mTotalRefund = 0;

    /**
     * 绑定直方图
     */
    private void bindHistogramchart() {
        List<HistogramChartModel> mModels = new ArrayList<HistogramChartModel>();
        AxisModel axisModel = new AxisModel();
        List<String> mNames = new ArrayList<String>();
        for (int i = 0; i < mDataLists.size(); i++) {
            HistogramChartModel model = new HistogramChartModel();
            // The color is stored on both the bar and the data model, so each list entry carries
            // the same color as its bar.
            int mColor = ColorPicker.pickColor();
            model.setColor(mColor);
            mDataLists.get(i).setColor(mColor);
            model.setName(mDataLists.get(i).getShop_name());
            // num is parsed as a float and divided by 100, e.g. "12345" gives a bar value of
            // 123.45.
            model.setValue(Float.valueOf(mDataLists.get(i).getNum()) / 100);
            // Since i always equals the current size, this is a plain append.
            mModels.add(i, model);
        }
        // The axis names are taken from the sorted bars, so each bar keeps its shop name.
        Collections.sort(mModels, new HistogramComparator());
        for (HistogramChartModel sortedModel : mModels) {
            mNames.add(sortedModel.getName());
        }
        axisModel.setValues(mNames);
        histogramChartView.setmLists(mModels, axisModel);
    }

    /**
     * 计算比例
     */
    private void caculattingRoates() {
        // Reset first so that a second reply does not add to the previous total.
        mTotalRefund = 0;
        for (int i = 0; i < mDataLists.size(); i++) {
            // num must be an integer string here; a value such as "12.5" throws
            // NumberFormatException.
            mTotalRefund += Integer.valueOf(mDataLists.get(i).getNum());
        }
        for (int j = 0; j < mDataLists.size(); j++) {
            if (mTotalRefund == 0) {
                mDataLists.get(j).setRoate(0);
            } else {
                // Example: nums 30 and 70 give a total of 100 and shares of 0.3 and 0.7. A zero
                // total sets every share to 0, instead of the NaN that a float divided by zero
                // would give.
                mDataLists.get(j).setRoate(Float.valueOf(mDataLists.get(j).getNum()) / mTotalRefund);
            }
        }
    }

    /**
     * 改变视图
     */
    private void changView() {
        // Shares are computed before the adapter is notified, so the refreshed rows see them.
        mActicity.bindView(mRefundValue);
        histogramChartView.setVisibility(View.VISIBLE);
        bindHistogramchart();
        caculattingRoates();
        mAdapter.notifyDataSetChanged();
        mListView.getTotalHeightofListView();
    }

    /**
     * 初始化网络管理类
     */
    private void initNetworkManager() {
        if (networkTipManager == null) {
            networkTipManager = new TipViewManager(getActivity());
        }
    }

    private void initView(View view) {
        histogramChartView = (HistogramChartView) view.findViewById(R.id.refund_store_chart);
        mBaseLayout = (LinearLayout) view.findViewById(R.id.refund_store_base_layout);
        mListView = (MyListView) view.findViewById(R.id.refund_store_listview);
        mAdapter = new RefundByStoeAdapter(getActivity(), mDataLists);
        mListView.setAdapter(mAdapter);
        mListView.getTotalHeightofListView();
    }

    public static RefundByStoreFragment newInstance() {
        RefundByStoreFragment fragment = new RefundByStoreFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActicity = (RefundActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the attachToRoot flag is ignored and the inflated view itself is
        // returned.
        View view = inflater.inflate(R.layout.fragment_refund_by_store, null, true);
        initView(view);
        requestData();
        // Registers this fragment with the activity, which can then call requestData again, for
        // example after the filters change.
        mActicity.setOnFragmentListener(this);
        return view;
    }

    @Override
    public void onHttpResponse(int requestType, Object obj) {
        // Only replies tagged 115 are handled; other request types are ignored.
        if (requestType == 115) {
            try {
                JSONObject object = new JSONObject(obj.toString());
                // getJSONObject throws JSONException when "data" is missing, which the catch below
                // absorbs.
                if (object.getInt("state") == 200 && object.getJSONObject("data") != null) {
                    JSONObject data = object.getJSONObject("data");
                    mDataLists.clear();
                    mRefundValue = object.getJSONObject("data").getString("total");
                    mDataLists.addAll(JsonModelParser.parseJsonRefundStoreChartData(data.optJSONArray("list")));
                    changView();
                    // The comparator reorders the shared list after the chart and adapter update.
                    // Colors and shares stay attached to each model, so they move with it.
                    Collections.sort(mDataLists, new RefundComparator());
                    if (networkTipManager != null) {
                        networkTipManager.removeNetworkTipView(mBaseLayout);
                        networkTipManager.removeNoDataTipView(mBaseLayout);
                    }
                } else {
                    // The host activity shows the tip for any non-200 state; only state 300 also
                    // adds the no-data view.
                    showCommonTipByRequestState(object.getInt("state"),object.getString("message"));
                    if(object.getInt("state") == 300){
                        initNetworkManager();
                        networkTipManager.showNoDataView(getActivity(),R.mipmap.no_data_for_no_material,mBaseLayout,
                                new TipViewManager.RetryListener() {
                                    @Override
                                    public void removeNetworkListener(View v) {
                                        requestData();
                                    }
                                });
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onHttpResponseFail(int requestType, HttpError error) {
        // A network failure only shows a toast; the chart and list keep their previous contents.
        Toast.makeText(getActivity(), getString(R.string.http_error_text), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestData() {
        VolleyHttpManager manager = getVolleyHttpManager();
        manager.setVolleyHttpListener(this);
        User user = DataManager.getInstance(getActivity()).getUser();
        // Without a logged-in user, no request is sent and the view stays as it is.
        if (user != null) {
            RefundStoreRequest request = new RefundStoreRequest(getActivity(), user.getVisit_id(),
                    user.getNick(), mActicity.dateType, mActicity.startTime, mActicity.endTime, mActicity.storeId);
            manager.sendGetRequestForJsonObject(request);
        }
    }

}
