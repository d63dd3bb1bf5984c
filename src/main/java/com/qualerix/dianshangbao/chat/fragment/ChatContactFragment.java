/*
 * Shows a department's members in a list sorted by initial letter, with a side letter bar for
 * jumping between letters. It also lets the host chat-contacts activity search the list and
 * receive member selections. On view creation the views and adapter are set up first, then the
 * member list is requested with the visit id, department id and keyword. A successful reply is
 * cached, parsed into voList, tagged with sort letters, sorted and handed to the adapter. setData
 * filters the loaded list locally by name or falls back to a new request, and setMemInfoList marks
 * members from a given list as checked, while isSearching makes the next refresh scroll to the
 * first matching name.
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

import com.qualerix.dianshangbao.chat.ChatContactsActivity;
import com.my.baselibrary.dictionarysorting.PinyinDictionary;
import com.qualerix.dianshangbao.oawork.contact.sortlistview.PinyinComparator2;
import com.my.baselibrary.dictionarysorting.SideBar;
import com.qualerix.dianshangbao.mailist.model.DepartMentUserVo;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.model.MemberInfoVo;
import com.qualerix.ecbao.R;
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
import unnamed.ChatMemberListAdapter;

/**
 * 部门成员列表
 *
 */
public class ChatContactFragment extends Fragment implements View.OnClickListener, SectionIndexer {

    /**
     * Bundle keys written by newInstance and read back in onCreate into mParam1 and mParam2, which
     * become the first two arguments of the member request.
     */
    private static final String ARG_PARAM1 = "visit_id";
    private static final String ARG_PARAM2 = "dept_id";

    private ChatContactsActivity instance;
    private View view;
    private ListView my_friend_list;
    private TextView no_friends;
    private LinearLayout my_friend_title_layout;
    private TextView my_friend_title_layout_catalog;
    private TextView my_friend_dialog; // 对话框首字母textview
    private SideBar my_friend_sidrbar;
    private TextView depart_name;
    private TextView depart_num;
    private ChatMemberListAdapter adapter;
    private String department_name;
    private String department_num;
    private String visit_id, dept_id;
    private String mParam1, mParam2;
    private RelativeLayout latest_re;
    private PinyinDictionary characterParser;
    private PinyinComparator2 pinyinComparator;
    /**
     * Set by setData; while true, updateUIData scrolls to the first name matching keyword, and
     * each completed request clears it.
     */
    private boolean isSearching = false;
    private int lastFirstVisibleItem = -1;
    private String keyword;
    /**
     * Reused buffer for local search results; it is cleared at the start of each search that has a
     * loaded list to filter.
     */
    private List<DepartMentUserVo> voListBack = new ArrayList<>();
    /**
     * A member here whose id equals a voList user id and whose type is 0 gets that user checked in
     * updateUIData.
     */
    private List<MemberInfoVo> mList = null;
    /**
     * Handed to the adapter only in initView, so it must be set through setMemInfoList before the
     * view is created to reach the adapter.
     */
    private int dtype;

    public ChatContactFragment() {
    }

    /**
     * 成员列表页面实例化
     *
     * @param param1 visit_id
     * @param param2 部门id
     */
    public static ChatContactFragment newInstance(String param1, String param2) {
        ChatContactFragment fragment = new ChatContactFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the public constructor, leaving
        // both params null until setData supplies them.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException for any other host; the activity is later used as
        // dialog context, adapter context and receiver of member events.
        instance = (ChatContactsActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chat_contact, container, false);
        // Must run after inflate because initView looks up its views inside view.
        baseInit();
        return view;
    }

    private void baseInit() {
        // initView goes first: the request callback reaches the adapter through parseData, and the
        // adapter is created in initView.
        initView();
        initData();
    }

