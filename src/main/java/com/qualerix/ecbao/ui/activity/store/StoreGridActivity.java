/*
 * Shows the store platforms a user can bind and opens the matching binding web page when a cell is
 * tapped. onCreate sets up the toolbar and grid first, then loadBindings sends the bindings
 * request; its reply arrives in onHttpResponse as request code 12. That reply fills platformList,
 * copies each bound count onto the platform with the same id, sorts the list and redraws the grid.
 * The adapter, the click handler and the response handler all use the same platformList object, so
 * a grid position always indexes the list in its current sorted order.
 */
package com.qualerix.ecbao.ui.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.BindModel;
import com.qualerix.ecbao.core.model.BindPlantformModel;
import com.qualerix.ecbao.core.model.BindStoreModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.dialog.BaseDialog;
import com.qualerix.ecbao.ui.widget.dialog.TipDialog;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonModelParser;
import unnamed.HttpCallback;
import unnamed.VolleyHttpManager;
import unnamed.LoginManager;
import unnamed.BindPlatformComparator;
import unnamed.PlatformGridAdapter;
import unnamed.AppLog;
import unnamed.AppInfo;
import unnamed.HttpError;

/**
 * 授权店铺界面
 */
public class StoreGridActivity extends BaseActivity implements
		CommonToolbarListener, HttpCallback {
	private GridView gridView;
	private VolleyHttpManager volleyHttpManager = null;
	ArrayList<HashMap<String, Object>> hashMapList = new ArrayList<HashMap<String, Object>>();
	private BindModel bindModel = new BindModel();
	/**
	 * Starts empty; the grid shows nothing until the code-12 reply adds the platform entries.
	 */
	private ArrayList<BindPlantformModel> platformList = new ArrayList<BindPlantformModel>();
	private ArrayList<BindPlantformModel> platformCache = new ArrayList<BindPlantformModel>();
	private PlatformGridAdapter gridAdapter = null;
	private CommonToolBar toolBar;

	/**
	 * 获取绑定信息
	 */
	private void loadBindings() {
		// The listener is set before the request goes out so that the reply reaches onHttpResponse
		// in this activity.
		volleyHttpManager = getVolleyHttpManager();
		volleyHttpManager.setVolleyHttpListener(this);
		User user = DataManager.getInstance(this).getUser();
		// With no stored user, no request is sent and the grid stays empty.
		if (user != null) {
			volleyHttpManager.getBundling(user.getVisit_id());
		}
	}

	/**
	 * 初始化gridview
	 */
	private void initGridView() {
		gridView = (GridView) findViewById(R.id.gridview);

		// 屏幕宽度
		int screenWidth = AppInfo.getScreenWidthPixelsByDisplay(this);
		// 子控件宽度
		int columnWidth = (screenWidth - 80) / 3;
		// Three columns share the screen width minus 80px; on a 1080px screen each column is (1080
		// - 80) / 3 = 333px.
		gridView.setColumnWidth(columnWidth);

		// The adapter gets the list object itself, so later changes only need
		// notifyDataSetChanged.
		gridAdapter = new PlatformGridAdapter(this, platformList);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				String url = platformList.get(position).getUrl();
				String upurl = platformList.get(position).getUrl2();
				boolean flags = DataManager.getInstance(StoreGridActivity.this)
						.getSystemSettingManager().isTasteLogin();
				// Trial-login accounts get an explanatory tip dialog instead of the binding page.
				if (flags) {
					final TipDialog tipDialog = new TipDialog(
							StoreGridActivity.this);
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
					// A non-empty url2 wins when url is set and is not "#". For example, url "a"
					// and url2 "b" opens page "b".
					if (upurl != null && !"".equals(upurl) && url != null
							&& !url.equals("#")) {
						Intent intent = new Intent(StoreGridActivity.this,
								BindStoreWebActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("url", upurl);
						// The check URL goes along with the page URL under the "check" key.
						bundle.putString("check", platformList.get(position)
								.getCheck_url());
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
					} else if (url != null && "#".equals(url)) {
						// A url of exactly "#" only shows a toast, even when url2 is set. If url
						// is null or empty and url2 is empty, no branch matches and the tap does
						// nothing.
						Toast.makeText(StoreGridActivity.this, "敬请期待", Toast.LENGTH_SHORT)
								.show();
					} else if ((upurl == null || "".equals(upurl))
							&& (url != null && !"".equals(url) && !"#".equals(url))) {
						// url is used only when url2 is null or empty.
						Intent intent = new Intent(StoreGridActivity.this,
								BindStoreWebActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("url", url);
						bundle.putString("check", platformList.get(position)
								.getCheck_url());
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
					}
				}

			}
		});
	}

	@Override
	public void onBackPressed() {
		// finish() is called directly rather than super.onBackPressed(), so the custom exit
		// animation is applied.
		overridePendingTransition(R.anim.tarnslate_int_from_left,
				R.anim.push_out);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_add);

		toolBar = getCommonToolBar();
		toolBar.setTitle("店铺授权");
		toolBar.showLeftImageView();
		toolBar.setmListener(this);
		initGridView();
		loadBindings();
	}

	@Override
	public void onHttpResponse(int requestCode, Object result) {
        // Only request code 12, the bindings request, is handled; any other code is ignored.
        if(requestCode == 12){
			try {
				JSONObject json = new JSONObject(result.toString());
				// State 121 returns the user to login. Only state 200 is parsed, and any other
				// state is dropped silently.
				if(json.getInt("state") == 121){
					LoginManager.getInstance().returnToLogin(this);
				} else if (json.getInt("state") == 200) {
					// If data is missing or is not an object, getJSONObject throws a
					// JSONException, and the catch below shows the error toast.
					if (json.getJSONObject("data") != null) {
						bindModel = JsonModelParser.parseJsonBinding(json
								.getJSONObject("data"));
						if (bindModel.getAuthor_emnu() != null) {
							platformList.addAll(bindModel.getAuthor_emnu());
							// 绑定店铺平台
							for (int i = 0; i < bindModel.getBind_static_ary()
									.size(); i++) {
								// num must be an integer string, because Integer.valueOf throws on
								// anything else.
								int num = Integer.valueOf(((BindStoreModel) bindModel
										.getBind_static_ary().get(i)).getNum());
								String plat_from = ((BindStoreModel) bindModel
										.getBind_static_ary().get(i))
										.getPlat_from();
								// The bound count goes to every platform whose id equals
								// plat_from. For example, an entry {plat_from "3", num "2"} sets
								// num 2 on the platform with id "3".
								for (int j = 0; j < platformList.size(); j++) {
									if (plat_from.equals(platformList.get(j)
											.getId())) {
										platformList.get(j).setNum(num);
									}
								}
							}
							// Sorting happens after all counts are applied and reorders
							// platformList in place, so the click positions stay in step with the
							// redrawn grid.
							Collections.sort(platformList,
									new BindPlatformComparator());
							gridAdapter.notifyDataSetChanged();
							AppLog.e("mAdapter", platformList.toString());
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this,
						getResources().getString(R.string.http_error_text), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Request failures are ignored, and the grid keeps whatever it already shows.
	 */
	@Override
	public void onHttpResponseFail(int errorCode, HttpError errorMsg) {
	}

	@Override
	public boolean onLeftImageListener() {
		overridePendingTransition(R.anim.tarnslate_int_from_left,
				R.anim.push_out);
		finish();
		return false;
	}

	@Override
	public boolean onLeftTextListener() {
		return false;
	}

	@Override
	public boolean onRightImageListener() {
		return false;
	}

	@Override
	public boolean onRightTextListener() {
		return false;
	}

}
