/*
 * Robolectric tests of the chat contacts picker and group chat, run against BackendRule and a
 * second XMPP connection signed in as colleague 2. setUp logs in, makes the colleague join any
 * room it is invited to and queue that room's address and message bodies, then waits for the app's
 * own chat login. The picker tests read adapters and rows after tab switches and taps. The group
 * test creates a room, checks it through Smack's MultiUserChat on both connections, sends a text
 * and renames the room. tearDown disconnects the colleague, which setUp builds again for the next
 * test.
 */
package com.qualerix.dianshangbao;

import static com.qualerix.dianshangbao.ChatSupport.assertLaidOut;
import static com.qualerix.dianshangbao.ChatSupport.await;
import static com.qualerix.dianshangbao.ChatSupport.awaitChatLogin;
import static com.qualerix.dianshangbao.ChatSupport.bubbles;
import static com.qualerix.dianshangbao.ChatSupport.colleague;
import static com.qualerix.dianshangbao.ChatSupport.idle;
import static com.qualerix.dianshangbao.ChatSupport.login;
import static com.qualerix.dianshangbao.ChatSupport.online;
import static com.qualerix.dianshangbao.ChatSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qualerix.dianshangbao.chat.ChatContactsActivity;
import com.qualerix.dianshangbao.chat.GroupChatActivity;
import com.qualerix.dianshangbao.chat.UpdateGroupInfoActivity;
import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.chat.manage.SmackManager;
import com.qualerix.dianshangbao.chat.model.MsgStructEntity;
import com.qualerix.dianshangbao.mailist.model.DepartMentUserVo;
import com.qualerix.dianshangbao.oawork.adapter.DepartmentAdapter;
import com.qualerix.ecbao.R;
import com.qualerix.testsupport.BackendRule;

import java.net.URLDecoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ChatMemberListAdapter;

