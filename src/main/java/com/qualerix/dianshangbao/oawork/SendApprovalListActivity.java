/*
 * Shows the approvals the current user has sent as a paged list with pull-to-refresh and
 * load-more. onCreate runs baseInit, which sets up the title and views and then starts
 * loadFirstPage. Each page is requested through ApiManager.getApprovalLists with the current
 * pageIndex. loadFirstPage's callback hands the response to parseResult, which replaces the
 * adapter rows, while loadNextPage appends rows and sets hasNoMoreData when a page comes back
 * empty. finishLoading is the shared step that stops the list's refresh and load-more indicators
 * and passes the end-of-list flag to the footer.
 */
package com.qualerix.dianshangbao.oawork;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.adapter.ApprovalListAdapter;
import com.qualerix.dianshangbao.oawork.model.ApprovalListModel;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.DsbListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiManager;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.StringUtil;
import unnamed.ToastUtil;

/**
 * 类名：SendApprovalListActivity
 * 功能： 我发送的审批列表页面
 */
public class SendApprovalListActivity extends BaseActivity implements Callback<String>{

	private DsbListView listView;
	private ImageView noDataTip;
	private SendApprovalListActivity activity;
	private LayoutInflater inflater;
	private ApprovalListAdapter adapter;
	/**
	 * Page counter used by the activity's own Callback methods below; the list requests use
	 * pageIndex instead.
	 */
	private int page = 1;

	/**
	 * Filled one element at a time by the activity's own successful callback, not by the
	 * adapter-based loaders.
	 */
	private List<ApprovalListModel> models = new ArrayList<ApprovalListModel>();

	 boolean isRefreshing = false;
	 boolean isPullEnabled = true;

