/*
 * A picker for colleagues, used to start a one-to-one chat, create a group chat or invite people
 * into an existing group. The chosen members live in mList. It is seeded from the "list" JSON
 * extra and changed by memberDeal and by the 0x5 activity result, and updateTop redraws the
 * horizontal strip of chosen members after each change. The confirm button runs sendGroupChat or
 * inviteFriend. Their background threads post RETOK, DEALOK or ERROR to chathandler, which joins
 * the room on the UI thread and opens GroupChatActivity. The "type" extra decides whether the
 * department page, tab bar and organisation entry exist.
 */
package com.qualerix.dianshangbao.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.adapter.ContactTargetListAdapter;
import com.qualerix.dianshangbao.chat.fragment.ChatContactFragment;
import com.qualerix.dianshangbao.chat.fragment.ChatDepartMentFragment;
import com.qualerix.dianshangbao.chat.group.manage.GroupChatManager;
import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.chat.manage.SmackManager;
import com.qualerix.dianshangbao.chat.tools.ChatCommon;
import com.qualerix.dianshangbao.mailist.CompanyStructureActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.adapter.ContactFragmentAdapter;
import com.qualerix.dianshangbao.oawork.model.MemberInfoVo;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.SearchDialog;
import unnamed.ToastUtil;

/**
 * Two pages share one selection: the contacts page always exists, and the department page exists
 * only when type is 0 or 3.
 */
public class ChatContactsActivity extends BaseActivity {
    /**
     * Set in baseInit and used as the Context inside listeners, callbacks and the worker threads.
     */
    private ChatContactsActivity instance;
    private LayoutInflater layoutInflator;
    // 记录view
    private View tongshi_line;
    private View depart_line;
    private View contact_line;
    private TextView tongshi_text;
    private TextView depart_text;
    private ContactTargetListAdapter mTopAdapter;
    private RecyclerView mTopListView;
    private EditText keyword;

    protected RelativeLayout head_re;
    private LinearLayout tag_li;
    public static final String RESULTCODE = "0";
    /**
     * What chathandler receives: RETOK after a room was created, DEALOK after invites to an
     * existing room were sent, ERROR when room creation returned null.
     */
    private static final int RETOK = 1;
    private static final int UPFILE = 2;
    private static final int DEALOK = 3;
    private static final int ERROR = -1;
    private int w = DensityUtils.dip2px(30);
    private int fwidth = DensityUtils.dip2px(40);
    private int screenwidth = DensityUtils.getDisplaywidthPixels();
    private int bmpW;
    /**
     * The current selection; initView may replace it with the parsed extra before the adapter and
     * fragments are given it.
     */
    private List<MemberInfoVo> mList = new ArrayList<MemberInfoVo>();
    /**
     * Raw JSON of preselected members from the "list" extra; an empty or missing value leaves
     * mList empty.
     */
    private String rList;
    private LinearLayout search_re;
    private EditText keywords;
    private LinearLayout member_li;
    private ChatContactFragment tongshiFragment;
    private ChatDepartMentFragment departFragment;
    private SearchDialog mSerachDialog;
    private RelativeLayout depart;
    // 同事
    private RelativeLayout tongshi;
    private ViewPager pager;
    /**
     * Read from the "type" extra (0 when absent); 0 or 3 adds the department page and tab line,
     * and 3 also shows org_look and hides the search bar.
     */
    private int type = 0;
    private RelativeLayout org_look;
    private ImageView mTabLineIv;
    /**
     * 当前页卡编号
     **/
    private int currIndex = 0;
    /**
     * 屏幕的宽度
     **/
    private int screenWidth = DensityUtils.getDisplaywidthPixels();
    private int offset;
    private int invite_type = 0;

    private HorizontalScrollView sview;
    private String roomName = "";
    private String groupName = "";
    /**
     * Passed as a string to createChatRoom when a new group is built.
     */
    private String groupMemberNum = "2000";

    /**
     * Static, so it keeps the "group_member" extra after this activity ends; null when the extra
     * is absent.
     */
    public static String select_member = "";

    @Override
    protected void baseInit() {
        super.baseInit();
        instance = this;
        layoutInflator = LayoutInflater.from(instance);
        Bundle bundle = new Bundle();
        bundle = getIntent().getExtras();
        type = bundle.getInt("type");
        // invite_type：0创建群组，1拉好友进群组
        rList = bundle.getString("list");
        invite_type = bundle.getInt("invite_type", 0);
        select_member = bundle.getString("group_member");
        roomName = bundle.getString("roomname");
        groupName = bundle.getString("groupname");
        // initTitle sets the right-hand "确定" text, whose tap is handled by rightTextOnClick.
        initTitle();
        initView();
        updateTop();

    }

