/*
 * Shows one paged approval list for the flow type and list type given in its arguments, inside a
 * pull-to-refresh layout wrapping a load-more list with a custom footer. onCreate copies the
 * arguments into the fields, onCreateView builds the views, and a posted autoRefresh runs the
 * refresh handler. That handler resets pageNo to 1 and calls loadApprovals, which replaces all
 * rows. Reaching the list's end calls loadMoreApprovals, which appends rows. Both loaders call the
 * same endpoint with the stored user's ids and advance the shared pageNo only when the reply's
 * "code" is "0".
 */
package com.qualerix.dianshangbao.oawork.approval.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.adapter.ApprovalListAdapter;
import com.qualerix.dianshangbao.oawork.model.ApprovalListModel;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.weidiget.loadmore.CommonLoadMoreFooterView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiManager;
import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.StringUtils;

/**
 * 请假审批Fragment
 */

public class LeaveApplyApprovalFragment extends BaseFragment {

    /**
     * Views
     */
    private ListView listView;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ApprovalListAdapter listAdapter;

    /**
     * The next page to request. A refresh resets it to 1, and each reply with code "0" increments
     * it. Example: a refresh requests 1 and leaves 2; two load-mores request 2 and then 3, leaving
     * 4. A failed or rejected reply keeps the value, so the next load-more repeats that page.
     */
    private int pageNo = 1;
    private boolean refreshing = true;
    private boolean loading = false;
    /**
     * Holds every row the adapter shows: a refresh empties and refills it, and each load-more page
     * is added to its end.
     */
    private List<ApprovalListModel> approvalList = new ArrayList<>();
    private String listType = "1"; //列表类型:1我收到的、2我发送的、3待审批的
    private String flowType = "2"; //审批类型:  2 请假申请，其他 费用报销


    /**
     * 获取审批列表
     *
     * @param pageNo 页码
     */

