/*
 * Lists the user's bound stores and lets the user rename or delete each one from a left-swipe
 * menu, or open StoreGridActivity to bind another. Every onResume reloads the list through
 * loadStoreData, which also registers this activity as the HTTP listener used by the rename and
 * delete requests. Replies come to onHttpResponse by request code: 11 for the list, 42 for a
 * rename and 43 for a delete. A successful rename or delete triggers a list reload. A waiting
 * dialog is shown on create and with each rename or delete; the list handler, a failed rename or
 * delete, a request failure or onPause closes it. Trial-login accounts see a tip dialog instead of
 * the rename or delete dialog.
 */
package com.qualerix.ecbao.ui.activity.store;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.StoreDetailModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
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

import unnamed.JsonModelParser;
import unnamed.HttpCallback;
import unnamed.VolleyHttpManager;
import unnamed.VolleyHttpManager2;
import unnamed.BindStoreRequest;
import unnamed.LoginManager;
import unnamed.InputValidator;
import unnamed.DialogUtil;
import unnamed.TipViewManager;
import unnamed.StringUtils;
import unnamed.HttpError;

/**
 * 店铺管理 用户进行店铺的权限授予管理。
 */
public class StoreManagerActivity extends BaseActivity implements CommonToolbarListener,HttpCallback {

	private SwipeMenuListView listView;
	private StoreManagerAdapter adapter;
	private LinearLayout contentLayout;
	private TipViewManager tipManager;
	/**
	 * Created in onCreate before initView, so the adapter holds this exact list. handleStoreList
	 * clears and refills it in place.
	 */
	private ArrayList<StoreDetailModel> storeList = null;
	private CommonToolBar toolBar;

	/**
	 * dp转px
	 */
	private int dpToPx(int dp) {
		// Converts using the screen density; for example, 90dp at a density of 2.0 gives 180px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * 初始化视图
	 */
	private void initView() {

		// initCommonToolBar must run before getCommonToolBar so there is a toolbar to configure.
		initCommonToolBar();
		toolBar = getCommonToolBar();
		toolBar.showLeftImageView();
		toolBar.setTitle("我的店铺");
		toolBar.replaceRightImageView(R.mipmap.store_add_icon);
		toolBar.showRightImageView();
		toolBar.setmListener(this);
		
		listView = (SwipeMenuListView) findViewById(R.id.store_manager_listview);
		// storeList must already be non-null here, which onCreate ensures by creating it first.
		adapter = new StoreManagerAdapter(StoreManagerActivity.this, storeList);
		listView.setAdapter(adapter);
		
		//初始化侧滑菜单
		initSwipeMenu();
		initMenuItemClickListener();

		contentLayout = (LinearLayout) findViewById(R.id.store_manager_content);
		
	}

	private void renameStore(int position,String shopname) {
		// Blank names and names rejected by InputValidator.hanAndNum only show a toast; no request
		// is sent.
		if (!StringUtils.isNotBlank(shopname)
				|| !InputValidator.hanAndNum(shopname)) {
			Toast.makeText(StoreManagerActivity.this, "不能含有非法字符！", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// The stored user is used without a null check.
		User user = DataManager.getInstance(StoreManagerActivity.this)
				.getUser();
		// The reply comes back as request code 42; the waiting dialog stays until a failed reply,
		// a later store list response or onPause closes it.
		getVolleyHttpManager().retrieveStoreName(user.getVisit_id(),
				storeList.get(position).getSpecial_id(), shopname);
		DialogUtil.showWaittingDialog(this);
	}

	private void handleDeleteResult(JSONObject rstObject) {
		try {
			// Here state 300, not 200, means success. The waiting dialog stays open until the
			// reloaded list arrives and handleStoreList closes it.
			if (rstObject.getInt("state") == 300) {
				Toast.makeText(this, getString(R.string.store_delete_success),
						Toast.LENGTH_SHORT).show();
				loadStoreData();
			} else {
				// On a failed state, the dialog closes and the toast shows the failure text
				// followed by the numeric state.
				DialogUtil.closeWaittingDialog();
				Toast.makeText(this, getString(R.string.store_delete_error) + rstObject.getInt("state"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.http_parse_error),
					Toast.LENGTH_SHORT).show();
		}
	}
	/** 初始化侧滑菜单*/
	private void initSwipeMenu() {
		// The order of addMenuItem calls sets the menu indexes: rename is 0 and delete is 1, which
		// the switch in initMenuItemClickListener relies on.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "rename" item
				SwipeMenuItem rename = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				rename.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
						0xCE)));
				// set item width
				rename.setWidth(dpToPx(90));
				// set item title
				rename.setTitle("修改");
				// set item title fontsize
				rename.setTitleSize(15);
				// set item title font color
				rename.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(rename);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// set item width
				deleteItem.setWidth(dpToPx(90));
				// set a icon
				deleteItem.setIcon(R.mipmap.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		listView.setMenuCreator(creator);
		// The menu opens only with a left swipe.
		listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
	}

	private void showDeleteConfirm(final int position) {
		final ConfirmDialog dialog = new ConfirmDialog(this);
		// The delete request is sent from cancelListener; confirmListener only closes the dialog.
		dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void confirmListener() {
				dialog.dismiss();
			}

			@Override
			public void cancelListener() {
				deleteStore2(position);
				dialog.dismiss();
			}
		});

		dialog.show("确定删除", "删除绑定店铺后，若要继续查看该店铺经营情况请重新绑定", "删除", "不了");
	}

