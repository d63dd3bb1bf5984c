/*
 * Shows ware purchase figures as a paged list with pull-to-refresh and load-more, with two totals
 * above the list. requestData sends the visit id, the inherited time range and store selection,
 * and the current page. onHttpResponse parses the reply into dataLists, whose list the adapter
 * shares, and then changeView switches between the empty view and the totals. mCurrentPage and
 * mIsPullDown are shared between the refresh handler, the request and the reply: a pull-down
 * replaces rows and totals, and a load-more appends rows. onResume restarts from page 1.
 */
package com.qualerix.ecbao.ui.fragment.figures;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.SaleFiguresModel;
import com.qualerix.ecbao.core.model.WareFiguresItemModel;
import com.qualerix.ecbao.ui.fragment.figures.adapter.WarePurchaseFiguresFotTimeAdapter;
import com.my.baselibrary.manage.datamanage.beans.User;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.JsonModelParser;
import unnamed.AppLog;
import unnamed.LoginManager;
import unnamed.StringUtils;
import unnamed.VolleyHttpManager;

/***
 * 商品采购统计
 */
public class WarePurchaseFiguresFragment extends FiguresBaseListFragment implements HttpCallback{
    private static String TAG = WareSaleFiguresFragment.class.getSimpleName();
    private String title = "商品采购统计";
    /**
     * Page sent with each request; it starts at 1, grows by one on each load-more and steps back
     * when a load-more fails.
     */
    private int mCurrentPage = 1;
    /**
     * True when the pending reply should replace rows and totals, false when it should append
     * rows; it is read only in the reply and failure callbacks.
     */
    private boolean mIsPullDown = true;

    private WarePurchaseFiguresFotTimeAdapter mAdapter;

    /**
     * Holds the rows and totals. initRefresh hands its list object to the adapter, so the list is
     * cleared and refilled in place rather than replaced, which keeps the list view following it.
     */
    private SaleFiguresModel<WareFiguresItemModel> dataLists = new SaleFiguresModel<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        requestData();
        initRefresh();
        setTotalNames(getResources().getString(R.string.figures_ware_purchase_numbers_acount), getResources().getString(R.string.figures_ware_purchase_price_acount_coast), null, null);
        return rootView;
    }

    @Override
    public void onHttpResponse(int requestId, Object rawResponse) {
        // Stops the refresh or load-more spinner whatever the reply holds.
        mPtrFrame.refreshComplete();
        JSONObject object = null;
        AppLog.e(TAG, "JSONObject");
        try {
            // A body that is not valid JSON leaves object null, so the first state read below
            // throws and the catch shows the parse-error toast.
            object = new JSONObject(rawResponse.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only request id 39 is handled here; replies for other ids are ignored.
        if (requestId == 39) {
            try {
                // State 121 sends the user back to login, 200 fills the list, and any other state
                // goes to showCommonTipByRequestState with the server message.
                if(object.getInt("state") == 121){
                    LoginManager.getInstance().returnToLogin(getActivity());
                }else if(object.getInt("state") == 200){
                    // On load more, an absent or empty data array keeps the current rows, so the
                    // last page just redraws what is already shown.
                    if(object.optJSONArray("data") != null && object.optJSONArray("data").length() > 0){
                        SaleFiguresModel<WareFiguresItemModel> list = JsonModelParser.paresJsonWarePurchaseFiguresList(object.optJSONArray("data"));
                        // On pull-down the totals come from the top-level all_num and all_price
                        // fields, not from the parsed rows; e.g. all_num "12" and all_price "3400"
                        // become the two totals that changeView shows.
                        if (mIsPullDown) {
                            dataLists.getList().clear();
                            dataLists.setAll_num(object.getString("all_num"));
                            dataLists.setAll_sale(object.getString("all_price"));
                            dataLists.getList().addAll(list.getList());
                        }else {
                            dataLists.getList().addAll(JsonModelParser.paresJsonWarePurchaseFiguresList(object.optJSONArray("data")).getList());
                        }
                    } else if (mIsPullDown) {
                        dataLists.getList().clear();
                        dataLists.setAll_num("0");
                        dataLists.setAll_sale("0");
                        dataLists.setAll_margin("0");
                        setTotalValues(dataLists.getAll_num(), dataLists.getAll_sale(), null, null);
                    }
                    mAdapter.notifyDataSetChanged();
                    changeView();
                }else{
                    showCommonTipByRequestState(object.getInt("state"), object.getString("message"));
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), getString(R.string.http_parse_error), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onHttpResponseFail(int requestId, HttpError error) {
        // Undoes the increment made in onLoadMoreBegin so a retry asks for the same page; e.g. a
        // failed load of page 3 leaves mCurrentPage at 2, and the next load-more asks for page 3
        // again. A failed refresh keeps page 1.
        if (!mIsPullDown && mCurrentPage > 1) {
            mCurrentPage--;
        }
        mAdapter.notifyDataSetChanged();
        changeView();
        mPtrFrame.refreshComplete();
        Toast.makeText(getActivity(), getResources().getString(R.string.http_error_text),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the fragment restarts at page 1 and replaces the list with the first page.
        mCurrentPage = 1;
        mIsPullDown = true;
        requestData();
    }

    private void changeView(){
        // Totals are pushed only when rows exist; the empty case shows the empty view with
        // whatever totals were last set.
        if(dataLists == null || dataLists.getList() == null || dataLists.getList().size() <=0){
            showEmpty();
        }else{
            setTotalValues(dataLists.getAll_num(), dataLists.getAll_sale(), null, null);
            closeEmpty();
        }
    }

    /**
     * refresh
     */
    private void initRefresh(){
        // BOTH enables pull-down refresh as well as pull-up load-more.
        mPtrFrame.setMode(PtrFrameLayout.Mode.BOTH);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The rows and totals are blanked right after the request goes out, so stale
                // figures do not show while the reply is pending.
                mCurrentPage = 1;
                requestData();
                dataLists.getList().clear();
                mAdapter.notifyDataSetChanged();
                dataLists.setAll_num("0");
                dataLists.setAll_sale("0");
                dataLists.setAll_margin("0");
                mIsPullDown = true;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page grows here; a failed load steps it back.
                mCurrentPage++;
                requestData();
                mIsPullDown = false;
            }
        });

        // The adapter reads the list of dataLists directly, so calling notifyDataSetChanged after
        // each change is what redraws the rows.
        mAdapter = new WarePurchaseFiguresFotTimeAdapter(getActivity(), dataLists.getList());
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Nothing is sent until the store selection is set; a missing user, token or visit id
        // sends the user to login instead.
        if (mRequestStores != null) {
            User user = DataManager.getInstance(getActivity()).getUser();
            if (user == null || StringUtils.isBlank(user.getToken()) || StringUtils.isBlank(user.getVisit_id())) {
                LoginManager.getInstance().returnToLogin(getActivity());
                return;
            }
            VolleyHttpManager httpManager = getVolleyHttpManager();
            // Registers this fragment as the listener so the reply lands in onHttpResponse or
            // onHttpResponseFail.
            getVolleyHttpManager().setVolleyHttpListener(this);
            httpManager.getWarePurchaseFiguresData(user.getVisit_id(), mRequestBeginTime, mRequestEndTime, mRequestStores, String.valueOf(mCurrentPage));
        }
    }

    public static WarePurchaseFiguresFragment newInstance() {
        return new WarePurchaseFiguresFragment();
    }
}