    private void loadApprovals(int pageNo) {
        // The visit and user ids come from the user stored in DataManager and go out with
        // flowType, listType and the page number.
        User user = DataManager.getInstance(getActivity()).getUser();
        ApiManager.getIns().getApprovalLists(user.getVisit_id(), user.getUser_id(),
                flowType, listType, pageNo, new Callback<String>() {
                    @Override
                    public void successful(String requestCode, String serializable) {
                        // Releasing the header before any parsing closes it even for a blank or
                        // malformed body.
                        refreshLayout.refreshComplete();
                        if (!StringUtils.isBlank(serializable)) {
                            LogUtil.w("审批：", serializable);
                            try {
                                JSONObject jsonObject = new JSONObject(serializable);
                                // A missing "code" throws JSONException and ends in the toast; a
                                // numeric 0 still matches, because org.json renders it as "0".
                                if (jsonObject.getString("code").equals("0")) {
                                    // The class prefix is needed because the parameter pageNo
                                    // shadows the field; a bare increment would only touch the
                                    // parameter.
                                    LeaveApplyApprovalFragment.this.pageNo++;
                                    // getString yields a nested object's JSON text, or a
                                    // JSON-holding string unchanged, and either is parsed again
                                    // here.
                                    JSONObject jsonObjectData = new JSONObject(jsonObject.getString("data"));
                                    JSONArray arrayList = jsonObjectData.optJSONArray("result");
                                    // When "result" is missing or not an array, the rows already
                                    // shown stay as they are.
                                    if(arrayList != null){
                                        Gson gson = new Gson();
                                        List<ApprovalListModel> list = gson.fromJson(
                                                arrayList.toString(), new TypeToken<List<ApprovalListModel>>() {}.getType());
                                        // The first page always replaces both the list and
                                        // the adapter, even when it is empty.
                                        approvalList.clear();
                                        listAdapter.clear();
                                        listAdapter.notifyDataSetChanged();
                                        if (list != null && list.size() > 0) {
                                            listView.setVisibility(View.VISIBLE);
                                            approvalList.addAll(list);
                                            // approvalList is passed itself; it was just cleared,
                                            // so it holds only this page.
                                            listAdapter.addItemLast(approvalList);
                                            listAdapter.notifyDataSetChanged();
                                        }

                                    }

                                } else {
                                    // Any code other than "0" hides the list until a reply with
                                    // rows shows it again.
                                    listView.setVisibility(View.GONE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.show("网络异常");
                            }
                        }


                    }

                    @Override
                    public boolean fail(String requestCode, String serializable) {
                        // Only the header is closed; rows and pageNo are left alone.
                        refreshLayout.refreshComplete();
                        return false;
                    }
                }, String.class);
    }


    /**
     * 初始化Views
     *
     * @param view
     */
    private void initViews(View view) {
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.approval_ptr_pull_refresh);
        refreshLayout.setMode(PtrFrameLayout.Mode.REFRESH);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(
                new PtrDefaultHandler() {
                    @Override
                    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                        // Allows a pull only when the list has no children or is scrolled to its
                        // top, meaning the first visible position is 0 and the first child's top
                        // is not above the top padding. Example: with padding 0 and the first
                        // child at top -12, part of row 0 is scrolled off, so the pull is refused
                        // and the list scrolls instead.
                        return (listView.getChildCount() <= 0) || (listView.getFirstVisiblePosition() <= 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
                    }

                    @Override
                    public void onRefreshBegin(PtrFrameLayout frame) {
                        // Restarting at page 1 makes the reply replace every row.
                        pageNo = 1;
                        refreshing = true;
                        loadApprovals(pageNo);
                    }
                }
        );
        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container);
        // The custom footer starts hidden and serves as both the footer view and the UI handler,
        // so it draws the container's load-more state changes.
        CommonLoadMoreFooterView footerView = new CommonLoadMoreFooterView(getActivity());
        footerView.setVisibility(View.GONE);
        loadMoreContainer.setLoadMoreView(footerView);
        loadMoreContainer.setLoadMoreUIHandler(footerView);

        // With auto load more on, reaching the end of the list calls onLoadMore without a tap on
        // the footer.
        loadMoreContainer.setAutoLoadMore(true);

        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer frame) {
                refreshing = false;
                // Each success has already bumped pageNo, so it names the next page to request.
                loadMoreApprovals(pageNo);
            }
        });

        // listView is assigned after the handlers that read it are registered. Those handlers
        // first run from the posted autoRefresh, after initViews has returned.
        listView = (ListView) view.findViewById(R.id.load_more_small_image_list_view);
        listAdapter = new ApprovalListAdapter(getActivity());
        listView.setAdapter(listAdapter);

        // autoRefresh opens the header and calls onRefreshBegin, so the first page loads through
        // the same path as a manual pull. Posting defers it until the view has been returned from
        // onCreateView.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 100);

    }

    /**
     * 加载更多审批
     *
     * @param pageNo 页码
     */
    private void loadMoreApprovals(int pageNo) {
        User user = DataManager.getInstance(getActivity()).getUser();
        ApiManager.getIns().getApprovalLists(user.getVisit_id(), user.getUser_id(),
                flowType, listType, pageNo, new Callback<String>() {
                    @Override
                    public void successful(String requestCode, String serializable) {
                        if (!StringUtils.isBlank(serializable)) {
                            LogUtil.w("审批：", serializable);
                            try {
                                JSONObject jsonObject = new JSONObject(serializable);
                                // A code other than "0" skips the parsing and reaches the finish
                                // call after this block, which reports an empty result and no more
                                // pages.
                                if (jsonObject.getString("code").equals("0")) {
                                    LeaveApplyApprovalFragment.this.pageNo++;
                                    JSONObject jsonObjectData = new JSONObject(jsonObject.getString("data"));
                                    JSONArray arrayList = jsonObjectData.optJSONArray("result");
                                    if(arrayList != null){
                                        Gson gson = new Gson();
                                        List<ApprovalListModel> list = gson.fromJson(arrayList.toString(),
                                                new TypeToken<List<ApprovalListModel>>() {}.getType());
                                        // Example: with 20 rows shown, a 5-row page grows
                                        // approvalList to 25, and the adapter receives just those
                                        // 5 to add after its own 20.
                                        if (list != null && list.size() > 0) {
                                        listView.setVisibility(View.VISIBLE);
                                        // Appends the page to the accumulated list and hands only
                                        // the new page to the adapter.
                                        approvalList.addAll(list);
                                        listAdapter.addItemLast(list);
                                        listAdapter.notifyDataSetChanged();
                                         }
                                        // Finishes load-more for the page just read; an empty
                                        // page means no more pages remain.
                                        boolean empty = list == null || list.isEmpty();
                                        // Example: a page with 10 rows passes (false, true) and
                                        // paging continues; an empty page passes (true, false) and
                                        // paging stops.
                                        loadMoreContainer.loadMoreFinish(empty, !empty);
                                        return;
                                    }
                                    loadMoreContainer.loadMoreFinish(true, false);
                                }
                                loadMoreContainer.loadMoreFinish(true, false);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.show("网络异常");
                            }
                        }


                    }

                    @Override
                    public boolean fail(String requestCode, String serializable) {
                        // A failed request reports an empty result but leaves hasMore true. Paging
                        // stays open, and the next load-more retries the same pageNo.
                        loadMoreContainer.loadMoreFinish(true, true);
                        return false;
                    }
                }, String.class);
    }


    public static LeaveApplyApprovalFragment newInstance(String approvalType, String listType) {
        LeaveApplyApprovalFragment fragment = new LeaveApplyApprovalFragment();
        Bundle args = new Bundle();
        // Arguments are restored when the fragment is recreated, so onCreate reads the same two
        // types back.
        args.putString("flow_type", approvalType); //审批类型 2 请假申请，其他 报销申请
        args.putString("list_type", listType); // 列表类型 1我收到的2我发送的3待我审批
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before onCreateView, so both fields are set before the first request; a
        // missing key keeps the field's default.
        if (getArguments() != null) {
            listType = getArguments().getString("list_type", listType);
            flowType = getArguments().getString("flow_type", flowType);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_approval_common_home, null, false);
        initViews(view);
        return view;
    }
}
