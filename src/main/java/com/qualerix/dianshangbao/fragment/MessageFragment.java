/*
 * Shows the conversation list, loads it off the UI thread and, on the first load, pulls offline
 * group messages one room at a time. onCreateView builds the views, registers this fragment as a
 * message and data-list watcher, and calls loadSessions(0). A worker then reads the sessions and
 * posts them to the handler as message 1, which fills the adapter and, for that first load only,
 * starts loadGroupSessionList. Its result arrives as message 3, which fills downloadQueue with one
 * request per group room and starts fetchGroupOfflineMsg; that method and saveGroupMessages then
 * drain the queue room by room. Taps open a chat or a notice screen by message type, and long
 * presses open a menu to mark read, pin or delete.
 */
package com.qualerix.dianshangbao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.base.NetworkStateListener;
import com.qualerix.dianshangbao.chat.ChatActivity;
import com.qualerix.dianshangbao.chat.GroupChatActivity;
import com.qualerix.dianshangbao.chat.adapter.ChatSessionAdapter;
import com.qualerix.dianshangbao.chat.group.manage.GroupChatManager;
import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.chat.manage.SmackManager;
import com.qualerix.dianshangbao.chat.model.ChatSessionEntity;
import com.qualerix.dianshangbao.chat.model.GroupMsgModel;
import com.qualerix.dianshangbao.chat.model.GroupParamModel;
import com.qualerix.dianshangbao.chat.model.MessageDealModel;
import com.qualerix.dianshangbao.chat.model.XmppMessage;
import com.qualerix.dianshangbao.chat.tools.TopMessage;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.MessageForCompanyActivity;
import com.qualerix.dianshangbao.oawork.MessageForWaittingWorkActivity;
import com.qualerix.dianshangbao.oawork.MessageNoticeReplyActivity;
import com.qualerix.dianshangbao.oawork.WorkreportActivity;
import com.qualerix.dianshangbao.support.receiver.NetworkChangeReceiver;
import com.qualerix.dianshangbao.support.receiver.OpenManage;
import com.qualerix.dianshangbao.ui.search.OaSearchActivity;
import com.qualerix.dianshangbao.user.model.UserCenter;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.MessageHomeActivity;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.weidiget.DsbListView;
import com.qualerix.weidiget.MessageListDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiManager;
import unnamed.DataListManager;
import unnamed.ExecutorManager2;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.StringUtil;

/**************************************************************
 * 消息列表页，包含会话列表。
 **************************************************************/
public class MessageFragment extends BaseFragment implements ChatManager.OnMessageUpdate, DataListManager.DataListWatcher {

    /** 对话列表数据 */
    private ArrayList<ChatSessionEntity> sessions = null;
    /** 会话长按菜单 */
    private String[] allMenuItems = { "标为已读|read", "置顶|top", "删除|del" };

    /**
     * Menu entries are written as "label|operation"; sessions whose message type is not 0 get only
     * the pin entry.
     */
    private String[] topMenuItems = { "置顶|top" };// 仅置顶

    /** 对话列表Adapter */
    private ChatSessionAdapter sessionAdapter;
    /** 主Activity持有对象 */
    private MainActivity mainActivity;
    /** 对话列表 */
    private DsbListView sessionList;
    private View headerView;// 列表头部
    private LinearLayout searchLayout;// 搜索的布局
    private RelativeLayout noNetworkLayout;
    /** 自定义RootView */
    private View rootView;

    /**
     * Buffer rebuilt by buildDealModels on each long press; the same list object is handed to
     * every menu dialog.
     */
    private List<MessageDealModel> dealModels = new ArrayList<MessageDealModel>();// 对消息进行的处理列表
    private boolean hasMoreData = false;// 传给列表的 setNoMoreData，默认false