	private void handleRenameResult(JSONObject rstObject) {
		try {
			// This follows the same state-300 rule as the delete result, with its own success and
			// error strings.
			if (rstObject.getInt("state") == 300) {
				Toast.makeText(this, getString(R.string.store_update_name_success),
						Toast.LENGTH_SHORT).show();
				loadStoreData();
			} else {
				DialogUtil.closeWaittingDialog();
				Toast.makeText(this, getString(R.string.store_update_name_error) + rstObject.getInt("state"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.http_parse_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	/** 初始化菜单item点击事件*/
	private void initMenuItemClickListener() {
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				// index is the menu item's position from initSwipeMenu: 0 is rename and 1 is
				// delete.
				switch (index) {
				case 0:
					boolean flags = DataManager.getInstance(
							StoreManagerActivity.this).getSystemSettingManager()
							.isTasteLogin();
					if (flags) {
						final TipDialog tipDialog = new TipDialog(
								StoreManagerActivity.this);
						tipDialog
								.setDialogClickListener(new BaseDialog.EcDialogClickListener() {

									@Override
									public void onClick(View view) {
										tipDialog.dismiss();
									}
								});
						tipDialog
								.show("提示",
										"体验账号不支持绑定店铺，请注册或者登录电商宝账号体验",
										"确定");
					} else {
						// Only the rename dialog opens here; the request is sent once the user
						// confirms new text.
						showRenameDialog(position);
					}
					break;
				case 1:
					boolean flags3 = DataManager.getInstance(
							StoreManagerActivity.this).getSystemSettingManager()
							.isTasteLogin();
					if (flags3) {
						final TipDialog tipDialog3 = new TipDialog(
								StoreManagerActivity.this);
						tipDialog3
								.setDialogClickListener(new BaseDialog.EcDialogClickListener() {

									@Override
									public void onClick(View view) {
										tipDialog3.dismiss();
									}
								});
						tipDialog3
								.show("提示",
										"体验账号不支持绑定店铺，请注册或者登录电商宝账号体验",
										"确定");
					} else {
						showDeleteConfirm(position);
					}
					break;
				}
				return false;
			}
		});
		LayoutInflater.from(this).inflate(R.layout.view_store_manager_footview,
				null);
	}

	/**
	 * 删除绑定的店铺
	 */
	private void deleteStore2(int position) {
		// The request reaches onHttpResponse as code 43 through the listener that loadStoreData
		// registered.
		User user = DataManager.getInstance(this).getUser();
		getVolleyHttpManager().deleteStore(user.getVisit_id(),
				storeList.get(position).getSpecial_id());
		DialogUtil.showWaittingDialog(this);
	}

	/**
	 * 解析店铺列表并赋值到适配器
	 */
	private void handleStoreList(JSONObject json) {
		// The waiting dialog closes first, whatever the state or parse outcome.
		DialogUtil.closeWaittingDialog();
		try {
			// optJSONArray returns null when data is missing or is not an array, so that case goes
			// to the no-data view instead of throwing.
			JSONArray data = json.optJSONArray("data");
			if (json.getInt("state") == 200) {
				// A state-200 reply with empty or missing data leaves storeList as it was and
				// shows the no-data view, whose retry reloads the list.
				if (data != null && data.length() > 0) {
					storeList.clear();
					storeList.addAll(JsonModelParser.parseJsonStoreManagers(data));
					Collections.sort(storeList, new StoreSortComparator());
					adapter.notifyDataSetChanged();
					// The network and no-data tip views are removed only after the list has been
					// refilled.
					if (tipManager != null) {
						tipManager.removeNetworkTipView(contentLayout);
						tipManager.removeNoDataTipView(contentLayout);
					}
				} else {
					tipManager.showNoDataView(this,R.mipmap.no_data_for_bind_store, contentLayout,
                            new TipViewManager.RetryListener() {

								@Override
								public void removeNetworkListener(View networkView) {
									loadStoreData();
								}
							});
				}
			} else {
				// For any state other than 200, a common tip is shown for that state and message,
				// followed by the no-data view. If message is missing, getString throws and the
				// catch below shows the error toast.
				showCommonTipByRequestState(json.getInt("state"),
						json.getString("message"));
				tipManager.showNoDataView(this, R.mipmap.no_data_for_bind_store,contentLayout,
                        new TipViewManager.RetryListener() {

                            @Override
                            public void removeNetworkListener(View networkView) {
                                loadStoreData();
                            }
                        });
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, getResources().getString(R.string.http_error_text), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sorts expired stores after active ones, and active stores by sales from highest to lowest.
	 * Two expired stores compare as equal.
	 * Sales must be integer strings or Integer.valueOf throws.
	 */
	class StoreSortComparator implements Comparator{

		@Override
		public int compare(Object arg0, Object arg1) {
			StoreDetailModel model1 = (StoreDetailModel) arg0;
			StoreDetailModel model2 = (StoreDetailModel) arg1;
			// is_expired must be non-null. Only the exact value "1" counts as expired.
			if (model1.getIs_expired().equals("1")) {
				return model2.getIs_expired().equals("1") ? 0 : 1;
			}else if (model2.getIs_expired().equals("1")) {
				return -1;
			}else {
				// The operands are swapped for a descending order. For example, model1 sales "50"
				// and model2 sales "120" give 120 compareTo 50 = 1, which puts model1 after
				// model2.
				int data1 = Integer.valueOf(model2.getXiaoshou());
				int data2 = Integer.valueOf(model1.getXiaoshou());
				return Integer.valueOf(data1).compareTo(Integer.valueOf(data2));
			}
		}
		
	}
	/**
	 * 加载店铺数据
	 */
	private void loadStoreData() {
		User user = DataManager.getInstance(StoreManagerActivity.this)
				.getUser();
		// A missing user, token or visit id sends the user to login instead of requesting the
		// list.
		if (user == null || StringUtils.isBlank(user.getToken())
				|| StringUtils.isBlank(user.getVisit_id())) {
			LoginManager.getInstance().returnToLogin(StoreManagerActivity.this);
			return;
		}
		VolleyHttpManager volleyHttpManager = getVolleyHttpManager();
		// Registering here also covers the rename and delete requests, which reuse the same
		// manager without setting a listener.
		volleyHttpManager.setVolleyHttpListener(this);
		volleyHttpManager.getStoreManagerData(user.getVisit_id(),
				user.getUser_id(), true);
	}

	/**
	 * 重新设置备注名称
	 */
	private void showRenameDialog(final int itemPosition) {
		final EditContentDialog dialog = new EditContentDialog(this, false);
		dialog.setListener(new EditContentDialog.EditDialogListener() {
			@Override
			public void cancel() {
				dialog.dismiss();
			}

			@Override
			public void callbackForConfirm(String content) {
				// The dialog closes even when renameStore rejects the text.
				renameStore(itemPosition,content);
				dialog.dismiss();
			}
		});
		// The field is prefilled with the store's current shop name.
		dialog.show("修改店铺备注名称",storeList.get(itemPosition).getShop_name());
	}

	/**
	 * 判断是否是新用户且没有绑定过店铺，是则发送请求并记录已绑定
	 */
	private void bindNewUserStore() {
		// The request runs only for a newly registered user who has not yet bound a store.
		if (DataManager.getInstance(this).getUserManager().isNewRegister()
				&& !DataManager.getInstance(this).getUserManager().isHasBindStore()) {
			User user = DataManager.getInstance(this).getUser();
			BindStoreRequest bindStoreRequest = new BindStoreRequest(this,
					user.getVisit_id(), user.getPhone(), "1");
			VolleyHttpManager2.getInstance(this).sendPostRequest(
					bindStoreRequest);
			// The flag is set right after sending, without waiting for a reply, so the request is
			// not sent again while the flag stays true.
			DataManager.getInstance(this).getUserManager().setHasBindStore(true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_store_manager);
		storeList = new ArrayList<StoreDetailModel>();
		initView();
		// This dialog is closed when the first list reply reaches handleStoreList, or by a failure
		// or onPause.
		DialogUtil.showWaittingDialog(StoreManagerActivity.this);
		// tipManager is created before onResume sends the first load, so the response handlers can
		// use it.
		tipManager = new TipViewManager(this);
	}

	@Override
	public void onHttpResponse(final int requestCode, Object response) {
		// If parsing fails, the waiting dialog is closed, an error is shown and no handler runs.
		JSONObject json = null;
		try {
			json = new JSONObject(response.toString());
			// State 121 is checked for every request code and sends the user back to login before
			// any handler runs.
			if (json.getInt("state") == 121) {
				LoginManager.getInstance().returnToLogin(
						StoreManagerActivity.this);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			DialogUtil.closeWaittingDialog();
			Toast.makeText(this, getString(R.string.http_parse_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		switch (requestCode) {
		case 11:// 店铺列表返回
			handleStoreList(json);
			break;
		case 42://重命名
			handleRenameResult(json);
			break;
		case 43://删除
			handleDeleteResult(json);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onHttpResponseFail(int errorCode, HttpError errorMsg) {
		// Any request failure shows the network view. Its retry reloads the list and shows the
		// waiting dialog again.
		DialogUtil.closeWaittingDialog();
		tipManager.showNetworkBadView(this, contentLayout,
                new TipViewManager.RetryListener() {

					@Override
					public void removeNetworkListener(View networkView) {
						loadStoreData();
						DialogUtil.showWaittingDialog(StoreManagerActivity.this);
					}
				});
	}

	@Override
	public boolean onLeftImageListener() {
		finish();
		return false;
	}

	@Override
	public boolean onLeftTextListener() {
		return false;
	}

	@Override
	public void onPause() {
		// Closes the dialog when leaving the screen, so one opened by a pending request does not
		// stay open.
		DialogUtil.closeWaittingDialog();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads the list, including a return from StoreGridActivity after binding.
		loadStoreData();
	}

	@Override
	public boolean onRightImageListener() {
		// 判断是否是新注册的且没绑定店铺
		bindNewUserStore();
		// StoreGridActivity opens after the optional new-user bind request has been sent.
		Intent intent = new Intent();
		intent.setClass(this, StoreGridActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.tarnslate_int_from_right,
				R.anim.push_out);
		return false;
	}

	@Override
	public boolean onRightTextListener() {
		return false;
	}

}