	 /**
	  * Next page number to request: starts at 1, goes up by one after each response whose code is
	  * "0", and goes back to 1 on refresh or first load.
	  */
	 private int pageIndex = 1;
	 /**
	  * Set only when a next page arrives empty or with a placeholder result. finishLoading passes
	  * it to the footer, and a refresh clears it.
	  */
	 private boolean hasNoMoreData = false;
	/**
	 * The last page parsed by Gson, kept until the next response replaces it.
	 */
	private List<ApprovalListModel> tempModels = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_approval_list);
		// Must come after setContentView, because initViews looks up views in that layout.
		baseInit();
	}


	private void initViews(){
		noDataTip = (ImageView) findViewById(R.id.no_data_tip);
		noDataTip.setVisibility(View.GONE);
		listView = (DsbListView) this.findViewById(R.id.send_approval_listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setVerticalScrollBarEnabled(false);
		listView.setXListViewListener(new DsbListView.DsbListViewListener() {

			public void onRefresh() {
				hasNoMoreData = false;
				pageIndex = 1;
				loadFirstPage();
			}

			public void onLoadMore() {
				// Once the end has been reached, a load-more gesture only stops the footer and
				// sends no request.
				if (!hasNoMoreData) {
					loadNextPage();
				} else {
					finishLoading();
				}
			}

			@Override
			public void onShowTopView(int firstVisibleItem) {

			}
		});

		// The adapter is set before the first load, because parseResult clears it and adds rows to
		// it.
		adapter = new ApprovalListAdapter(this);
		listView.setAdapter(adapter);
		loadFirstPage();
	}

/**
 * 加载第一页数据
 * 
 */
private void loadFirstPage() {
	hasNoMoreData = false;
	pageIndex = 1;
	// The blocking dialog is used only for the first page, and both callbacks close it.
	LoadingDialog.showWaittingDialog(activity);
	// Arguments are the user's visit id, the user id turned into a string by "" +, two fixed "2"
	// values and pageIndex, which is always 1 at this point.
	ApiManager.getIns().getApprovalLists(DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(), "" + DataManager.getInstance(AijuApplication.getInstance()).getUserID(), "2", "2",pageIndex, new Callback<String>() {
		@Override
		public boolean fail(String tag, String json) {
			LoadingDialog.closeWaittingDialog();
			finishLoading();
			return false;
		}

		@Override
		public void successful(String tag, String json) {
			LoadingDialog.closeWaittingDialog();
			LogUtil.w("huibao_post", json);
			try {
				if (!TextUtils.isEmpty(json)) {

					JSONObject parent = new JSONObject(json);
					if(parent.getString("code").equals("0")){
						// Moving to 2 here means the next load-more asks for page 2. parseResult
						// then parses the same body again and checks the code again.
						pageIndex++;
						parseResult(json);
					}else{
						// A non-zero code or an empty body hides the list and shows the no-data
						// image instead.
						finishLoading();
						listView.setmTotalItemCount();
						listView.setVisibility(View.GONE);
						noDataTip.setVisibility(View.VISIBLE);
					}
				}else{
					finishLoading();
					listView.setmTotalItemCount();
					listView.setVisibility(View.GONE);
					noDataTip.setVisibility(View.VISIBLE);
				}

			}catch (Exception e){
				e.printStackTrace();
				finishLoading();
				ToastUtil.show("网络异常");
			}
		}
	},String.class);
}

	/**
	 * getString followed by new JSONObject accepts "data" either as an object or as a string
	 * holding JSON. "result" must be a JSON array of ApprovalListModel, or one of the two
	 * placeholder strings, which show the empty state.
	 */
	private void parseResult(String json){
		try {
			if (!TextUtils.isEmpty(json)) {

				JSONObject parent = new JSONObject(json);
				if(parent.getString("code").equals("0")){

					JSONObject data = new JSONObject(parent.getString("data"));
					String result = data.getString("result");
					if (!TextUtils.isEmpty(result) && !result.equals("暂无数据") && !result.equals("null")) {

						Gson gson = new Gson();

						tempModels = gson.fromJson(result, new TypeToken<List<ApprovalListModel>>() {}.getType());
						if(tempModels !=null && tempModels.size()>0){
							listView.setVisibility(View.VISIBLE);
							noDataTip.setVisibility(View.GONE);
							// Clearing first makes a refresh replace the rows instead of adding to
							// them.
							adapter.clear();
							adapter.addItemLast(tempModels);
							adapter.notifyDataSetChanged();
						}else{
							listView.setVisibility(View.GONE);
							noDataTip.setVisibility(View.VISIBLE);
						}
					}else{
						listView.setVisibility(View.GONE);
						noDataTip.setVisibility(View.VISIBLE);
					}
					// hasNoMoreData was cleared by loadFirstPage, so this also resets the footer's
					// end-of-list state.
					finishLoading();
					listView.setmTotalItemCount();
				}else{
					finishLoading();
					listView.setmTotalItemCount();
					listView.setVisibility(View.GONE);
					noDataTip.setVisibility(View.VISIBLE);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
			finishLoading();
			ToastUtil.show("网络异常");
		}
	}

	/**
	 * 加载下一页数据
	 * 
	 */
	private void loadNextPage() {
		// Same request as the first page, but with the current pageIndex and no loading dialog.
		// Rows are appended after the existing ones.
		ApiManager.getIns().getApprovalLists(DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(), "" + DataManager.getInstance(AijuApplication.getInstance()).getUserID(), "2", "2",pageIndex, new Callback<String>() {
			@Override
			public boolean fail(String tag, String json) {
				finishLoading();
				return false;
			}

			@Override
			public void successful(String tag, String json) {
				LogUtil.w("huibao_post",json);
				try {
					if (!TextUtils.isEmpty(json)) {
						JSONObject parent = new JSONObject(json);
						if(parent.getString("code").equals("0")){
							// The counter moves forward before the body is checked, so an empty
							// page still advances it. For example, after the first page pageIndex
							// is 2; a load-more asks for 2 and leaves it at 3.
							pageIndex++;
							JSONObject data = new JSONObject(parent.getString("data"));
							String result = data.getString("result");
							if (!TextUtils.isEmpty(result) && !result.equals("暂无数据") && !result.equals("null")) {

								Gson gson = new Gson();

								tempModels = gson.fromJson(result, new TypeToken<List<ApprovalListModel>>() {}.getType());
								// An empty next page leaves the current rows in place and marks
								// the end of the list.
								if(tempModels !=null && tempModels.size()>0){
									adapter.addItemLast(tempModels);
									adapter.notifyDataSetChanged();
								}else{
									hasNoMoreData = true;
								}
							}else{
								// A placeholder result such as "null" also marks the end of the
								// list.
								hasNoMoreData = true;
							}

							finishLoading();
						}else{
							// On a non-zero code the footer is stopped and a failure toast is
							// shown.
							finishLoading();
							ToastUtil.show("请求失败");
						}
					}

				}catch (Exception e){
					e.printStackTrace();
					finishLoading();
					ToastUtil.show("网络异常");
				}
			}
		},String.class);
	}


	/**
	 * Stops both indicators whichever gesture started the load, then tells the footer whether more
	 * data is available.
	 */
	private void finishLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setNoMoreData(hasNoMoreData);
	}

	@Override
	protected void baseInit() {
		super.baseInit();
		// activity has to be set before initViews runs, because loadFirstPage passes it to
		// LoadingDialog.
		activity = this;
		inflater = LayoutInflater.from(activity);
		initTitle();
		initViews();
	}


	@Override
	protected void initTitle() {
		this.setCompanyHide();
		this.setBackShow();
		this.setTitleShow();
		this.setSearchHide();
		this.setRightHide();
		this.setTitleContent("我发送的审批");

	}


	@Override
	public boolean fail(String id, String info) {
		return false;
	}

	/**
	 * Parses "result" as an array and adds each element to models. page moves forward on each code
	 * "0" response.
	 */
	@Override
	public void successful(String tag, String json) {
		LoadingDialog.closeWaittingDialog();
		// A blank body switches to the empty state only on the first page.
		if(StringUtil.isBlank(json)){
			if(page==1){
				listView.setVisibility(View.GONE);
				noDataTip.setVisibility(View.VISIBLE);
			}
		}else{
			LogUtil.w("detail_post",json);
			try {
				JSONObject parent = new JSONObject(json);
				if(parent.getString("code").equals("0")){
					page++;
					// getJSONObject requires "data" to be an object. optJSONArray returns null
					// when "result" is missing or is not an array, which sends the flow to the
					// else branch.
					JSONObject data = parent.getJSONObject("data");
					JSONArray array = data.optJSONArray("result");

					if(array!=null&&array.length()>0){
						for (int i = 0; i < array.length(); i++) {
							ApprovalListModel model = new ApprovalListModel();
							Gson gson = new Gson();
							// Each element is turned back into a string and parsed alone, which
							// replaces the model created on the line above.
							model = gson.fromJson(array.opt(i).toString(), ApprovalListModel.class);
							models.add(model);
						}
					}else {
						// An empty page after earlier rows shows the no-more toast. With no rows
						// at all, the empty image is shown.
						if (models.size() > 0) {
							ToastUtil.show("没有更多了");
						} else {
							listView.setVisibility(View.GONE);
							noDataTip.setVisibility(View.VISIBLE);
						}
					}
				}
			} catch (JSONException e) {
				// Only JSON errors are caught here, and they change nothing on screen.
				e.printStackTrace();
			}
		}
	}

}
