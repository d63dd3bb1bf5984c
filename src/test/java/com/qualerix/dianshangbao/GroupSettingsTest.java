/*
 * Robolectric tests that drive the chat app's group-settings and remove-members screens, with a
 * second XMPP client checking the result on the chat server. setUp logs the app user in, checks
 * the chat connection and waits for the chat login, so every test starts with the app's connection
 * ready. confirmLastAction waits until the settings screen's last row shows the expected action,
 * checks the rows are laid out, then taps that row and confirms its dialog. The disband and leave
 * tests then poll the server until the room is gone or has no members. removeMembersList builds a
 * room and waits for the listed names, and the tap test reuses it.
 */
package com.qualerix.dianshangbao;

import static com.qualerix.dianshangbao.ChatSupport.app;
import static com.qualerix.dianshangbao.ChatSupport.assertLaidOut;
import static com.qualerix.dianshangbao.ChatSupport.await;
import static com.qualerix.dianshangbao.ChatSupport.awaitChatLogin;
import static com.qualerix.dianshangbao.ChatSupport.bubbles;
import static com.qualerix.dianshangbao.ChatSupport.colleague;
import static com.qualerix.dianshangbao.ChatSupport.group;
import static com.qualerix.dianshangbao.ChatSupport.login;
import static com.qualerix.dianshangbao.ChatSupport.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerix.dianshangbao.chat.DeleteGroupMemeberActivity;
import com.qualerix.dianshangbao.chat.GroupChatSetActivity;
import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.chat.manage.SmackManager;
import com.qualerix.dianshangbao.mailist.UserInfoActivity;
import com.qualerix.ecbao.R;
import com.qualerix.testsupport.BackendRule;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Group settings on the chat server: the owner disbands the group, a member leaves it, the remove-members list. */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingsTest {
    @Rule
    public BackendRule backend = new BackendRule();
    /** The colleague 2's client. */
    private XMPPTCPConnection other;

    @Before
    public void setUp() throws Exception {
        login("13800000001", "admin123");
        // The chat connection is checked only after the app login, and awaitChatLogin blocks after
        // that, so setUp keeps this order for every test.
        ChatManager.getIns().checkConnection(false);
        awaitChatLogin();
    }

    @After
    public void tearDown() {
        // Only the tests that create a second client set this field, so the other tests skip the
        // disconnect.
        if (other != null) other.disconnect();
    }

    /** Opens the group's settings and confirms its last action (disband for the owner, leave for a member). */
    private static void confirmLastAction(String room, final String action) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("roomid", "项目群");
        extras.putString("roomname", room);
        GroupChatSetActivity settings = open(GroupChatSetActivity.class, extras);
        // One view carries either action, so the row is told apart by its text, not by its id.
        final TextView last = (TextView) settings.findViewById(R.id.dissolution);
        // The row may not show the action yet when the screen opens, so the text is polled through
        // await rather than asserted once.
        await(action, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return action.equals(last.getText().toString());
            }
        });
        assertLaidOut(last, settings.findViewById(R.id.member_re), settings.findViewById(R.id.group_code),
                settings.findViewById(R.id.message_top_re), settings.findViewById(R.id.message_notice_re), settings.findViewById(R.id.message_clear));
        if ("解散群聊".equals(action)) assertLaidOut(settings.findViewById(R.id.group_name_re)); // the owner's rename row
        last.performClick();
        // The confirm button belongs to the dialog the row tap opened, which is the latest dialog
        // Robolectric has seen.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
    }

    @Test
    public void ownerDisbandsTheGroup() throws Exception {
        other = colleague("2", "im-u2");
        // The room is made on the app's own connection with colleague 2 as member, which makes the
        // app user the owner who may disband it.
        final MultiUserChat room = group(SmackManager.getInstance().getConnection(), "g2001", "项目群", "2");
        // The check below reads the room by its address from the other client, not through this
        // handle, so the handle leaves the room at once.
        room.leave();
        confirmLastAction("g2001", "解散群聊");
        await("the group gone", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                try {
                    // While the server still answers for the room this returns false and polling
                    // goes on; once the room is gone, getRoomInfo throws XMPPErrorException and
                    // the poll ends.
                    MultiUserChatManager.getInstanceFor(other).getRoomInfo(room.getRoom());
                    return false;
                } catch (XMPPException.XMPPErrorException e) {
                    return true;
                }
            }
        });
    }

    @Test
    public void memberLeavesTheGroup() throws Exception {
        other = colleague("2", "im-u2");
        // Here colleague 2 creates the room with user 1 as member, so the app user is the member
        // who leaves.
        final MultiUserChat room = group(other, "g2002", "项目群", "1");
        room.leave();
        confirmLastAction("g2002", "退出群聊");
        await("the member gone", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // getMembers asks the server for the member list, so an empty list means the app
                // user's leave was carried out on the server.
                return room.getMembers().isEmpty();
            }
        });
    }

    /** The remove-members list of a new group (owner 1, member 2), once it shows the names given. */
    private static ListView removeMembersList(String room, final String... names) throws Exception {
        // The app user owns the room and colleague 2 is its member, matching the owner and member
        // in the method's comment.
        group(SmackManager.getInstance().getConnection(), room, "项目群", "2");
        Bundle extras = new Bundle();
        extras.putString("roomid", room);
        final ListView list = (ListView) open(DeleteGroupMemeberActivity.class, extras).findViewById(R.id.group_member_list);
        await("the members listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // containsAll ignores order and extra rows, so the list may show more names than
                // the caller asks for.
                return bubbles(list, R.id.member_name).containsAll(Arrays.asList(names));
            }
        });
        return list;
    }

    @Test
    public void removeMembersListShowsTheMembers() throws Exception {
        removeMembersList("g2003", "张店长", "李客服");
    }

    /** Tapping a member of the remove-members list opens that member's info. */
    @Test
    public void tappingAMemberToRemoveOpensTheirInfo() throws Exception {
        ListView list = removeMembersList("g2004", "李客服");
        // ListView positions count the header rows, so the name's index is shifted by the header
        // count; with one header and the name at index 1, the click goes to position 2.
        list.performItemClick(null, list.getHeaderViewsCount() + bubbles(list, R.id.member_name).indexOf("李客服"), 0);
        // The tap starts an activity instead of removing anyone, so the intent it started is read
        // from the application shadow.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        // The extra must carry "2", the number the second client was created with.
        assertEquals("2", next.getStringExtra("im_no"));
    }
}
