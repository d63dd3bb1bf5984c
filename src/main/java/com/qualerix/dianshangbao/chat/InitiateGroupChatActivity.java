/*
 * Shows the company contact list sorted by pinyin initial and lets the user pick members for a new
 * group chat. baseInit sets up the title bar and views before initData, which first shows any
 * cached contact JSON and then requests a fresh list from CompanyApi. A successful reply is
 * cached, and parseData gives each entry a sort letter, sorts the list and loads it into the
 * adapter. The adapter reports check changes through callBack to memberDeal, which keeps mList and
 * the avatar row in org_li in step. The confirm text in the title bar then passes mList to
 * sendGroupChat.
 */
package com.qualerix.dianshangbao.chat;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.adapter.InitiateGroupChatAdapter;
import com.my.baselibrary.dictionarysorting.PinyinDictionary;
import com.qualerix.dianshangbao.dictionarysorting.GroupMemberBean;
import com.qualerix.dianshangbao.oawork.contact.sortlistview.PinyinComparator2;
import com.my.baselibrary.dictionarysorting.SideBar;
import com.qualerix.dianshangbao.mailist.model.DepartMentUserVo;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.model.MemberInfoVo;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.HeadImgWeight;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import unnamed.CacheKeys;
import unnamed.CompanyApi;
import unnamed.DensityUtils;
import unnamed.GsonHolder;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.ToastUtil;

/**
 * Acts as its own SectionIndexer, reading sections from the sort letters of the entries in
 * adapter.list.
 */
public class InitiateGroupChatActivity extends BaseActivity implements View.OnClickListener, SectionIndexer {
    private String keyword = "";
    private List<DepartMentUserVo> voList;
    private LayoutInflater layoutInflator;
    private int lastFirstVisibleItem = -1;
    private InitiateGroupChatActivity instance;

    private EditText keywords;
    private LinearLayout member_li;
    private RelativeLayout select_re;
    private HorizontalScrollView org_view;
    private LinearLayout org_li;
    private RelativeLayout search_re;
    private RelativeLayout latest_re;
    private ListView my_friend_list;
    private TextView no_friends;
    private LinearLayout my_friend_title_layout;
    private TextView my_friend_title_layout_catalog;
    private TextView my_friend_dialog;
    private SideBar my_friend_sidrbar;
    private InitiateGroupChatAdapter adapter;
    private PinyinDictionary characterParser;
    private PinyinComparator2 pinyinComparator;
    private TextView depart_name, depart_num;
    private View view;
    private String visit_id,dept_id;

    /**
     * Avatar side length. Each avatar gets a 10dp right margin, so one avatar takes 40dp, which is
     * the scroll step held in fwidth.
     */
    private int w = DensityUtils.dip2px(30);
    private int fwidth = DensityUtils.dip2px(40);
    private int screenwidth = DensityUtils.getDisplaywidthPixels();
    /**
     * Holds the width of org_li as last measured when an avatar was added; the delayed scroll
     * reads it.
     */
    private int width = 0;
    /**
     * Width left for the search field, computed as screen width minus the avatar row width minus
     * 40dp.
     */
    private int _w = 0;
    private String department_num, department_name;
    /**
     * Selected members in the order they were checked; confirming with an empty list only shows a
     * toast.
     */
    private List<MemberInfoVo> mList = new ArrayList<MemberInfoVo>();
    private int dtype;

