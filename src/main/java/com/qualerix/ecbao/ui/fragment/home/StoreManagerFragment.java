/*
 * Shows the signed-in user's bound stores in a swipeable list, where each row's swipe menu offers
 * rename and delete and the toolbar's right icon opens the store grid screen. Each resume calls
 * requestData, whose response comes back through onHttpResponse; that method handles state 121
 * first, then routes by statusCode to the list, rename or delete handler. A successful rename or
 * delete calls requestData again, so the list on screen is always rebuilt from a fresh response
 * rather than edited in place. mStoreList is the same list the adapter draws, so it is refilled,
 * sorted and then announced with notifyDataSetChanged.
 */
package com.qualerix.ecbao.ui.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.StoreDetailModel;
import com.qualerix.ecbao.ui.activity.OldMainActivity;
import com.qualerix.ecbao.ui.activity.store.StoreGridActivity;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.ecbao.ui.fragment.home.adapter.StoreManagerAdapter;
import com.qualerix.ecbao.ui.widget.dialog.BaseDialog;
import com.qualerix.ecbao.ui.widget.dialog.ConfirmDialog;
import com.qualerix.ecbao.ui.widget.dialog.EditContentDialog;
import com.qualerix.ecbao.ui.widget.dialog.TipDialog;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BindStoreRequest;
import unnamed.DialogUtil;
import unnamed.InputValidator;
import unnamed.JsonModelParser;
import unnamed.LoginHelper;
import unnamed.Logger;
import unnamed.HttpError;
import unnamed.StringUtils;
import unnamed.TipViewManager;
import unnamed.VolleyHttpListener;
import unnamed.VolleyHttpManager;
import unnamed.VolleyHttpManager2;

@Deprecated
public class StoreManagerFragment extends BaseFragment implements CommonToolbarListener,VolleyHttpListener{

	private static String TAG = "StoreManagerFragment";
	private StoreManagerAdapter mAdapter;
    private CommonToolBar commonToolBar;
    private	OldMainActivity mActivity;
    private SwipeMenuListView swipeMenuListView;
    private LinearLayout contentLayout;//内容布局，用于加载提示view时候填充容器用的
    private TipViewManager networkTipManager;
    private String title = "";
    /**
     * Created in onCreateView before initView, because the adapter is built on this instance and
     * keeps drawing whatever it holds.
     */
    private ArrayList<StoreDetailModel> mStoreList = null;
    