    private void initData() {

        if (!TextUtils.isEmpty(CacheKeys.getContactUser())) {
        }

        LoadingDialog.showWaittingDialog(instance);
        //请求网络
        CompanyApi.getIns().getCompanyUserList(mParam1, mParam2, keyword, new Callback<String>() {
            @Override
            public void successful(String url, String result) {
                LoadingDialog.closeWaittingDialog();
                LogUtil.w("depart", result);
                try {
                    JSONObject jo = new JSONObject(result);
                    if (jo.getString("code").equals("0")) {
                        JSONObject jo2 = new JSONObject(jo.getString("data"));
                        final String string = jo2.getString("result");
                        CacheKeys.setContactUser(string);
                        parseData(string);
                    } else {
                        ToastUtil.show("获取失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("网络异常");
                }
                // Cleared only after parseData, so the scroll-to-match step in updateUIData still
                // sees the search flag for this reply.
                if (isSearching)
                    isSearching = false;
            }
            @Override
            public boolean fail(String url, String reason) {
                if (isSearching)
                    isSearching = false;
                return false;
            }

        }, String.class);
    }

    /**
     * Full member list from the last successful parse; searchData filters it, and updateUIData
     * tags and sorts it in place.
     */
    public List<DepartMentUserVo> voList;

    private void initListView() {
        try {
            my_friend_list.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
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
        my_friend_sidrbar.setTextView(my_friend_dialog);
        depart_name = (TextView) view.findViewById(R.id.depart_name);
        depart_num = (TextView) view.findViewById(R.id.depart_num);
        characterParser = PinyinDictionary.getInstance();
        pinyinComparator = new PinyinComparator2();
        // A touched letter jumps the list to that letter's first row; a letter with no members
        // gives -1 and leaves the position unchanged.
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
        initListView();
        // callBack is a field initializer, so it already exists when it is handed to the adapter
        // here.
        adapter = new ChatMemberListAdapter(instance);
        adapter.setContacCallBackListener(callBack);
        adapter.setDealType(dtype);
        my_friend_list.setAdapter(adapter);

    }

    /**
     * 解析数据
     * @param json
     */
    private void parseData(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                // An empty string leaves the current list and adapter untouched; malformed JSON is
                // caught and likewise changes nothing.
                voList = new Gson().fromJson(json, new TypeToken<List<DepartMentUserVo>>() {
                }.getType());
                // Cleared first because updateUIData adds rows through addItemLast.
                adapter.clear();
                updateUIData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 本地搜索
     * @param keyword
     */
    private void searchData(String keyword) {
        // A non-empty keyword with a loaded list filters locally, while an empty keyword or an
        // empty list starts a fresh request that carries this.keyword.
        if (!TextUtils.isEmpty(keyword)) {
            if (voList != null && voList.size() > 0) {
                voListBack.clear();

                for (DepartMentUserVo vo : voList) {
                    // Substring match on the name, e.g. keyword 张 keeps 张三 and drops 李四; members
                    // with no name never match.
                    if (vo.getName() != null && vo.getName().contains(keyword)) {
                        voListBack.add(vo);
                    }
                }
                if (voListBack.size() > 0) {
                    for (int i = 0; i < voListBack.size(); i++) {


                        String pinyin = characterParser.getSelling(TextUtils.isEmpty(voListBack.get(i).getName()) ? "未设置" : voListBack.get(i).getName());
                        // Only the first character of the returned spelling decides the section: z
                        // becomes Z and is kept, while a digit such as 1 fails the [A-Z] test and
                        // files the member under #.
                        String sortString = pinyin.substring(0, 1).toUpperCase();

                        // 正则表达式，判断首字母是否是英文字母
                        if (sortString.matches("[A-Z]")) {
                            voListBack.get(i).setSortLetters(sortString
                                    .toUpperCase());
                        } else {
                            voListBack.get(i).setSortLetters("#");
                        }

                    }
                    adapter.clear();
                    // 根据a-z进行排序源数据
                    Collections.sort(voListBack, pinyinComparator);
                    adapter.addItemLast(voListBack);
                    adapter.notifyDataSetChanged();
                } else {
                    // With no match the adapter keeps showing its previous rows.
                    ToastUtil.show("没有您想要的结果!");
                }
            } else {
                initData();
            }

        } else {
            initData();
        }

    }


    ChatMemberListAdapter.ContactCallback callBack = new ChatMemberListAdapter.ContactCallback() {

        @Override
        public void onCallBackResume(MemberInfoVo memberInfoVo) {
            // Forwards the member reported by the adapter to the host activity.
            instance.memberDeal(memberInfoVo);
        }
    };


    private void updateUIData() {
        if (voList != null && voList.size() > 0) {

            // Compares user ids pairwise, so the work grows with voList size times mList size;
            // unmatched members keep their previous checked state.
            if (mList != null && mList.size() > 0) {
                for (int i = 0; i < voList.size(); i++) {
                    for (int j = 0; j < mList.size(); j++) {
                        if (voList.get(i).getUser_id().equals(mList.get(j).getId())) {
                            if (mList.get(j).getType() == 0) {
                                voList.get(i).setChecked(true);
                            }
                        }
                    }
                }
            }


            for (int i = 0; i < voList.size(); i++) {


                String pinyin = characterParser.getSelling(TextUtils.isEmpty(voList.get(i).getName()) ? "未设置" : voList.get(i).getName());
                String sortString = pinyin.substring(0, 1).toUpperCase();

                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    voList.get(i).setSortLetters(sortString
                            .toUpperCase());
                } else {
                    voList.get(i).setSortLetters("#");
                }

            }
            // 根据a-z进行排序源数据
            Collections.sort(voList, pinyinComparator);
            adapter.addItemLast(voList);
            adapter.notifyDataSetChanged();
            // Only the first match scrolls the list, and members without a name are skipped; a
            // null keyword here would throw inside contains.
            if (isSearching) {
                for (int i = 0; i < voList.size(); i++) {
                    // The keyword may also contain the name: keyword 王小明 matches a member named
                    // 小明.
                    if (!TextUtils.isEmpty(voList.get(i).getName()) &&
                            (voList.get(i).getName().contains(keyword) ||
                            keyword.contains(voList.get(i).getName()) ||
                            voList.get(i).getName().equals(keyword))) {
                        // Scrolls so the matched row sits at the top, animated over 500 ms.
                        my_friend_list.smoothScrollToPositionFromTop(i, 0, 500);
                        break;
                    }
                }
            }
        }


    }

    @Override
    public void onClick(View v) {

    }

    public void setData(String visit_id, String dept_id, String keyword) {
        this.mParam1 = visit_id;
        this.mParam2 = dept_id;
        this.keyword = keyword;
        // Set before searchData, so a request started from here scrolls to the match once its
        // reply is parsed.
        isSearching = true;
        searchData(keyword);
    }

    @Override
    public void onResume() {
        // Uses the side bar found in initView, so the view must already be created.
        hideSideBar();
        super.onResume();
    }

    @Override
    public void onPause() {
        hideSideBar();
        super.onPause();
    }

    public void hideSideBar() {
        my_friend_sidrbar.hideSideBar();
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan comparing each row's uppercased first sort letter with sectionIndex as a
        // character code, e.g. 90 finds the first Z row; -1 means no row has that letter.
        for (int i = 0; i < adapter.items.size(); i++) {
            if (adapter.items.get(i).getSortLetters().toUpperCase().charAt(0) == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        try {
            // Returns the character code of the row's sort letter, e.g. 35 for a # row, and 0 for
            // an empty list or a position outside the items.
            if (adapter.items.size() > 0)
                return adapter.items.get(position).getSortLetters().charAt(0);
            else
                return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public void setMemInfoList(List<MemberInfoVo> mList, int dealType) {
        this.mList = mList;
        this.dtype = dealType;
        // Before the view exists only the values are stored; afterwards the checked marks and
        // sorting are reapplied to the current voList.
        if (adapter != null) {
            updateUIData();
            adapter.notifyDataSetChanged();
        }
    }
}
