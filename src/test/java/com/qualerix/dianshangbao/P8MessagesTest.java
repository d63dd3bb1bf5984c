package com.qualerix.dianshangbao;

import static com.qualerix.dianshangbao.P8Support.await;
import static com.qualerix.dianshangbao.P8Support.colleague;
import static com.qualerix.dianshangbao.P8Support.idle;
import static com.qualerix.dianshangbao.P8Support.login;
import static com.qualerix.dianshangbao.P8Support.online;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qualerix.dianshangbao.chat.adapter.ChatSessionAdapter;
import com.qualerix.dianshangbao.chat.manage.SmackManager;
import com.qualerix.dianshangbao.chat.model.ChatSessionEntity;
import com.qualerix.dianshangbao.chat.model.MsgStructEntity;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.testsupport.BackendRule;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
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
public class P8MessagesTest {
    @Rule
    public BackendRule backend = new BackendRule();
    private XMPPTCPConnection colleague;
    private ListView sessions;

    @Before
    public void setUp() throws Exception {
        login("13800000001", "admin123");
        colleague = colleague("2", "im-u2");
        online(colleague);
    }

    @After
    public void tearDown() {
        colleague.disconnect();
    }

    private ChatSessionAdapter adapter() {
        return (ChatSessionAdapter) ((HeaderViewListAdapter) sessions.getAdapter()).getWrappedAdapter();
    }

    private ChatSessionEntity sessionWith2() {
        for (ChatSessionEntity s : adapter().getList()) {
            if ("2".equals(s.getIm_no())) return s;
        }
        return null;
    }

    /** Long-presses the session and taps the menu row with the given name. */
    private void menu(String name) {
        int position = adapter().getList().indexOf(sessionWith2()) + sessions.getHeaderViewsCount();
        sessions.getOnItemLongClickListener().onItemLongClick(sessions, null, position, 0);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup rows = (ViewGroup) dialog.findViewById(R.id.message_li);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = (TextView) rows.getChildAt(i).findViewById(R.id.message_tip_name);
            if (name.equals(label.getText().toString())) rows.getChildAt(i).performClick();
        }
        idle();
    }

    @Test
    public void sessionIsMarkedReadPinnedAndDeleted() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_tab_message_layout).performClick();
        idle();
        sessions = (ListView) main.findViewById(R.id.session_list);
        await("the chat login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SmackManager.getInstance().getConnection() != null
                        && SmackManager.getInstance().getConnection().isAuthenticated();
            }
        });

        MsgStructEntity text = new MsgStructEntity();
        text.setMessageType(MsgStructEntity.TYPE_TEXT_MSG);
        text.setMessageContent(URLEncoder.encode("明天开会", "UTF-8"));
        text.setMessageTime(System.currentTimeMillis() / 1000);
        org.jivesoftware.smack.chat.ChatManager.getInstanceFor(colleague).createChat("1@xmpp.example")
                .sendMessage(new Gson().toJson(text));
        await("the new session", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sessionWith2() != null && sessionWith2().getUnread() == 1;
            }
        });
        assertEquals("明天开会", sessionWith2().getMsg());

        menu("标为已读");
        assertEquals(0, sessionWith2().getUnread());
        menu("置顶");
        assertEquals(1, sessionWith2().getTopnews());
        menu("删除");
        assertNull(sessionWith2());
    }
}
