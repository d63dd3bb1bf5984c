/*
 * Shows a paged bill list in groups, each group keyed by a time label, loaded with BillListRequest
 * for the account type passed in the arguments. onCreateView wires the adapter and
 * pull-to-refresh, reads the arguments and sends the first request, and onResume resets to page 1
 * and sends again. Pulling down resets page to 1 and sets isPullDown so onHttpResponse clears
 * mParentData first, while loading more increments page and appends. A group whose time label is
 * already present has its entries merged into the existing group instead of becoming a second
 * group. Failures roll the page back and show a retry view.
 */
package com.qualerix.ecbao.ui.fragment.bill;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.bill.BillManagerActivity;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.ecbao.ui.fragment.bill.adapter.BillParentAdapter;
import com.qualerix.ecbao.ui.fragment.bill.model.BillParentModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BillListRequest;
import unnamed.DateUtils;
import unnamed.DialogUtil;
import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.TipViewManager;
import unnamed.VolleyHttpManager;

/**
 * The type Bill detail fragment.
 */
public class BillDetailFragment extends BaseFragment implements
        HttpCallback {
    private static String TAG = BillDetailFragment.class.getSimpleName();

    /**
     * The constant BILL_DETAIL_ACOUNT_TYPE.
     */
    public final static String BILL_DETAIL_ACOUNT_TYPE = "acount_type";

    private List<BillParentModel> mParentData = new ArrayList<>();
    private BillParentAdapter parentAdapter;
    private ListView listView;
    private PtrClassicFrameLayout mPtrFrame;
    private BillManagerActivity mainActivity;
    private int screenHeight;
    private int screenWidth;
    private int mPosition;
    /**
     * Page sent with the next request: set to 1 on refresh, incremented on load-more and
     * decremented again in onHttpResponseFail.
     */
    private int page = 1;
    /**
     * True when the pending request should replace the list; false when its results should be
     * appended.
     */
    private boolean isPullDown = true;
    private TipViewManager networkTipManager;
    /**
     * Stays "-1" when the arguments lack the key; sent as the account parameter of every
     * BillListRequest.
     */
    private String mAcountType = "-1"; //当前页面获取资金账户的号码。

    /**
     * 初始化页面传递过来的参数
     */
    private void initData() {
        if (this.getArguments() != null) {
            // getString with a default returns the current "-1" when the key is absent, as it is
            // for a fragment from newInstance unless the caller adds it.
            mAcountType = this.getArguments().getString(BILL_DETAIL_ACOUNT_TYPE, mAcountType);
        }
    }

    private void initPullRefresh(View view) {
        listView = (ListView) view.findViewById(R.id.bill_detail_listView);
        // The adapter is given mParentData itself, so the in-place clear, add and merge in
        // onHttpResponse show up after notifyDataSetChanged.
        parentAdapter = new BillParentAdapter(getActivity(), mParentData);
        parentAdapter.setListener(new BillParentAdapter.getPositionForAdapter() {
            @Override
            public void setPositionListener(int position) {
                mPosition = position;
            }
        });
        listView.setAdapter(parentAdapter);
        parentAdapter.notifyDataSetChanged();

        // 初始化下拉刷新
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.bill_detail_pull_refresh_scrollView);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setMode(PtrFrameLayout.Mode.LOAD_MORE);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The increment happens before the request; onHttpResponseFail undoes it if the
                // request fails.
                page++;
                isPullDown = false;
                requestData();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                isPullDown = true;
                requestData();
            }
        });

    }

    /**
     * 用过判断由于分页造成的同一个月数据
     */
    private boolean isHasDataByMonth(BillParentModel model) {
        // Besides answering, this merges: if an existing group has an equal time, the incoming
        // entries are appended to it. Example: an existing group with time T and 3 entries plus an
        // incoming T with 2 leaves one group of 5 and returns true, so the caller does not add the
        // model. A null time on the incoming model throws NullPointerException.
        boolean isExist = false;
        for (int i = 0; i < mParentData.size(); i++) {
            if (model.getTime().equals(mParentData.get(i).getTime())) {
                mParentData.get(i).getList().addAll(model.getList());
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * 获取当前fragment的实例必须使用static的方法。
     */
    public static BillDetailFragment newInstance() {
        BillDetailFragment fragment = new BillDetailFragment();
        // An empty Bundle makes getArguments non-null, so initData reads it and falls back to the
        // "-1" default.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private void requestData() {
        // The send time is the current time formatted by DateUtils.dateFormatAll at each request,
        // not the time of the first page.
        java.util.Date date = new java.util.Date(System.currentTimeMillis());
        String sendTime = DateUtils.dateFormatAll(date);
        VolleyHttpManager volleyHttpManager = getVolleyHttpManager();
        // The listener is set again before every send, so responses from this manager reach this
        // fragment's onHttpResponse.
        volleyHttpManager.setVolleyHttpListener(this);
        // getUser must return a logged-in user; a null user makes the next line throw.
        User u = DataManager.getInstance(getActivity()).getUser();
        volleyHttpManager.sendGetRequestForJsonObject(new BillListRequest(
                getActivity(), u.getVisit_id(), mAcountType, sendTime, "0", String.valueOf(page), u.getUser_id()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bill_detail, null, true);
        // Created before any request is sent, since every response path uses it.
        networkTipManager = new TipViewManager(getActivity());
        // initPullRefresh must run before requestData because the response handlers use mPtrFrame,
        // listView and parentAdapter.
        initPullRefresh(view);
        // initData runs before requestData so the first request already carries the account type
        // from the arguments.
        initData();
        requestData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHttpResponse(int what, Object result) {
        // Only response code 125 is handled here; any other code is ignored.
        switch (what) {
            case 125:
                try {
                    // Called first so the refresh indicator stops even if parsing below throws.
                    mPtrFrame.refreshComplete();
                    Log.i("==getBillDetail==", result.toString());
                    JSONObject parentObject = new JSONObject(result.toString());

                    // getInt throws JSONException when "state" is missing or not numeric, which
                    // lands in the catch below.
                    if (parentObject.getInt("state") == 200) {
                        if (parentObject.getJSONObject("data") != null) {
                            if (isPullDown) {
                                // Only a pull-down clears the list; a load-more keeps the loaded
                                // groups so the new page is appended or merged.
                                mParentData.clear();
                            }

                            Iterator<String> keyIter = parentObject
                                    .getJSONObject("data").keys();
                            while (keyIter.hasNext()) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<BillParentModel>() {
                                }.getType();
                                String key = keyIter.next().toString();
                                // The key is not part of the value, so it is stored as the group's
                                // time right after parsing.
                                BillParentModel parentModel = gson.fromJson(parentObject.getJSONObject("data").getJSONObject(key).toString(), type);
                                parentModel.setTime(key);

                                // isHasDataByMonth runs only for a non-null model and, when it
                                // finds a match, has already merged the entries, so nothing is
                                // added.
                                if (parentModel != null && !isHasDataByMonth(parentModel)) {
                                    mParentData.add(parentModel);
                                }
                            }

                            // On success any earlier network-error or no-data view is removed so
                            // the list shows again.
                            if (networkTipManager != null) {
                                networkTipManager.removeNetworkTipView(listView);
                                networkTipManager.removeNoDataTipView(listView);
                            }

                            parentAdapter.notifyDataSetChanged();
                        } else {
                            // The retry listener sends the request again with the current page and
                            // shows a waiting dialog.
                            networkTipManager.showNoDataView(getActivity(), R.mipmap.no_data_for_no_bill_detail, listView, new TipViewManager.RetryListener() {
                                @Override
                                public void removeNetworkListener(View view) {
                                    requestData();
                                    DialogUtil.showWaittingDialog(getActivity());
                                }
                            });
                        }
                    } else {
                        // Any state other than 200 shows the same no-data view with retry.
                        networkTipManager.showNoDataView(getActivity(), R.mipmap.no_data_for_no_bill_detail, listView, new TipViewManager.RetryListener() {
                            @Override
                            public void removeNetworkListener(View view) {
                                requestData();
                                DialogUtil.showWaittingDialog(getActivity());
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The no-data view appears only when nothing is loaded yet, so groups already
                    // on screen stay visible after a parse error.
                    if (mParentData == null || mParentData.size() <= 0) {
                        networkTipManager.showNoDataView(getActivity(), R.mipmap.no_data_for_no_bill_detail, listView, new TipViewManager.RetryListener() {
                            @Override
                            public void removeNetworkListener(View view) {
                                requestData();
                                DialogUtil.showWaittingDialog(getActivity());
                            }
                        });
                    }
                }

                break;

            default:
                break;
        }

    }

    @Override
    public void onHttpResponseFail(int what, HttpError error) {
        mPtrFrame.refreshComplete();
        // Undoes the load-more increment: a failed request for page 3 sets page back to 2, and a
        // refresh failure leaves page at 1.
        if (!isPullDown) {
            page--;
        }
        networkTipManager.showNetworkBadView(getActivity(), listView, new TipViewManager.RetryListener() {
            @Override
            public void removeNetworkListener(View view) {
                if (!isPullDown) {
                    // Re-applies the increment undone above, so a retried load-more asks for the
                    // same page that failed.
                    page++;
                }
                requestData();
                DialogUtil.showWaittingDialog(getActivity());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also requests data, so on first display both onCreateView and onResume send a
        // request. It reloads from page 1 and replaces the list.
        page = 1;
        isPullDown = true;
        requestData();
    }
}