    /**
     * Bound to the Looper of the thread that constructs the fragment, so handleMessage runs there
     * and worker threads hand results over as messages instead of touching views. what 1 carries
     * the session list, 3 the group session list, and -1 a failed group query.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int i = msg.what;
            switch (i) {
                default:
                    break;
                // arg1 is the type passed to loadSessions, or 1 from loadData. A null list leaves
                // the adapter as it was and also skips the group query, while an empty list is set
                // as is.
                case 1:
                    LoadingDialog.closeWaittingDialog();
                    try {
                        Log.i("moner", "retok");
                        Log.i("moner", (msg.obj == null) + "");
                        if (msg.obj != null) {
                            ArrayList<ChatSessionEntity> ret = (ArrayList<ChatSessionEntity>) msg.obj;
                            sessionAdapter.setList(ret);
                            // Only the first load (type 0 from onCreateView) starts the group
                            // query, so pull refreshes and new-message reloads don't refetch
                            // offline group messages.
                            if (msg.arg1 == 0) {
                                loadGroupSessionList();//聊天列表查询
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("moner", "Exception");
                    }
                    break;
                case 3:
                    try {
                        stopRefreshing();
                        // A null or empty group list leaves the queue untouched and fetches
                        // nothing.
                        if (msg.obj != null) {
                            ArrayList<ChatSessionEntity> ret = (ArrayList<ChatSessionEntity>) msg.obj;
                            if (ret != null && ret.size() > 0) {
                                // Clearing first drops any rooms still waiting from an earlier run
                                // before the new ones are queued.
                                downloadQueue.clear();
                                for (ChatSessionEntity entity : ret) {
                                    LogUtil.w("xmpp--m",
                                            entity.getName() + "---" + entity.getRoomId() + "---" + entity.getTime());
                                    GroupParamModel model = new GroupParamModel();
                                    model.setTime(entity.getTime() + "");
                                    model.setRoomTrueName(entity.getName());
                                    // The room JID is the room id plus a fixed conference-domain
                                    // suffix; the session time travels with the request as a
                                    // string.
                                    model.setToJID(entity.getRoomId() + "@conference.im.example");
                                    downloadQueue.addLast(model);
                                }
                                LogUtil.w("xmpp-size", downloadQueue.size() + "--");
                                // Starts the chain, in which each successful fetch triggers the
                                // next, so rooms are requested one after another and never in
                                // parallel.
                                fetchGroupOfflineMsg();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Sent by loadGroupSessionList when the group query throws; it only closes the
                // waiting dialog.
                case -1:
                    LoadingDialog.closeWaittingDialog();
                    break;
            }
        }
    };
    /**
     * FIFO of pending per-room offline-message requests, filled on the handler thread and drained
     * through getDownloadTask, which locks on it.
     */
    private LinkedList<GroupParamModel> downloadQueue = new LinkedList();

    /**
     * Type 0 yields all three menu entries and any other value only the pin entry. Each entry is
     * split on an escaped pipe because split takes a regular expression, in which a bare "|" would
     * match the empty string; "置顶|top" gives name "置顶" and operation "top". The returned list is
     * the dealModels field itself, cleared and refilled on every call.
     */
    private List<MessageDealModel> buildDealModels(int type) {
        if (type == 0) {
            dealModels.clear();
            for (int i = 0; i < allMenuItems.length; i++) {
                MessageDealModel dealModel = new MessageDealModel();
                dealModel.setName(allMenuItems[i].split("\\|")[0]);
                LogUtil.w("xmpp", dealModel.getName());
                dealModel.setOperation(allMenuItems[i].split("\\|")[1]);
                dealModels.add(dealModel);
            }
        } else {
            dealModels.clear();
            for (int i = 0; i < topMenuItems.length; i++) {
                MessageDealModel dealModel = new MessageDealModel();
                dealModel.setName(topMenuItems[i].split("\\|")[0]);
                dealModel.setOperation(topMenuItems[i].split("\\|")[1]);
                dealModels.add(dealModel);
            }
        }
        return dealModels;
    }

    PopupWindow popupWindow = null;

