/*
 * Shows the company's departments in a list sorted by the first letter of each name's pinyin
 * spelling, with a letter side bar for jumping and a floating section header while scrolling. When
 * the view is created, initViews builds the adapter and listeners, then requestCompanyInfo parses
 * any cached department JSON on a background thread into departs and asks the server for fresh
 * data. A successful reply is cached and passed to showDepartments, which marks chosen
 * departments, assigns sort letters, sorts and fills the adapter. setData filters departs by a
 * search string, and the SectionIndexer methods map between list positions and letter codes for
 * the side bar and header.
 */
package com.qualerix.dianshangbao.oawork.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.my.baselibrary.dictionarysorting.PinyinDictionary;
import com.qualerix.dianshangbao.oawork.contact.sortlistview.PinyinComparator2;
import com.my.baselibrary.dictionarysorting.SideBar;
import com.qualerix.dianshangbao.mailist.model.DepartMentVo;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.ContactsListActivity;
import com.qualerix.dianshangbao.oawork.adapter.DepartmentAdapter;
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
import unnamed.CacheKeys;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.ToastUtil;

public class DepartMentFragment extends Fragment implements
        View.OnClickListener,SectionIndexer {

    private ContactsListActivity activity;
    private View rootView;

    private ListView memberList;
    private TextView noFriendsText;
    private RelativeLayout latestLayout;
    private PinyinDictionary characterParser;
    private PinyinComparator2 pinyinComparator;
    private String visitId;
    private String deptId;
    private String searchKey;
    private SideBar sideBar;
    private TextView dialogText;
    private TextView departNameText;
    private TextView departNumText;
    private LinearLayout titleLayout;
    private TextView titleCatalog;
    /**
     * Last firstVisibleItem handled by the scroll listener; it starts at -1 so the first scroll
     * past the threshold always sets the header text.
     */
    private int scrollPosition = -1;
    private DepartmentAdapter contactAdapter;
    /**
     * Full parsed department list, written by the cache-loading thread and by showDepartments;
     * filterDepartments reads it as the source for searches.
     */
    private List<DepartMentVo> departs;
    
    

	/**
	 * Members already chosen by the host; a department whose id matches an entry of type 1 is
	 * shown checked. It is read only while parsing, so it must be set before the department data
	 * arrives.
	 */
	private List<MemberInfoVo> memInfoList = null;
	/**
	 * Adapter mode, default 0, passed to DepartmentAdapter once in initViews.
	 */
	private int listType = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a ContactsListActivity; any other activity throws
        // ClassCastException here.
        this.activity = (ContactsListActivity) activity;
    }
    
	/**
	 * Stores both ids in the arguments bundle so onCreate can read them back, including after the
	 * system recreates the fragment.
	 */
	public static DepartMentFragment newInstance(String visitId,String deptId){
    	DepartMentFragment fragment = new DepartMentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("visit_id", visitId);
        bundle.putString("dept_id", deptId);
        fragment.setArguments(bundle);
		return fragment;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            visitId = getArguments().getString("visit_id");
            deptId = getArguments().getString("dept_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contact, container, false);
        setup();
        return rootView;
    }
    
    private void setup() {
        initViews();
        requestCompanyInfo();
    }
    
    /**
     * An empty or null search reloads the full list through requestCompanyInfo, which means a new
     * server request rather than restoring departs directly. Otherwise names must contain the
     * search text as an exact, case-sensitive substring, and nothing happens at all when departs
     * is null or empty, leaving the adapter as it was.
     */
    private void filterDepartments(String search){
    	if(TextUtils.isEmpty(search)){
    		requestCompanyInfo();
    	}else{
    		if(departs != null && departs.size()>0){
    			filteredDeparts.clear();
    			for (DepartMentVo vo : departs) {
					if(vo.getName() != null && vo.getName().contains(search)){
						filteredDeparts.add(vo);
					}
				}
    			for (int i = 0; i < filteredDeparts.size(); i++) {
					// Sort letter is the first character of the spelling, upper-cased, when it is
					// A to Z, otherwise '#'; for example a spelling starting with 'x' gives 'X',
					// one starting with '1' gives '#'.
					String pinyin = characterParser.getSelling(TextUtils.isEmpty(filteredDeparts.get(i).getName())?"未设置":filteredDeparts.get(i).getName());
					String sortString = pinyin.substring(0, 1).toUpperCase();
					if (sortString.matches("[A-Z]")) {
						filteredDeparts.get(i).setSortLetters(sortString.toUpperCase());
						} else {
							filteredDeparts.get(i).setSortLetters("#");
						}
				}
    			// The adapter is cleared before the sorted matches are added, so the list shows
    			// only the current filter result.
    			contactAdapter.clear();
    			Collections.sort(filteredDeparts,pinyinComparator); 
    			contactAdapter.addItemLast(filteredDeparts);
   			 contactAdapter.notifyDataSetChanged();
    		}
    	}
    }
    
    /**
     * Reused buffer for search results, cleared at the start of each non-empty search.
     */
    private List<DepartMentVo> filteredDeparts = new ArrayList<DepartMentVo>();
    
	/**
	 * Keeps the latest search text and applies it at once through filterDepartments.
	 */
	public void setData(String search) {
		this.searchKey = search;
		filterDepartments(search);
	}

    /**
     * 初始化控件
     */
    private void initViews() {
        latestLayout = (RelativeLayout)rootView.findViewById(R.id.latest_re);
        latestLayout.setVisibility(View.GONE);
        memberList = (ListView) rootView.findViewById(R.id.my_friend_list);
        noFriendsText = (TextView) rootView.findViewById(R.id.no_friends);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.my_friend_title_layout);
        titleCatalog = (TextView) rootView.findViewById(R.id.my_friend_title_layout_catalog);

        dialogText = (TextView) rootView.findViewById(R.id.my_friend_dialog);
        sideBar = (SideBar) rootView.findViewById(R.id.my_friend_sidrbar);
        // The side bar shows the currently touched letter in dialogText.
        sideBar.setTextView(dialogText);
        
        departNameText = (TextView) rootView.findViewById(R.id.depart_name);
        departNumText = (TextView) rootView.findViewById(R.id.depart_num);
        
        characterParser = PinyinDictionary.getInstance();//汉字转拼音
        pinyinComparator = new PinyinComparator2();//汉字比较类
       
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The touched letter's char code is the section index; touching 'D' looks for the
                // first row whose sort letter is 'D' and jumps there, while a letter with no rows
                // gives -1 and leaves the list where it is.
                int position = contactAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                	memberList.setSelection(position);
                    
                }
            }
        });

        memberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // The listener and adapter are created here, before setup calls requestCompanyInfo,
        // because the loaders and the side bar reach contactAdapter.
        setScrollListener();
        contactAdapter = new DepartmentAdapter(activity);
        // listType is read only here, so setType has an effect only if called before the view is
        // created.
        contactAdapter.setAdapterType(listType);
        contactAdapter.setContacCallBackListener(contactCallBack);
        memberList.setAdapter(contactAdapter);
    }
    
	
	/**
	 * Replaces the adapter contents with the departments in departResult, a JSON array; an empty
	 * string returns early and leaves the current list shown. Any parse or data error is caught
	 * and printed.
	 */
	private void showDepartments(String departResult){
		   try {
			   if(TextUtils.isEmpty(departResult)){
				   return;
			   }
			   
			 	Gson gson = new Gson();
				java.lang.reflect.Type jsonType = new TypeToken<List<DepartMentVo>>(){}.getType();
				departs = gson.fromJson(departResult, jsonType);
				
				if(departs != null && departs.size()>0)
				{
					// Marks a department checked when memInfoList has an entry with the same id
					// and type 1, comparing every department with every member.
					if(memInfoList != null && memInfoList.size()>0){
						for (int i = 0; i < departs.size(); i++) {
							for (int j = 0; j < memInfoList.size(); j++) {
								if(departs.get(i).getId().equals(memInfoList.get(j).getId())
										&& memInfoList.get(j).getType() == 1){
									departs.get(i).setChecked(true);
								}
							}
						}
					}
					for (int i = 0; i < departs.size(); i++) {
						
						// A blank name is given the placeholder, as in filterDepartments, so
						// substring below has a character to read.
						String pinyin = characterParser.getSelling(TextUtils.isEmpty(departs.get(i).getName())?"未设置":departs.get(i).getName());
						
						String sortString = pinyin.substring(0, 1).toUpperCase();
						
						if (sortString.matches("[A-Z]")) {
							departs.get(i).setSortLetters(sortString.toUpperCase());
						} else {
							
							departs.get(i).setSortLetters("#");
						}
					}
			   	 contactAdapter.clear();
			   	// Sorting comes after the loop so every item already carries its sort letter,
			   	// which the section lookups read.
			   	Collections.sort(departs,pinyinComparator); 
			   	 contactAdapter.addItemLast(departs);
			   	 contactAdapter.notifyDataSetChanged();
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
    
    /**
     * Keeps a floating header showing the section letter of the top row, and pushes it up as the
     * next section's first row reaches it.
     */
    private void setScrollListener() {
    	try {
    		memberList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    //判断adapter是否有数据,并把导航条隐藏
                    if(contactAdapter.departments.size()>0){
                    	// The header is hidden by default and shown only once the first visible
                    	// row is past index 10, so the first 11 rows scroll without it.
                    	titleLayout.setVisibility(View.GONE);

                        //较好用户体验,当整个序列往上滚动不动的时候,不让父导航条显示;
                              if(firstVisibleItem > 10){
                        	titleLayout.setVisibility(View.VISIBLE);

                            //计算是第几个分组,根据滚动到的item位置,通过父类的加标识,获取到该item所在的分组序列
                              int section = getSectionForPosition(firstVisibleItem);

                            //获得第二个分组的序列
                            int nextSectionPosition = getSectionForPosition(firstVisibleItem + 1);

                            //通过该序列,获取该序列所在的第一个item的序列,
                                int nextSecPosition = getPositionForSection(nextSectionPosition);

                            //如果不是上次滑动位置,就计算父导航的位置
                                if(firstVisibleItem != scrollPosition){
                                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                                params.topMargin = 0;
                                titleLayout.setLayoutParams(params);
                                // getPositionForSection(section) finds the first row of the
                                // current section, so the header shows that section's letter, such
                                // as 'C' for any row in the C group.
                                titleCatalog.setText(contactAdapter.departments.get(getPositionForSection(section)).getSortLetters());
                            }

                            //如果要显示下个分组的位置了,没有达到两个父导航的高度的时候
                                  if(nextSecPosition == firstVisibleItem + 1) {

                                //通过ListView的api,获取到第一个显示的item
                                      View childView = view.getChildAt(0);
                                if (childView != null) {

                                    //获取到父导航条的高度;
                                    int titleHeight = titleLayout.getHeight();

                                    //获取到第一个item的底部,肯定小于导航条的底部;
                                      int bottom = childView.getBottom();
                                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                                        .getLayoutParams();

                                //计算上移多少
                                       if (bottom < titleHeight) {
                                        // The negative difference moves the header up; a 60-pixel
                                        // header over a row whose bottom is at 20 gets topMargin
                                        // -40, so the next section's row appears to push it out.
                                        float pushedDistance = bottom - titleHeight;

                                    //使用marginTop 上移
                                            params.topMargin = (int) pushedDistance;
                                        titleLayout.setLayoutParams(params);
                                    } else {
                                        // Puts the header back in place once the row bottom is at
                                        // or below the header height, setting layout params only
                                        // when the margin actually changes.
                                        if (params.topMargin != 0) {
                                            params.topMargin = 0;
                                            titleLayout.setLayoutParams(params);
                                        }
                                    }
                                }
                            }
                            // Remembered so the header text is reset only when the top row
                            // changes.
                            scrollPosition = firstVisibleItem;
                        }
                    }

                }
            });
		} catch (Exception e) {
			 e.printStackTrace();
		}
    }


	/**
	 * Starts parsing the cached department list on a background thread, then shows the waiting
	 * dialog and requests fresh data with the visit id of the logged-in user from DataManager
	 * rather than the visitId argument.
	 */
	private void requestCompanyInfo(){
    	loadCachedDepartments();
    	LoadingDialog.showWaittingDialog(activity);
    	CompanyApi.getIns().getCompanyInfo( DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(), new Callback<String>() {

			@Override
			public boolean fail(String status, String result) {
				// The waiting dialog is closed in both callbacks, before any parsing.
				LoadingDialog.closeWaittingDialog();
				return false;
			}

			@Override
			public void successful(String status, String result) {
				LoadingDialog.closeWaittingDialog();
				if(!TextUtils.isEmpty(result)){
					LogUtil.w("com_post", result);
					try {
						JSONObject object = new JSONObject(result);
						// Only code "0" counts as success; data is itself a JSON string whose
						// result field holds the department array. That raw array is cached before
						// being shown, so the next call can parse it from the cache.
						if(object.getString("code").equals("0")){
							JSONObject obj = new JSONObject(object.getString("data"));
							String res = obj.getString("result");
							CacheKeys.setContactDepart(res);
							showDepartments(res);
						}else{
							ToastUtil.show("获取失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.show("网络异常");
					}
					
				}
			}
		}, String.class);
	
     }


	/**
	 * Parses the cached department JSON off the main thread, marks chosen ones, assigns sort
	 * letters and sorts the result into departs, but does not touch the adapter, so nothing
	 * appears until showDepartments or a search uses departs. Here the raw name goes to getSelling
	 * without the placeholder, and an empty spelling leaves that item without a sort letter.
	 */
	private void loadCachedDepartments() {
		new Thread() {

			@Override
			public void run() {
				String cache = CacheKeys.getContactDepart();
				if(!TextUtils.isEmpty(cache)){
					Gson gson = new Gson();
					java.lang.reflect.Type jsonType = new TypeToken<List<DepartMentVo>>(){}.getType();
					departs = gson.fromJson(cache, jsonType);
					if(departs != null && departs.size()>0){
						
						if(memInfoList != null && memInfoList.size()>0){
							for (int i = 0; i < departs.size(); i++) {
								for (int j = 0; j < memInfoList.size(); j++) {
									if(departs.get(i).getId().equals(memInfoList.get(j).getId())
											&& memInfoList.get(j).getType() == 1){
										departs.get(i).setChecked(true);
									}
								}
							}
						}
					for (int i = 0; i < departs.size(); i++) {
						String pinyin = characterParser.getSelling(departs.get(i).getName());
						 if(!TextUtils.isEmpty(pinyin))
						 {
						String sortString = pinyin.substring(0, 1).toUpperCase();
						if (sortString.matches("[A-Z]")) {
							departs.get(i).setSortLetters(sortString.toUpperCase());
						} else {
							departs.get(i).setSortLetters("#");
						}
					}
					}
					Collections.sort(departs,pinyinComparator); 
					}
				}
			};
		}.start();
	}

    @Override
    public void onClick(View v) {
    }
    
    /**
     * Called from onResume and onPause so the bar is hidden when the fragment comes to the
     * foreground and when it leaves it.
     */
    public void hideSideBar(){
        sideBar.hideSideBar();
    }
    
    
    @Override
    public void onResume() {
        hideSideBar();
        super.onResume();
    }

    @Override
    public void onPause() {
        hideSideBar();
        super.onPause();
    }
    
	/**
	 * On message 0x01 replaces the adapter contents with the department list carried in msg.obj;
	 * other message codes are ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x01:
				@SuppressWarnings("unchecked")
				 List<DepartMentVo> departs = (List<DepartMentVo>) msg.obj;
				contactAdapter.clear();
	        	contactAdapter.addItemLast(departs);
		        contactAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops pending messages and callbacks so none reach the handler after the fragment is
			// destroyed.
			handler.removeCallbacksAndMessages(null);
		}
	}


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

	@Override
	public void onStop() {
		super.onStop();
	}


	/**
	 * Forwards a member chosen in the adapter to the host activity's memberDeal, skipping it while
	 * no activity is attached.
	 */
	DepartmentAdapter.DepartmentCallback contactCallBack = new DepartmentAdapter.DepartmentCallback() {
		
		@Override
		public void onCallBackResume(MemberInfoVo vo) {
			if(activity != null){
				activity.memberDeal(vo);
			}
		}
	};

	

	/**
	 * Section indexes are character codes: returns the index of the first row whose sort letter
	 * starts with sectionIndex, such as 67 for 'C', or -1 when no row has it, scanning the adapter
	 * list from the top.
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < contactAdapter.departments.size(); i++) {
			String sortStr = contactAdapter.departments.get(i).getSortLetters().toUpperCase();
			char firstChar = sortStr.charAt(0); 
			if (firstChar == sectionIndex) {
				return i;
			}
		} 
		return -1;
	}

	/**
	 * Returns the first character of the row's sort letter as an int, so 'B' gives 66. An empty
	 * list, a position past the end or any other exception yields 0.
	 */
	@Override
	public int getSectionForPosition(int position) {
		 char firstChar = 0;
		 try {
			 firstChar = contactAdapter.departments.size()>0? contactAdapter.departments.get(position).getSortLetters().charAt(0):0;
		} catch (Exception e) {
			
		}
		return firstChar;
	}

	@Override
	public Object[] getSections() {
		// No section array is provided; the side bar and header work through the two lookup
		// methods instead.
		return null;
	}

	/**
	 * Must be set before the department data is parsed to affect which departments are checked;
	 * later calls apply only to the next load.
	 */
	public void setMemInfoList(List<MemberInfoVo> memInfoList) {
		this.memInfoList = memInfoList;
	}
	
	/**
	 * Stores the adapter mode that initViews hands to the adapter.
	 */
	public void setType(int listType) {
		this.listType = listType;
	}
	
	
}
