/*
 * Shows a company's departments as a pinyin-sorted, letter-indexed list inside the contacts
 * activity. When the view is created it requests the company info, caches the raw department
 * result, parses it with Gson and marks departments whose id matches a type-1 entry of the member
 * list given earlier. It then gives each department a first-letter sort key and hands the sorted
 * list to the adapter. A side letter bar jumps to the first row of a touched letter, and a scroll
 * listener pins a header with the current letter once the list is scrolled past its tenth row.
 * setData filters the last loaded list by name, and members picked in the adapter are passed to
 * the attached activity.
 */
package com.qualerix.dianshangbao.chat.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.chat.ChatContactsActivity;
import com.qualerix.dianshangbao.oawork.adapter.DepartmentAdapter;
import com.my.baselibrary.dictionarysorting.PinyinDictionary;
import com.qualerix.dianshangbao.dictionarysorting.GroupMemberBean;
import com.qualerix.dianshangbao.oawork.contact.sortlistview.PinyinComparator2;
import com.my.baselibrary.dictionarysorting.SideBar;
import com.qualerix.dianshangbao.mailist.model.DepartMentVo;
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

import unnamed.CacheKeys;
import unnamed.CompanyApi;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.ToastUtil;

/**
 * Acts as the SectionIndexer for its own list, where a section index is the char code of a sort
 * letter (for example 'C' is 67) rather than an index into an array of sections.
 */
public class ChatDepartMentFragment extends Fragment implements View.OnClickListener, SectionIndexer {

    /**
     * Host activity set in onAttach; it serves as the loading dialog owner and the adapter
     * context, and receives members chosen in the list.
     */
    private ChatContactsActivity instance;
    private String department_num;
    private RelativeLayout latest_re;
    // 部门
    private TextView depart_name, depart_num;
    /** 好友列表 */
    private ListView my_friend_list;
    private TextView no_friends;
    /** 好友列表头部UI */
    private LinearLayout my_friend_title_layout;
    private TextView my_friend_title_layout_catalog;
    /** 字母栏 */
    private TextView my_friend_dialog;
    private SideBar my_friend_sidrbar;
    private DepartmentAdapter adapter;
    private View view;
    // 字符解析
    private PinyinDictionary characterParser;
    private PinyinComparator2 pinyinComparator;
    /**
     * First visible row seen by the last scroll past row 10; starting at -1 makes the first such
     * scroll always reset the header.
     */
    private int lastFirstVisibleItem = -1;
    /**
     * Members supplied through setMemInfoList; parseData checks a department when a member here
     * has the same id and type 1, so this must be set before the load finishes to take effect.
     */
    private List<MemberInfoVo> mList = null;
    /**
     * Passed to the adapter only in initView, so setType must be called before the view is
     * created.
     */
    private int type = 0;
    /**
     * Full department list from the last successful parse; searchData filters this list, not the
     * adapter's rows.
     */
    private List<DepartMentVo> voList;
    /**
     * Reused buffer of search hits, cleared at the start of every search and then handed to the
     * adapter.
     */
    private List<DepartMentVo> voListBack = new ArrayList<>();
    private String visit_id;
    private String department_name;
    private String keyword;
    private String dept_id;
    private static final String ARG_PARAM1 = "visit_id";
    private static final String ARG_PARAM2 = "dept_id";

    private String mParam1;
    private String mParam2;

    /**
     * initView must run first because initData's callback reaches parseData, which needs the
     * adapter and characterParser created in initView.
     */
    private void baseInit() {
        initView();
        initData();
    }

