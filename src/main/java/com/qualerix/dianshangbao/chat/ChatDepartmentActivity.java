/*
 * Lets the user pick members of one department for a chat, starting from a selection passed in as
 * JSON and returning the updated selection as JSON. Department members are shown first from a
 * cache and then from a network request. Each load is parsed, given a sort letter from the pinyin
 * of the name, marked checked when its id is already selected, sorted and shown in the list. The
 * selection list mList is shared by the horizontal strip at the top, the select-all box and the
 * row callback, and each change to it is followed by updateTop to resize the strip. Confirming
 * returns the selection, while back or the title back button returns an empty string.
 */
package com.qualerix.dianshangbao.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.adapter.ContactTargetListAdapter;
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

import unnamed.CacheKeys;
import unnamed.ChatMemberListAdapter;
import unnamed.CompanyApi;
import unnamed.DensityUtils;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.SearchDialog;
import unnamed.StringUtils;
import unnamed.ToastUtil;

/**
 * 聊天模块中的通讯录-选择部门人员
 */
public class ChatDepartmentActivity extends BaseActivity implements View.OnClickListener, SectionIndexer {

    private ChatDepartmentActivity instance;

    private TextView depart_name;
    private TextView depart_num;
    private RecyclerView mTopListview;
    private LinearLayout membersLayout;
    private HorizontalScrollView mScrollview;
    private ContactTargetListAdapter mTopAdapter;
    /**
     * Replaced by the parsed "lists" extra in onCreate before initView hands it to the top strip
     * adapter, so the strip and this activity work on one list object whose ids are matched
     * against each member's user id.
     */
    private List<MemberInfoVo> mList = new ArrayList<MemberInfoVo>();


    private String visit_id;
    private String dept_id;
    private String department_name;
    private String department_num;
    /**
     * Department members from the latest parse; stays null until cached or network data has been
     * loaded, which the select-all handler checks before doing anything.
     */
    private List<DepartMentUserVo> voList;

    private int type = 3;

    private ListView my_friend_list;
    private TextView no_friends;
    private TextView my_friend_dialog;
    private SideBar my_friend_sidrbar;
    private CheckBox mCheckAll;
    private TextView my_friend_title_layout_catalog;
    private LinearLayout my_friend_title_layout;

    private EditText mSearchEt;
    private SearchDialog mEvaluteDialog;
    private Button searchConfirmBtn;
    private EditText dialogSearchEt;

    private PinyinDictionary characterParser;
    private ChatMemberListAdapter adapter;
    private PinyinComparator2 pinyinComparator;
    private int w = DensityUtils.dip2px(30);
    private int fwidth = DensityUtils.dip2px(40);
    /**
     * Display width less 15dp, the space updateTop fits the top strip into.
     */
    private int screenwidth = DensityUtils.getDisplaywidthPixels() - DensityUtils.dip2px(15);
    private int width = 0;
    private int _w = 0;
    private int lastFirstVisibleItem = -1;

    private String searchTarget;
    /**
     * Set by the search dialog so the next loadData scrolls to the first name matching
     * searchTarget; cleared when the request succeeds or fails.
     */
    private boolean isSearching = false;

