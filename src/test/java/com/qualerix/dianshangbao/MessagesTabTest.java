/*
 * Robolectric tests of the main screen's messages tab. setUp logs the app user in and brings a
 * second XMPP client online as colleague 2, and tearDown disconnects it. Tests open the tab, read
 * its session list through the adapter behind the header wrapper, and send messages from the
 * colleague as JSON built by text(). menu drives the long-press dialog by matching row labels.
 * Other tests cover the tab's fragment, the no-network banner when wifi is absent, the search row,
 * and how group messages missed while the app was closed are fetched and stored.
 */
package com.qualerix.dianshangbao;

import static com.qualerix.dianshangbao.ChatSupport.await;
import static com.qualerix.dianshangbao.ChatSupport.awaitChatLogin;
import static com.qualerix.dianshangbao.ChatSupport.colleague;
import static com.qualerix.dianshangbao.ChatSupport.group;
import static com.qualerix.dianshangbao.ChatSupport.idle;
import static com.qualerix.dianshangbao.ChatSupport.login;
import static com.qualerix.dianshangbao.ChatSupport.online;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qualerix.dianshangbao.chat.adapter.ChatSessionAdapter;
import com.qualerix.dianshangbao.chat.group.manage.GroupChatManager;
import com.qualerix.dianshangbao.chat.group.model.GroupChatEntity;
import com.qualerix.dianshangbao.chat.model.ChatSessionEntity;
import com.qualerix.dianshangbao.chat.model.MsgStructEntity;
import com.qualerix.dianshangbao.chat.model.XmppMessage;
import com.qualerix.dianshangbao.fragment.MainFragment;
import com.qualerix.dianshangbao.fragment.MessageFragment;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.testsupport.BackendRule;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The messages tab: a colleague's message opens a session, which is marked read, pinned and deleted from its menu. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {
    @Rule
    public BackendRule backend = new BackendRule();
    private XMPPTCPConnection colleague;
    /**
     * Set by each test only after opening the tab; adapter(), sessionWith2 and menu read it, so
     * they may run only after that.
     */
    private ListView sessions;

    @Before
    public void setUp() throws Exception {
        login("13800000001", "admin123");
        colleague = colleague("2", "im-u2");
        online(colleague);
    }

    @After
    public void tearDown() {
        // setUp always creates the colleague client, so no null check is needed here.
        colleague.disconnect();
    }

    private ChatSessionAdapter adapter() {
        // The cast relies on the list wrapping its adapter, which ListView does once it has header
        // views.
        return (ChatSessionAdapter) ((HeaderViewListAdapter) sessions.getAdapter()).getWrappedAdapter();
    }

    private ChatSessionEntity sessionWith2() {
        for (ChatSessionEntity s : adapter().getList()) {
            // The session is matched by the colleague's number; null means no such session, which
            // the delete step expects.
            if ("2".equals(s.getIm_no())) return s;
        }
        return null;
    }

    /** Long-presses the session and taps the menu row with the given name. */
    private void menu(String name) {
        // The list index is shifted by the header count because ListView positions include
        // headers; with two headers and the session first, the position is 2.
        int position = adapter().getList().indexOf(sessionWith2()) + sessions.getHeaderViewsCount();
        // The listener is called with a null view, so it must choose the session from the position
        // alone.
        sessions.getOnItemLongClickListener().onItemLongClick(sessions, null, position, 0);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup rows = (ViewGroup) dialog.findViewById(R.id.message_li);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = (TextView) rows.getChildAt(i).findViewById(R.id.message_tip_name);
            // Every row whose label matches is clicked; with no match nothing is clicked and the
            // caller's next assertion fails instead.
            if (name.equals(label.getText().toString())) rows.getChildAt(i).performClick();
        }
        idle();
    }

    /** The chat tab's fragment sets up its tabs and shows the messages in its content. */
    @Test
    public void chatTabFragmentShowsTheMessages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commitNow runs the replace at once, so the nested fragment can be looked up once idle
        // has run its posted work.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.home_main_tab_content, MainFragment.newInstance()).commitNow();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.echo_oa_main) instanceof MessageFragment);
    }

    @Test
    public void sessionIsMarkedReadPinnedAndDeleted() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_tab_message_layout).performClick();
        idle();
        sessions = (ListView) main.findViewById(R.id.session_list);
        // The chat login is awaited only after the tab is open, so the message below reaches an
        // app that is already online.
        awaitChatLogin();

        // The chat is addressed to user 1's JID and carries the JSON from text(), not plain text.
        org.jivesoftware.smack.chat.ChatManager.getInstanceFor(colleague).createChat("1@xmpp.example")
                .sendMessage(text("明天开会"));
        await("the new session", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sessionWith2() != null && sessionWith2().getUnread() == 1;
            }
        });
        // The session shows the decoded text, though text() sent it URL-encoded.
        assertEquals("明天开会", sessionWith2().getMsg());

        menu("标为已读");
        assertEquals(0, sessionWith2().getUnread());
        menu("置顶");
        assertEquals(1, sessionWith2().getTopnews());
        menu("删除");
        assertNull(sessionWith2());
    }

    /** A phone without wifi, online over mobile data: the tab shows no "no network" banner. */
    @Test
    public void mobileDataWithoutWifiCountsAsOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) ChatSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only wifi's network info is removed and the shadow's other default network stays, and
        // the broadcast lets receivers see the change before the screen is built.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        ChatSupport.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_tab_message_layout).performClick();
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.message_no_network_layout).getVisibility());
    }

    /** A long press on the search row above the sessions opens no menu. */
    @Test
    public void longPressOnTheSearchRowIsIgnored() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_tab_message_layout).performClick();
        idle();
        sessions = (ListView) main.findViewById(R.id.session_list);
        // Position 1 is the search row above the sessions; false means the long press was not
        // consumed and no menu opened.
        assertFalse(sessions.getOnItemLongClickListener().onItemLongClick(sessions, null, 1, 0));
    }

    private ChatSessionEntity groupSession(String room) {
        for (ChatSessionEntity s : adapter().getList()) {
            if (room.equals(s.getRoomId())) return s;
        }
        return null;
    }

    private static String text(String content) throws Exception {
        MsgStructEntity text = new MsgStructEntity();
        text.setMessageType(MsgStructEntity.TYPE_TEXT_MSG);
        // The content is URL-encoded as UTF-8 and the time is in seconds, since milliseconds are
        // divided by 1000.
        text.setMessageContent(URLEncoder.encode(content, "UTF-8"));
        text.setMessageTime(System.currentTimeMillis() / 1000);
        return new Gson().toJson(text);
    }

    @Test
    public void groupMessagesSentWhileAwayAreFetched() throws Exception {
        // the user has a group's session from a message seen earlier; the group goes on while the app is closed
        MultiUserChat room = group(colleague, "g3001", "项目群", "1");
        XmppMessage seen = new XmppMessage();
        seen.setUser("2");
        seen.setRoomid("g3001");
        seen.setRoomName("项目群");
        seen.setRoomImg("");
        seen.setMsg(text("下周计划"));
        // Handing the message to GroupChatManager as if it had arrived gives the app the group's
        // session before the main screen opens.
        GroupChatManager.getIns().getRoomMsgComing(seen);
        // With times stored in seconds, a 1500 ms pause means the next message's time, taken after
        // it, cannot share this one's second.
        Thread.sleep(1500);
        room.sendMessage(text("周五发版"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_tab_message_layout).performClick();
        idle();
        sessions = (ListView) main.findViewById(R.id.session_list);
        await("the missed group message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // endsWith rather than equals, so the shown text may carry something before the
                // message itself.
                return groupSession("g3001") != null && groupSession("g3001").getMsg().endsWith("周五发版");
            }
        });
    }

    /** A missed group message handed to the app is stored in the room's history, with its time. */
    @Test
    public void fetchedGroupMessageIsKeptInTheRoomHistory() throws Exception {
        XmppMessage missed = new XmppMessage();
        missed.setUser("2");
        missed.setRoomid("g3002");
        missed.setRoomName("项目群");
        missed.setRoomImg("");
        missed.setMsg(text("周五发版"));
        GroupChatManager.getIns().getRoomMsgComing(missed);
        await("the message, stamped now, in the room's history", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (GroupChatEntity e : GroupChatManager.getIns().getHistory("g3002", 0)) {
                    // addTime is compared as milliseconds with the current time and may differ by
                    // up to 600000 ms, ten minutes either way.
                    if ("周五发版".equals(e.getMsg())) return Math.abs(System.currentTimeMillis() - e.getAddTime()) < 600000;
                }
                return false;
            }
        });
    }
}
