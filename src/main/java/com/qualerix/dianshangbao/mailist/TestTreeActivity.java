/*
 * Loads the current user's company structure and shows it as a tree in a ListView. onCreate stores
 * the activity, inflates the layout and starts the request, then looks up the list view. The
 * response callback unwraps nested JSON (code, then data, then result, then node_list) and
 * deserializes node_list with Gson. It then builds a TreeNodeAdapter over fileList and attaches it
 * to the list. Tapping a leaf row shows that node's name in a toast.
 */
package com.qualerix.dianshangbao.mailist;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.Toast;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.mailist.model.CompanyInfoModel;
import com.qualerix.dianshangbao.mailist.model.FileBean;
import com.qualerix.dianshangbao.mailist.model.Node;
import com.qualerix.dianshangbao.mailist.model.TreeListViewAdapter;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.CompanyApi;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.TreeNodeAdapter;

public class TestTreeActivity extends Activity {

	/**
	 * Kept so the anonymous callback can pass this activity as the adapter's context.
	 */
	private TestTreeActivity activity;
	private ListView listView;
	/**
	 * The list handed to the tree adapter as its data source.
	 */
	private List<FileBean> fileList = new ArrayList<>();
	private TreeListViewAdapter treeAdapter;

	private void loadCompanyTree(){
		// The request is keyed by the logged-in user's visit id from DataManager, with an empty
		// second argument, and the response is delivered as a raw String.
		CompanyApi.getIns().getCompanyInfoNew(DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(), "", new Callback<String>() {
			@Override
			public boolean fail(String param, String error) {
				// Returning false is the only thing done on failure here.
				return false;
			}

			@Override
			public void successful(String param, String response) {
				LoadingDialog.closeWaittingDialog();
				if (!TextUtils.isEmpty(response)) {
					LogUtil.w("depart_post", response);
					try {
						if (!TextUtils.isEmpty(response)) {
							JSONObject jsonobject = new JSONObject(response);
							// Only code "0" is unwrapped. Any other code shows a failure toast. A
							// missing key makes getString throw JSONException, which the outer
							// catch turns into a network-error toast.
							if (jsonobject.getString("code").equals("0")) {
								String data = jsonobject.getString("data");
								JSONObject jsonobject2 = new JSONObject(data);
								String result = jsonobject2.getString("result");
								JSONObject jsonobject3 = new JSONObject(result);
								String node_list =jsonobject3.getString("node_list");
								if (!TextUtils.isEmpty(node_list)) {
									Gson gson = new Gson();
									// The anonymous TypeToken subclass keeps the generic
									// List<CompanyInfoModel> type, so Gson builds model objects
									// rather than maps.
									List<CompanyInfoModel> nodeList = gson.fromJson(node_list, new TypeToken<List<CompanyInfoModel>>() {}.getType());
									if (nodeList != null) {
										for (int i = 0; i < nodeList.size(); i ++) {
										}
										try {
											//设置适配器
											treeAdapter = new TreeNodeAdapter<>(listView, activity, fileList, 1);
											treeAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
												@Override
												public void onClick(Node node, int position) {
													// Only leaf nodes (nodes with no children) react to
													// a tap. Group rows with children do nothing here.
													if (node.isLeaf()) {
														Toast.makeText(getApplicationContext(), node.getName(), Toast.LENGTH_SHORT).show();
													}
												}
											});
											listView.setAdapter(treeAdapter);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							} else {
								ToastUtil.show("获取失败");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.show("网络异常");
                    }
                }
			}
		}, String.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_test_tree);
		loadCompanyTree();
		listView = (ListView) findViewById(R.id.id_tree);
	}
}