    @Override
    protected void initTitle() {
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setRightTextContent("确定");
        setTitleContent("同事");

    }

    /**
     * Parses the preselection, then wires the views, the pages and the tab listeners, with
     * visibility keyed on type.
     */
    private void initView() {
        LoadingDialog.closeWaittingDialog();
        // 以下初始化数据。
        if (!TextUtils.isEmpty(rList)) {
            mList = new Gson().fromJson(rList, new TypeToken<List<MemberInfoVo>>() {
            }.getType());
            // Entries whose getType() is -1 are dropped, and i-- keeps the index on the element
            // that slid into place; for [x(-1), y(-1), z], x goes, then y goes at index 0 again,
            // and z stays.
            if (mList != null && mList.size() > 0) {
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).getType() == -1) {
                        mList.remove(i--);
                    }
                }
            }
        }
        // The organisation-structure entry is visible only for type 3 and opens
        // CompanyStructureActivity.
        org_look = (RelativeLayout) findViewById(R.id.org_look);
        org_look.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        org_look.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                show(instance, CompanyStructureActivity.class, null);
            }
        });
        search_re = (LinearLayout) findViewById(R.id.search_re);
        search_re.setVisibility(type == 3 ? View.GONE : View.VISIBLE);
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // The indicator covers half the screen because there are at most two pages.
        lp.width = screenWidth / 2;
        mTabLineIv.setLayoutParams(lp);
        mTabLineIv.setVisibility((type == 0 || type == 3) ? View.VISIBLE : View.GONE);
        tag_li = (LinearLayout) findViewById(R.id.tag_li);
        tag_li.setVisibility((type == 0 || type == 3) ? View.VISIBLE : View.GONE);
        contact_line = (View) findViewById(R.id.contact_line);
        contact_line.setVisibility((type == 0 || type == 3) ? View.VISIBLE : View.GONE);
        mTopListView = (RecyclerView) findViewById(R.id.chat_user_list);
        mTopAdapter = new ContactTargetListAdapter(mList, this);
        StaggeredGridLayoutManager ms = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        mTopListView.setLayoutManager(ms);
        mTopListView.setAdapter(mTopAdapter);
        keywords = (EditText) findViewById(R.id.search_text);
        keywords.setFocusable(false);
        keywords.setOnClickListener(new SearchTextClickListener());
        member_li = (LinearLayout) findViewById(R.id.member_li);
        // 同事点击事件
        tongshi = (RelativeLayout) findViewById(R.id.tongshi);
        tongshi.setOnClickListener(new MyOnClickListener(0));
        depart = (RelativeLayout) findViewById(R.id.depart);
        depart.setOnClickListener(new MyOnClickListener(1));
        depart.setVisibility((type == 0 || type == 3) ? View.VISIBLE : View.GONE);

        tongshi_text = (TextView) findViewById(R.id.tongshi_text);
        depart_text = (TextView) findViewById(R.id.depart_text);
        tongshi_line = (View) findViewById(R.id.tongshi_line);
        depart_line = (View) findViewById(R.id.depart_line);
        pager = (ViewPager) findViewById(R.id.viewpage);
        ArrayList<Fragment> fragementList = new ArrayList<Fragment>();
        // The contacts page is always page 0 and gets the user's visit_id, the selection and type.
        tongshiFragment = ChatContactFragment.newInstance(DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(),
                "0");
        tongshiFragment.setMemInfoList(mList, type);
        fragementList.add(tongshiFragment);
        // Only for type 0 or 3; otherwise departFragment stays null and the pager has a single
        // page.
        if (type == 0 || type == 3) {
            departFragment = ChatDepartMentFragment.newInstance(DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(),
                    "0");
            departFragment.setMemInfoList(mList);
            departFragment.setType(3);
            fragementList.add(departFragment);
        }
        ContactFragmentAdapter adapter = new ContactFragmentAdapter(getSupportFragmentManager(), fragementList);
        pager.setAdapter(adapter);
        // Page 0 starts highlighted, and both tab underlines stay hidden because mTabLineIv is the
        // moving indicator.
        pager.setCurrentItem(0);
        tongshi_text.setTextColor(mContext.getResources().getColor(R.color.blue_text_color));
        tongshi_line.setVisibility(View.GONE);
        depart_text.setTextColor(mContext.getResources().getColor(R.color.color_33));
        depart_line.setVisibility(View.GONE);
        pager.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    /**
     * Tab click handler; it only moves the pager, and onPageSelected does the restyling.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            pager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            resetTextView();
            switch (position) {
                case 0:

                    tongshi_text.setTextColor(mContext.getResources().getColor(R.color.blue_text_color));
                    setTitleContent("同事");
                    tongshiFragment.setMemInfoList(mList, type);
                    tongshiFragment.hideSideBar();

                    break;
                case 1:
                    depart_text.setTextColor(mContext.getResources().getColor(R.color.blue_text_color));
                    setTitleContent("部门");
                    departFragment.hideSideBar();
                    break;
                default:

                    break;
            }
            // Stored after the switch, so onPageScrolled compares the next drag against this page.
            currIndex = position;
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
            LogUtil.w("cur", currIndex + "---" + position);
            if (currIndex == 0 && position == 0)// 0->1
            {
                // Dragging from page 0 toward 1 moves the indicator by offset times half the
                // screen width. For example, at screenWidth 1080 and offset 0.5, leftMargin is
                // 270.
                lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 2) + currIndex * (screenWidth / 2));

            } else if (currIndex == 1 && position == 0) // 1->0
            {
                // Dragging back from page 1 to 0: at screenWidth 1080 and offset 0.25, leftMargin
                // is -(0.75×540)+540 = 135, and it reaches 0 as offset goes to 0.
                lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 2) + currIndex * (screenWidth / 2));
            } else if (currIndex == 1 && position == 1) // 1->2
            {
                // With offset 0 this rests the indicator at currIndex times half the width, i.e.
                // 540 on a 1080-wide screen.
                lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 1)) + currIndex * (screenWidth / 2);
            }
            mTabLineIv.setLayoutParams(lp);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * Built on the UI thread with no explicit Looper, so the worker threads hand their outcome
     * here and the dialog, toast and navigation run on the main thread.
     */
    private Handler chathandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ERROR:
                    LoadingDialog.closeWaittingDialog();
                    ToastUtil.show("创建失败");
                    break;
                case RETOK:
                    jumpGroupChatActivity(msg);
                    break;
                case DEALOK:
                    // Joins the existing room named by the "roomname" extra. On success it opens
                    // GroupChatActivity titled with the "groupname" extra and closes this picker.
                    // On failure it only closes the dialog, so the picker stays open.
                    SmackManager.getInstance().joinRoomByJid(mList, roomName, new com.qualerix.dianshangbao.net.Callback<String>() {
                        @Override
                        public boolean fail(String arg0, String arg1) {
                            LoadingDialog.closeWaittingDialog();
                            return false;
                        }

                        @Override
                        public void successful(String arg0, String roomId) {
                            LoadingDialog.closeWaittingDialog();
                            LogUtil.w("room", roomId);
                            Gson gson = new Gson();
                            Bundle bundle = new Bundle();
                            bundle.putString("avatarurl", "");
                            bundle.putString("nickName", groupName);
                            bundle.putString("distance", "");
                            bundle.putString("roomid", roomName);
                            show(instance, GroupChatActivity.class, bundle, true);
                            finish();
                        }
                    });
                    break;
            }
        }

    };

    /**
     * Ignores curType and hands back the live selection list itself.
     */
    public List<MemberInfoVo> getSelectMemberLists(String curType) {
        return mList;
    }

    class SearchTextClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.search_text:
                    showEvaluateDialog();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 重置颜色
     */
    private void resetTextView() {
        tongshi_text.setTextColor(mContext.getResources().getColor(R.color.color_33));
        depart_text.setTextColor(mContext.getResources().getColor(R.color.color_33));
    }

    /***
     * 更新头部视图
     */
    private void updateTop() {
        // Sizes the strip to its content but leaves 75dp for the rest of the row. Suppose
        // dip2px(40) is 120, dip2px(75) is 225 and the width is 1080. With 3 members, 1080-360=720
        // is above 225, so the width is 360. With 8 members, 1080-960=120, so the width is capped
        // at 855. It then scrolls to the end so the newest pick is visible.
        mTopAdapter.notifyDataSetChanged();
        if (screenwidth - mList.size() * DensityUtils.dip2px(40) <= DensityUtils.dip2px(75)) {
            mTopListView.getLayoutParams().width = (screenwidth - DensityUtils.dip2px(75));
        } else {
            mTopListView.getLayoutParams().width = mList.size() * DensityUtils.dip2px(40);
        }
        mTopListView.smoothScrollToPosition(mList.size());
    }

    @Override
    protected void titleBtnBack() {
        Intent intent = new Intent();
        intent.putExtra("result", "");
        // Backing out reports OK with an empty "result".
        instance.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void rightTextOnClick() {
        if (mList.size() <= 0) {
            ToastUtil.show("至少选择一项");
        } else {
            if (invite_type == 0) {
                sendGroupChat();
            } else {
                inviteFriend();
            }

        }
    }

    /**
     * 邀请好友加入群组
     */
    private void inviteFriend() {
        LoadingDialog.showWaittingDialog(instance);
        new Thread() {
            public void run() {
                SmackManager.getInstance().checkConnectStatus();
                String nickNames = "";
                // Names are joined with "、" and the trailing separator is cut: [A, B] gives "A、B、"
                // and then "A、B".
                for (int i = 0; i < mList.size(); i++) {
                    nickNames += mList.get(i).getName() + "、";
                }
                if (!TextUtils.isEmpty(nickNames)) {
                    nickNames = nickNames.substring(0, nickNames.lastIndexOf("、"));
                }
                String content = DataManager.getInstance(instance).getUser().getName() + "邀请了" + nickNames + "加入群";
                String url = ChatCommon.getChatContent(content, 6);
                LogUtil.w("url", url);
                // 3.发消息
                GroupChatManager.getIns().sendGroupDeal(roomName, "您邀请了" + nickNames + "加入群", groupName, false);
                SmackManager.getInstance().inviteChatRoom(roomName, mList, url, groupName);
                Message msg = new Message();
                msg.what = DEALOK;
                chathandler.sendMessage(msg);
            };
        }.start();
    }

    /**
     * 发送群聊
     */
    private void sendGroupChat() {
        LoadingDialog.showWaittingDialog(instance);
        if (mList.size() > 1) {
            new Thread() {
                public void run() {
                    // 1.校验是否已经连接
                    SmackManager.getInstance().checkConnectStatus();
                    // 2.创建群聊
                    int size = 0;
                    // Only the first five names form the group's name, so 7 members give a name of
                    // 5 names, while nickNames lists all 7.
                    if (mList.size() > 5)
                        size = 5;
                    else
                        size = mList.size();
                    // This local groupName shadows the field; the field is only used for inviting
                    // into an existing group.
                    String groupName = "";
                    // The new room's id is the adjusted time as a decimal string.
                    String roomId = ChatManager.getIns().getAdjustedTime() + "";
                    for (int i = 0; i < size; i++) {
                        groupName += mList.get(i).getName() + "、";
                    }
                    String nickNames = "";
                    for (int i = 0; i < mList.size(); i++) {
                        nickNames += mList.get(i).getName() + "、";
                    }
                    if (!TextUtils.isEmpty(nickNames)) {
                        nickNames = nickNames.substring(0, nickNames.lastIndexOf("、"));
                    }
                    if (!TextUtils.isEmpty(groupName)) {
                        groupName = groupName.substring(0, groupName.lastIndexOf("、"));
                    }
                    String content = DataManager.getInstance(instance).getUser().getName() + "邀请了" + nickNames + "加入群";
                    String url = ChatCommon.getChatContent(content, 6);
                    Object content1 = SmackManager.getInstance().createChatRoom(roomId, DataManager.getInstance(instance).getUserID() + "", "", groupName, groupMemberNum,
                            groupName, mList, url);
                    // A null result from createChatRoom is the failure signal and leads to the
                    // ERROR toast.
                    if (content1 != null) {
                        Message msg = new Message();
                        msg.what = RETOK;
                        Bundle bundle = new Bundle();
                        bundle.putString("roomname", groupName);
                        bundle.putString("roomid", roomId);
                        bundle.putString("fullname", nickNames);
                        msg.setData(bundle);
                        chathandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = ERROR;
                        chathandler.sendMessage(msg);
                    }

                };
            }.start();
        } else {
            // userId and im_no both carry the member's id.
            MemberInfoVo memberVo = mList.get(0);
            Bundle bundle = new Bundle();
            bundle.putString("userId", memberVo.getId());
            bundle.putString("nickName", memberVo.getName());
            bundle.putString("avatarurl", memberVo.getPic());
            bundle.putString("distance", "");
            bundle.putString("im_no", memberVo.getId());
            LoadingDialog.closeWaittingDialog();
            show(instance, ChatActivity.class, bundle, true);
        }
    }

    /**
     * 跳到群聊界面
     */
    private void jumpGroupChatActivity(Message msg) {
        LoadingDialog.closeWaittingDialog();
        Bundle bundle = msg.getData();
        final String roomname = bundle.getString("roomname");
        final String roomid = bundle.getString("roomid");
        final String fullname = bundle.getString("fullname");
        // 3.保存对话
        GroupChatManager.getIns().sendGroupDeal(roomid, "您邀请了" + fullname + "加入群", roomname, false);
        SmackManager.getInstance().joinRoomByJid(mList, roomid, new Callback<String>() {
            @Override
            public boolean fail(String arg0, String arg1) {
                LoadingDialog.closeWaittingDialog();
                return false;
            }

            @Override
            public void successful(String arg0, String roomJid) {
                LoadingDialog.closeWaittingDialog();
                LogUtil.w("room", roomJid);
                Gson gson = new Gson();
                Bundle bundle = new Bundle();
                bundle.putString("avatarurl", "");
                bundle.putString("nickName", roomname);
                bundle.putString("distance", "");
                bundle.putString("roomid", roomid);
                show(instance, GroupChatActivity.class, bundle, true);
                finish();
            }
        });
    }

    /**
     * 显示搜索对话框
     */
    private void showEvaluateDialog() {
        mSerachDialog = new SearchDialog(this, R.style.DialogFullscreen);
        mSerachDialog.setSearchConfirm(new SearchDialog.SearchConfirmListener() {
            @Override
            public void serachTarget(String targetName) {
                if (pager.getCurrentItem() == 0) {
                    tongshiFragment.setData(DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(), "0", targetName);
                } else {
                    departFragment.setData(targetName);
                }
            }
        });
        if (mSerachDialog != null)
            if (!mSerachDialog.isShowing()) {
                mSerachDialog.show();
            }

    }

    /**
     * Toggles one member by id. If the id is already chosen it is removed, otherwise it is
     * appended, and the strip is redrawn. With ids [a, b], memberDeal(b) gives [a], and then
     * memberDeal(c) gives [a, c].
     */
    public void memberDeal(MemberInfoVo memberInfo) {
        if (mList == null)
            mList = new ArrayList<MemberInfoVo>();
        // 找不到相同的人，即为新的
        boolean isHaveSame = false;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getId().equals(memberInfo.getId())) {
                mList.remove(i);
                isHaveSame = true;
                break;
            }
        }
        if (!isHaveSame) {
            mList.add(memberInfo);
        }

        updateTop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String message = data != null ? data.getStringExtra("result") : null;
        int type = data != null ? data.getIntExtra("type", 1) : 1;
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 0x5:
                        if (!TextUtils.isEmpty(message)) {
                            Gson gson = new Gson();
                            List<MemberInfoVo> mInfo = new ArrayList<MemberInfoVo>();
                            mInfo = gson.fromJson(message, new TypeToken<List<MemberInfoVo>>() {
                            }.getType());
                            if (mInfo != null && mInfo.size() > 0) {
                                for (int i = 0; i < mInfo.size(); i++) {
                                    if (mInfo.get(i).getType() == -1) {
                                        mInfo.remove(i--);
                                    }
                                }
                            }
                            boolean isNew = true;// 找不到相同的人，即为新的
                            if (mList != null) {
                                for (int i = 0; i < mInfo.size(); i++) {
                                    // Reset for every incoming member so one match does not mark
                                    // the rest as known.
                                    isNew = true;
                                    for (int j = 0; j < mList.size(); j++) {
                                        if (mInfo.get(i).getId().equals(mList.get(j).getId())) {
                                            isNew = false;
                                            break;
                                        }
                                    }
                                    if (isNew) {
                                        mList.add(mInfo.get(i));
                                    }
                                }
                            } else {
                                mList.addAll(mInfo);
                            }
                            updateTop();
                        }
                        break;

                }
                break;
            case RESULT_CANCELED:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_contacts_list);
        baseInit();

    }

    // 监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                intent.putExtra("result", "");
                instance.setResult(RESULT_OK, intent);
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so no RETOK, DEALOK or ERROR is handled after the activity is
        // destroyed.
        if (chathandler != null) {
            chathandler.removeCallbacksAndMessages(null);
        }
    }

}
