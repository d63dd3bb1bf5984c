/*
 * Lists the group chat rooms the current user belongs to and opens a room's chat when it is
 * tapped. baseInit calls initTitle, initView and initData in that order, so the adapter exists
 * before the room request returns. A non-empty response is parsed as RoomModel entries that
 * replace the adapter's content. Pulling to refresh resets the paging flags and fetches again,
 * while pulling for more only stops the indicators. The title's right text opens
 * ChatContactsActivity to create a group.
 */
package com.qualerix.dianshangbao.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.adapter.MyGroupAdapter;
import com.qualerix.dianshangbao.chat.manage.SmackManager;
import com.qualerix.dianshangbao.chat.model.RoomModel;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.DsbListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import unnamed.LoadingDialog;
import unnamed.LogUtil;

/**
 * 
 * 描述:我的群组
 */
public class MyGroupActivity extends BaseActivity {
	private MyGroupActivity instance;//上下文对象
	private LayoutInflater layoutInflator;//填充器
	private DsbListView my_group_list;//我的群组列表
	private MyGroupAdapter adapter;//我的群组适配器
	boolean isLoadData = false;//判定是否是加载数据
	boolean isMoreData = true;//判断是否是更多数据加载
	private int pageIndex = 1;//当前页数
	/**
	 * Passed to setNoMoreData in onLoad; a pull to refresh sets it back to false.
	 */
	private boolean isNoMoreData = false;//是否无更多数据获取
	private List<RoomModel> dList = null;//群数据列表
	
	@Override
	protected void initTitle() {
		setCompanyHide();
		setBackShow();
		setTitleShow();
		setSearchHide();
		setRightHide();
		Bundle b = getIntent().getExtras();
		setTitleContent("我的群组");
		setRightTextContent("创建群组");
	}
	@Override
	protected void rightTextOnClick() {
		// Opens the contact picker with no extras.
		BaseActivity.show(instance, ChatContactsActivity.class, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_group);
		baseInit();
	}	
	
	@Override
	protected void baseInit() {
		super.baseInit();
		instance = this;
		layoutInflator = LayoutInflater.from(instance);
		try {
			Bundle bundle = new Bundle();
			bundle = getIntent().getExtras();
		} catch (Exception e) {
			e.printStackTrace();
		}
		initTitle();
		initView();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		LoadingDialog.showWaittingDialog(instance);
		// Rooms are looked up by the current user's IM number from DataManager.
		SmackManager.getInstance().getMyRoomList("JID", DataManager.getInstance(this)
						.getImNo(), new Callback<String>() {
					@Override
					public boolean fail(String url, String errMsg) {
						LoadingDialog.closeWaittingDialog();
						return false;
					}
	
					@Override
					public void successful(String url, String data) {
						LoadingDialog.closeWaittingDialog();
						LogUtil.w("room", data);
						// Stops the refresh and load-more indicators once a successful response
						// arrives.
						onLoad();
						Gson gson = new Gson();
						// An empty response leaves the current rows untouched.
						if(!TextUtils.isEmpty(data)){
							dList = gson.fromJson(data,
								new TypeToken<List<RoomModel>>() {
								}.getType());
							// Each returned room list replaces the adapter's content.
							adapter.clear();
							if(dList!=null&&dList.size()>0){
								adapter.addItemLast(dList);
							}
							adapter.notifyDataSetChanged();
						}
					}
				});

		
	}
	/**
	 * 初始化View
	 */
	private void initView() {
		my_group_list = (DsbListView) findViewById(R.id.my_group_list);
		my_group_list.setPullLoadEnable(true);
		my_group_list.setPullRefreshEnable(true);
		my_group_list.setVerticalScrollBarEnabled(false);
		my_group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
							// 列表带有头部，位置需减一
							int j = position - 1;
							Bundle bundle = new Bundle();
							// The room's natural name is passed as the chat's display name and its
							// name as the room id.
							bundle.putString("nickName", adapter.mInfos.get(j).getNaturalName());
							bundle.putString("roomid", adapter.mInfos.get(j).getName());
							show(instance,GroupChatActivity.class,bundle,true);
					}
				});
		my_group_list.setXListViewListener(new DsbListView.DsbListViewListener() {
					@Override
					public void onShowTopView(int visible) {

					}
					@Override
					public void onRefresh() {
							// A refresh resets the paging state and fetches the whole room list
							// again.
							isNoMoreData = false;
							pageIndex = 1;
							initData();
					}
					@Override
					public void onLoadMore() {
							// No further page is requested; the loading footer is only stopped and
							// the no-more-data flag is reapplied.
							onLoad();
					}
				});

		adapter = new MyGroupAdapter(instance);
		my_group_list.setAdapter(adapter);
	}

	/**
	 * 停止刷新 设置更多
	 */
	private void onLoad() {
		// Called both after a successful fetch and on load-more, so both pull indicators end in
		// either case.
		my_group_list.stopRefresh();
		my_group_list.stopLoadMore();
		my_group_list.setNoMoreData(isNoMoreData);
	}

}