    /**
     * 为ListView填充数据
     *
     * @param data
     */
    private List<GroupMemberBean> filledData(String[] data) {
        List<GroupMemberBean> mSortList = new ArrayList<>();
        for (int i = 0; i < data.length; i++) {
            GroupMemberBean sortModel = new GroupMemberBean();
            sortModel.setName(data[i]);
            String pinyin = characterParser.getSelling(data[i]);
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
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<DepartMentVo> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = adapter.departments;
            no_friends.setVisibility(View.GONE);
        } else {
            filterDateList.clear();
            for (DepartMentVo sortModel : adapter.departments) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(
                        filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
        if (filterDateList.size() == 0)
            no_friends.setVisibility(View.VISIBLE);
    }

    private void initData() {
        if (!TextUtils.isEmpty(CacheKeys.getContactDepart())) {
        }
        // The dialog is closed in the success callback before the response is checked, so an empty
        // or rejected response still dismisses it.
        LoadingDialog.showWaittingDialog(instance);
        DataManager dataManager = DataManager.getInstance(AijuApplication.getInstance());
        // The request uses the logged-in user's visit_id from DataManager, not the visit_id passed
        // in the fragment arguments.
        CompanyApi.getIns().getCompanyInfo(dataManager.getUser().getVisit_id(), new Callback<String>() {
            @Override
            public void successful(String method, String json) {
                LoadingDialog.closeWaittingDialog();
                if (!TextUtils.isEmpty(json)) {
                    LogUtil.w("com_post", json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // A code of "0" means success; any other code only shows a toast and
                        // leaves the current rows in place.
                        String code = jsonObject.getString("code");
                        if (code.equals("0")) {
                            // "data" is read with getString and parsed again, which works whether
                            // the server sends it as a nested object or as a JSON string.
                            JSONObject dataObj = new JSONObject(jsonObject.getString("data"));

                            // "result" holds the department array text; it is cached before
                            // parsing, so even text that fails to parse is stored.
                            json = dataObj.getString("result");
                            CacheKeys.setContactDepart(json);
                            parseData(json);
                        } else {
                            ToastUtil.show("获取失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show("网络异常");
                    }
                }
            }

            @Override
            public boolean fail(String method, String err) {
                return false;
            }
        }, String.class);
    }

    /**
     * 列表监听
     */
    private void initListView() {
        try {
            my_friend_list.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // The header is only managed while the adapter has rows; with no rows it keeps
                    // whatever visibility it had.
                    if (adapter.departments.size() > 0) {
                        // Hidden on every scroll and shown again below only when the first visible
                        // row index is 11 or more.
                        my_friend_title_layout.setVisibility(View.GONE);
                        // 前10条以内隐藏title
                        if (firstVisibleItem > 10) {
                            my_friend_title_layout.setVisibility(View.VISIBLE);
                            // 得到当前字母在字母表中的位置
                            int section = getSectionForPosition(firstVisibleItem);
                            // 得到下一个item的首字母
                            int nextSecPosition = getSectionForPosition(firstVisibleItem + 1);
                            // 得到下一个字母在列表中的位置
                            int nextSection = getPositionForSection(nextSecPosition);
                            // Margin and text are reset only when the first visible row changes,
                            // so small scrolls within one row keep the push-up offset.
                            if (firstVisibleItem != lastFirstVisibleItem) {
                                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) my_friend_title_layout.getLayoutParams();
                                params.topMargin = 0;
                                my_friend_title_layout.setLayoutParams(params);
                                // Text comes from the first row of the current letter group, found
                                // again by scanning from the top.
                                my_friend_title_layout_catalog.setText(adapter.departments.get(getPositionForSection(section)).getSortLetters());
                            }
                            // 判断紧挨着的下一个字母的位置
                            if (nextSection == firstVisibleItem + 1) {
                                View childView = view.getChildAt(0);
                                if (childView != null) {
                                    int titleHeight = my_friend_title_layout.getHeight();
                                    int bottom = childView.getBottom();
                                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) my_friend_title_layout.getLayoutParams();
                                    // 偏移量
                                    float bottomMargin = bottom - titleHeight;
                                    // Push-up effect: with a header 40 px high and the top row's
                                    // bottom at 25 px, topMargin becomes -15, sliding the header
                                    // up as the next group arrives.
                                    if (bottom < titleHeight) {
                                        params.topMargin = (int) bottomMargin;
                                        my_friend_title_layout.setLayoutParams(params);
                                    } else {
                                        // The margin is reset only when it is non-zero, to avoid a
                                        // layout pass on every scroll event.
                                        if (params.topMargin != 0) {
                                            params.topMargin = 0;
                                            my_friend_title_layout.setLayoutParams(params);
                                        }
                                    }
                                }
                            }
                            // 记录当前的position
                            lastFirstVisibleItem = firstVisibleItem;
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        latest_re = (RelativeLayout) view.findViewById(R.id.latest_re);
        latest_re.setVisibility(View.GONE);
        my_friend_list = (ListView) view.findViewById(R.id.my_friend_list);
        no_friends = (TextView) view.findViewById(R.id.no_friends);
        my_friend_title_layout = (LinearLayout) view.findViewById(R.id.my_friend_title_layout);
        my_friend_title_layout_catalog = (TextView) view.findViewById(R.id.my_friend_title_layout_catalog);

        my_friend_dialog = (TextView) view.findViewById(R.id.my_friend_dialog);
        my_friend_sidrbar = (SideBar) view.findViewById(R.id.my_friend_sidrbar);
        // The side bar shows the currently touched letter in this text view.
        my_friend_sidrbar.setTextView(my_friend_dialog);

        // 部门
        depart_name = (TextView) view.findViewById(R.id.depart_name);
        depart_num = (TextView) view.findViewById(R.id.depart_num);
        // 实例化汉字转拼音类
        characterParser = PinyinDictionary.getInstance();
        pinyinComparator = new PinyinComparator2();
        // 设置右侧触摸监听
        my_friend_sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    my_friend_list.setSelection(position);
                }
            }
        });

        // 监听列表
        initListView();

        // Created after the listeners are set but before any data arrives; isEdit is turned off
        // and the callback below receives member choices.
        adapter = new DepartmentAdapter(instance);
        adapter.setAdapterType(type);
        adapter.isEdit = false;
        adapter.setContacCallBackListener(callBack);
        my_friend_list.setAdapter(adapter);
    }

    /**
     * Forwards a member chosen in the adapter to the host activity; it is skipped while no
     * activity is attached.
     */
    DepartmentAdapter.DepartmentCallback callBack = new DepartmentAdapter.DepartmentCallback() {

        @Override
        public void onCallBackResume(MemberInfoVo object) {
            if (instance != null) {
                instance.memberDeal(object);
            }
        }
    };

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 visit_id
     * @param param2 dept_id
     * @return A new instance of fragment ChatDepartMentFragment.
     */
    public static ChatDepartMentFragment newInstance(String param1, String param2) {
        ChatDepartMentFragment fragment = new ChatDepartMentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 解析数据
     *
     * @param json
     */
    private void parseData(String json) {
        // Any exception is printed and swallowed; a failure before adapter.clear leaves the
        // previous rows on screen.
        try {
            if (!TextUtils.isEmpty(json)) {
                voList = new Gson().fromJson(json, new TypeToken<List<DepartMentVo>>() {
                }.getType());
                if (voList != null && voList.size() > 0) {
                    // Nested scan over departments and members, so the cost grows with the product
                    // of their sizes; a department stays checked once any matching member has type
                    // 1.
                    if (mList != null && mList.size() > 0) {
                        for (int i = 0; i < voList.size(); i++) {
                            for (int j = 0; j < mList.size(); j++) {
                                if (voList.get(i).getId().equals(mList.get(j).getId()) && mList.get(j).getType() == 1) {
                                    voList.get(i).setChecked(true);
                                }
                            }
                        }
                    }
                    for (int i = 0; i < voList.size(); i++) {
                        // Only the first letter of the pinyin is kept; an empty name is read as
                        // "未设置" only for the sort letter, and the item keeps its empty name.
                        String name = TextUtils.isEmpty(voList.get(i).getName()) ? "未设置" : voList.get(i).getName();
                        String pinyin = characterParser.getSelling(name).substring(0, 1);
                        String sortString = pinyin.toUpperCase();
                        // 正则表达式，判断首字母是否是英文字母
                        if (sortString.matches("[A-Z]")) {
                            voList.get(i).setSortLetters(sortString.toUpperCase());
                        } else {
                            voList.get(i).setSortLetters("#");
                        }
                    }
                    // 根据a-z进行排序源数据
                    adapter.clear();
                    Collections.sort(voList, pinyinComparator);
                    adapter.addItemLast(voList);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索
     *
     * @param data
     */
    private void searchData(String data) {
        // An empty keyword reloads from the server instead of filtering, which restores the full
        // list.
        if (!TextUtils.isEmpty(data)) {
            if (voList != null && voList.size() > 0) {
                voListBack.clear();
                for (DepartMentVo item : voList) {
                    // Plain substring match on the name with no pinyin matching; departments with
                    // a null name never match.
                    if (item.getName() != null && item.getName().contains(data)) {
                        voListBack.add(item);
                    }
                }

                // The hits are the same objects as in voList, so their sort letters are recomputed
                // to the same values before sorting.
                if (voListBack.size() > 0) {
                    for (int i = 0; i < voListBack.size(); i++) {
                        String name = TextUtils.isEmpty(voListBack.get(i).getName()) ? "未设置" : voListBack.get(i).getName();
                        String pinyin = characterParser.getSelling(name).substring(0, 1);
                        String sortString = pinyin.toUpperCase();
                        // 正则表达式，判断首字母是否是英文字母
                        if (sortString.matches("[A-Z]")) {
                            voListBack.get(i).setSortLetters(sortString.toUpperCase());
                        } else {
                            voListBack.get(i).setSortLetters("#");
                        }
                    }
                    // 根据a-z进行排序源数据
                    adapter.clear();
                    Collections.sort(voListBack, pinyinComparator);
                    adapter.addItemLast(voListBack);
                    adapter.notifyDataSetChanged();
                } else {
                    // With no hits the adapter keeps its previous rows and only a toast is shown.
                    ToastUtil.show("没有您想要的结果!");
                }
            } else {
                // With no list loaded yet, a search triggers a fresh load rather than an empty
                // result.
                initData();
            }
        } else {
            initData();
        }
    }

    /**
     * Linear scan comparing the uppercased first char of each row's sort letter to the section
     * code; for example section 67 returns the index of the first 'C' row, or -1 if there is none.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < adapter.departments.size(); i++) {
            String sortStr = adapter.departments.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the first char of the row's sort letter as an int; an empty adapter gives 0, and an
     * out-of-range position also gives 0 because the exception is swallowed.
     */
    @Override
    public int getSectionForPosition(int position) {
        char section = 0;
        try {
            section = adapter.departments.size() > 0 ? adapter.departments.get(position).getSortLetters().charAt(0) : 0;
        } catch (Exception e) {
        }
        return section;
    }

    @Override
    public Object[] getSections() {
        // No section array is supplied; section codes are only used internally by the scroll
        // listener and header logic.
        return null;
    }

    /**
     * Uses the side bar found in initView, so it must not be called before the view has been
     * created.
     */
    public void hideSideBar() {
        my_friend_sidrbar.hideSideBar();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with a ClassCastException if the fragment is attached to any other
        // activity type.
        instance = (ChatContactsActivity) activity;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was built through newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every view creation runs baseInit, so each one starts a new network load and a new
        // adapter.
        view = inflater.inflate(R.layout.fragment_chat_contact, container, false);
        baseInit();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        // The side bar is hidden on both pause and resume, so it never reappears visible after the
        // fragment returns.
        hideSideBar();
        super.onPause();
    }

    @Override
    public void onResume() {
        hideSideBar();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Stores the keyword and runs searchData, which needs initView to have run because it uses the
     * adapter and characterParser.
     */
    public void setData(String keyword) {
        mParam1 = visit_id;
        mParam2 = dept_id;
        this.keyword = keyword;
        searchData(keyword);
    }

    /**
     * The list is kept by reference and read only when parseData runs, so later changes to it
     * affect the next load.
     */
    public void setMemInfoList(List<MemberInfoVo> list) {
        this.mList = list;
    }

    /**
     * Only read when initView builds the adapter; calling this afterwards does not change the
     * existing adapter.
     */
    public void setType(int type) {
        this.type = type;
    }

}
