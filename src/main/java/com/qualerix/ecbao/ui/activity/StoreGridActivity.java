/*
 * Shows the platforms a user can authorize stores on as a grid and opens BindStoreWebActivity with
 * the chosen item's address. onCreate first binds the adapter to mBingPantformLists, then asks the
 * server for binding data by the user's visit id. The tag-12 reply fills that same list, copies
 * per-platform authorization counts onto matching items, sorts it and refreshes the grid. Back and
 * the left button both return to MainActivity.
 */
package com.qualerix.ecbao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.http.JSONParser;
import com.qualerix.ecbao.core.http.VolleyHttpListener;
import com.qualerix.ecbao.core.http.VolleyHttpManager;
import com.qualerix.ecbao.core.model.BindModel;
import com.qualerix.ecbao.core.model.BindPlantformModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.base.NaviButtonListener;
import com.qualerix.ecbao.ui.fragment.store.adapter.StoreGridViewAdapter;
import com.qualerix.ecbao.utils.EcBaoLogger;
import com.qualerix.ecbao.utils.Sort_arraylist;
import com.qualerix.ecbao.utils.Utils;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreGridActivity extends  BaseActivity implements VolleyHttpListener,
NaviButtonListener{
	private VolleyHttpManager volleyHttpManager = null;
	
	ArrayList<HashMap<String, Object>> dataLists = new ArrayList<HashMap<String, Object>>();
	private GridView mGridView;
	private BindModel mBindModel = new BindModel();
	/**
	 * Backs both the adapter and the click handler; grid positions index straight into this list,
	 * so it changes only together with notifyDataSetChanged.
	 */
	private ArrayList<BindPlantformModel> mBingPantformLists = new ArrayList<BindPlantformModel>();
	private ArrayList<BindPlantformModel> mBingPantformLists2 = new ArrayList<BindPlantformModel>();
	private StoreGridViewAdapter mAdapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_add);
		initNaviBar();
		setTitle("店铺授权");
		showLeftImageView();
		setNaviButtonListener(this);
		
		initView();
		requestData();
	}
	
	/**
	 * No request is sent when DataManager has no user, leaving the grid empty.
	 */
	private void requestData(){
		volleyHttpManager = getVolleyHttpManager();
		volleyHttpManager.setVolleyHttpListener(this);
		
		User user = DataManager.getInstance(this).getUser();
		if(user!=null){
			volleyHttpManager.getBundling(user.getVisit_id());
		}
		
	}
	
	private void initView(){
		mGridView = (GridView)findViewById(R.id.gridview);
		
		int width = Utils.getScreenWidthPixelsByDisplay(this);
		// Three columns with 80 pixels set aside: a 1080-pixel-wide screen gives (1080-80)/3 =
		// 333.
		mGridView.setColumnWidth((width-80)/3);
		
		mAdapter = new StoreGridViewAdapter(StoreGridActivity.this, mBingPantformLists);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String url = mBingPantformLists.get(position).getUrl();
					String url2 = mBingPantformLists.get(position).getUrl2();
					// url2 wins when present unless url is null or "#". Traced: url "a" with url2
					// "b" opens b; url "#" with url2 "b" shows the toast; url "a" with url2 ""
					// opens a; url null with url2 "b", or url "" with no url2, does nothing.
					if(url2!=null&&!"".equals(url2)&&url!=null&&!url.equals("#")){
						Intent intent = new Intent(StoreGridActivity.this, BindStoreWebActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString(BindStoreWebActivity.URL, url2);
						intent.putExtras(bundle);
						startActivity(intent);						
						overridePendingTransition(
								R.anim.slide_in_right, R.anim.slide_out_left);
					}else if(url!=null&&"#".equals(url)){
						Toast.makeText(StoreGridActivity.this, "敬请期待", Toast.LENGTH_SHORT).show();
					}else if((url2==null||"".equals(url2))&&url!=null&&!"".equals(url)&&!"#".equals(url)){
						Intent intent = new Intent(StoreGridActivity.this, BindStoreWebActivity.class);				
						Bundle bundle = new Bundle();
						bundle.putString(BindStoreWebActivity.URL, url);							
						intent.putExtras(bundle);
						startActivity(intent);						

						overridePendingTransition(
								R.anim.slide_in_right, R.anim.slide_out_left);
					}				
				
				}
				
				
			});
		
	}
	
	@Override
	public void onHttpResponse(int tag, Object obj) {
		
		if(tag == 12){
			try{
			
				JSONObject jsonObject = new JSONObject(obj.toString());
				EcBaoLogger.e("nihao",jsonObject.toString());
				// getJSONObject throws when "data" is missing, so that case ends in the catch
				// below rather than failing this null check.
				if(jsonObject.getJSONObject("data")!=null){
					mBindModel = JSONParser.parseJsonBinding(
							jsonObject.getJSONObject("data"));
					if(mBindModel.getAuthor_emnu()!=null){
						// Items are appended, not replaced, so a second tag-12 reply would list
						// each platform twice.
						mBingPantformLists.addAll(mBindModel.getAuthor_emnu());
						
						for(int i=0;i<mBindModel.getBind_static_ary().size();i++){
							//授权数
							int num = Integer.valueOf(mBindModel.getBind_static_ary().get(i).getNum());
							String plantform_id = mBindModel.getBind_static_ary().get(i).getPlat_from();
							for(int j=0;j<mBingPantformLists.size();j++){
								if(plantform_id.equals(mBingPantformLists.get(j).getId())){
									mBingPantformLists.get(j).setNum(num);
								}
							}
						}
					
						// The list is reordered in place before the redraw, so click positions
						// follow the sorted order.
						Collections.sort(mBingPantformLists, new Sort_arraylist()); 
						mAdapter.notifyDataSetChanged();
						EcBaoLogger.e("mAdapter", mBingPantformLists.toString());
					}
				}
				
				EcBaoLogger.e("EcBaoLogger", jsonObject.toString());
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Failures are dropped: no message and no retry.
	 */
	@Override
	public void onHttpResponseFail(int tag, VolleyError error) {
	}

	@Override
	public boolean leftTvOnClick() {
		return false;
	}

	@Override
	public boolean rightTvOnClick() {
		return false;
	}

	@Override
	public boolean leftImageViewOnClick() {
		Intent intent = new Intent();
		intent.setClass(StoreGridActivity.this, MainActivity.class);
		startActivity(intent);
		overridePendingTransition(
				R.anim.tarnslate_int_from_left, R.anim.push_out);
		finish();
		return false;
	}

	@Override
	public boolean rightImageViewOnClick() {
		return false;
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.setClass(StoreGridActivity.this, MainActivity.class);
		startActivity(intent);
		overridePendingTransition(
				R.anim.tarnslate_int_from_left, R.anim.push_out);
		finish();
	}
	
}
