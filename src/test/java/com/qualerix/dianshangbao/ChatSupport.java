package com.qualerix.dianshangbao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.chat.manage.SmackManager;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.NewLoginByPhoneActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.xdata.Form;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the chat tests: log in through the app, open screens, run the main looper, a colleague's chat client. */
final class ChatSupport {
    private ChatSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A fresh app state, logged in through the login screen: the DataManager and chat singletons live as long as
     * the JVM, so a test starts them anew (an earlier test's chat connection is closed). The earlier test's chat
     * logins, queued on its ChatManager's login thread, finish first: run later, they would log in on the new
     * singleton beside this test's own logins and leave a second connection of the same user behind.
     */
    static DataManager login(String phone, String password) throws Exception {
        Field logins = ChatManager.class.getDeclaredField("singleThreadExecutor");
        logins.setAccessible(true);
        Field current = ChatManager.class.getDeclaredField("instance");
        current.setAccessible(true);
        if (current.get(null) != null) {
            ExecutorService queue = (ExecutorService) logins.get(current.get(null));
            queue.shutdown();
            queue.awaitTermination(30, TimeUnit.SECONDS);
        }
        SmackManager chat = (SmackManager) reset(SmackManager.class, "xmppManager");
        if (chat != null && chat.getConnection() != null) chat.getConnection().disconnect();
        reset(ChatManager.class, "instance");
        reset(DataManager.class, "dataManager");
        final DataManager dm = DataManager.getInstance(app());
        dm.logout();
        NewLoginByPhoneActivity login = Robolectric.buildActivity(NewLoginByPhoneActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_by_phone_number)).setText(phone);
        ((TextView) login.findViewById(R.id.login_by_phone_password)).setText(password);
        login.findViewById(R.id.login1).performClick();
        await("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dm.getUser() != null && dm.getUser().getVisit_id() != null;
            }
        });
        return dm;
    }

    private static Object reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        Object old = f.get(null);
        f.set(null, null);
        return old;
    }

    static <T extends Activity> T open(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(app(), cls);
        intent.putExtras(extras);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (requests and chat answer on worker threads). */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * Waits until the app's chat connection (SmackManager) is logged in to the chat server and the app has set its
     * message listeners (ChatManager sets them after the login; a message that comes before them is not seen).
     * Two queued logins can race (the second one, asked before the server sees the first one online, logs in again,
     * fails and disconnects); on a device the app's wakeup alarm (AlarmReceiver) then checks the connection again,
     * so a dropped connection is checked again here every 5 seconds, as that alarm would.
     */
    static void awaitChatLogin() throws Exception {
        final Field listener = SmackManager.class.getDeclaredField("mXmppSMSListener");
        listener.setAccessible(true);
        await("the chat login", new Callable<Boolean>() {
            long nextCheck = System.currentTimeMillis() + 5000;

            @Override
            public Boolean call() throws Exception {
                XMPPTCPConnection connection = SmackManager.getInstance().getConnection();
                if (connection != null && !connection.isConnected() && System.currentTimeMillis() > nextCheck) {
                    nextCheck = System.currentTimeMillis() + 5000;
                    ChatManager.getIns().checkConnection(false);
                }
                return connection != null
                        && connection.isAuthenticated()
                        && listener.get(SmackManager.getInstance()) != null;
            }
        });
    }

    /** Each view is on screen with room to show and be tapped (not squeezed to 0 px). */
    static void assertLaidOut(View... views) {
        idle();
        for (View v : views) {
            if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
                fail(v.getResources().getResourceEntryName(v.getId()) + " is not laid out: " + v.getWidth() + "x" + v.getHeight());
            }
        }
    }

    /** The texts a chat list shows in one kind of bubble (R.id.tvMsgMe, R.id.tvMsgFriend), each row drawn by its adapter. */
    static List<String> bubbles(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            View text = row.findViewById(textId);
            boolean shown = text != null;
            for (View v = text; shown && v != row; v = (View) v.getParent()) shown = v.getVisibility() == View.VISIBLE;
            if (shown) texts.add(((TextView) text).getText().toString());
        }
        return texts;
    }

    /** A colleague's own chat client (another phone), connected to the same chat server as the app. */
    static XMPPTCPConnection colleague(String imNo, String imPassword) throws Exception {
        XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setHost(SmackManager.SERVER_IP).setPort(SmackManager.PORT).setServiceName(SmackManager.SERVER_NAME)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setSendPresence(false).build());
        connection.connect();
        connection.login(imNo, imPassword);
        return connection;
    }

    /** A group the client creates on the chat server (it stays in the room), with the others as members. */
    static MultiUserChat group(XMPPTCPConnection client, String room, String naturalName, String... members) throws Exception {
        MultiUserChat group = MultiUserChatManager.getInstanceFor(client).getMultiUserChat(room + "@conference.xmpp.example");
        group.create(client.getUser().substring(0, client.getUser().indexOf('@')));
        Form form = group.getConfigurationForm().createAnswerForm();
        form.setAnswer("muc#roomconfig_roomname", naturalName);
        form.setAnswer("muc#roomconfig_persistentroom", true);
        group.sendConfigurationForm(form);
        for (String m : members) group.grantMembership(m + "@xmpp.example");
        return group;
    }

    static void online(XMPPTCPConnection connection) throws Exception {
        connection.sendStanza(new Presence(Presence.Type.available));
    }
}
