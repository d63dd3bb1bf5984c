/*
 * Shows the company's colleagues as a pinyin-sorted A–Z list. onCreate runs baseInit, which calls
 * initTitle, then initView, then initData, so the adapter and pinyin parser exist before the
 * request's callback fills the list. initData loads the current user's company user list and gives
 * each entry a sort letter from the first pinyin character. It sorts the entries with
 * PinyinComparator2 and replaces the adapter's content with them. The side bar jumps to the first
 * row of a touched letter, and tapping a row opens UserInfoActivity for that user.
 */
package com.qualerix.dianshangbao.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.my.baselibrary.dictionarysorting.PinyinDictionary;
import com.qualerix.dianshangbao.dictionarysorting.GroupMemberBean;
import com.qualerix.dianshangbao.oawork.contact.sortlistview.PinyinComparator2;
import com.my.baselibrary.dictionarysorting.SideBar;
import com.qualerix.dianshangbao.mailist.UserInfoActivity;
import com.qualerix.dianshangbao.mailist.model.DepartMentUserVo;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.model.MemberInfoVo;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import unnamed.CompanyApi;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.GsonHolder;
import unnamed.ToastUtil;
import unnamed.ChatMemberListAdapter;

/**
 * 
 * 描述:同事列表
 */
public class MemberListActivity extends BaseActivity implements View.OnClickListener, SectionIndexer {
	/**
	 * Set in baseInit and used as the context for the loading dialog, the adapter and navigation.
	 */
	private MemberListActivity instance;//上下文对象
	private PinyinDictionary characterParser;//解析字符串获取拼音的方法
	private PinyinComparator2 pinyinComparator;//对列表进行排序
	private RelativeLayout latest_re;//最近联系人
	private ListView my_friend_list;//好友列表
	private TextView no_friends;//没有联系人之时显示的内容
	private LinearLayout my_friend_title_layout;//好友顶部蓝条
	private TextView my_friend_title_layout_catalog;//好友顶部蓝条内容
	private TextView my_friend_dialog;//A~Z筛选用户时的中间提示
	private SideBar my_friend_sidrbar;//联系人A-Z，#索引列表
	private TextView depart_name;//部门名称
	private TextView depart_num;//部门人数
	
	private ChatMemberListAdapter adapter;//适配器
	private String visit_id;//联系人ID
	private List<DepartMentUserVo> voList;//部门用户列表显示
	private String dept_id;//部门ID
	private String department_name;//部门名称
	private String department_num;//部门人数
	