    /**
     * Server state 300 counts as success here. On success the waiting dialog stays open, because
     * the list reload it starts closes it in dealStoreLists. On failure the toast appends the raw
     * state number.
     */
    private void dealDeleteStore(JSONObject json){
		try {
			if(json.getInt("state")==300){
				Toast.makeText(getActivity(), getString(R.string.store_delete_success), Toast.LENGTH_SHORT).show();
				requestData();
				return;
			}else{
				DialogUtil.closeWaittingDialog();
				Toast.makeText(getActivity(), getString(R.string.store_delete_error)+json.getInt("state"), Toast.LENGTH_SHORT).show();
				return;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), getString(R.string.http_parse_error), Toast.LENGTH_SHORT).show();
		}
    }
    
    /**
     * Closes the waiting dialog first, so every outcome below, including a JSON error, leaves no
     * spinner behind.
     */
    private void dealStoreLists(JSONObject json){
    	DialogUtil.closeWaittingDialog();
		try {
			JSONArray JArray =json.optJSONArray("data");

			// Only state 200 with a non-empty data array replaces the list. Any other state and an
			// empty array both show the no-data view, whose retry listener calls requestData.
			if(json.getInt("state")==200){
				if(JArray!=null&&JArray.length()>0){
						
					mStoreList.clear();
					mStoreList.addAll(JsonModelParser.parseJsonStoreManagers(JArray));
					// Sorting happens before notifyDataSetChanged so the adapter never draws the
					// unsorted order.
					Collections.sort(mStoreList,  new StoreSalesComparator());
					mAdapter.notifyDataSetChanged();

					// The tip views may have been added by an earlier empty or failed response.
					// They must come off contentLayout so the refilled list is visible again.
					if(networkTipManager!=null){
						networkTipManager.removeNetworkTipView(contentLayout);
						networkTipManager.removeNoDataTipView(contentLayout);
					}
					
				}else{
					//空数据的情况下显示的界面
					networkTipManager.showNoDataView(getActivity(),R.mipmap.no_data_for_bind_store,contentLayout,new TipViewManager.RetryListener() {						
						@Override
						public void removeNetworkListener(View contentView) {
							requestData();
						}
					});
				}
			}else{	
				// Reports the server's message for the error state, then still shows the no-data
				// image below.
				showCommonTipByRequestState(json.getInt("state"),json.getString("message"));
				//网络请求返回错误码也显示暂无数据图
				networkTipManager.showNoDataView(getActivity(),R.mipmap.no_data_for_bind_store,contentLayout,new TipViewManager.RetryListener() {
					@Override
					public void removeNetworkListener(View contentView) {
						requestData();
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), getResources().getString(R.string.http_error_text), Toast.LENGTH_SHORT).show();
		} 
    }
    
    /**
     * Same pattern as dealDeleteStore: 300 is success and reloads the list; any other state closes
     * the dialog and shows the state code.
     */
    private void dealUpdateStoreName(JSONObject json){	
		try {
			if(json.getInt("state")==300){
				Toast.makeText(getActivity(), getString(R.string.store_update_name_success), Toast.LENGTH_SHORT).show();
				requestData();
				return;
			}else{
				DialogUtil.closeWaittingDialog();
				Toast.makeText(getActivity(), getString(R.string.store_update_name_error)+json.getInt("state"), Toast.LENGTH_SHORT).show();
				return;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), getString(R.string.http_parse_error), Toast.LENGTH_SHORT).show();
		}
    }
    
    /**
     * position comes from the swipe menu and indexes mStoreList, so the list must not change
     * between the tap and this call.
     */
    private void deleteStore(int position){
    	User user = DataManager.getInstance(getActivity()).getUser();
    	// Only requestData registers this fragment as the HTTP listener; this call and the rename
    	// request use getVolleyHttpManager without doing so.
    	getVolleyHttpManager().deleteStore(user.getVisit_id(),mStoreList.get(position).getSpecial_id());
    	// The waiting dialog opens after the request is sent, and it is closed when the
    	// response is handled, by onHttpResponseFail or by onPause.
    	DialogUtil.showWaittingDialog(getActivity());
    }

	/**
	 * Converts density-independent pixels to device pixels; for example, on a screen with density
	 * 2.0, dp2px(90) returns 180.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Each row gets two items in a fixed order, and that order gives the index values handled in
	 * setListOnclick: 0 is the grey text item, 1 is the red item with the delete icon.
	 */
	private void initSwipeListview() {
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "edit" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getActivity().getApplicationContext());
				openItem.setBackground(new ColorDrawable(Color.rgb(201,
						201, 206)));
				openItem.setWidth(dp2px(90));
				openItem.setTitle("修改");
				openItem.setTitleSize(15);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity()
						.getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(
						0xF9, 0x3F, 0x25)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.mipmap.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		swipeMenuListView.setMenuCreator(creator);
		// swipe to the left to open the menu
		swipeMenuListView.setSwipeDirection(1);
	}
	
	private void initView(View rootView){
		initCommonToolBar(rootView);
		commonToolBar = this.getCommonToolBar();
		commonToolBar.setTitle("我的店铺");
		commonToolBar.replaceRightImageView(R.mipmap.store_add_icon);
		commonToolBar.showRightImageView();
		commonToolBar.setmListener(this);

		swipeMenuListView = (SwipeMenuListView)rootView.findViewById(R.id.store_manager_listview);
		// The adapter shares mStoreList, so later clear, addAll and sort calls show up after
		// notifyDataSetChanged.
		mAdapter = new StoreManagerAdapter(getActivity(), mStoreList);
		swipeMenuListView.setAdapter(mAdapter);
		
		initSwipeListview();
		
		setListOnclick();
		// contentLayout is the container the tip views are added to and removed from by
		// TipViewManager.
		contentLayout = (LinearLayout)rootView.findViewById(R.id.store_manager_content);
	}
	
	public static StoreManagerFragment newInstance()
	 {
		StoreManagerFragment homePageFragment =new StoreManagerFragment();
        return homePageFragment;
	 }
	
	 /**
	  * Sends the user to login instead of requesting when there is no user, or when its token or
	  * visit id is blank; in that case the waiting dialog is not closed here.
	  */
	 private void requestData(){
		 	User user = DataManager.getInstance(getActivity()).getUser();
			if(user == null||StringUtils.isBlank(user.getToken())||StringUtils.isBlank(user.getVisit_id())){
				LoginHelper.getInstance().returnToLogin(getActivity());
				return;
			}
			VolleyHttpManager httpManager = getVolleyHttpManager();
			// Registers this fragment so the list response reaches onHttpResponse with statusCode
			// 11.
			httpManager.setVolleyHttpListener(this);
			httpManager.getStoreManagerData(user.getVisit_id(),user.getUser_id(), true);
	}
	
	/**
	 * Sends the bind-store report at most once per user-manager state: only when the user is a new
	 * registration and the has-bind-store flag is still false. Setting the flag right after
	 * sending means later taps on the add icon skip the report.
	 */
	private void sendAnalytics(){
		if(DataManager.getInstance(getActivity()).getUserManager().isNewRegister()&&!DataManager.getInstance(getActivity()).getUserManager().isHasBindStore()){
			//统计上报
			User user = DataManager.getInstance(getActivity()).getUser();
			BindStoreRequest bindRequest = new BindStoreRequest(getActivity(),user.getVisit_id(),user.getPhone(),"1");
			VolleyHttpManager2.getInstance(getActivity()).sendPostRequest(bindRequest);
			//标记已上报，不让重复上报
			DataManager.getInstance(getActivity()).getUserManager().setHasBindStore(true);
		}
	}
	 
	 private void setListOnclick(){
		 swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				
				Logger.e(TAG, String.valueOf(index)+"------"+String.valueOf(index));
				// index is the position of the tapped item in the row's swipe menu (0 rename, 1
				// delete), and position is the row in mStoreList.
				switch (index) {
				case 0:
					// An account for which isTasteLogin() is true gets a notice dialog and no
					// rename; case 1 applies the same check to delete.
					if(DataManager.getInstance(getActivity()).getSystemSettingManager().isTasteLogin()){
						final TipDialog dialog = new TipDialog(getActivity());
						dialog.setDialogClickListener(new BaseDialog.EcDialogClickListener() {
						
							@Override
							public void onClick(View view) {
								dialog.dismiss();
							}
						});
						dialog.show("提示","体验账号不支持绑定店铺，请注册或者登录电商宝账号体验","确定");
					}else{
						showEditStoreNameDialog(position);
					}
					
					break;
				case 1:
					if(DataManager.getInstance(getActivity()).getSystemSettingManager().isTasteLogin()){
						final TipDialog dialog = new TipDialog(getActivity());
						dialog.setDialogClickListener(new BaseDialog.EcDialogClickListener() {
						
							@Override
							public void onClick(View view) {
								dialog.dismiss();
							}
						});
						dialog.show("提示","体验账号不支持绑定店铺，请注册或者登录电商宝账号体验","确定");
					}else{
						showDeleteStoreDialog(position);
					}
					break;
				}
				// The listener returns false after each branch.
				return false;
			}
		});
		
		LayoutInflater.from(getActivity()).inflate(R.layout.view_store_manager_footview, null);
	}
	 
	 /**
	  * In this dialog the delete runs in cancelListener, while confirmListener only closes it.
	  */
	 private void showDeleteStoreDialog(final int position){
			final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
			confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
				
				@Override
				public void confirmListener() {
					confirmDialog.dismiss();	
				}
				
				@Override
				public void cancelListener() {
					deleteStore(position);
					confirmDialog.dismiss();
				}
			});
			confirmDialog.show("确定删除","删除绑定店铺后，若要继续查看该店铺经营情况请重新绑定","删除","不了");
	 }
	 
	 private void showEditStoreNameDialog(final int position){
		  final EditContentDialog editDialog = new EditContentDialog(getActivity(), false);
		  editDialog.setListener(new EditContentDialog.EditDialogListener() {
			
			@Override
			public void cancel() {
				editDialog.dismiss();
			}

			@Override
			public void callbackForConfirm(String result) {
				// The dialog is dismissed whether or not updateStoreName accepts the text; a
				// rejected name only shows a toast.
				updateStoreName(position, result);//修改店铺备注名称
				editDialog.dismiss();
			}
		});
		editDialog.show("修改店铺备注名称", mStoreList.get(position).getShop_name());
	}
	
	/**
	 * The name must be non-blank and pass InputValidator.hanAndNum before any request is sent; the
	 * waiting dialog opens only when the request goes out.
	 */
	private void updateStoreName(int position,String storeName){
		if(StringUtils.isNotBlank(storeName)&&InputValidator.hanAndNum(storeName)){
			User user = DataManager.getInstance(getActivity()).getUser();
			getVolleyHttpManager().retrieveStoreName(user.getVisit_id(), mStoreList.get(position).getSpecial_id(), storeName);
			DialogUtil.showWaittingDialog(getActivity());
		}else{
			Toast.makeText(getActivity(), "不能含有非法字符！", Toast.LENGTH_SHORT).show();
		}
	}
	
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be an OldMainActivity, or this cast throws ClassCastException on
        // attach.
        mActivity = (OldMainActivity) activity;
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_store_manager, null, true);
        mStoreList = new ArrayList<StoreDetailModel>();
        initView(rootView);
        // This first waiting dialog is closed by the list response or failure that follows the
        // request sent from onResume.
        DialogUtil.showWaittingDialog(getActivity());
        // Built after initView but before any response can arrive, because the deal and fail
        // handlers call it without a null check in most branches.
        networkTipManager = new TipViewManager(getActivity());
        return rootView;
    }
   
	
    @Override
	public void onHttpResponse(int statusCode, Object obj) {
    	JSONObject json = null;
		try {
			json = new JSONObject(obj.toString());
			// State 121 sends the user back to login before any per-request handling. If the body
			// is not JSON, the parse error is shown and no handler runs.
			if(json.getInt("state") == 121){
				LoginHelper.getInstance().returnToLogin(getActivity());
				return;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			DialogUtil.closeWaittingDialog();
			Toast.makeText(getActivity(), getString(R.string.http_parse_error), Toast.LENGTH_SHORT).show();
			return;
		}
    	// statusCode selects the handler: 11 goes to the list, 42 to rename and 43 to delete. Any
    	// other code is ignored after the state-121 check.
    	switch (statusCode) {
		case 11:
			dealStoreLists(json);
			break;
		case 42:
			dealUpdateStoreName(json);
			break;
		case 43:
			dealDeleteStore(json);
			break;
		default:
			break;
		}

	}
	
	/**
	 * Orders non-expired stores by sales from high to low, then all expired stores.
	 */
	class StoreSalesComparator implements Comparator{

		@Override
		public int compare(Object arg0, Object arg1) {
			// Stores whose getIs_expired() is "1" sort after the rest; two expired stores compare
			// as equal.
			StoreDetailModel s1 =(StoreDetailModel)arg0;
			StoreDetailModel s2 =(StoreDetailModel)arg1;
			//按照授权是否到期重排，使到期的店铺排后
			if(s1.getIs_expired().equals("1")){
				// For example, if s1 is expired and s2 is not, this returns 1, so s1 sorts later.
				return s2.getIs_expired().equals("1") ? 0 : 1;
			}
			if(s2.getIs_expired().equals("1")){
				return -1;
			}
			
			//店铺按照销售额从高到低排放
			Integer sales1 = Integer.valueOf(s1.getXiaoshou());
			Integer sales2 = Integer.valueOf(s2.getXiaoshou());
			// The arguments are reversed to get descending order: sales "500" against "1200"
			// compares 1200 to 500, which is positive, so the 500 store goes after.
			return sales2.compareTo(sales1);
		}
		
	}
    
    @Override
	public void onHttpResponseFail(int state, HttpError error) {
    	DialogUtil.closeWaittingDialog();
		// The retry listener sends the request again and reopens the waiting dialog, so the next
		// response or failure closes it again.
		networkTipManager.showNetworkBadView(getActivity(),contentLayout,new TipViewManager.RetryListener() {
			@Override
			public void removeNetworkListener(View contentView) {
				requestData();
				DialogUtil.showWaittingDialog(getActivity());
			}
		});
	}


	@Override
	public boolean onLeftImageListener() {
		return false;
	}

	@Override
	public boolean onLeftTextListener() {
		return false;
	}

	/**
	 * Reports the first bind, then opens StoreGridActivity with a slide-in transition. When the
	 * user comes back, onResume reloads the list.
	 */
	@Override
	public boolean onRightImageListener() {
		//绑定店铺的统计
		sendAnalytics();
		Intent intent = new Intent();
		intent.setClass(getActivity(), StoreGridActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
		return false;
	}

	@Override
	public boolean onRightTextListener() {
		return false;
	}

	@Override
	public void onPause() {
		// Closing the dialog here keeps it from outliving the screen when a response has not yet
		// arrived.
		DialogUtil.closeWaittingDialog();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first after onCreateView, so the list is fetched
		// again each time the fragment comes back into view.
		requestData();
	}
	
}