/** Creating a group with two colleagues from the contacts picker, chatting in it (my text in my bubble), renaming it. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
    @Rule
    public BackendRule backend = new BackendRule();
    /**
     * Second XMPP client acting as colleague 2; set in setUp and disconnected in tearDown.
     */
    private XMPPTCPConnection colleague;
    /**
     * Addresses of rooms the colleague joined after an invitation; written from the invitation
     * listener and read with a timed poll, hence a thread-safe queue.
     */
    private final BlockingQueue<String> invitations = new LinkedBlockingQueue<>();
    /**
     * Bodies of room messages the colleague receives; messages without a body are not queued.
     */
    private final BlockingQueue<String> groupMessages = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        login("13800000001", "admin123");
        colleague = colleague("2", "im-u2");
        // The invitation listener is added before the colleague goes online, so an invitation
        // arriving right after connecting is not missed.
        MultiUserChatManager.getInstanceFor(colleague).addInvitationListener(new InvitationListener() {
            @Override
            public void invitationReceived(XMPPConnection conn, MultiUserChat room, String inviter, String reason,
                                           String password, Message message) {
                try {
                    // The message listener is attached before joining, so messages that arrive
                    // right after the join are also caught.
                    room.addMessageListener(new MessageListener() {
                        @Override
                        public void processMessage(Message m) {
                            if (m.getBody() != null) groupMessages.add(m.getBody());
                        }
                    });
                    // Joins with nickname "2"; the address is queued only after the join returns,
                    // so a failed join ends in an exception and no queued address.
                    room.join("2");
                    invitations.add(room.getRoom());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        online(colleague);
        // The app connects only after the colleague is online, and setUp does not return until the
        // app's chat login is seen.
        ChatManager.getIns().checkConnection(false);
        awaitChatLogin();
    }

    @After
    public void tearDown() {
        colleague.disconnect();
    }

    /** Scrolls the picker's colleague list to the colleague and ticks the row it shows on the screen. */
    private static void tick(ListView list, String name) {
        // Checks every adapter position, and each match scrolls there with setSelection and idles
        // so rows are rebuilt. The position then maps to a child by subtracting
        // getFirstVisiblePosition, because a ListView only holds views for rows on screen.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof DepartMentUserVo && name.equals(((DepartMentUserVo) item).getName())) {
                list.setSelection(i);
                idle();
                // For example, position 7 with first visible position 5 is child 2; null means the
                // row did not come on screen.
                View row = list.getChildAt(i - list.getFirstVisiblePosition());
                assertNotNull(name + " is shown in the picker", row);
                // Clicks the row's checkbox as a user would, not by setting the item's state.
                row.findViewById(R.id.pro_checkbox).performClick();
            }
        }
    }

    /** A department without a name does not keep the other departments off the departments tab. */
    @Test
    public void departmentsTabListsDepartmentsBesideOneWithoutName() throws Exception {
        // Adds a department for visit 1001 with an empty name under parent 1.
        JsonObject blank = new JsonObject();
        blank.addProperty("visit_id", "1001");
        blank.addProperty("name", "");
        blank.addProperty("parent_id", 1);
        backend.store().insert("departments", blank);
        // Counted after the insert, so the expected row count includes the nameless department.
        final int departments = backend.store().where("departments", "visit_id", "1001").size();
        Bundle extras = new Bundle();
        extras.putInt("type", 0);
        ChatContactsActivity picker = open(ChatContactsActivity.class, extras);
        picker.findViewById(R.id.depart).performClick();
        // Each tab page holds a list with the same id, so every page is searched for the one
        // backed by a DepartmentAdapter.
        final ViewGroup pages = (ViewGroup) picker.findViewById(R.id.viewpage);
        await("the departments' rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < pages.getChildCount(); i++) {
                    ListView list = (ListView) pages.getChildAt(i).findViewById(R.id.my_friend_list);
                    // Passes only when that list shows every department of the visit, the nameless
                    // one included.
                    if (list.getAdapter() instanceof DepartmentAdapter && list.getAdapter().getCount() == departments) return true;
                }
                return false;
            }
        });
    }

    /** Going to the departments tab and back to the colleagues tab lists each colleague once. */
    @Test
    public void colleaguesTabListsEachColleagueOnceAfterTabSwitch() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("type", 0);
        ChatContactsActivity picker = open(ChatContactsActivity.class, extras);
        final ListView colleagues = (ListView) picker.findViewById(R.id.my_friend_list);
        await("the colleagues' rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return colleagues.getAdapter() instanceof ChatMemberListAdapter && colleagues.getAdapter().getCount() > 2;
            }
        });
        // Row count before the tab switch; if returning to the tab added the colleagues again, the
        // count would grow past this.
        int count = colleagues.getAdapter().getCount();
        picker.findViewById(R.id.depart).performClick();
        idle();
        picker.findViewById(R.id.tongshi).performClick();
        idle();
        assertEquals(count, colleagues.getAdapter().getCount());
    }

    /** Inviting into a group whose member is 802: colleague 2, whose id is part of 802, is neither shown as a member nor refused. */
    @Test
    public void colleagueWhoseIdIsPartOfAMembersIdCanBeInvited() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("type", 0);
        extras.putInt("invite_type", 1);
        // The room's current members as JSON: a single member whose jid starts with 802, whose
        // digits contain 2.
        extras.putString("group_member", "[{\"jid\":\"802@xmpp.example\",\"role\":\"member\"}]");
        final ListView colleagues = (ListView) open(ChatContactsActivity.class, extras).findViewById(R.id.my_friend_list);
        await("the colleagues' rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return colleagues.getAdapter() instanceof ChatMemberListAdapter && colleagues.getAdapter().getCount() > 2;
            }
        });
        int i = 0;
        while (!"2".equals(((DepartMentUserVo) colleagues.getAdapter().getItem(i)).getUser_id())) i++;
        View row = colleagues.getAdapter().getView(i, null, colleagues);
        // Colleague 2 must not show as ticked; matching member ids by substring against 802 would
        // mark it as already in the group.
        assertFalse(((CheckBox) row.findViewById(R.id.pro_checkbox)).isChecked());
        // Clicking the row itself must tick the item; a refused invite would leave it unchecked.
        row.findViewById(R.id.item_li).performClick();
        assertTrue(((DepartMentUserVo) colleagues.getAdapter().getItem(i)).isChecked());
    }

    @Test
    public void groupIsCreatedChatsAndIsRenamed() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("type", 0);
        ChatContactsActivity picker = open(ChatContactsActivity.class, extras);
        final ListView colleagues = (ListView) picker.findViewById(R.id.my_friend_list);
        await("the colleagues' rows on the screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Also needs child views, because tick() clicks a checkbox in a row on screen.
                return colleagues.getAdapter() instanceof ChatMemberListAdapter && colleagues.getAdapter().getCount() > 2
                        && colleagues.getChildCount() > 0;
            }
        });
        tick(colleagues, "李客服");
        tick(colleagues, "赵仓管");
        // right_text confirms the two ticked colleagues.
        picker.findViewById(R.id.right_text).performClick();

        // One-element array so the anonymous Callable can hand back the intent it finds.
        final Intent[] started = new Intent[1];
        await("the group chat", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Takes recorded starts one by one and keeps only one for GroupChatActivity, so
                // other starts before it are skipped.
                Intent next = shadowOf(picker).getNextStartedActivity();
                if (next != null && GroupChatActivity.class.getName().equals(next.getComponent().getClassName())) started[0] = next;
                return started[0] != null;
            }
        });
        // roomid is the room's local part; the colleague's queue holds it with
        // @conference.xmpp.example added.
        String room = started[0].getStringExtra("roomid");
        // An address appears in the queue only after the colleague joined, so this proves within
        // 15 seconds that the invite arrived and was accepted.
        assertEquals(room + "@conference.xmpp.example", invitations.poll(15, TimeUnit.SECONDS));
        MultiUserChat created = MultiUserChatManager.getInstanceFor(SmackManager.getInstance().getConnection())
                .getMultiUserChat(room + "@conference.xmpp.example");
        // Read through the app's own connection: one owner and two members, matching the two
        // ticked colleagues.
        assertEquals(1, created.getOwners().size());
        assertEquals(2, created.getMembers().size());

        // Opens the chat with the extras the picker passed.
        GroupChatActivity group = open(GroupChatActivity.class, started[0].getExtras());
        idle();
        // The pause between two idles leaves time for background work to settle before a message
        // is sent.
        Thread.sleep(500);
        idle();
        ((EditText) group.findViewById(R.id.etSend)).setText("大家好");
        group.findViewById(R.id.bSend).performClick();
        idle();
        String body = null;
        // Waits up to 15 seconds for the first message and 5 for each later one. Non-text messages
        // are skipped until a text arrives, and a timed-out poll returns null and ends the loop.
        for (String m = groupMessages.poll(15, TimeUnit.SECONDS); m != null; m = groupMessages.poll(5, TimeUnit.SECONDS)) {
            MsgStructEntity e = new Gson().fromJson(m, MsgStructEntity.class);
            if (e.getMessageType() == MsgStructEntity.TYPE_TEXT_MSG) {
                // Text content travels URL-encoded inside the JSON message structure and is
                // decoded as UTF-8 before comparing.
                body = URLDecoder.decode(e.getMessageContent(), "UTF-8");
                break;
            }
        }
        assertNotNull("a text in the room", body);
        assertEquals("大家好", body);
        final ListView list = (ListView) group.findViewById(R.id.lvMain);
        assertLaidOut(list, group.findViewById(R.id.etSend), group.findViewById(R.id.ivSmily), group.findViewById(R.id.chatMenuBt));
        await("my text in my bubble", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bubbles(list, R.id.tvMsgMe).contains("大家好");
            }
        });

        // the owner renames the group (group settings -> name)
        Bundle rename = new Bundle();
        // roomnum tells the rename screen which room to change.
        rename.putString("roomnum", room);
        rename.putString("roomname", "周会群");
        UpdateGroupInfoActivity update = open(UpdateGroupInfoActivity.class, rename);
        ((EditText) update.findViewById(R.id.search_text)).setText("周会群");
        // right_text saves the name typed above.
        update.findViewById(R.id.right_text).performClick();
        await("the new name", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Read through the colleague's connection, so the new name is what the server
                // reports to another member.
                return "周会群".equals(MultiUserChatManager.getInstanceFor(colleague).getRoomInfo(room + "@conference.xmpp.example").getName());
            }
        });
    }
}
