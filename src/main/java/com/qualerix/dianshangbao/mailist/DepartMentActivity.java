/*
 * Shows the members of one department as a list sorted by the pinyin of their names, with a letter
 * side bar for jumping. onCreate reads the visit id, department id, name and count from the intent
 * extras. baseInit then sets up the title and views and loads the whole department with an empty
 * keyword. loadCompanyUsers first shows the cached JSON for the department, then asks CompanyApi
 * for the list; showUsers parses a JSON array of users, gives each a sort letter, sorts them and
 * refills the adapter. titleBtnSelect starts GlobalSearchActivity with request code 1, and a
 * returned result of type 2 reloads the list filtered by the returned keyword.
 */
package com.qualerix.dianshangbao.mailist;

import android.content.Intent;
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

import com.qualerix.dianshangbao.base.BaseActivity;
import com.my.baselibrary.dictionarysorting.PinyinDictionary;
import com.qualerix.dianshangbao.oawork.contact.sortlistview.PinyinComparator2;
import com.my.baselibrary.dictionarysorting.SideBar;
import com.qualerix.dianshangbao.mailist.model.DepartMentUserVo;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.GlobalSearchActivity;
import com.qualerix.ecbao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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
 * 部门人员
 */
public class DepartMentActivity extends BaseActivity implements View.OnClickListener,
        SectionIndexer {
    /** 活动 */
    private DepartMentActivity activity;
    /** 人员列表 */
    private ListView listView;
    /** 没有好友 */
    private TextView noFriendsText;
    private LinearLayout titleLayout;
    private TextView catalogText;
    private TextView dialogText;
    private SideBar sideBar;
    private List<DepartMentUserVo> departUsers;
    private PinyinDictionary characterParser;// 汉字转换成拼音的类
    private PinyinComparator2 pinyinComparator;// 根据拼音来排列ListView里面的数据类
    private RelativeLayout latestLayout;
    /** 适配器 */
    private ChatMemberListAdapter adapter;
    private int lastPosition = -1;
    /**
     * All four come from the intent extras in onCreate and stay null when the intent has none;
     * deptId keys both the request and the cache.
     */
    private String visitId, deptId, departName, departNum;
    private TextView departNameText,departNumText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_depart_ment);
        activity = this;
        // When the intent carries no extras, getExtras returns null and the first getString
        // throws; the catch leaves the remaining fields null and setup still goes on.
        Bundle arguments = new Bundle();
        try {
            arguments = getIntent().getExtras();
            visitId = arguments.getString("visit_id");
            deptId = arguments.getString("dept_id");
            departName = arguments.getString("depart_name");
            departNum = arguments.getString("depart_num");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the extras are read, because loadCompanyUsers needs deptId, visitId and
        // departName.
        baseInit();
    }

    @Override
    protected void baseInit() {
        super.baseInit();
        initTitle();
        initViews();
        // An empty keyword asks for the whole department, the only case in which a reply is
        // written to the cache.
        loadCompanyUsers("");
    }

    /**
     * 控件初始化
     */
    private void initViews() {
        latestLayout = (RelativeLayout) findViewById(R.id.latest_re);
        listView = (ListView) findViewById(R.id.my_friend_list);
        noFriendsText = (TextView) findViewById(R.id.no_friends);
        titleLayout = (LinearLayout) findViewById(R.id.my_friend_title_layout);
        catalogText = (TextView) findViewById(R.id.my_friend_title_layout_catalog);
        dialogText = (TextView) findViewById(R.id.my_friend_dialog);
        sideBar = (SideBar) findViewById(R.id.my_friend_sidrbar);
        sideBar.setTextView(dialogText);
        departNameText = (TextView) findViewById(R.id.depart_name);
        departNumText = (TextView) findViewById(R.id.depart_num);
        departNumText.setVisibility(View.GONE);
        // 实例化汉字转拼音类
        characterParser = PinyinDictionary.getInstance();
        pinyinComparator = new PinyinComparator2();
        // The listener calls the adapter, which is only created further down in this method; this
        // works because no letter can be touched before initViews returns. A result of -1 means no
        // row carries the letter, so the list stays where it is.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long arg3) {
                // Any failure here, such as a position outside adapter.items, is printed and the
                // tap does nothing.
                try {
                    Bundle bundle = new Bundle();
                    // The tapped position indexes adapter.items directly, and that user's id goes
                    // to UserInfoActivity under the key "im_no".
                    bundle.putString("im_no", adapter.items.get(position).getUser_id());
                    show(activity, UserInfoActivity.class, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        initScrollListener();
        adapter = new ChatMemberListAdapter(this);
        adapter.selectable = false;
        listView.setAdapter(adapter);
    }

    /**
     * 搜索结果
     *
     * @param type   搜索类型，2 时按关键字重新加载
     * @param result 搜索关键字
     */
    private void handleSearchResult(int type, String result) {
        // Only type 2 triggers a reload; onActivityResult defaults a missing type to 1, which is
        // ignored here.
        if (type == 2) {
            loadCompanyUsers(result);
        }
    }

    /**
     * 获取公司人员名单
     */
    private void loadCompanyUsers(String key) {
        // Replaces the placeholder title set in initTitle with the department name on every load,
        // search reloads included.
        setTitleContent(departName);
        departNameText.setText(departName);
        // The department's cached list is shown first so the screen is not blank while the request
        // runs. A successful reply then replaces the rows, and without a search keyword the cache.
        String departCache = CacheKeys.getMaillistDepart(deptId);
        if (!TextUtils.isEmpty(departCache)) {
            showUsers(departCache);
        }
        // The waiting dialog is closed in successful, before the reply is parsed.
        LoadingDialog.showWaittingDialog(activity);
        CompanyApi.getIns().getCompanyUserList(visitId, deptId, key, new Callback<String>() {
            @Override
            public boolean fail(String statecode, String msg) {
                return false;
            }

            @Override
            public void successful(String statecode, String body) {
                LoadingDialog.closeWaittingDialog();
                LogUtil.w("depart", body);
                try {
                    JSONObject response = new JSONObject(body);
                    // Only the string "0" counts as success; a missing "code" field throws and
                    // ends in the network error toast below.
                    if (response.getString("code").equals("0")) {// 成功
                        // The "data" field is read as text and parsed again as an object, whose
                        // "result" field holds the users as JSON array text for showUsers.
                        JSONObject request = new JSONObject(response.getString("data"));
                        String result = request.getString("result");
                        // The rows shown so far are cleared, so a reply without users shows none.
                        // Only a real result of the whole department replaces the cache. Empty
                        // text, the literal "null", the "no data" marker and a search's filtered
                        // list leave the cache untouched.
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                        // For example a result of "[]" passes this check, is cached when there is
                        // no keyword, and showUsers then finds no users and leaves the cleared
                        // list empty.
                        if (!TextUtils.isEmpty(result) && !result.equals("null") && !result.equals("暂无数据")) {
                            if (TextUtils.isEmpty(key)) CacheKeys.setMaillistDepart(deptId, result);
                            showUsers(result);
                        }

                    } else {// 失败
                        ToastUtil.show("获取失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("网络异常");
                }
            }
        }, String.class);
    }

    /**
     * 监听滚动
     */
    private void initScrollListener() {
        try {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示人员列表
     *
     * @param ary 人员列表的 JSON
     */
    private void showUsers(String ary) {
        // Text that does not parse as a user array is printed and leaves the current rows
        // unchanged; a null or empty array also leaves them unchanged.
        try {
            if (!TextUtils.isEmpty(ary)) {
                Gson gson = new Gson();
                departUsers = gson.fromJson(ary, new TypeToken<List<DepartMentUserVo>>() {
                }.getType());

                if (departUsers != null && departUsers.size() > 0) {
                    for (int i = 0; i < departUsers.size(); i++) {
                        // Each user gets one sort letter: the first character of the pinyin of the
                        // name, upper-cased. Anything outside A to Z, such as a digit or a symbol,
                        // and an empty name go into the "#" group.
                        String pinyin = characterParser.getSelling(departUsers.get(i).getName());
                        // For example a pinyin of "zhangsan" gives "Z", while "3d" gives "3",
                        // which fails the pattern below and becomes "#".
                        String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1)
                                .toUpperCase();
                        if (sortString.matches("[A-Z]")) {
                            departUsers.get(i).setSortLetters(
                                    sortString.toUpperCase());
                        } else {
                            departUsers.get(i).setSortLetters("#");
                        }
                    }
                    // 根据a-z进行排序源数据
                    adapter.clear();
                    // The sorted order keeps rows of one letter together, which
                    // getPositionForSection needs to find the first row of each letter.
                    Collections.sort(departUsers, pinyinComparator);
                    adapter.addItemLast(departUsers);
                    adapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object[] getSections() {
        // No section labels are offered; the methods below use the character code of a sort letter
        // as the section number.
        return null;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the code of the row's sort letter, e.g. 'A' gives 65 and '#' gives 35; an empty
        // list gives 0, and a position past the end throws, is swallowed and also gives 0.
        int key = 0;
        try {
            if (adapter.items.size() > 0)

                key = adapter.items.get(position).getSortLetters().charAt(0);
        } catch (Exception e) {
        }
        return key;
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int section) {
        // Scans from the top and returns the first row whose letter matches; with letters A, A, B
        // the section 66 for 'B' gives 2, and a letter with no row gives -1.
        for (int i = 0; i < adapter.items.size(); i++) {
            String sortStr = adapter.items.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void initTitle() {
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        // Placeholder only; loadCompanyUsers sets the department name as the title.
        setTitleContent("部门");
        setChat_setHide();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void titleBtnSelect() {
        Bundle bundle = new Bundle();
        // Request code 1 is the one onActivityResult handles; the "depart" type goes to the search
        // page as an extra.
        bundle.putString("type","depart");
        showForResult(activity, GlobalSearchActivity.class,
                bundle, 1, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 搜索页未返回数据（如直接返回）时不处理
        if (data == null) {
            return;
        }
        String result = data.getStringExtra("result");
        // A missing type defaults to 1; only RESULT_OK with request code 1 reaches
        // handleSearchResult.
        int type = data.getIntExtra("type", 1);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1:
                        handleSearchResult(type, result);
                        break;
                }
                break;
        }
    }

}