    /**
     * Sets the banner from the application's current network flag, then registers a listener keyed
     * by this fragment's toString so later connectivity changes toggle it. onStop removes the
     * listener under the same key, and onResume calls this again.
     */
    private void updateNetworkState() {
        noNetworkLayout.setVisibility(View.GONE);
        if (AijuApplication.getInstance().isNetworkState()) {
            noNetworkLayout.setVisibility(View.GONE);
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
        NetworkChangeReceiver.addNetworkWatchListener(this.toString(), new NetworkStateListener() {

            @Override
            public void networkStateChange(boolean open) {
                if (open) {
                    noNetworkLayout.setVisibility(View.GONE);
                } else {
                    noNetworkLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void networkConnectModelChange(boolean isWifi) {

            }
        });
    }

    /**
     * For each message the room id is taken from toJID before the first "@". If there is no "@",
     * or it is at index 0, the room id stays empty. The sender is cut at the first "@" too, and a
     * fromJID without one is kept whole. If anything throws, the catch skips the rest of the batch
     * and the next room's fetch, which ends the chain.
     */
    private void saveGroupMessages(List<GroupMsgModel> msgList) {
        try {
            for (GroupMsgModel model : msgList) {
                LogUtil.w("room-msg", model.getBody() != null ? model.getBody().getMessageContent() : "");
                XmppMessage message = new XmppMessage();
                // Arrival time on this device in seconds; the sender's time goes into the body
                // instead.
                message.setTime(new Date().getTime() / 1000);
                message.setType(0);
                if (model.getBody() != null) {
                    // Long.valueOf throws NumberFormatException on a non-numeric sent date, and
                    // the catch below then ends the chain.
                    model.getBody().setMessageTime(Long.valueOf(model.getSentDate()));
                }
                // The stored message text is the whole body serialized back to JSON by Gson,
                // including the message time set just above.
                message.setMsg(new Gson().toJson(model.getBody()));
                String roomJid = model.getToJID();
                // For example, a toJID of "4711@rooms" gives atIndex 4 and room id "4711".
                int atIndex = roomJid.indexOf("@");
                String roomId = "";
                if (atIndex > 0) {
                    roomId = roomJid.substring(0, atIndex);
                }
                message.setRoomid(roomId);
                message.setRoomName(model.getRoomTrueName());
                message.setRoomImg("");
                String fromJID = model.getFromJID();
                int fromAt = fromJID.indexOf("@");
                message.setUser(fromAt >= 0 ? fromJID.substring(0, fromAt) : fromJID);
                GroupChatManager.getIns().getRoomMsgComing(message);
            }
            // Moves on to the next queued room only after the whole batch has been handed to
            // GroupChatManager; this call back into fetchGroupOfflineMsg is what walks
            // downloadQueue.
            fetchGroupOfflineMsg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns false, because the long-click listener returns true itself. Menu contents
     * depend on msgtype, and the dialog's callback acts on the session captured here.
     */
    private boolean showSessionMenu(final ChatSessionEntity session) {
        if (session != null) {
            List<MessageDealModel> dealModels = null;
            if (session.getMsgtype() == 0) {
                dealModels = buildDealModels(0);
            } else {
                dealModels = buildDealModels(1);
            }

            // The dialog is built over the shared dealModels list and shown before its listener is
            // set; each handled operation dismisses it and refreshes the adapter.
            final MessageListDialog dialog = new MessageListDialog(mainActivity, dealModels);
            dialog.show();
            dialog.setClicklistener(new MessageListDialog.MessageCallback() {

                @Override
                public void doConfirm(String operation) {
                    // Room sessions clear unread by room id and other sessions by im_no; the
                    // adapter refresh makes the row show the cleared count.
                    if (operation.equals("read")) {
                        if (session.isRoom()) {
                            ChatManager.getIns().clearRoomUnread(session.getRoomId());
                        } else {
                            ChatManager.getIns().clearUnread(session.getIm_no());

                        }
                        dialog.dismiss();
                        sessionAdapter.refresh();

                    } else if (operation.equals("top")) {
                        // Pinning keys on im_no alone, for room sessions as well.
                        TopMessage.chatSet(null, session.getIm_no());
                        dialog.dismiss();
                        sessionAdapter.refresh();

                    } else if (operation.equals("del")) {
                        if (session.isRoom()) {
                            ChatManager.getIns().deleteGroupChatHistory(session.getRoomId());
                        } else {
                            // Types 2 and 6 share one entry backed by the two ids -10005 and
                            // -10006, so both histories are deleted, the same pair openSession
                            // clears unread for.
                            if (session.getMsgtype() == 6 || session.getMsgtype() == 2) {
                                ChatManager.getIns().deleteChatHistory("-10005");
                                ChatManager.getIns().deleteChatHistory("-10006");
                            } else {
                                ChatManager.getIns().deleteChatHistory(session.getIm_no());
                            }
                        }
                        sessionAdapter.refresh();
                        dialog.dismiss();

                    }
                }
        });
        }
        return false;
    }

    /*
     * 初始化对话列表
     */
    private void initViews() {
        sessionList = (DsbListView) rootView.findViewById(R.id.session_list);
        // Inflated without a parent, so layout params on the layout's root are dropped and the
        // list supplies its own when the view is added as a header.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.messagechathead, null);
        try {
            // addHeaderView is called before setAdapter, as older platform versions require; any
            // exception is printed and setup continues.
            sessionList.addHeaderView(headerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchLayout = (LinearLayout) headerView.findViewById(R.id.message_search_layout);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.show(mainActivity, OaSearchActivity.class);
            }
        });
        sessionAdapter = new ChatSessionAdapter(mainActivity, sessionList);
        sessionList.setAdapter(sessionAdapter);
        sessionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // Two rows precede the first session, so position 2 maps to index 0. Positions
                    // below 2 give a negative index, and whatever get throws for it is caught by
                    // the outer try.
                    ChatSessionEntity entity = (ChatSessionEntity) sessionAdapter.getList().get(position - 2);
                    if (entity != null) {
                        // Group rooms open GroupChatActivity with the room id and a nickname that
                        // is never null; every other session goes through openSession, which
                        // dispatches by message type.
                        if (entity.isRoom()) {
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("nickName", TextUtils.isEmpty(entity.getName()) ? "" : entity.getName());
                                bundle.putString("roomid", entity.getRoomId());
                                BaseActivity.show(mainActivity, GroupChatActivity.class, bundle, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            openSession(entity);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        sessionList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Same offset of 2 as the click handler. A long press on a header row is ignored.
                if (position < 2) {
                    return false;
                }
                ChatSessionEntity session = (ChatSessionEntity) sessionAdapter.getList().get(position - 2);
                showSessionMenu(session);
                return true;
            }
        });
        // Pull to load more is enabled, but onLoadMore only ends the pull, so no further pages are
        // fetched.
        sessionList.setPullLoadEnable(true);
        sessionList.setPullRefreshEnable(true);
        sessionList.setVerticalScrollBarEnabled(false);
        sessionList.setXListViewListener(new DsbListView.DsbListViewListener() {

            @Override
            public void onShowTopView(int number) {
            }

            @Override
            public void onRefresh() {
                // A pull refresh reloads with type 1, so no waiting dialog and no group fetch; the
                // 2-second timer in loadSessions ends the spinner.
                loadSessions(1);

            }

            @Override
            public void onLoadMore() {
                stopRefreshing();
            }
        });

        // Hidden until updateNetworkState runs; tapping it opens the system settings screen.
        noNetworkLayout = (RelativeLayout) rootView.findViewById(R.id.message_no_network_layout);
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pop = new Intent(Settings.ACTION_SETTINGS);
                startActivity(pop);
            }
        });
        noNetworkLayout.setVisibility(View.GONE);
    }

    /**
     * Type 0 is the first load: it shows the waiting dialog and later triggers the group query,
     * while type 1 is a silent reload. The spinner is stopped after a fixed 2000 ms delay whether
     * or not the worker has finished, and the worker posts what 1 with the type in arg1.
     */
    private void loadSessions(final int type) {
        if (type == 0) {
            LoadingDialog.showWaittingDialog(getActivity());
        }
        AijuApplication.mainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                stopRefreshing();
            }
        }, 2000);

        ExecutorManager2.getIns().getSingleThreadService().execute(new Runnable() {

            @Override
            public void run() {
                sessions = ChatManager.getIns().getMsgSession();
                // With no stored sessions, OpenManage.initData is given
                // ChatSessionEntity.getMsgList(); the null or empty result is still posted to the
                // handler.
                if(sessions == null || sessions.size() <= 0) {
                    Log.i("asdsafsda", "list" + ChatSessionEntity.getMsgList().size());
                    OpenManage.initData(ChatSessionEntity.getMsgList());
                    LogUtil.w("c_size", "asasasa---------------1");
                }
                Message msg = new Message();
                msg.what = 1;
                msg.obj = sessions;
                msg.arg1 = type;
                handler.sendMessage(msg);
            }
        });

    }

    /**
     * The bundle fields are shared by all targets, and the "type" and "userid" keys are added per
     * branch. A message type outside 0 to 7 opens nothing.
     */
    private void openSession(ChatSessionEntity session) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", session.getUserId());
        bundle.putString("nickName", session.getName());
        bundle.putString("avatarurl", session.getAvatarUrl());
        bundle.putString("distance", "");
        bundle.putString("im_no", session.getIm_no());

        if (session.getMsgtype() == 0) {
            BaseActivity.show(mainActivity, ChatActivity.class, bundle, true);
        } else if (session.getMsgtype() == 3) {
            bundle.putInt("type", session.getMsgtype());
            BaseActivity.show(mainActivity, WorkreportActivity.class, bundle);
        } else if (session.getMsgtype() == 5 || session.getMsgtype() == 4) {
            ChatManager.getIns().clearUnread("-10004");
            bundle.putInt("type", session.getMsgtype());
            BaseActivity.show(mainActivity, MessageHomeActivity.class, bundle);
        } else if (session.getMsgtype() == 2 || session.getMsgtype() == 6) {
            ChatManager.getIns().clearUnread("-10005");
            ChatManager.getIns().clearUnread("-10006");
            bundle.putInt("type", 0);
            bundle.putString("userid", session.getIm_no());
            BaseActivity.show(mainActivity, MessageNoticeReplyActivity.class, bundle);
        } else if (session.getMsgtype() == 1) {
            // The try lets the screen open even if clearing the unread count throws.
            try {
                ChatManager.getIns().clearUnread("-10001");
            } catch (Exception e) {
                e.printStackTrace();
            }
            bundle.putInt("type", session.getMsgtype());
            bundle.putString("userid", session.getIm_no());
            BaseActivity.show(mainActivity, MessageForWaittingWorkActivity.class, bundle);
        } else if (session.getMsgtype() == 7) {
            try {
                ChatManager.getIns().clearUnread("-10007");
            } catch (Exception e) {
                e.printStackTrace();
            }
            bundle.putInt("type", session.getMsgtype());
            bundle.putString("userid", session.getIm_no());
            BaseActivity.show(getActivity(), MessageForCompanyActivity.class, bundle);
        }
    }

    /**
     * Ends both pull states and hides the footer. It is called from the delayed timer, the
     * handler's group branch and onLoadMore, all on the main thread, as view calls require.
     */
    private void stopRefreshing() {
        sessionList.stopRefresh();
        sessionList.stopLoadMore();

        sessionList.setNoMoreData(hasMoreData);
        sessionList.setIshowFoot(false);
    }

    /**
     * Runs the group session query on the executor and reports through the handler: what 3 with
     * the list, or what -1 if the query throws.
     */
    private void loadGroupSessionList() {
        ExecutorManager2.getIns().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<ChatSessionEntity> ret = ChatManager.getIns().getMsgSessionListByGroup(1);
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = ret;
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = -1;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Takes the next room off downloadQueue and requests its offline messages with the room JID,
     * name and time. The chain continues only from successful: a non-empty list goes through
     * saveGroupMessages, which calls back here, and an empty list calls here directly. A blank
     * response or the fail callback ends the chain with the rest of the queue left in place, and a
     * null task from an empty queue ends it normally.
     */
    private void fetchGroupOfflineMsg() {
        final GroupParamModel model = getDownloadTask();
        if (model != null) {
            LogUtil.w("xmppp-re", "---------------------------------1");
            SmackManager.getInstance().getGroupOfflineMsg(model.getToJID(),
                    model.getRoomTrueName(), model.getTime(), new Callback<String>() {
                        @Override
                        public boolean fail(String t, String s) {
                            return false;
                        }

                        @Override
                        public void successful(String t, String s) {
                            LogUtil.w("room", s);
                            if (!TextUtils.isEmpty(s)) {
                                // The TypeToken keeps the GroupMsgModel element type, which Gson
                                // would lose with a plain List class.
                                List<GroupMsgModel> msgList = new Gson().fromJson(s, new TypeToken<List<GroupMsgModel>>() {}.getType());
                                if (msgList != null && msgList.size() > 0) {
                                    LogUtil.w("xmpp-ret", msgList.get(0).getFromJID());
                                    saveGroupMessages(msgList);
                                } else {
                                    fetchGroupOfflineMsg();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 上传极光推送ID
     */
    private void uploadPushId() {
        // Skip the upload if it already succeeded once, or if no notification id is stored in
        // settings yet.
        if (DataManager.getInstance(getActivity()).getSystemSettingManager().IsHasUpLoadJPushId()) {
            return;
        }
        if (StringUtil.isBlank(DataManager.getInstance(getActivity()).getSystemSettingManager()
                .getNotifactionId())) {
            return;
        }
        // The presence check reads the id from the settings manager, while the id sent comes from
        // UserCenter and the user id from DataManager.
        ApiManager.getIns().upLoadJPushRegisterId(
                String.valueOf(DataManager.getInstance(AijuApplication.getInstance()).getUserID()),
                UserCenter.getIns().getNotifactionId(), new Callback<String>() {

                    @Override
                    public boolean fail(String arg0, String arg1) {
                        return false;
                    }

                    @Override
                    public void successful(String arg0, String arg1) {
                        // A blank reply changes nothing, so the next onCreateView tries the upload
                        // again.
                        if (StringUtil.isBlank(arg1)) {
                            return;
                        } else {
                            try {
                                JSONObject jsonObj = new JSONObject(arg1);
                                String returnMessage = jsonObj.getString("code");
                                // Only code "0" marks the id as uploaded, so later calls return at
                                // the first check. A reply without a "code" key throws
                                // JSONException, which is printed and leaves the flag unset.
                                if (returnMessage.equals("0")) {
                                    DataManager.getInstance(getActivity())
                                            .getSystemSettingManager().setHasUpLoadJPushId(true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, String.class);
    }

    /**
     * 获取未读数量
     */
    private void refreshUnreadCount() {
        // Reads the unread total on the UI thread through the host activity; totals above 99 leave
        // count empty.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int unReadCount = ChatManager.getIns().getUnreadMsgCount();
                String count = "";
                if (unReadCount <= 99) {
                    count = unReadCount + "";
                }
            }
        });
    }

    public static MessageFragment newInstance() {
        MessageFragment messageFragment = new MessageFragment();
        return messageFragment;
    }

    // ------------------------------生命周期------------------------------------------
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, because any other activity makes this cast throw
        // ClassCastException.
        this.mainActivity = (MainActivity) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        initViews();
        // Registered here and removed in onDestroy; while registered, new messages, unread changes
        // and "msg" data updates reload the list.
        DataListManager.getIns().addDataUpdateWatcher(this);
        ChatManager.getIns().addMessageUpdateWatcher(this);

        // Runs after initViews because updateNetworkState and loadSessions use noNetworkLayout and
        // sessionList, which initViews assigns.
        uploadPushId();
        updateNetworkState();
        loadSessions(0);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping queued messages keeps late worker results from reaching the handler after the
        // fragment is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        DataListManager.getIns().removeDataUpdateWatcher(this);
        // Unregisters through removeMsgComingWatcher, paired with addMessageUpdateWatcher in
        // onCreateView.
        ChatManager.getIns().removeMsgComingWatcher(this);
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the network state and re-registers the listener on every resume, since onStop
        // removes it.
        updateNetworkState();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks ChatManager to check the connection each time the fragment starts.
        ChatManager.getIns().checkConnection(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        NetworkChangeReceiver.removeNetworkWatchListener(this.toString());
    }

    // 新消息到来
    @Override
    public void onNewMsgComing() {
        LogUtil.w("c_size", "ssdppppp-----------------1");
        // These watcher callbacks reload silently with type 1, so no waiting dialog appears and no
        // group fetch starts.
        loadSessions(1);
        refreshUnreadCount();
    }

    // 未读数变化
    @Override
    public void onUnreadUpdate() {
        loadSessions(1);
        refreshUnreadCount();
    }

    @Override
    public void DataListUpdate(Object msg) {
        try {
            // Only an update whose toString is exactly "msg" reloads the list; null and all other
            // values are ignored.
            if (msg != null && msg.toString().equals("msg")) {
                loadSessions(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes and returns the head under the queue's lock, or null when the queue is empty, which
     * fetchGroupOfflineMsg treats as the end of the chain.
     */
    public GroupParamModel getDownloadTask() {
        GroupParamModel task = null;
        synchronized (downloadQueue) {
            if (downloadQueue.size() > 0) {
                task = downloadQueue.removeFirst();
            }
        }
        return task;
    }

    /**
     * Public reload on the general executor. Unlike loadSessions, it shows no dialog and posts no
     * stop-refresh timer, and it always posts arg1 1, so no group fetch follows.
     */
    public void loadData() {
        ExecutorManager2.getIns().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                sessions = ChatManager.getIns().getMsgSession();
                // A null result is logged as size 0 and is still posted below.
                Log.i("moner", "loadData_list" + (sessions == null ? 0 : sessions.size()));
                if (sessions != null && sessions.size() > 0) {
                    LogUtil.w("chat-1","sdddddddddddddd2");
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = sessions;
                    msg.arg1 = 1;
                    handler.sendMessage(msg);
                } else {
                    // Null or empty sessions seed OpenManage from ChatSessionEntity.getMsgList(),
                    // then post the same null or empty list, just as the other branch posts its
                    // list.
                    Log.i("moner", "loadData_list" + ChatSessionEntity.getMsgList().size());
                    OpenManage.initData(ChatSessionEntity.getMsgList());
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = sessions;
                    msg.arg1 = 1;
                    handler.sendMessage(msg);
                    LogUtil.w("chat-1","sdddddddddddddd1");
                }
            }
        });
    }
}