    private RelativeLayout latest_re;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_depart_ment);
        instance = this;
        // A failure while reading extras, such as no extras bundle or malformed "lists" JSON, is
        // caught so the page still opens with whatever was read before the failure.
        try {
            Bundle bundle = new Bundle();
            bundle = getIntent().getExtras();
            visit_id = bundle.getString("visit_id");
            dept_id = bundle.getString("dept_id");
            department_name = bundle.getString("depart_name");
            department_num = bundle.getString("depart_num");
            String str = bundle.getString("lists");
            if (StringUtils.isNotBlank(str)) {
                mList = new Gson().fromJson(str, new TypeToken<List<MemberInfoVo>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // baseInit builds the views and starts loading; updateTop runs afterwards so the strip
        // width already reflects the selection passed in.
        baseInit();
        updateTop();
    }

    @Override
    protected void baseInit() {
        super.baseInit();
        initTitle();
        initView();
        initData("");
    }

    @Override
    protected void initTitle() {
        this.setCompanyHide();
        this.setBackShow();
        this.setTitleShow();
        this.setSearchHide();
        this.setRightHide();
        this.setTitleContent("部门");
        this.setChat_setHide();
        this.setRightTextContent("确定");
    }

    private void initView() {
        mTopListview = (RecyclerView) findViewById(R.id.chat_depart_ment_person_list);
        mTopAdapter = new ContactTargetListAdapter(mList, this);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        mTopListview.setLayoutManager(manager);
        mTopListview.setAdapter(mTopAdapter);
        my_friend_list = (ListView) findViewById(R.id.my_friend_list);
        no_friends = (TextView) findViewById(R.id.no_friends);
        my_friend_title_layout = (LinearLayout) findViewById(R.id.my_friend_title_layout);
        my_friend_title_layout_catalog = (TextView) findViewById(R.id.my_friend_title_layout_catalog);
        my_friend_dialog = (TextView) findViewById(R.id.my_friend_dialog);
        my_friend_sidrbar = (SideBar) findViewById(R.id.my_friend_sidrbar);
        my_friend_sidrbar.setTextView(my_friend_dialog);
        depart_name = (TextView) findViewById(R.id.depart_name);
        depart_num = (TextView) findViewById(R.id.depart_num);
        depart_num.setVisibility(View.GONE);
        mCheckAll = (CheckBox) findViewById(R.id.select_all_checkbox);
        mCheckAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Before any member data has arrived there is nothing to select, so the box is
                // forced back to unchecked.
                if (voList == null) {
                    mCheckAll.setChecked(false);
                    return;
                }
                // Checking adds only members whose row is not yet checked, each as a new
                // MemberInfoVo of type 0 copied from the row, so members already selected are not
                // added twice.
                if (mCheckAll.isChecked()) {
                    for (int i = 0; i < voList.size(); i++) {
                        if (!voList.get(i).isChecked()) {
                            voList.get(i).setChecked(true);
                            MemberInfoVo vo = new MemberInfoVo();
                            vo.setChecked(voList.get(i).isChecked());
                            vo.setName(voList.get(i).getName());
                            vo.setId(voList.get(i).getUser_id());
                            vo.setPic(voList.get(i).getPic());
                            vo.setDept_id(voList.get(i).getDept_id());
                            vo.setDept_list(voList.get(i).getDept_list());
                            vo.setType(0);
                            mList.add(vo);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    updateTop();
                } else {
                    // Unchecking clears every row and drops selection entries whose id equals a
                    // department member's user id; selected people from other departments stay in
                    // mList.
                    for (int i = 0; i < voList.size(); i++) {
                        voList.get(i).setChecked(false);
                        for (int j = 0; j < mList.size(); j++) {
                            if (mList.get(j).getId().equals(voList.get(i).getUser_id())) {
                                mList.remove(j);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    updateTop();
                }

            }
        });

        mSearchEt = (EditText) findViewById(R.id.search_text);
        mSearchEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showEvaluateDialog();
            }
        });

        characterParser = PinyinDictionary.getInstance();
        pinyinComparator = new PinyinComparator2();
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
        // 设置listview的滚动监听
        initListView();

        // Rows are selectable and report each tap through callBack, which toggles that member in
        // the shared selection.
        adapter = new ChatMemberListAdapter(this);
        adapter.selectable = true;
        adapter.setDealType(1);
        my_friend_list.setAdapter(adapter);
        adapter.setContacCallBackListener(callBack);

    }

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

    private void initData(String search) {
        // Both the title and the header show the department name taken from the extras.
        setTitleContent(department_name); // 设置部门
        depart_name.setText(department_name);
        // 获取缓存内的部门成员信息
        String str = CacheKeys.getMaillistDepart(dept_id);
        if (!TextUtils.isEmpty(str)) {
            loadData(str);
        }

        LoadingDialog.showWaittingDialog(instance);
        CompanyApi.getIns().getCompanyUserList(visit_id, dept_id, search, new Callback<String>() {
            @Override
            public boolean fail(String errno, String errmsg) {
                if (isSearching) {
                    isSearching = false;
                }
                return false;
            }

            @Override
            public void successful(String tag, String result) {
                LoadingDialog.closeWaittingDialog();
                LogUtil.w("depart", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code "0" counts as success; data is read as a string and parsed again,
                    // and its result field holds the member list JSON.
                    if (jsonObject.getString("code").equals("0")) {
                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                        String string = jsonObject1.getString("result");
                        // An empty result, the text "null" or the no-data message leaves the
                        // cached list on screen and the cache unchanged.
                        if (!TextUtils.isEmpty(string) && !string.equals("null") && !string.equals("暂无数据")) {
                            CacheKeys.setMaillistDepart(dept_id, string);
                            loadData(string);
                        }
                    } else {
                        ToastUtil.show("获取失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("网络异常");
                }

                if (isSearching) {
                    isSearching = false;
                }
            }
        }, String.class);
    }

    /**
     * Parses the member JSON, assigns sort letters, ticks selected members, sorts and shows them.
     * For example, a name whose pinyin starts with "z" gets "Z", while one whose pinyin starts
     * with a digit gets "#".
     */
    private void loadData(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                voList = new Gson().fromJson(result, new TypeToken<List<DepartMentUserVo>>() {
                }.getType());
                if (voList != null && voList.size() > 0) {
                    for (int i = 0; i < voList.size(); i++) {
                        // 汉字转换成拼音
                        String pinyin = characterParser.getSelling(voList.get(i).getName());
                        // An empty name gives an empty pinyin, which is sorted under "#".
                        String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();

                        // 正则表达式，判断首字母是否是英文字母
                        if (sortString.matches("[A-Z]")) {
                            voList.get(i).setSortLetters(sortString.toUpperCase());
                        } else {
                            voList.get(i).setSortLetters("#");
                        }
                        // A member is ticked when its user id equals any selected id, so rows
                        // chosen earlier stay ticked after a reload or a cache-then-network
                        // refresh.
                        if (mList != null && mList.size() > 0) {
                            for (int j = 0; j < mList.size(); j++) {
                                if (voList.get(i).getUser_id().equals(mList.get(j).getId())) {
                                    voList.get(i).setChecked(true);
                                }
                            }
                        }
                    }
                    // The adapter is cleared before adding, so the network result replaces the
                    // cached rows rather than appending to them.
                    adapter.clear();
                    // Sorting happens after every row has its letter, and the search loop below
                    // walks this same sorted list, so its index i is the row position in the
                    // ListView.
                    Collections.sort(voList, pinyinComparator);
                    adapter.addItemLast(voList);
                    adapter.notifyDataSetChanged();
                    // Only the first matching row scrolls the list, and members without a name are
                    // skipped. The match is a substring either way or equality.
                    if (isSearching) {
                        for (int i = 0; i < voList.size(); i++) {
                            if (!TextUtils.isEmpty(voList.get(i).getName()) &&
                                    (voList.get(i).getName().contains(searchTarget) ||
                                    searchTarget.contains(voList.get(i).getName()) ||
                                    voList.get(i).getName().equals(searchTarget))) {
                                // For example, target "Wang" matches the name "Wang Li" as a
                                // substring, and the name "Li" matches target "Li Ming" because
                                // the target contains it.
                                my_friend_list.smoothScrollToPositionFromTop(i, 0, 500);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showEvaluateDialog() {

        // A new dialog is built on each tap of the search field; confirming stores the target,
        // sets isSearching and reloads the department so loadData can scroll to the match.
        mEvaluteDialog = new SearchDialog(this, R.style.DialogFullscreen);
        mEvaluteDialog.setSearchConfirm(new SearchDialog.SearchConfirmListener() {
            @Override
            public void serachTarget(String target) {
                searchTarget = target;
                isSearching = true;
                initData("");
            }
        });

        if (mEvaluteDialog != null && !mEvaluteDialog.isShowing()) {
            mEvaluteDialog.show();
        }
    }

    private void updateTop() {
        this.mTopListview.removeAllViewsInLayout();
        this.mTopAdapter.notifyDataSetChanged();
        // Each selected member takes 40dp of strip width. Once that would leave 75dp or less of
        // screenwidth, the strip is capped at screenwidth minus 75dp and scrolls instead. With 3
        // members and room to spare, the width is 3 × 40dp in pixels.
        if ((screenwidth - (mList.size() * DensityUtils.dip2px(40))) <= DensityUtils.dip2px(75)) {
            mTopListview.getLayoutParams().width = screenwidth - DensityUtils.dip2px(75);

        } else {
            mTopListview.getLayoutParams().width = mList.size() * DensityUtils.dip2px(40);

        }
        mTopListview.requestLayout();
        // Scrolling to the end keeps the most recently added member visible.
        mTopListview.smoothScrollToPosition(mList.size());
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Compares section with the upper-cased first character of each row's sort letter and
        // returns the first matching index, or -1 after a full scan finds none.
        for (int i = 0; i < adapter.items.size(); i++) {
            char firstChar = adapter.items.get(i).getSortLetters().toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {

        // Returns 0 for an empty list, and also when position is out of range, because that
        // exception is swallowed and firstChar keeps its initial value.
        char firstChar = 0;
        try {
            firstChar = adapter.items.size() > 0 ? adapter.items.get(position).getSortLetters().charAt(0) : 0;
        } catch (Exception e) {

        }

        return firstChar;
    }

    @Override
    protected void rightTextOnClick() {
        Intent intent = new Intent();
        // An empty selection is returned as an empty string rather than a JSON empty array.
        if (mList.size() > 0) {
            intent.putExtra("result", new Gson().toJson(mList));
        } else {
            intent.putExtra("result", "");

        }
        instance.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void titleBtnBack() {
        // Backing out reports RESULT_OK with an empty result, the same answer the caller gets from
        // confirming with nothing selected.
        Intent intent = new Intent();
        intent.putExtra("result", "");
        instance.setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Toggles one member. The first entry with the same id is removed if there is one; otherwise
     * vo is appended. Either way the strip is then resized.
     */
    ChatMemberListAdapter.ContactCallback callBack = new ChatMemberListAdapter.ContactCallback() {
        @Override
        public void onCallBackResume(MemberInfoVo vo) {
            boolean flat = false;
            if (mList == null) {
                mList = new ArrayList<MemberInfoVo>();
            }
            for (int j = 0; j < mList.size(); j++) {
                if (mList.get(j).getId().equals(vo.getId())) {
                    mList.remove(j);
                    flat = true;
                    break;
                }
            }

            if (!flat) {

                mList.add(vo);
            }
            updateTop();
        }
    };

    @Override
    public void onBackPressed() {
        this.titleBtnBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // instance serves as the context for the loading dialog and as the target of setResult; it
        // is cleared once the activity is destroyed.
        instance = null;
    }

}
