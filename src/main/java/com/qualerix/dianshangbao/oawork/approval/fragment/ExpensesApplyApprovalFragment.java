/*
 * Shows one paged approval list for the flow type and list type passed in its arguments, inside a
 * pull-to-refresh layout that wraps a load-more list. onCreate copies the arguments into flowType
 * and listType, and onCreateView builds the views. A posted autoRefresh then runs the refresh
 * handler, which resets pageNo to 1 and calls loadApprovals. Scrolling to the end calls
 * loadMoreApprovals with the current pageNo. Both loaders hit the same endpoint with the stored
 * user's ids and advance the shared pageNo only when the reply's "code" is "0"; approvalList holds
 * every row shown.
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
 * 报销审批Fragment
 */

public class ExpensesApplyApprovalFragment extends BaseFragment {

    /**
     * Views
     */
    private ListView listView;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ApprovalListAdapter listAdapter;

    /**
     * The next page to request. A refresh resets it to 1, and each reply whose code is "0" bumps
     * it. Example: a refresh asks for page 1 and leaves 2; the first load-more asks for 2 and
     * leaves 3. A failed or rejected reply leaves it unchanged, so the next scroll asks for the
     * same page again.
     */
    private int pageNo = 1;
    private boolean refreshing = true;
    private boolean loading = false;
    /**
     * Mirrors the adapter's rows: a refresh clears and refills it, and each load-more page is
     * appended to it.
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
        // The logged-in user from DataManager supplies the visit and user ids, which are sent with
        // flowType, listType and the page number.
        User user = DataManager.getInstance(getActivity()).getUser();
        ApiManager.getIns().getApprovalLists(user.getVisit_id(), user.getUser_id(),
                flowType, listType, pageNo, new Callback<String>() {
                    @Override
                    public void successful(String requestCode, String serializable) {
                        // The pull header is released first, so it closes even when the body is
                        // blank or cannot be parsed.
                        refreshLayout.refreshComplete();
                        if (!StringUtils.isBlank(serializable)) {
                            LogUtil.w("审批：", serializable);
                            try {
                                JSONObject jsonObject = new JSONObject(serializable);
                                // getString throws JSONException when "code" is absent, which
                                // lands in the catch and shows the toast; a numeric 0 also
                                // matches, because org.json turns it into "0".
                                if (jsonObject.getString("code").equals("0")) {
                                    // Qualified with the class because the parameter pageNo hides
                                    // the field; incrementing the bare name would change only the
                                    // local copy.
                                    ExpensesApplyApprovalFragment.this.pageNo++;
                                    // getString returns a nested object as its JSON text, or a
                                    // JSON-holding string as it is; either form is parsed again
                                    // here.
                                    JSONObject jsonObjectData = new JSONObject(jsonObject.getString("data"));
                                    JSONArray arrayList = jsonObjectData.optJSONArray("result");
                                    // A missing or non-array "result" leaves the current rows
                                    // untouched.
                                    if(arrayList != null){
                                        Gson gson = new Gson();
                                        List<ApprovalListModel> list = gson.fromJson(
                                                arrayList.toString(), new TypeToken<List<ApprovalListModel>>() {}.getType());
                                        // A refresh swaps in the first page; an empty result
                                        // clears the old rows.
                                        approvalList.clear();
                                        listAdapter.clear();
                                        listAdapter.notifyDataSetChanged();
                                        if (list != null && list.size() > 0) {
                                            listView.setVisibility(View.VISIBLE);
                                            approvalList.addAll(list);
                                            // approvalList itself is passed; at this point it
                                            // holds only the page just read.
                                            listAdapter.addItemLast(approvalList);
                                            listAdapter.notifyDataSetChanged();
                                        }

                                    }

                                } else {
                                    // Any code other than "0" hides the list; a later reply with
                                    // rows makes it visible again.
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
                        // Only the header is closed; pageNo and the current rows stay as they
                        // were.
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
        // A sideways drag does not start a pull, so it can reach the tab pager instead.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(
                new PtrDefaultHandler() {
                    @Override
                    public void onRefreshBegin(PtrFrameLayout frame) {
                        // Starts over from page 1, and the reply replaces every row.
                        pageNo = 1;
                        refreshing = true;
                        loadApprovals(pageNo);
                    }
                }
        );

        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container);
        loadMoreContainer.useDefaultHeader();

        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer frame) {
                refreshing = false;
                // pageNo has already been advanced by each success, so it is the next page.
                loadMoreApprovals(pageNo);
            }
        });

        // listView is looked up after the handlers are registered. The handlers first run from the
        // posted autoRefresh, and by then initViews has finished and listView is assigned.
        listView = (ListView) view.findViewById(R.id.load_more_small_image_list_view);
        listAdapter = new ApprovalListAdapter(getActivity());
        listView.setAdapter(listAdapter);

        // autoRefresh opens the header and calls onRefreshBegin, so the first page arrives through
        // the same path as a manual pull. Posting defers the call until after onCreateView has
        // returned the view.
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
                                // call below, which reports an empty result and no more pages.
                                if (jsonObject.getString("code").equals("0")) {
                                    ExpensesApplyApprovalFragment.this.pageNo++;
                                    JSONObject jsonObjectData = new JSONObject(jsonObject.getString("data"));
                                    JSONArray arrayList = jsonObjectData.optJSONArray("result");
                                    if(arrayList != null){
                                        Gson gson = new Gson();
                                        List<ApprovalListModel> list = gson.fromJson(
                                                arrayList.toString(), new TypeToken<List<ApprovalListModel>>() {
                                                }.getType());
                                        // Example: with 20 rows shown, a page of 5 brings
                                        // approvalList to 25, while the adapter gets only those 5
                                        // to add after its own 20.
                                        if (list != null && list.size() > 0) {
                                        listView.setVisibility(View.VISIBLE);
                                        // Appends the new rows to the accumulated list and hands
                                        // only the new rows to the adapter.
                                        approvalList.addAll(list);
                                        listAdapter.addItemLast(list);
                                        listAdapter.notifyDataSetChanged();
                                        }
                                        // The footer is reset here; an empty page ends paging.
                                        loadMoreContainer.loadMoreFinish(approvalList.isEmpty(), list != null && list.size() > 0);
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
                        // A failed request reports an empty result but keeps hasMore true. Paging
                        // stays open, and the next scroll retries the same pageNo.
                        loadMoreContainer.loadMoreFinish(true, true);
                        return false;
                    }
                }, String.class);
    }


    public static ExpensesApplyApprovalFragment newInstance(String approvalType, String listType) {
        ExpensesApplyApprovalFragment fragment = new ExpensesApplyApprovalFragment();
        Bundle args = new Bundle();
        // Arguments survive fragment recreation, so both types are restored when onCreate reads
        // them back.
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

        // onCreate runs before onCreateView, so both types are set before the first request; a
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
