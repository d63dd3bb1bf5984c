/*
 * Shows a department's users as a letter-sectioned list inside a ContactsListActivity, with a side
 * letter bar and a header pinned to the top that tracks the current section. When the view is
 * created, it sorts the cached contact JSON on a worker thread and posts the result through the
 * handler, then requests the list from CompanyApi. The network reply is cached and replaces the
 * rows, and the loadGeneration counter stops a later cached result from overwriting it. setData
 * either reloads from the network when the key is empty or filters the cached JSON by name
 * locally. Members passed to setMemInfoList are pre-checked, and the adapter's member callback is
 * forwarded to the activity.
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

import com.my.baselibrary.dictionarysorting.PinyinDictionary;
import com.qualerix.dianshangbao.oawork.contact.sortlistview.PinyinComparator2;
import com.my.baselibrary.dictionarysorting.SideBar;
import com.qualerix.dianshangbao.mailist.model.DepartMentUserVo;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.ContactsListActivity;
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
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.ToastUtil;

/**
 * Acts as its own SectionIndexer over adapter.items: a section is the char code of a row's first
 * sort letter, so "A" is section 65 and "#" is section 35.
 */
public class ContactFragment extends Fragment implements View.OnClickListener, SectionIndexer {

    private RelativeLayout latestLayout;
    private TextView noFriendsView;
    private ListView listView;
    private LinearLayout titleLayout;
    private TextView catalogText;
    private SideBar sideBar;
    /**
     * Users parsed on the main thread from the latest network reply or the cached JSON; the
     * background sort builds a local list of its own instead.
     */
    private List<DepartMentUserVo> deptUsers;
    private List<DepartMentUserVo> filteredUsers = new ArrayList<DepartMentUserVo>();
    private ChatMemberListAdapter adapter;
    /**
     * The firstVisibleItem the pinned header was last laid out for; starting at -1 makes the first
     * qualifying scroll set the header text.
     */
    private int lastScrollPos = -1;
    private TextView dialogText;
    private View rootView;
    // 汉字转换成拼音的类
    private PinyinDictionary characterParser;
    private PinyinComparator2 pinyinComparator;
    private String visitId;
    private TextView departNameText;
    private ContactsListActivity activity;
    private TextView departNumText;
    /**
     * Handed to the adapter once in initViews, so setMemInfoList must run before onCreateView for
     * a new value to reach the adapter.
     */
    private int dealType;
    private String deptId;
    private String searchKey;
    /**
     * Set by setMemInfoList; entries of type 0 mark users with a matching id as checked on both
     * load paths. Null means nothing is pre-checked.
     */
    private List<MemberInfoVo> memberInfos = null;
    /**
     * Incremented each time showContacts shows a network result; a background result tagged with
     * an older value is dropped by the handler.
     */
    private int loadGeneration;
    /**
     * Passes the member reported by the adapter on to the hosting activity's memberDeal.
     */
    ChatMemberListAdapter.ContactCallback callBackListener = new ChatMemberListAdapter.ContactCallback() {

        @Override
        public void onCallBackResume(MemberInfoVo memberInfo) {
            activity.memberDeal(memberInfo);

        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is a ContactsListActivity, which the
        // member callback and the adapter rely on.
        this.activity = (ContactsListActivity) activity;
    }

    private void init() {

        // Views and the adapter must exist before loadContacts, because both the background result
        // and the network reply write into the adapter.
        initViews();
        loadContacts();
    }

    private void initViews() {
        latestLayout = (RelativeLayout) rootView.findViewById(R.id.latest_re);
        latestLayout.setVisibility(View.GONE);

        listView = (ListView) rootView.findViewById(R.id.my_friend_list);
        noFriendsView = (TextView) rootView.findViewById(R.id.no_friends);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.my_friend_title_layout);
        catalogText = (TextView) rootView.findViewById(R.id.my_friend_title_layout_catalog);
        dialogText = (TextView) rootView.findViewById(R.id.my_friend_dialog);
        sideBar = (SideBar) rootView.findViewById(R.id.my_friend_sidrbar);
        // The side bar shows the letter being touched in this text view.
        sideBar.setTextView(dialogText);

        departNameText = (TextView) rootView.findViewById(R.id.depart_name);
        departNumText = (TextView) rootView.findViewById(R.id.depart_num);

        // 实例化汉字转拼音类
        characterParser = PinyinDictionary.getInstance();

        pinyinComparator = new PinyinComparator2();

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A result of -1 means no row sorts under the touched letter, so the list stays
                // where it is.
                if (position != -1) {
                    listView.setSelection(position);
                }
            }

        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {

            }
        });
        initScrollListener();
        adapter = new ChatMemberListAdapter(activity);
        adapter.setContacCallBackListener(callBackListener);
        // dealType is read only here, so later changes to the field do not reach this adapter.
        adapter.setDealType(dealType);
        listView.setAdapter(adapter);
    }

    /**********************************
     * 显示联系人数据
     ***************************************/

    private void showContacts(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                deptUsers = new Gson().fromJson(result, new TypeToken<List<DepartMentUserVo>>() {
                        }.getType());
                if (deptUsers != null && deptUsers.size() > 0) {

                    // Pre-checks every user whose id matches a member of type 0 from
                    // setMemInfoList. The scan costs users × members comparisons. A user with a
                    // null id is never checked.
                    if(memberInfos != null && memberInfos.size() > 0){
                        for(int i = 0; i < deptUsers.size(); i++){
                                for(int j = 0; j < memberInfos.size(); j++){
                                    if(deptUsers.get(i).getUser_id() != null && deptUsers.get(i).getUser_id().equals(memberInfos.get(j).getId()) && memberInfos.get(j).getType() == 0){
                                        deptUsers.get(i).setChecked(true);;
                                    }
                                }
                        }
                    }
                    // A blank name is sorted as "未设置". An empty pinyin falls into "#", as on
                    // the background path.
                    for (int i = 0; i < deptUsers.size(); i++) {
                        // Example: if getSelling returns "abc", the section letter is "A"; if it
                        // returns "3x", the user sorts under "#".
                        String selling = characterParser.getSelling(TextUtils.isEmpty(deptUsers.get(i).getName())?"未设置":deptUsers.get(i).getName());
                        String sortString = TextUtils.isEmpty(selling) ? "" : selling.substring(0, 1).toUpperCase();
                        if (sortString.matches("[A-Z]")) {
                            deptUsers.get(i).setSortLetters(sortString.toUpperCase());
                        } else {
                            deptUsers.get(i).setSortLetters("#");
                        }
                    }

                    // The list is cleared and then refilled. This replaces whatever the
                    // cached-data message already showed, and a cached-data message still pending
                    // is dropped, so the network result wins.
                    loadGeneration++;
                    adapter.clear();
                    Collections.sort(deptUsers, pinyinComparator);
                    adapter.addItemLast(deptUsers);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Malformed JSON or any other error here is only logged; the user sees no message.
            e.printStackTrace();
        }
    }

    private void initScrollListener() {
        try {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView listView, int scrollState) {

                }

                @SuppressWarnings("deprecation")
                @Override
                public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    // The pinned header is only handled when the adapter has rows. It is hidden on
                    // every scroll and shown again only once the top row is past index 10.
                    if (adapter.items.size() > 0) {

                        titleLayout.setVisibility(View.GONE);
                        if (firstVisibleItem > 10) {
                            titleLayout.setVisibility(View.VISIBLE);
                            // getSection is the letter of the top row and secPostion the letter of
                            // the row below. At the end of the list the row below is out of range,
                            // so getSectionForPosition returns 0.
                            int getSection = getSectionForPosition(firstVisibleItem);
                            int secPostion = getSectionForPosition(firstVisibleItem + 1);

                            // pos is the first row of the next row's section; it equals
                            // firstVisibleItem + 1 only when the next row starts a new section.
                            int pos = getPositionForSection(secPostion);
                            // The margin and text are reset only when the top row changes, not on
                            // every scroll callback for the same row.
                            if (lastScrollPos != firstVisibleItem) {
                                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                                p.topMargin = 0;
                                titleLayout.setLayoutParams(p);

                                int position = getPositionForSection(getSection);
                                // The text comes from the first row of the top row's section,
                                // which carries the same letter.
                                catalogText.setText(adapter.items.get(position).getSortLetters());
                            }
                            if (pos == firstVisibleItem + 1) {
                                View childView = listView.getChildAt(0);
                                if (childView != null) {
                                    int titleHeight = titleLayout.getHeight();
                                    int bottom = childView.getBottom();
                                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                                    // Pushes the header up as the next section approaches. With
                                    // the top child's bottom at 30 and a header 50 high, topMargin
                                    // becomes 30 - 50 = -20.
                                    if (bottom < titleHeight) {
                                        lp.topMargin = (int) (bottom - titleHeight);
                                        titleLayout.setLayoutParams(lp);
                                    } else {
                                        // Writes the params back only when the margin is not
                                        // already zero.
                                        if (lp.topMargin != 0) {
                                            lp.topMargin = 0;
                                            titleLayout.setLayoutParams(lp);
                                        }
                                    }

                                }
                            }
                            lastScrollPos = firstVisibleItem;
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadContacts() {
        sortInBackground();
        // The dialog is closed only in successful.
        LoadingDialog.showWaittingDialog(activity);
        // visitId and deptId come from the arguments or the last setData call; searchKey is set
        // only by setData.
        CompanyApi.getIns().getCompanyUserList(visitId, deptId, searchKey, new Callback<String>() {

            @Override
            public void successful(String tag, String data) {
                LoadingDialog.closeWaittingDialog();
                LogUtil.w("depart", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Only code "0" counts as success. The list sits under data.result, and data
                    // is itself a JSON string that is parsed a second time.
                    if (jsonObject.getString("code").equals("0")) {
                        String result = new JSONObject(jsonObject.getString("data")).getString("result");
                        // Cached before it is shown, so later searches in filterContacts and the
                        // next background sort read this reply.
                        CacheKeys.setContactUser(result);
                        showContacts(result);
                    } else {
                        ToastUtil.show("获取失败");
                    }

                } catch (Exception e) {
                    // JSON errors, including a missing code or data key, show the network-error
                    // toast.
                    e.printStackTrace();
                    ToastUtil.show("网络异常");
                }
            }

            @Override
            public boolean fail(String errorCode, String errorMsg) {
                return false;
            }
        }, String.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments come from newInstance; without them the ids stay null until setData sets
        // them.
        if (getArguments() != null) {
            visitId = getArguments().getString("visit_id");
            deptId = getArguments().getString("dept_id");
        }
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init reads rootView, so rootView must be assigned first.
        rootView = inflater.inflate(R.layout.fragment_contact, container, false);
        init();
        return rootView;
    }

    /**
     * The ids travel as fragment arguments, so onCreate can read them back when the system
     * recreates the fragment.
     */
    public static ContactFragment newInstance(String visitId, String deptId) {
        ContactFragment fragment = new ContactFragment();
        Bundle bundle = new Bundle();
        bundle.putString("visit_id", visitId);
        bundle.putString("dept_id", deptId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View arg0) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // sideBar exists only after onCreateView, so both lifecycle calls rely on the view having
        // been created.
        hideSideBar();
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void hideSideBar() {
        sideBar.hideSideBar();
    }

    @Override
    public void onPause() {
        hideSideBar();
        super.onPause();
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan; returns the first row in list order whose upper-cased first letter equals
        // the section. For example, section 66 finds the first "B" row. Returns -1 if no row has
        // that letter.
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
    public int getSectionForPosition(int position) {
        // The try turns an out-of-range position or a missing sort letter into 0, which matches
        // none of the letters this class assigns.
        try {
            if (adapter.items.size() > 0)
                return adapter.items.get(position).getSortLetters().charAt(0);
        } catch (Exception e) {

        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        // No section array is offered; the side bar navigates directly through
        // getPositionForSection.
        return null;
    }

    /**
     * The ids are stored for the next network load, and the key decides whether that load happens.
     */
    public void setData(String visitId, String deptId, String key) {
        this.visitId = visitId;
        this.deptId = deptId;
        this.searchKey = key;
        filterContacts(key);

    }

    private void filterContacts(String key) {

        // An empty key reloads the full list from the network, which also restarts the cached
        // background sort.
        if (TextUtils.isEmpty(key)) {
            loadContacts();
        } else {
            // A non-empty key searches the last cached reply instead of the server, using a
            // case-sensitive substring match on the name: "明" matches "李明".
            String result = CacheKeys.getContactUser();
            if (!TextUtils.isEmpty(result)) {
                deptUsers = new Gson().fromJson(result, new TypeToken<List<DepartMentUserVo>>() {
                        }.getType());
                // If the cache is empty or holds no users, the rows already shown stay unchanged.
                if (deptUsers != null && deptUsers.size() > 0) {
                    filteredUsers.clear();
                    for (DepartMentUserVo vo : deptUsers) {
                        // Users without a name never match.
                        if (vo.getName() != null && vo.getName().contains(key)) {
                            filteredUsers.add(vo);
                        }
                    }

                    if (filteredUsers.size() > 0) {
                        for (int i = 0; i < filteredUsers.size(); i++) {
                            String sortString = characterParser.getSelling(TextUtils.isEmpty(filteredUsers.get(i).getName())?"未设置":filteredUsers.get(i).getName())
                                    .substring(0, 1).toUpperCase();
                            if (sortString.matches("[A-Z]")) {
                                filteredUsers.get(i).setSortLetters(sortString.toUpperCase());
                            } else {
                                filteredUsers.get(i).setSortLetters("#");
                            }
                        }
                    }

                    Collections.sort(filteredUsers, pinyinComparator);
                    // addItemLast swaps in filteredUsers itself, so the matches replace the rows
                    // shown; clearing the adapter first would empty filteredUsers. If nothing
                    // matches, the list is left empty.
                    adapter.addItemLast(filteredUsers);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Only stores the values. memberInfos is read whenever a load runs, but dealType only reaches
     * the adapter if this is called before onCreateView.
     */
    public void setMemInfoList(List<MemberInfoVo> list, int dealType) {
        this.memberInfos = list;
        this.dealType = dealType;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message, so no cached result reaches the adapter
        // after destroy.
        if(handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * Created when the fragment is constructed, so handleMessage runs on that thread's looper.
     * This is the only place the worker's result touches the adapter.
     */
    private Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // Skips a cached result if a network result was shown after the worker
                    // started.
                    if (msg.arg1 != loadGeneration)
                        break;
                    List<DepartMentUserVo> users = (List<DepartMentUserVo>) msg.obj;
                    adapter.clear();
                    adapter.addItemLast(users);
                    adapter.notifyDataSetChanged();
                    break;
            }
        };
    };

    /**
     * Shows the cached contact list at once, before the network reply arrives. It parses the
     * cache, marks selected members, assigns section letters and sorts, all off the main thread.
     * The result is handed to the main thread through the handler, because the adapter must only
     * be touched there. It works on its own list, and a result arriving after the network reply
     * has been shown is ignored.
     */
    private void sortInBackground() {

        // The generation is captured on the calling thread before the worker starts, so a network
        // result shown during parsing makes this result stale.
        final int generation = loadGeneration;
        new Thread() {

            public void run() {
                try {
                    String result = CacheKeys.getContactUser();
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        List<DepartMentUserVo> deptUsers = gson.fromJson(result, new TypeToken<List<DepartMentUserVo>>() {
                        }.getType());
                        if (deptUsers != null && deptUsers.size() > 0) {
                            // Reads memberInfos as it stands when the worker reaches this line.
                            if (memberInfos != null && memberInfos.size() > 0) {
                                for (int i = 0; i < deptUsers.size(); i++) {
                                    for (int j = 0; j < memberInfos.size(); j++) {
                                        if (deptUsers.get(i).getUser_id().equals(memberInfos.get(j).getId()) && memberInfos.get(j).getType()
                                                == 0) {
                                            deptUsers.get(i).setChecked(true);
                                        }
                                    }
                                }
                            }

                            for (int i = 0; i < deptUsers.size(); i++) {
                                String selling = characterParser.getSelling(
                                        TextUtils.isEmpty(deptUsers.get(i).getName())?"未设置":deptUsers.get(i).getName());
                                String sortString = null;
                                if (!TextUtils.isEmpty(selling)) {
                                    sortString = selling.substring(0, 1).toUpperCase();
                                } else {
                                    sortString = "";
                                }
                                if (sortString.matches("[A-Z]")) {
                                    deptUsers.get(i).setSortLetters(sortString.toUpperCase());
                                } else {
                                    deptUsers.get(i).setSortLetters("#");
                                }
                            }
                            Collections.sort(deptUsers, pinyinComparator);

                            Message message = new Message();
                            message.what = 1;
                            // arg1 carries the captured generation for comparison in
                            // handleMessage.
                            message.arg1 = generation;
                            message.obj = deptUsers;
                            handler.sendMessage(message);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        }.start();

    }

}
