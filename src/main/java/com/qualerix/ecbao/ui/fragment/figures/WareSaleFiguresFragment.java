/*
 * Shows ware sale figures as a paged list with pull-to-refresh and load-more, with a sales count
 * total and an amount total above it. requestData sends the visit id, the inherited time range and
 * store selection, and mCurrentPage. onHttpResponse parses the data object into rows and totals,
 * and changeView shows them or the empty view. mCurrentPage and mIsPullDown, set by the refresh
 * handler and onResume, decide whether a reply replaces the rows and totals or appends rows. The
 * adapter shares the list of dataLists, so rows are changed in place and then notifyDataSetChanged
 * is called.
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
import com.qualerix.ecbao.ui.fragment.figures.adapter.WareSaleFiguresFotTimeAdapter;
import com.my.baselibrary.manage.datamanage.beans.User;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.json.JSONObject;

import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.JsonModelParser;
import unnamed.AppLog;
import unnamed.LoginManager;
import unnamed.StringUtils;
import unnamed.VolleyHttpManager;

/***
 * 商品销售统计
 */
public class WareSaleFiguresFragment extends FiguresBaseListFragment implements HttpCallback{
    private static String TAG = WareSaleFiguresFragment.class.getSimpleName();
    private String title = "商品销售统计";
    /**
     * Page number sent with the request; it starts at 1 and steps back when a load-more fails.
     */
    private int mCurrentPage = 1;
    /**
     * Decides, when the reply arrives, whether rows and totals are replaced (true) or rows are
     * appended (false).
     */
    private boolean mIsPullDown = true;

    private WareSaleFiguresFotTimeAdapter mAdapter;

    /**
     * Its list instance is the adapter's backing list, so it is cleared and refilled rather than
     * replaced.
     */
    private SaleFiguresModel<WareFiguresItemModel> dataLists = new SaleFiguresModel<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        setTotalNames(getResources().getString(R.string.figures_ware_sale_numbers), getResources().getString(R.string.figures_sale_for_acount), null, null);
        requestData();
        initRefresh();
        return rootView;
    }

    @Override
    public void onHttpResponse(int requestId, Object rawResponse) {
        mPtrFrame.refreshComplete();
        JSONObject object = null;
        AppLog.e(TAG, "JSONObject");
        // Only request id 35 is handled; replies for other ids are ignored, though the spinner
        // above is still stopped.
        if (requestId == 35) {
            try {
                // Parsing happens inside the try, so a malformed body shows the parse-error toast.
                object = new JSONObject(rawResponse.toString());
                // State 121 returns to login, 200 updates the list, and any other state is shown
                // through showCommonTipByRequestState.
                if(object.getInt("state") == 121){
                    LoginManager.getInstance().returnToLogin(getActivity());
                }else if(object.getInt("state") == 200){
                    if(object.getJSONObject("data") != null){
                        SaleFiguresModel<WareFiguresItemModel>  list = JsonModelParser.paresJsonWareFiguresList(object.getJSONObject("data"));
                        // Pull-down takes the totals and the start and end time from the parsed
                        // page and replaces all rows.
                        if (mIsPullDown) {
                            dataLists.setAll_num(list.getAll_num());
                            dataLists.setAll_sale(list.getAll_sale());
                            dataLists.setEnd_time(list.getEnd_time());
                            dataLists.setStart_time(list.getStart_time());
                            dataLists.getList().clear();
                            dataLists.getList().addAll(list.getList());
                        }else {
                            // Load-more appends only this page's rows; the totals and time range
                            // stay as the first page set them.
                            dataLists.getList().addAll((JsonModelParser.paresJsonWareFiguresList(object.getJSONObject("data"))).getList());
                        }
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
        // Steps back the page that onLoadMoreBegin advanced, so the next load-more requests the
        // same page again; e.g. a failure on page 2 returns mCurrentPage to 1.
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
        // Each return to the fragment reloads from page 1 and replaces the rows.
        mCurrentPage = 1;
        mIsPullDown = true;
        requestData();
    }

    private void changeView(){
        // An empty list shows the empty view and the totals currently held.
        if(dataLists == null || dataLists.getList() == null || dataLists.getList().size() <=0){
            if (dataLists != null) {
                setTotalValues(dataLists.getAll_num(), dataLists.getAll_sale(), null, null);
            }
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
        mPtrFrame.setMode(PtrFrameLayout.Mode.BOTH);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Rows and totals are cleared and the adapter is notified before the request goes
                // out, so the list is blank while the reply is pending.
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
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page is advanced before the request so it asks for the next page;
                // mIsPullDown is set afterwards but is read only when the reply arrives.
                mCurrentPage++;
                requestData();
                mIsPullDown = false;
            }
        });

        // Binds the adapter to the list of dataLists, which the reply handler fills in place.
        mAdapter = new WareSaleFiguresFotTimeAdapter(getActivity(), dataLists.getList());
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Sends nothing until the store selection is set; without a user, token or visit id the
        // user is sent to login.
        if (mRequestStores != null) {
            User user = DataManager.getInstance(getActivity()).getUser();
            if (user == null || StringUtils.isBlank(user.getToken()) || StringUtils.isBlank(user.getVisit_id())) {
                LoginManager.getInstance().returnToLogin(getActivity());
                return;
            }
            VolleyHttpManager httpManager = getVolleyHttpManager();
            getVolleyHttpManager().setVolleyHttpListener(this);
            httpManager.getWareSaleFiguresData(user.getVisit_id(), mRequestBeginTime, mRequestEndTime, mRequestStores, String.valueOf(mCurrentPage));
        }
    }

    public static WareSaleFiguresFragment newInstance() {
        return new WareSaleFiguresFragment();
    }

}
