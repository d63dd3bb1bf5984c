/*
 * Shows a chat room's member list. On creation it reads the room identifiers from the intent
 * extras and asks SmackManager for the room's members. It then fetches their user profiles through
 * ChatRecordManager and fills a pull-to-refresh list. The member whose role is "owner" is taken
 * out of the list and shown in a header view above it. uList keeps the fetched profiles and is the
 * source for the name filter in the search box; clearing the box reloads everything from the
 * server. The title bar's right button either opens the contacts screen to invite people or, in
 * "del" mode, passes the members selected in the adapter to SmackManager and reloads.
 */
package com.qualerix.dianshangbao.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.adapter.GroupMemberListAdapter;
import com.qualerix.dianshangbao.chat.manage.SmackManager;
import com.qualerix.dianshangbao.chat.model.ChatUserModel;
import com.qualerix.dianshangbao.chat.model.MemberModel;
import com.qualerix.dianshangbao.chat.tools.ChatCommon;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.DsbListView;
import com.qualerix.weidiget.HeadImgWeight;
import com.qualerix.weidiget.ConfirmDialog2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.ChatRecordManager;
import unnamed.LogUtil;
import unnamed.WaitingDialogUtil;

public class GroupMemberListActivity extends BaseActivity  {
    private DsbListView group_member_list;
    private GroupMemberListActivity instance;
    private LayoutInflater layoutInflator;
    private GroupMemberListAdapter adapter;
    boolean isLoadData = false;
    boolean isMoreData = true;
    private int pageIndex = 1;
    /**
     * Passed to the list's no-more-data state in onLoad; onRefresh resets it to false before
     * reloading.
     */
    private boolean isNoMoreData = false;
    private TextView member_name , depart_position;
    private List<MemberModel> dList = null;
    private HeadImgWeight user_img;
    /**查出不同的标识*/
    private String  action = "look";
    private EditText search_text;
    /**
     * Room key used for the member lookup, as the adapter's room id and in the delete and invite
     * calls; room_true_name is the display name sent along with kick and invite.
     */
    private String roomName = "";
    private String  room_true_name = "";
    /**
     * Profiles from the last successful load, minus the owner; searchData filters this list.
     */
    private List<ChatUserModel> uList = null;
    @Override
    protected void baseInit() {
        super.baseInit();
        instance = this;
        layoutInflator= LayoutInflater.from(instance);
        // If the extras are missing or unreadable, the exception is printed and the fields keep
        // their defaults.
        try {
            Bundle bundle = new Bundle();
            bundle =getIntent().getExtras();
            roomid = bundle.getString("roomid");
            action = bundle.getString("action");
            roomName = bundle.getString("roomname");
            room_true_name = bundle.getString("room_truename"); 
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Order matters: initTitle and initView both read action, and the callbacks started by
        // initData write into the header views and adapter that initView creates.
        initTitle();
        initView();
        initData();

    }

    /**
     * Reused result buffer for searchData; it is cleared before every filter pass.
     */
    private List<ChatUserModel> backList = new ArrayList<ChatUserModel>();
    private void initData() {
        // The waiting dialog is closed on both outcomes of the member request, before the profile
        // request starts.
        WaitingDialogUtil.showWaittingDialog(instance);
         SmackManager.getInstance().getRoomMeberByRoomId(roomName ,new Callback<String>() {

             @Override
             public boolean fail(String s, String s1) {
                 WaitingDialogUtil.closeWaittingDialog();
                 return false;
             }

             @Override
             public void successful(String s, String s1) {
                 WaitingDialogUtil.closeWaittingDialog();
                 LogUtil.w("room",s1);
                 String uid = "";
                 String jid = "";
                 final Gson gson = new Gson();
                  // s1 is expected to be a JSON array of MemberModel; an empty response leaves the
                  // list as it was.
                  if(!TextUtils.isEmpty(s1)) {
                      dList = gson.fromJson(s1, new TypeToken<List<MemberModel>>() {
                      }.getType());
                      if(dList != null && dList.size() > 0) {
                          // Builds a comma-separated id list from every member's jid and records
                          // the owner's id; if several members have role "owner", the last one
                          // wins.
                          for(MemberModel mModel : dList) {
                              if(mModel.getRole().equals("owner")) {
                                  jid  = ChatCommon.getUserIdByJid(mModel.getJid());
                              }
                              uid = uid+ ChatCommon.getUserIdByJid(mModel.getJid()) +",";
                          }
                          if (!TextUtils.isEmpty(uid)) {
                              // Cuts the trailing comma, e.g. ids "a" and "b" give "a,b," which
                              // becomes "a,b".
                              uid = uid.substring(0 , uid.lastIndexOf(","));
                          }
                          // Copied into a final local so the anonymous callback below can read it.
                          final String finalJid = jid;
                          ChatRecordManager.getIns().getUserInfosById(uid, new Callback<String>() {

                              @Override
                              public boolean fail(String s, String s1) {
                                  return false;
                              }

                              @Override
                              public void successful(String s, String s1) {
                                  onLoad();
                                  LogUtil.w("room_s",s1);
                                  if(!TextUtils.isEmpty(s1)) {
                                      try {
                                          JSONObject obj = new JSONObject(s1);
                                          // The response must have code "0"; its "data" field is
                                          // parsed again as an object whose "result" field holds
                                          // the profile array.
                                          if (obj.getString("code").equals("0")) {
                                              obj = new JSONObject(obj.getString("data"));
                                              String user = obj.getString("result");
                                              uList = gson.fromJson(user, new TypeToken<List<ChatUserModel>>() {
                                              }.getType());
                                              if (uList != null && uList.size() >0) {
                                                  for(int i = 0 ; i < uList.size() ; i ++){
                                                      // The owner's profile fills the header and is
                                                      // removed from uList so it does not also appear as a
                                                      // list row.
                                                      if(finalJid.equals(uList.get(i).getId())) {
                                                          user_img.setData(uList.get(i).getPic(), uList.get(i).getName(), 40, 40);
                                                          member_name.setText(uList.get(i).getName());
                                                          // Department and position are shown as
                                                          // "dept-position", e.g. "Sales-Manager", only when
                                                          // both are non-empty; otherwise the header keeps its
                                                          // previous text.
                                                          if(!TextUtils.isEmpty(uList.get(i).getDept_name()) && !TextUtils.isEmpty(uList.get(i).getPosition_name()))
                                                              depart_position.setText(uList.get(i).getDept_name()+"-"+uList.get(i).getPosition_name());
                                                          uList.remove(i);
                                                      }
                                                  }
                                                  // Refresh and load-more indicators are stopped as soon
                                                  // as the user-info request completes or fails.
                                                  adapter.clear();
                                                  // The adapter is cleared first, so a reload replaces
                                                  // the rows instead of appending duplicates.
                                                  adapter.addItemLast(uList);
                                                  adapter.notifyDataSetChanged();
                                              }
                                          }
                                      }catch (Exception e) {
                                          e.printStackTrace();
                                      }
                                  }
                              }
                          } , String.class);
                      }

                  }
             }
         });
    }

    private void initView() {

        group_member_list = (DsbListView) findViewById(R.id.group_member_list);
        search_text = (EditText)findViewById(R.id.search_text);
        search_text.addTextChangedListener(new SearchTextWatcher(search_text));
        // The header is inflated without a parent and added before setAdapter is called, because
        // ListView headers are expected to be added before the adapter is set.
        View view = layoutInflator.inflate(R.layout.group_member_head,null);

        user_img = (HeadImgWeight) view.findViewById(R.id.user_img);
        member_name = (TextView) view.findViewById(R.id.member_name);
        depart_position = (TextView) view.findViewById(R.id.depart_position);
        try {
            group_member_list.addHeaderView(view);
        }catch (Exception e) {
            e.printStackTrace();
        }

        // Load-more does not fetch another page; it only stops the indicators. Pull-to-refresh
        // resets the paging fields and runs the full two-step load again.
        group_member_list.setPullLoadEnable(true);
        group_member_list.setPullRefreshEnable(true);
        group_member_list.setVerticalScrollBarEnabled(false);
        group_member_list.setXListViewListener(new DsbListView.DsbListViewListener() {

            @Override
            public void onLoadMore() {
                onLoad();
            }

            @Override
            public void onShowTopView(int i) {

            }

            @Override
            public void onRefresh() {
                isNoMoreData = false;
                pageIndex = 1;
                initData();
            }

        });
        adapter = new GroupMemberListAdapter(instance);
        // Edit mode in the adapter is what supplies the selection that rightTextOnClick reads with
        // getAllSelectModel.
        if(action.equals("del")) {
            adapter.setIsEdit(true);
        }
        adapter.setRoomId(roomName);
        group_member_list.setAdapter(adapter);
    }



    /**
     * Stops both list indicators and applies the current no-more-data state; it is called when the
     * profile request succeeds and on load-more.
     */
    private void onLoad() {
        group_member_list.stopRefresh();
        group_member_list.stopLoadMore();
        group_member_list.setNoMoreData(isNoMoreData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before baseInit, because initView looks up views in it.
        setContentView(R.layout.activity_group_member_list);
        baseInit();
    }

    @Override
    protected void initTitle() {
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setTitleContent("群成员");
        // The right-hand text reads "delete" in "del" mode and "add" otherwise, matching the two
        // branches of rightTextOnClick.
        setRightTextContent(action.equals("del") ? "删除" :"添加");
    }

    private String roomid;

    @Override
    protected void rightTextOnClick() {
        if (action.equals("del")) {
            final ConfirmDialog2 dialog2 = new ConfirmDialog2(instance , "确定删除?" , "" , "确定" , "取消" , "");
            dialog2.show();
            dialog2.setClicklistener(new ConfirmDialog2.ConfirmCallback() {
                @Override
                public void doCancel() {
                    dialog2.dismiss();
                }

                @Override
                public void doConfirm(String msg) {
                    dialog2.dismiss();
                    // The selection is read once, after confirmation, and the same list goes to
                    // both SmackManager calls.
                    final List allSelectModel = adapter.getAllSelectModel();
                    // TirenPersonFromRoom runs on its own thread, while delRoomMemberByJid is
                    // started at the same time with a callback; the code sets no order between the
                    // two.
                    new Thread(){

                     public void run() {
                         SmackManager.getInstance().TirenPersonFromRoom(roomName,allSelectModel, "",room_true_name);
                       }
                     }.start();
                    SmackManager.getInstance().delRoomMemberByJid(allSelectModel, roomName,  new Callback<String>() {
                        @Override
                        public boolean fail(String s, String s1) {
                            WaitingDialogUtil.closeWaittingDialog();
                            return false;
                        }

                        @Override
                        public void successful(String s, String s1) {
                            WaitingDialogUtil.closeWaittingDialog();
                            LogUtil.w("room", s1);
                            // GroupChatSetActivity is refreshed through its static instance only
                            // while that field is set, then this list reloads from the server.
                            if(GroupChatSetActivity.instance != null) {
                                GroupChatSetActivity.instance.initData();
                            }
                            initData();
                        }
                    });
                }
            });
        }else {
            Bundle bundle = new Bundle();
            bundle.putInt("invite_type", 1);
            // The contacts screen gets the last fetched member list as JSON, together with the
            // room key and display name; invite_type 1 is passed as is.
            bundle.putString("group_member" , new Gson().toJson(dList));
            bundle.putString("groupname" , room_true_name);
            bundle.putString("roomname" , roomName);
            BaseActivity.show(instance,ChatContactsActivity.class, bundle);
        }

    }

    class SearchTextWatcher implements TextWatcher {
        private int maxLength = 10;
        private EditText edittext;
        private CharSequence beforeText;
        private int selectionStart;
        private int selectionEnd;

        public SearchTextWatcher(EditText editText) {
            this.edittext = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            beforeText = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = edittext.getSelectionStart();
            selectionEnd = edittext.getSelectionEnd();
            // Every edit re-filters using the whole current text of the box, not only the changed
            // part.
            searchData(edittext.getText().toString());
        }
    }

    /**
     * Filtering is a case-sensitive substring match on the name: "Li" matches "Li Na" but not
     * "lina". If no profiles have been loaded, typing changes nothing. An empty box triggers a
     * full server reload with the waiting dialog instead.
     */
    private void searchData(String trim) {
        if(!TextUtils.isEmpty(trim)) {
            if(uList != null && uList.size() > 0) {
                backList.clear();
                for(ChatUserModel user : uList) {
                    if(user.getName() != null && user.getName().contains(trim)) {
                        backList.add(user);
                    }
                }
                adapter.clear();
                adapter.addItemLast(backList);
                adapter.notifyDataSetChanged();
            }
        }else {
            initData();
        }
    }
}