	@Override
	protected void initTitle() {
		setCompanyHide();
		setBackShow();
		setTitleShow();
		setSearchHide();
		setRightHide();
		setTitleContent("同事列表");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_list);
		baseInit();
	}
	
	@Override
	protected void baseInit() {
		super.baseInit();
		instance = this;
		initTitle();
		initView();
		initData();
	}
	/**
	 * 重新加载部门用户列表（参数未使用）
	 */
	public void setData(String department_name2,String department_num2,
			String dept_id2) {
		initData();
	}
	/**
	 * 初始化数据
	 */
	private void initData(){
		// Both the fail and successful callbacks close this dialog, so it does not stay up after
		// any response.
		LoadingDialog.showWaittingDialog(instance);
		// The request is made for the visit id of the user stored in DataManager.
		CompanyApi.getIns().getCompanyUserList( DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(),
				"0","", new Callback<String>(){
			@Override
			public boolean fail(String url, String errMsg) {
				LoadingDialog.closeWaittingDialog();
				return false;
			}

			@Override
			public void successful(String url, String data) {
				LoadingDialog.closeWaittingDialog();
				LogUtil.w("depart",data);
				try {
					JSONObject jsonObject = new JSONObject(data);
					// Only a code of "0" counts as success and anything else shows a toast; any
					// parsing exception shows the network error toast instead.
					if(jsonObject.getString("code").equals("0")){
						// The "data" field is read as a string and parsed again as JSON to reach
						// "result", which holds the user array.
						String result = new JSONObject(jsonObject.getString("data")).getString("result");
						Gson gson = new Gson();
						voList = gson.fromJson(result, new TypeToken<List<DepartMentUserVo>> (){}.getType());
						// A null or empty result leaves the adapter's previous rows in place.
						if(voList!=null&&voList.size()>0){
							for (int i = 0; i < voList.size(); i++) {
								String pinyin = characterParser
										.getSelling(voList.get(i).getName());
								// An empty pinyin is filed under "#" like other non-letters.
								String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1)
										.toUpperCase();
								if (sortString.matches("[A-Z]")) {
									voList.get(i).setSortLetters(sortString.toUpperCase());
								} else {
									voList.get(i).setSortLetters("#");
								}
							}
							// Clearing first means a reload through setData replaces the rows
							// instead of appending a second copy.
							adapter.clear();
							// Sorting keeps rows with the same letter together, which
							// getPositionForSection relies on when it returns the first match.
							Collections.sort(voList, pinyinComparator);
							adapter.addItemLast(voList);
							adapter.notifyDataSetChanged();
						}
					}else{
						ToastUtil.show("获取失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show("网络异常");
				}
			}}, String.class);
	}
	/**
	 * 解析部门用户数据
	 * @param data
	 */
	private void analysisData(String data) {
		if (TextUtils.isEmpty(data)) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(data);
			String isAc = jsonObject.getString("code");
			if (isAc.equalsIgnoreCase("Success")) {
				String json = jsonObject.getString("msg");
				JSONObject jobj = new JSONObject(json);
				Gson gson = GsonHolder.getIns();
				String flist = jobj.getString("friendlist");
				List<DepartMentUserVo> list = gson.fromJson(
						flist,
						new TypeToken<List<DepartMentUserVo>>() {
						}.getType());
				if(list!=null&&list.size()>0){
					for (int i = 0; i < list.size(); i++) {
						String pinyin = characterParser
								.getSelling(list.get(i).getName());
						String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1)
								.toUpperCase();
						if (sortString.matches("[A-Z]")) {
							list.get(i).setSortLetters(sortString.toUpperCase());
						} else {
							list.get(i).setSortLetters("#");
						}
					}
					// "md5value" is read in its own try, so a missing key only logs and the list
					// is still updated.
					String md5value = "";
					try {
						md5value = jobj.getString("md5value");
					} catch (Exception e) {
						e.printStackTrace();
					}

					adapter.clear();
					Collections.sort(list, pinyinComparator);
					adapter.addItemLast(list);
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 筛选数据
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<DepartMentUserVo> filterDateList = new ArrayList<DepartMentUserVo>();

		if (TextUtils.isEmpty(filterStr)) {
			// This is the adapter's own list rather than a copy, so the sort below reorders it in
			// place.
			filterDateList = adapter.items;
			no_friends.setVisibility(View.GONE);
		} else {
			filterDateList.clear();
			for (DepartMentUserVo sortModel : adapter.items) {
				String names = sortModel.getName();
				if (names.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(names).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);

		// The empty-state text is shown when nothing matches.
		if (filterDateList.size() == 0) {
			no_friends.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 设置初始化姓名集合
	 * @param date
	 * @return
	 */
	private List<GroupMemberBean> filledData(String[] date) {
		List<GroupMemberBean> mSortList = new ArrayList<GroupMemberBean>();
		for (int i = 0; i < date.length; i++) {
			GroupMemberBean sortModel = new GroupMemberBean();
			sortModel.setName(date[i]);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date[i]);
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}
	/**
	 * 初始化View
	 */
	private void initView() {
		latest_re = (RelativeLayout) findViewById(R.id.latest_re);
		latest_re.setVisibility(View.GONE);
		my_friend_list = (ListView) findViewById(R.id.my_friend_list);
		no_friends = (TextView) findViewById(R.id.no_friends);
		my_friend_title_layout = (LinearLayout) findViewById(R.id.my_friend_title_layout);
		my_friend_title_layout_catalog = (TextView) findViewById(R.id.my_friend_title_layout_catalog);
		my_friend_dialog = (TextView) findViewById(R.id.my_friend_dialog);
		my_friend_sidrbar = (SideBar) findViewById(R.id.my_friend_sidrbar);
		// The side bar is given the centre hint view, which the field comment describes as the
		// letter hint shown while touching.
		my_friend_sidrbar.setTextView(my_friend_dialog);
		depart_name = (TextView) findViewById(R.id.depart_name);
		depart_num = (TextView) findViewById(R.id.depart_num);
		//实例化汉字转拼音类
		characterParser = PinyinDictionary.getInstance();
		pinyinComparator = new PinyinComparator2();

		// 设置右侧[A-Z]快速导航栏触摸监听
		my_friend_sidrbar
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						int position = adapter.getPositionForSection(s.charAt(0));
						if (position != -1) {
							my_friend_list.setSelection(position);
						}

					}
				});
		my_friend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
					try {
						Bundle b = new Bundle();
						// The click position is used directly as the index into adapter.items; an
						// exception from the lookup is caught and only logged.
						b.putString("im_no", adapter.items.get(arg2).getUser_id());
						show(instance,UserInfoActivity.class,b);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		});
		initListView();
		//实例化部门用户列表适配器
		adapter = new ChatMemberListAdapter(instance);
		// The adapter gets the empty callback declared at the end of this class.
		adapter.selectable = false;
		adapter.setContacCallBackListener(callBack);
		my_friend_list.setAdapter(adapter);
	}

	private int lastFirstVisibleItem = -1;

	private void initListView() {
		try {
			my_friend_list
					.setOnScrollListener(new AbsListView.OnScrollListener() {
						@Override
						public void onScrollStateChanged(AbsListView view,
								int scrollState) {
						}

						@Override
						public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Scans from the top and returns the first row whose sort letter matches; with letters A, A,
	 * Z, section 'Z' gives 2, and a missing letter gives -1.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < adapter.items.size(); i++) {
			String sortStr = adapter.items.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the char code of the row's sort letter, or 0 for an empty list or any exception such
	 * as an out-of-range position.
	 */
	public int getSectionForPosition(int position) {
		try {
			if(adapter.items.size()>0)
				return adapter.items.get(position).getSortLetters().charAt(0);
			else
				return 0;
		} catch (Exception e) {
			return 0;
		}
	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
	}

	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Handed to the adapter in initView; its resume hook does nothing here.
	 */
	ChatMemberListAdapter.ContactCallback callBack = new ChatMemberListAdapter.ContactCallback() {
		@Override
		public void onCallBackResume(MemberInfoVo bean) {
			
		}
	};
}