    private String mParam1;
    private String mParam2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initiate_group_chat);
        instance = InitiateGroupChatActivity.this;
        baseInit();

    }

    @Override
    protected void baseInit() {
        super.baseInit();
        instance = this;
        layoutInflator = LayoutInflater.from(instance);
        Bundle bundle = new Bundle();
        bundle = getIntent().getExtras();
        // initView must run before initData, because parseData uses characterParser and adapter
        // from it. Without them the NullPointerException is caught inside parseData and the list
        // stays empty.
        initTitle();
        initView();
        initView();

        initData();
    }

    private void initListView() {
        try {
            my_friend_list.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view,
                                     int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        keywords = (EditText) findViewById(R.id.search_text);
        // The search field cannot take focus, so it is shown but cannot be typed into on this
        // screen.
        keywords.setFocusable(false);
        member_li = (LinearLayout) findViewById(R.id.member_li);
        select_re = (RelativeLayout) findViewById(R.id.select_re);
        org_view = (HorizontalScrollView) findViewById(R.id.org_view);
        org_li = (LinearLayout) findViewById(R.id.org_li);
        search_re = (RelativeLayout) findViewById(R.id.search_re);
        latest_re = (RelativeLayout) findViewById(R.id.latest_re);
        latest_re.setVisibility(View.GONE);
        my_friend_list = (ListView) findViewById(R.id.my_friend_list);
        no_friends = (TextView) findViewById(R.id.no_friends);
        my_friend_title_layout = (LinearLayout) findViewById(R.id.my_friend_title_layout);
        my_friend_title_layout_catalog = (TextView) findViewById(R.id.my_friend_title_layout_catalog);
        my_friend_dialog = (TextView) findViewById(R.id.my_friend_dialog);
        my_friend_sidrbar = (SideBar) findViewById(R.id.my_friend_sidrbar);
        // The side bar shows the letter being touched in this overlay text view.
        my_friend_sidrbar.setTextView(my_friend_dialog);
        depart_name = (TextView) findViewById(R.id.depart_name);
        depart_num = (TextView) findViewById(R.id.depart_num);

        //实例化汉字转拼音类
        characterParser = PinyinDictionary.getInstance();

        pinyinComparator = new PinyinComparator2();

        //设置右侧触摸监听
        my_friend_sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    my_friend_list.setSelection(position);
                }

            }
        });
        my_friend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        initListView();

        // Created after the listeners are set but before any data arrives, so parseData always has
        // an adapter to fill. dtype is read here and is not read again.
        adapter = new InitiateGroupChatAdapter(instance);

        // Connects the adapter's checkbox changes to memberDeal through callBack.
        adapter.setContacCallBackListener(callBack);
        adapter.setDealType(dtype);
        my_friend_list.setAdapter(adapter);

    }

    /**
     * Stores the parameters and a new keyword, then reloads; the keyword is sent with the server
     * query.
     */
    public void setData(String param1, String param2,String _keyword) {
        mParam1 = param1;
        mParam2 = param2;
        keyword = _keyword;
        initData();
    }

    private void initData() {
        // Cached contacts are shown at once, and the server reply then replaces them with the same
        // parsing.
        String cacheData = CacheKeys.getContactUser();

        if (!TextUtils.isEmpty(cacheData)) {
            parseData(cacheData);
        }
        // The waiting dialog is closed in successful.
        LoadingDialog.showWaittingDialog(instance);
        CompanyApi.getIns().getCompanyUserList(DataManager.getInstance(instance).getUser().getVisit_id(), "0", keyword, new Callback<String>() {
            @Override
            public boolean fail(String method, String e) {
                return false;
            }

            @Override
            public void successful(String method, String data) {
                LoadingDialog.closeWaittingDialog();
                LogUtil.w("depart", data);
                try {
                    JSONObject object = new JSONObject(data);
                    // Expects code "0", and a "data" field whose text is itself JSON with a
                    // "result" array. That raw array is what gets cached, so the next start parses
                    // it the same way.
                    if (object.getString("code").equals("0")) {
                        JSONObject objec = new JSONObject(object.getString("data"));
                        String result = objec.getString("result");
                        CacheKeys.setContactUser(result);
                        parseData(result);
                    } else {
                        ToastUtil.show("获取失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("网络异常");
                }
            }
        }, String.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 为ListView填充数据
     */
    private List<GroupMemberBean> filledData(String[] date) {
        // Builds one GroupMemberBean per name. The first pinyin character is uppercased; A–Z
        // becomes the sort letter and anything else becomes "#". For example, pinyin "zhang" gives
        // "Z" and "1abc" gives "#".
        List<GroupMemberBean> mSortList = new ArrayList<GroupMemberBean>();

        int len = date.length;
        for (int i = 0; i < len; i++) {
            GroupMemberBean sortModel = new GroupMemberBean();
            sortModel.setName(date[i]);
            //汉字转换成拼音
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
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        // Empty filter: the adapter's own list is reused, not copied, so the sort below reorders
        // it in place. Otherwise an entry matches if its name contains the filter or its pinyin
        // starts with it, case-sensitive, so "zh" matches pinyin "zhang" and "ZH" does not.
        List<DepartMentUserVo> filterDateList = new ArrayList<DepartMentUserVo>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = adapter.list;
            no_friends.setVisibility(View.GONE);
        } else {
            filterDateList.clear();
            for (DepartMentUserVo sortModel : adapter.list) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
        // The empty-result label is shown here, but it is hidden only when the filter is empty.
        if (filterDateList.size() == 0) {
            no_friends.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses a second reply shape: "code" must equal "Success" in any case, and "msg" holds JSON
     * with a "friendlist" array. Entries get sort letters the same way as in parseData.
     */
    private void analysisData(String js) {
        if (!TextUtils.isEmpty(js)) {
            try {
                JSONObject object = new JSONObject(js);
                String msg = object.getString("code");
                if (msg.equalsIgnoreCase("Success")) {
                    JSONObject obdata = new JSONObject(object.getString("msg"));
                    String userlist = obdata.getString("friendlist");

                    List<DepartMentUserVo> vos = GsonHolder.getIns().fromJson(userlist, new TypeToken<List<DepartMentUserVo>>() {
                    }.getType());
                    if (vos != null && vos.size() > 0) {

                        for (int i = 0; i < vos.size(); i++) {
                            //汉字转换成拼音
                            String pinyin = characterParser.getSelling(TextUtils.isEmpty(vos.get(i).getName()) ? "未设置" : vos.get(i).getName());
                            String sortString = pinyin.substring(0, 1).toUpperCase();

                            // 正则表达式，判断首字母是否是英文字母
                            if (sortString.matches("[A-Z]")) {
                                vos.get(i).setSortLetters(sortString.toUpperCase());
                            } else {
                                vos.get(i).setSortLetters("#");
                            }
                        }
                        String md5vlue = "";
                        try {
                            // md5value is optional; a missing key is caught and leaves the empty
                            // string.
                            md5vlue = obdata.getString("md5value");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Clearing before adding replaces the list instead of appending to it; a
                        // null or empty friendlist leaves the current rows as they are.
                        adapter.clear();
                        Collections.sort(vos, pinyinComparator);
                        adapter.addItemLast(vos);
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes a JSON array of DepartMentUserVo. A null or empty result leaves the adapter untouched,
     * so cached rows stay visible when the server returns none. Any exception is printed and
     * ignored.
     */
    private void parseData(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                Gson gson = new Gson();
                voList = gson.fromJson(data, new TypeToken<List<DepartMentUserVo>>() {
                }.getType());
                if (voList != null && voList.size() > 0) {
                    for (int i = 0; i < voList.size(); i++) {
                        //汉字转换成拼音
                        String pinyin = characterParser.getSelling(TextUtils.isEmpty(voList.get(i).getName()) ? "未设置" : voList.get(i).getName());
                        String sortString = pinyin.substring(0, 1).toUpperCase();

                        // 正则表达式，判断首字母是否是英文字母
                        if (sortString.matches("[A-Z]")) {
                            voList.get(i).setSortLetters(sortString.toUpperCase());
                        } else {
                            voList.get(i).setSortLetters("#");
                        }
                    }
                    // Cleared first, so both the cache pass and the server pass replace the rows
                    // rather than duplicating them.
                    adapter.clear();

                    // 根据a-z进行排序
                    Collections.sort(voList, pinyinComparator);
                    adapter.addItemLast(voList);
                    adapter.notifyDataSetChanged();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < adapter.list.size(); i++) {
            String sortStr = adapter.list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        try {
            if (adapter.list.size() > 0) {
                return adapter.list.get(position).getSortLetters().charAt(0);
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }


    @Override
    public Object[] getSections() {
        return null;
    }


    @Override
    protected void initTitle() {
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        // Sets the title to 发起群聊 and the right-side text to 确定; a click on that text reaches
        // rightTextOnClick.
        setTitleContent("发起群聊");
        setRightTextContent("确定");

    }

    @Override
    protected void rightTextOnClick() {
        // At least one member must be selected before a group chat is started.
        if (mList.size() <= 0) {
            ToastUtil.show("至少选择一项");
        } else {
            sendGroupChat(mList);
        }
    }

    /**
     * 人员处理
     */
    InitiateGroupChatAdapter.ContactCallBack callBack = new InitiateGroupChatAdapter.ContactCallBack() {
        @Override
        public void onCallBackResume(MemberInfoVo bean) {
            memberDeal(bean);
        }
    };

    /**
     * 群成员处理
     */
    public void memberDeal(MemberInfoVo bean) {
        if (bean != null) {
            if (bean.isChecked()) {
                // 30dp square plus a 10dp right margin, so each avatar takes fwidth (40dp) in the
                // row.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
                params.rightMargin = DensityUtils.dip2px(10);
                mList.add(bean);
                HeadImgWeight img = new HeadImgWeight(instance);

                img.setData(bean.getPic(), bean.getName());
                img.setTag(bean);
                img.setLayoutParams(params);

                org_li.addView(img);
                // getWidth returns the size from the last layout pass, so the new avatar is not
                // yet counted. The search field is resized only when at least 75dp remain. Example
                // at 3x density on a 1080px screen: a row of 600px gives 1080 − 600 − 120 = 360,
                // which is at least 225, so it is applied.
                width = org_li.getWidth();
                _w = screenwidth - width - DensityUtils.dip2px(40);
                if (_w >= DensityUtils.dip2px(75)) {
                    keywords.getLayoutParams().width = _w;
                }
                // Waits 50 ms before scrolling the avatar row. The offset is the row width beyond
                // the screen plus 125dp, rounded down to whole 40dp steps. Example: width 1200,
                // screen 1080 and 375px for 125dp give 495, which becomes 480 in 120px steps.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int lr = width - screenwidth + DensityUtils.dip2px(125);
                        if (lr > 0) {
                            org_view.smoothScrollTo(lr / fwidth * fwidth, 0);
                        }
                    }
                }, 50);
            } else {
                if (member_li != null) {
                    // The child count is read once before the loop. The cast requires every child
                    // of org_li to be a HeadImgWeight.
                    int childCount = org_li.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        HeadImgWeight child = (HeadImgWeight) org_li.getChildAt(i);
                        if (child != null) {
                            MemberInfoVo vo = (MemberInfoVo) child.getTag();
                            if (vo != null) {
                                // The tag is the same object that was added to mList, so removing
                                // it also takes it out of the selection.
                                if (bean.getId().equals(vo.getId())) {
                                    org_li.removeViewAt(i);
                                    mList.remove(vo);
                                    int newWidth = org_li.getWidth();
                                    // The search field widens again once the row is narrower than
                                    // the screen minus 75dp. It takes the full screen width when
                                    // no avatars are left.
                                    if (newWidth < (screenwidth - DensityUtils.dip2px(75))) {
                                        int nw = screenwidth - newWidth - DensityUtils.dip2px(40);
                                        keywords.getLayoutParams().width = nw;
                                        if (org_li.getChildCount() == 0) {
                                            keywords.getLayoutParams().width = screenwidth;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
            if (mList.size() > 0) {
                setRightTextContent("确定");
            } else {
                setRightTextContent("确定");
            }
        }
    }

    /**
     * 发起群聊
     */
    private void sendGroupChat(final List<MemberInfoVo> mList) {
        Thread thread = new Thread() {
            @Override
            public void run() {
            }
        };
        thread.start();
    }
}
