/*
 * Shows account flow records one period per request, in an ExpandableListView whose groups are
 * keyed by a time label and all expanded. The field date selects the period: requestData sends the
 * range from DateUtils.getFirstDayOfMonth(date) to DateUtils.getAfterDayOfMonthFirst(date).
 * Load-more saves date in lastDate and moves it with DateUtils.getPreviousMonthFirst, restoring it
 * on failure, while pull-down resets date to now and replaces the list. Each response's "data"
 * object becomes parent models filled with detail models from a nested "list" object keyed by day,
 * and a parent whose time is already present is merged. The host must be BillManagerActivity
 * because onAttach casts to it.
 */
package com.qualerix.ecbao.ui.fragment.bill;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.bill.BillManagerActivity;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.ecbao.ui.fragment.bill.adapter.OperateExpandAdapter;
import com.qualerix.ecbao.ui.fragment.bill.model.OperateDetailModel;
import com.qualerix.ecbao.ui.fragment.bill.model.OperateParentModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DateUtils;
import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.OperateWaterRequest;

public class OperateWaterFragment extends BaseFragment implements
        HttpCallback {
    private static String TAG = OperateWaterFragment.class.getSimpleName();
    private ExpandableListView refreshableView;
    private OperateExpandAdapter mAdapter;
    private PtrClassicFrameLayout mPtrFrame;
    private BillManagerActivity mainActivity;
    /**
     * The date whose period requestData asks for; null until initData runs, so no request may be
     * sent before it.
     */
    private Date date;
    /**
     * The date before the last load-more step; onHttpResponseFail puts it back into date.
     */
    private Date lastDate;
    private int screenWidth;
    private int screenHeight;
    private int page = 1;
    private boolean isPullDown = true;
    /**
     * Shared with the adapter, so in-place changes show after notifyDataSetChanged.
     */
    private List<OperateParentModel> mDataLists = new ArrayList<OperateParentModel>();

    private void initData() {
        //1. 初始化当前的时间对象
        date = new Date(System.currentTimeMillis());

    }

    private void initView(View view) {
        refreshableView = (ExpandableListView) view
                .findViewById(R.id.operate_water_listView);

        mAdapter = new OperateExpandAdapter(getActivity(), mDataLists);
        refreshableView.setAdapter(mAdapter);
        // A null indicator removes the default expand/collapse arrow from group rows.
        refreshableView.setGroupIndicator(null);

        // 初始化下拉刷新
        mPtrFrame = (PtrClassicFrameLayout) view
                .findViewById(R.id.operate_water_pull_refresh_scrollView);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setMode(PtrFrameLayout.Mode.LOAD_MORE);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isPullDown = false;
                // The current date is saved before it is moved, so a failed load-more can return
                // to the period that was last loaded.
                lastDate = date;
                date = DateUtils.getPreviousMonthFirst(date);
                requestData();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isPullDown = true;
                // A refresh goes back to the current period; lastDate keeps its old value, but
                // isPullDown stays true so onHttpResponseFail ignores it.
                date = new Date(System.currentTimeMillis());
                requestData();
            }
        });

    }

    /**
     * 用过判断由于分页造成的同一个月数据
     */
    private boolean isHasDataByMonth(OperateParentModel mDataModel) {
        // Besides answering, this merges: a matching existing group gets the incoming details
        // appended and true is returned. Example: an existing group T with 10 days plus an
        // incoming T with 4 leaves one group of 14.
        boolean isExist = false;
        for (int i = 0; i < mDataLists.size(); i++) {
            if (mDataModel.getTime().equals(mDataLists.get(i).getTime())) {
                mDataLists.get(i).getLists().addAll(mDataModel.getLists());

                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * 获取当前fragment的实例必须使用static的方法。
     */
    public static OperateWaterFragment newInstance() {
        OperateWaterFragment fragment = new OperateWaterFragment();
        // An empty Bundle keeps getArguments non-null for callers that add arguments.
        fragment.setArguments(new Bundle());

        return fragment;
    }

    private void requestData() {
        // Both range ends are derived from date, so each request covers the one period that date
        // falls in.
        Date firstDate = DateUtils.getFirstDayOfMonth(date);
        Date afterDate = DateUtils.getAfterDayOfMonthFirst(date);
        String firstDay = DateUtils.dateFormatYYYYmmdd(firstDate);
        String afterDay = DateUtils.dateFormatYYYYmmdd(afterDate);
        String visit_id = DataManager.getInstance(getActivity()).getUser()
                .getVisit_id();
        String user_id = DataManager.getInstance(getActivity()).getUser().getUser_id();
        OperateWaterRequest request = new OperateWaterRequest(getActivity(), visit_id,
                firstDay, afterDay, user_id);
        // The listener is set before every send so the response reaches this fragment.
        getVolleyHttpManager().setVolleyHttpListener(this);
        getVolleyHttpManager().sendGetRequestForJsonObject(request);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is any other activity; onCreateView relies on this
        // field being set here.
        mainActivity = (BillManagerActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_operate_water, null,
                true);
        DisplayMetrics dm = new DisplayMetrics();
        // Uses mainActivity, which onAttach sets before onCreateView runs.
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // initView must come first because the handlers use mPtrFrame and mAdapter, and initData
        // must come before requestData so date is not null.
        initView(view);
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
        // Unlike the bill list, every response code is parsed here, and the refresh indicator
        // stops before parsing can throw.
        mPtrFrame.refreshComplete();
        Log.i("==getBillDetail==", result.toString());
        try {
            JSONObject parentObject = new JSONObject(result.toString());
            if (parentObject.getInt("state") == 200) {
                if (parentObject.getJSONObject("data") != null) {
                    // Only a pull-down clears the list; a load-more appends older periods below.
                    if (isPullDown) {
                        mDataLists.clear();
                    }
                    Iterator<String> keyIter = parentObject
                            .getJSONObject("data").keys();

                    while (keyIter.hasNext()) {
                        String key = keyIter.next().toString();
                        Gson gson = new Gson();
                        Type parentType = new TypeToken<OperateParentModel>() {
                        }.getType();
                        JSONObject object = parentObject.getJSONObject("data")
                                .getJSONObject(key);
                        OperateParentModel mParentModel = gson.fromJson(
                                object.toString(), parentType);
                        // The key is not inside the value, so it is stored as the group's time.
                        mParentModel.setTime(key);

                        // A missing or non-object "list" throws JSONException, which ends parsing
                        // in the catch before notifyDataSetChanged runs.
                        Iterator<String> keyIters = object.getJSONObject("list")
                                .keys();
                        //2. 内层数据的循环
                        while (keyIters.hasNext()) {
                            Gson detailGson = new Gson();
                            Type detailType = new TypeToken<OperateDetailModel>() {
                            }.getType();
                            String keyName = keyIters.next().toString();
                            OperateDetailModel mDetailModel = detailGson.fromJson(
                                    object.getJSONObject("list")
                                            .getJSONObject(keyName).toString()
                                    , detailType);
                            // The day key is stored on each detail model, since it is not part of
                            // the value.
                            mDetailModel.setDay(keyName);
                            // Details are appended to the group's own list, in the order the keys
                            // come from the iterator.
                            mParentModel.getLists().add(mDetailModel);

                        }

                        // The empty branch is deliberate: a match has already been merged into the
                        // existing group, so only a new time is added.
                        if (isHasDataByMonth(mParentModel)) {
                        } else {
                            mDataLists.add(mParentModel);
                        }

                    }

                    mAdapter.notifyDataSetChanged();
                    // Every group is expanded after each load, including groups the user collapsed
                    // earlier.
                    for (int i = 0; i < mDataLists.size(); i++) {
                        refreshableView.expandGroup(i, true);
                    }
                }

            }
        } catch (JSONException e) {
            // A parse error leaves the list as it was and shows no tip view.
            e.printStackTrace();
        }
    }

    @Override
    public void onHttpResponseFail(int what, HttpError error) {
        mPtrFrame.refreshComplete();
        // Only a failed load-more restores date: a step from period M to M-1 that fails returns to
        // M, so the next load-more requests M-1 again.
        if (!isPullDown && lastDate != null) {
            date = lastDate;
        }
    }

}
