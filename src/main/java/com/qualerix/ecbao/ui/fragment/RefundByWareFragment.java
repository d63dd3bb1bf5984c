/*
 * Lists refunds per item page by page, with pull-to-refresh at both ends. A pull-down resets page
 * to 1 and the next reply replaces the list; a pull-up raises page and the reply is appended. The
 * page and isPullDown fields are shared between the gesture handlers, requestData and the reply
 * callbacks. Replies tagged 116 end the refresh animation, and a failed load-more rolls the page
 * number back.
 */
package com.qualerix.ecbao.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.RefundWareModel;
import com.qualerix.ecbao.ui.activity.home.RefundActivity;
import com.my.baselibrary.manage.datamanage.beans.User;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonModelParser;
import unnamed.VolleyHttpListener;
import unnamed.VolleyHttpManager;
import unnamed.RefundWareRequest;
import unnamed.RefundWareAdapter;
import unnamed.AppLog;
import unnamed.TipViewManager;
import unnamed.HttpError;

/** 
 *
 * 根据商品统计的Fragment
 */
public class RefundByWareFragment extends BaseFragment implements RefundActivity.DataRequestListener,VolleyHttpListener {
    private static final String TAG = "RefundByWareFragment";

    private RefundActivity mActicity;

    private ListView mListView;
    private PtrClassicFrameLayout mPtrFrame;
    private RefundWareAdapter mAdapter;
    private TipViewManager networkTipManager;
    private String mRefundValue = "";
    private List<RefundWareModel> mDataLists = new ArrayList<RefundWareModel>();

    private int page = 1;
    private int mTotalRefund = 0;
    /**
     * True means the next successful reply replaces the list; false means it is appended.
     */
    private boolean isPullDown = true;



    /**
     * 改变视图
     */
    private void changView() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化网络管理类
     */
    private void initNetworkManager(){
        if(networkTipManager == null){
            networkTipManager = new TipViewManager(getActivity());
        }
    }

    private void initView(View view){
        mPtrFrame = (PtrClassicFrameLayout)view.findViewById(R.id.refund_by_order_list_view_frame);
        // BOTH enables the pull-down refresh and the pull-up load-more gestures.
        mPtrFrame.setMode(PtrFrameLayout.Mode.BOTH);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page is raised before the reply comes back; a network failure lowers it
                // again.
                page ++;
                isPullDown = false;
                requestData();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts from the first page in replace mode.
                page = 1;
                isPullDown = true;
                requestData();
            }
        });
        mListView = (ListView) view.findViewById(R.id.refund_by_order_listview);
        mAdapter = new RefundWareAdapter(mDataLists,getActivity());
        mListView.setAdapter(mAdapter);
    }

    public static RefundByWareFragment newInstance() {
        RefundByWareFragment fragment = new RefundByWareFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActicity = (RefundActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refund_by_order, null, true);
        initView(view);
        requestData();
        mActicity.setOnFragmentListener(this);
        return view;
    }

    @Override
    public void onHttpResponse(int requestType, Object obj) {
        if (requestType == 116) {
            // The refresh or load animation stops before parsing, so it ends even if parsing
            // fails.
            mPtrFrame.refreshComplete();
            AppLog.e(TAG,obj.toString());
            try {
                JSONObject object = new JSONObject(obj.toString());
                if (object.getInt("state") == 200) {
                    if (object.getJSONObject("data") != null) {
                        // Example: a refresh loads 10 rows on page 1, and load-more appends page
                        // 2, giving 20 rows. The next refresh clears them and starts over.
                        if(isPullDown){
                            mDataLists.clear();
                        }
                        JSONArray array = object.getJSONObject("data").getJSONArray("item_list");
                        mDataLists.addAll(JsonModelParser.parseJsonRefundWareData(array));
                        mRefundValue = object.getJSONObject("data").getString("total");
                        changView();
                    }
                    if(networkTipManager != null){
                        networkTipManager.removeNetworkTipView(mListView);
                        networkTipManager.removeNoDataTipView(mListView);
                    }
                }else{
                    showCommonTipByRequestState(object.getInt("state"),object.getString("message"));
                    // The no-data view appears only when nothing is shown, so a failing load-more
                    // keeps the existing rows. Its retry calls autoRefresh, which goes through
                    // onRefreshBegin and reloads page 1.
                    if(mDataLists.size()<=0){
                        initNetworkManager();
                        networkTipManager.showNoDataView(getActivity(),R.mipmap.no_data_for_no_order,mListView,
                                new TipViewManager.RetryListener() {
                                    @Override
                                    public void removeNetworkListener(View v) {
                                        mPtrFrame.autoRefresh();
                                    }
                                });
                    }
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(),getString(R.string.http_parse_error),Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onHttpResponseFail(int requestType, HttpError error) {
        Toast.makeText(getActivity(),getString(R.string.http_error_text),Toast.LENGTH_SHORT).show();
        if (requestType == 116) {
            mPtrFrame.refreshComplete();
            // Example: a load-more from page 2 to 3 fails and page returns to 2, so the next
            // pull-up asks for 3 again. A failed refresh leaves page at 1.
            if (!isPullDown && page > 1) {
                page--;
            }
        }
    }

    @Override
    public void requestData() {
        // When called outside a refresh gesture, such as from onCreateView or by the activity, the
        // list restarts at page 1 in replace mode. During a gesture, the page set by the handler
        // is kept.
        if (mPtrFrame != null && !mPtrFrame.isRefreshing()) {
            page = 1;
            isPullDown = true;
        }
        VolleyHttpManager manager = getVolleyHttpManager();
        manager.setVolleyHttpListener(this);
        User user = DataManager.getInstance(getActivity()).getUser();
        if(user != null){
            RefundWareRequest request = new RefundWareRequest(getActivity(),user.getVisit_id(),
                    user.getNick(),mActicity.dateType,mActicity.startTime,mActicity.endTime,mActicity.storeId,
                    String.valueOf(page));
            manager.sendGetRequestForJsonObject(request);
        }else{
            // No reply will come without a user, so the animation is stopped here.
            mPtrFrame.refreshComplete();
        }
    }
}
