/*
 * Robolectric tests of the group list screen. Each test logs in as user "1" and has a colleague's
 * chat client create group rooms on the chat server. It then opens MyGroupActivity and waits until
 * the list shows the expected number of data rows, counting adapter items minus header and footer
 * views. The first test checks the one visible room's model and the chat screen that tapping it
 * starts. The second removes the user from the room and drives a pull-down gesture that the test
 * expects to reload the list.
 */
package com.qualerix.dianshangbao;

import static com.qualerix.dianshangbao.ChatSupport.await;
import static com.qualerix.dianshangbao.ChatSupport.colleague;
import static com.qualerix.dianshangbao.ChatSupport.group;
import static com.qualerix.dianshangbao.ChatSupport.idle;
import static com.qualerix.dianshangbao.ChatSupport.login;
import static com.qualerix.dianshangbao.ChatSupport.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ListView;

import com.qualerix.dianshangbao.chat.GroupChatActivity;
import com.qualerix.dianshangbao.chat.MyGroupActivity;
import com.qualerix.dianshangbao.chat.model.RoomModel;
import com.qualerix.ecbao.R;
import com.qualerix.testsupport.BackendRule;

import java.util.concurrent.Callable;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My groups lists the groups the user is a member of and opens one. */
@RunWith(RobolectricTestRunner.class)
public class MyGroupsTest {
    /**
     * JUnit applies the rule field around each test method; this class never reads the field
     * itself.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** A group the owner (a colleague's client) creates on the chat server, with the others as members. */
    private static void room(String name, String naturalName, String owner, String password, String... members) throws Exception {
        // The owner's connection only creates the room and is closed right after, so the list
        // screen sees the room through the user's own session.
        XMPPTCPConnection client = colleague(owner, password);
        group(client, name, naturalName, members);
        client.disconnect();
    }

    @Test
    public void listsOwnGroupsAndOpensOne() throws Exception {
        login("13800000001", "admin123");
        // User "1" is a member of this room, created by "2" with members "1" and "801".
        room("g1001", "运营群", "2", "im-u2", "1", "801");
        // This room is owned by "801" with member "802" and leaves out user "1", so the list must
        // show only g1001.
        room("g1002", "仓库群", "801", "im-801", "802");
        final MyGroupActivity groups = open(MyGroupActivity.class, new Bundle());
        final ListView list = (ListView) groups.findViewById(R.id.my_group_list);
        await("the groups", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Header and footer views count in getCount, so they are subtracted: with one
                // header and one footer, a count of 3 gives 3 - 1 - 1 = 1 room row.
                return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1;
            }
        });
        // The first data row sits at position getHeaderViewsCount(), not 0, because the adapter's
        // positions include the headers.
        RoomModel only = (RoomModel) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("运营群", only.getNaturalName());
        // 3 is the owner "2" plus the members "1" and "801" given for g1001.
        assertEquals(3, only.getCount());

        // The position passed includes the header offset, matching what a real tap on the first
        // room row would report.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent chat = shadowOf(groups).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        // The started chat screen gets the room's name, not its display name, under the "roomid"
        // extra.
        assertEquals("g1001", chat.getStringExtra("roomid"));
    }

    /** After the user has left their only group, pulling the list down to refresh empties it. */
    @Test
    public void refreshAfterLeavingTheOnlyGroupEmptiesTheList() throws Exception {
        login("13800000001", "admin123");
        // Unlike room(), the owner's client stays connected here because the returned
        // MultiUserChat is needed later to revoke the membership.
        XMPPTCPConnection owner = colleague("2", "im-u2");
        MultiUserChat room = group(owner, "g1003", "采购群", "1");
        MyGroupActivity groups = open(MyGroupActivity.class, new Bundle());
        final ListView list = (ListView) groups.findViewById(R.id.my_group_list);
        await("the group", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1;
            }
        });
        // Membership is removed only after the list has shown the group, so the emptied list can
        // only come from a fresh load after the refresh.
        room.revokeMembership("1@xmpp.example");
        owner.disconnect();

        // A drag from y 0 down to y 600 stands in for the user's pull-down; idle() runs the work
        // posted by the move before the finger is lifted.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 600, 0));
        idle();
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 600, 0));
        await("the list emptied", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // No null check on the adapter here, since the earlier wait already proved it was
                // set.
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 0;
            }
        });
    }
}
