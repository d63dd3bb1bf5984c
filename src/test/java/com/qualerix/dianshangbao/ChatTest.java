/*
 * Tests one-to-one chat between the app, logged in as user 1, and a second Smack client logged in
 * as user 2 on the same chat server. setUp logs the app in, connects the colleague, adds a
 * listener that queues each message body and only then sends presence; tearDown disconnects the
 * colleague. Most tests open the chat through openChatWith2, which waits for the app's chat login.
 * They then drive views and check the colleague's queue, the app's history and sessions read
 * through ChatManager.getIns(), or the views and dialogs shown. Messages travel as Gson JSON of
 * MsgStructEntity with text URL-encoded in UTF-8. Other tests cover the smiley panel, the video
 * recorder, gift slots, text tags, SASL mechanisms and moving an old chat database.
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
import static com.qualerix.dianshangbao.WorkSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qualerix.dianshangbao.chat.ChatActivity;
import com.qualerix.dianshangbao.chat.GiftView;
import com.qualerix.dianshangbao.chat.RecordVideoActivity;
import com.qualerix.dianshangbao.chat.adapter.ChatAdapter;
import com.qualerix.dianshangbao.chat.chattools.CustomTag;
import com.qualerix.dianshangbao.chat.custom.EmoticonView;
import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.chat.model.ChatEntity;
import com.qualerix.dianshangbao.chat.model.ChatSessionEntity;
import com.qualerix.dianshangbao.chat.model.GiftEntity;
import com.qualerix.dianshangbao.chat.model.MsgStructEntity;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.WelcomeActivity;
import com.qualerix.testsupport.BackendRule;
import com.qualerix.weidiget.MessageListDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** One-to-one chat: the app (user 1) and a colleague's own client (user 2) talk through the chat server. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Rule
    public BackendRule backend = new BackendRule();
    /**
     * Created in setUp for each test and disconnected in tearDown, so each test has exactly one
     * colleague session.
     */
    private XMPPTCPConnection colleague;
    /**
     * Bodies received by the colleague, handed from Smack's thread to the test thread.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        login("13800000001", "admin123");
        colleague = colleague("2", "im-u2");
        // The listener goes on every chat, including one the app's first message creates; bodies
        // that are null are skipped.
        org.jivesoftware.smack.chat.ChatManager.getInstanceFor(colleague).addChatListener(new ChatManagerListener() {
            @Override
            public void chatCreated(Chat chat, boolean createdLocally) {
                chat.addMessageListener(new ChatMessageListener() {
                    @Override
                    public void processMessage(Chat c, Message message) {
                        if (message.getBody() != null) received.add(message.getBody());
                    }
                });
            }
        });
        // Sent only after the listener is set, since the connection was built not to send presence
        // itself.
        online(colleague);
    }

    @After
    public void tearDown() {
        colleague.disconnect();
    }

    /**
     * Opens the chat with user 2, the colleague's account, and blocks until the app's chat
     * connection is authenticated and its listener set.
     */
    private ChatActivity openChatWith2() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("userId", "2");
        extras.putString("im_no", "2");
        extras.putString("nickName", "李客服");
        extras.putString("avatarurl", "");
        ChatActivity chat = open(ChatActivity.class, extras);
        awaitChatLogin();
        return chat;
    }

    /** A text typed in the chat reaches the colleague's client and shows in my bubble; the colleague's answer lands in the chat, in their bubble, and in the sessions. */
    @Test
    public void textGoesToColleagueAndAnswerComesBack() throws Exception {
        final ChatActivity chat = openChatWith2();
        final ListView list = (ListView) chat.findViewById(R.id.lvMain);
        // Each view must be shown with a non-zero width and height, so the later taps reach real,
        // laid-out views.
        assertLaidOut(list, chat.findViewById(R.id.ivSound), chat.findViewById(R.id.etSend), chat.findViewById(R.id.ivSmily),
                chat.findViewById(R.id.chatMenuBt), chat.findViewById(R.id.bSend));
        ((EditText) chat.findViewById(R.id.etSend)).setText("你好，今天发货吗");
        chat.findViewById(R.id.bSend).performClick();
        idle();

        // Waits up to 15 s; if nothing arrives, body is null and the test fails on the parsed
        // message.
        String body = received.poll(15, TimeUnit.SECONDS);
        MsgStructEntity sent = new Gson().fromJson(body, MsgStructEntity.class);
        assertEquals(MsgStructEntity.TYPE_TEXT_MSG, sent.getMessageType());
        // The content arrives URL-encoded, so it is decoded as UTF-8 before it is compared with
        // the typed text.
        assertEquals("你好，今天发货吗", URLDecoder.decode(sent.getMessageContent(), "UTF-8"));
        // A successful send empties the input.
        assertEquals("", ((EditText) chat.findViewById(R.id.etSend)).getText().toString());
        await("my text in my bubble", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bubbles(list, R.id.tvMsgMe).contains("你好，今天发货吗");
            }
        });

        MsgStructEntity answer = new MsgStructEntity();
        answer.setMessageType(MsgStructEntity.TYPE_TEXT_MSG);
        // Encoded the same way the app encodes its own text, so the app must decode it to store
        // the plain words.
        answer.setMessageContent(URLEncoder.encode("下午发", "UTF-8"));
        // The message time is given in whole seconds.
        answer.setMessageTime(System.currentTimeMillis() / 1000);
        // The address of user 1, the app, on the chat server.
        org.jivesoftware.smack.chat.ChatManager.getInstanceFor(colleague).createChat("1@xmpp.example")
                .sendMessage(new Gson().toJson(answer));
        await("the answer in the chat history", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ChatEntity e : ChatManager.getIns().getHistory("2", 0)) {
                    // The answer must be stored under the colleague as sender, not merely be
                    // present in the history.
                    if ("下午发".equals(e.getMsg()) && "2".equals(e.getFromUser())) return true;
                }
                return false;
            }
        });
        await("the answer in the colleague's bubble", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bubbles(list, R.id.tvMsgFriend).contains("下午发");
            }
        });
        // The last session whose IM number is "2" is kept; if none matches, session stays null and
        // the read below fails.
        ChatSessionEntity session = null;
        for (ChatSessionEntity s : ChatManager.getIns().getMsgSession()) {
            if ("2".equals(s.getIm_no())) session = s;
        }
        assertEquals("下午发", session.getMsg());
    }

    /** Chat '+' -> video opens the recorder with its controls (recording itself needs a camera device). */
    @Test
    public void videoRecorderOpensFromTheMenu() throws Exception {
        // Granted up front so the chat menu and the recorder find storage, camera and microphone
        // allowed.
        shadowOf(ChatSupport.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ChatActivity chat = openChatWith2();
        chat.findViewById(R.id.chatMenuBt).performClick();
        assertLaidOut(chat.findViewById(R.id.yuebaPhotoHideLayout), chat.findViewById(R.id.location_li), chat.findViewById(R.id.vedio_li));
        chat.findViewById(R.id.vedio_li).performClick();
        idle();
        // Robolectric records the intent but does not start the activity, so the recorder is built
        // by hand from that intent.
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(RecordVideoActivity.class.getName(), next.getComponent().getClassName());
        RecordVideoActivity recorder = Robolectric.buildActivity(RecordVideoActivity.class, next).setup().get();
        idle();
        assertTrue(!recorder.isFinishing());
        assertEquals("录制视频", ((TextView) recorder.findViewById(R.id.title_text)).getText().toString());
        Button shoot = (Button) recorder.findViewById(R.id.button_shoot);
        assertTrue(shoot.isShown() && shoot.isEnabled());
        // The countdown shows zero before any recording has started.
        assertEquals("00:00", ((TextView) recorder.findViewById(R.id.textView_count_down)).getText().toString());
    }

    /** Back with the smiley panel open closes the panel and leaves the chat open. */
    @Test
    public void backClosesTheOpenSmileyPanel() throws Exception {
        ChatActivity chat = openChatWith2();
        chat.findViewById(R.id.ivSmily).performClick();
        // Advances the looper clock by 200 ms so that delayed posts run as well; idle alone runs
        // only work already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.smilyView).getVisibility());
        // A full back press, down and then up, as a device sends it.
        chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(!chat.isFinishing());
        assertEquals(View.GONE, chat.findViewById(R.id.smilyView).getVisibility());
    }

    /** The smiley panel's pages turn: the dot of the page turned to is checked (smilies, then GIFs). */
    @Test
    public void smileyPanelPagesTurn() throws Exception {
        ChatActivity chat = openChatWith2();
        chat.findViewById(R.id.ivSmily).performClick();
        final View panel = chat.findViewById(R.id.smilyView);
        final ViewPager smilies = (ViewPager) panel.findViewById(R.id.viewPager0);
        final ViewPager gifs = (ViewPager) panel.findViewById(R.id.viewPager1);
        // The smiley pager holds two pages and the GIF pager three; this waits until both adapters
        // are in place.
        await("the smiley pages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return smilies.getAdapter() != null && smilies.getAdapter().getCount() == 2
                        && gifs.getAdapter() != null && gifs.getAdapter().getCount() == 3;
            }
        });
        // Index 1 is the second of two pages, so the second radio button of rgCursor0 must be
        // checked.
        smilies.setCurrentItem(1);
        assertTrue(((RadioButton) ((RadioGroup) panel.findViewById(R.id.rgCursor0)).getChildAt(1)).isChecked());
        // Switches the panel to its GIF pages; index 2 is the last of their three pages.
        panel.findViewById(R.id.smileGifTab).performClick();
        gifs.setCurrentItem(2);
        assertTrue(((RadioButton) ((RadioGroup) panel.findViewById(R.id.rgCursor1)).getChildAt(2)).isChecked());
    }

    /** The emoticon panel, given its data, builds its two smiley pages and hands them to its pager. */
    @Test
    public void emoticonPanelBuildsItsSmileyPages() throws Exception {
        EmoticonView panel = new EmoticonView(openChatWith2());
        // The pager has no pages until setData runs.
        panel.setData();
        final ViewPager pager = (ViewPager) panel.findViewById(R.id.viewPager0);
        await("the smiley pages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 2;
            }
        });
    }

    /** A gift slot shows the gift's picture, fetched from its address, beside its name and price. */
    @Test
    public void giftSlotShowsTheGiftsPicture() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, where pictures are kept
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 32x32 PNG encoded in memory; it is stored base64 in the uploads table as the gift's
        // picture.
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", png);
        JsonObject file = new JsonObject();
        file.addProperty("name", "rose.png");
        file.addProperty("content_type", "image/png");
        file.addProperty("data", Base64.getEncoder().encodeToString(png.toByteArray()));
        // insert gives the record its "id", which the picture address below reads.
        backend.store().insert("uploads", file);
        GiftEntity rose = new GiftEntity();
        rose.setGiftName("玫瑰");
        rose.setPrice(10);
        // The address follows the same "/uploads/<id>/<name>" form the picture test finds in sent
        // messages.
        rose.setGifImg("http://203.0.113.10:7010/uploads/" + file.get("id").getAsString() + "/rose.png");
        // Built with the application context; no activity is needed.
        GiftView slot = new GiftView(ChatSupport.app());
        slot.setEntity(rose);
        assertEquals("玫瑰", ((TextView) slot.findViewById(R.id.tvName)).getText().toString());
        final ImageView picture = (ImageView) slot.findViewById(R.id.ivGift);
        // The picture is downloaded off the main thread, so the drawable appears only after a few
        // looper runs.
        await("the gift's picture", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picture.getDrawable() != null;
            }
        });
    }

    /** A long press on the picture of my video message offers the message's menu (delete, copy). */
    @Test
    public void longPressOnAVideoOffersItsMenu() throws Exception {
        ChatActivity chat = openChatWith2();
        ChatEntity video = new ChatEntity();
        video.setMsgType(8);
        // Sent from user 1 to user 2, so the adapter draws the entity on my side.
        video.setFromUser("1");
        video.setToUser("2");
        video.setLocalFile(chat.getCacheDir() + "/clip.mp4");
        video.setSendState(104);
        // A fresh adapter draws the row outside the chat's own list; getView with a null
        // convertView inflates a new row.
        ChatAdapter adapter = new ChatAdapter(chat);
        adapter.addItem(video);
        View row = adapter.getView(0, null, (ListView) chat.findViewById(R.id.lvMain));
        // performLongClick returns true only when a long-click listener handled the press.
        assertTrue(row.findViewById(R.id.my_video_img).performLongClick());
        // The menu must be a MessageListDialog and must be showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageListDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** The send button does nothing while the input is empty. */
    @Test
    public void emptyInputSendsNothing() throws Exception {
        ChatActivity chat = openChatWith2();
        ((EditText) chat.findViewById(R.id.etSend)).setText("");
        chat.findViewById(R.id.bSend).performClick();
        idle();
        // One second with no body at the colleague; any history entry from user "1" would mean a
        // message was stored anyway.
        assertEquals(null, received.poll(1, TimeUnit.SECONDS));
        for (ChatEntity e : ChatManager.getIns().getHistory("2", 0)) {
            assertTrue("nothing stored: " + e.getMsg(), !"1".equals(e.getFromUser()));
        }
    }

    /** After a chat login the next login (a reconnection) may still choose a challenge mechanism, so it does not send the password in the clear. */
    @Test
    public void nextLoginKeepsTheChallengeMechanisms() throws Exception {
        openChatWith2();
        idle();
        // The blacklist is static and lives as long as the JVM, so it is read after the app's chat
        // login has run.
        assertFalse(SASLAuthentication.getBlacklistedSASLMechanisms().toString(),
                SASLAuthentication.getBlacklistedSASLMechanisms().contains("SCRAM-SHA-1"));
    }

    /** An activity tag in a chat text opens a screen that other apps may open too (the launcher), not one kept inside the app. */
    @Test
    public void activityTagOpensOnlyAnExportedScreen() throws Exception {
        ChatActivity chat = openChatWith2();
        started(); // drops the MainActivity start of the login (not created here)
        clickTags(chat, "[activity activity=com.qualerix.ecbao.ui.activity.MainActivity]首页[/activity]");
        // getNextStartedActivity returns null when nothing was started, so the MainActivity tag
        // must start nothing.
        assertNull(shadowOf(ChatSupport.app()).getNextStartedActivity());
        clickTags(chat, "[activity activity=com.qualerix.ecbao.ui.activity.WelcomeActivity]打开[/activity]");
        // The WelcomeActivity tag must start exactly that screen.
        assertEquals(WelcomeActivity.class.getName(), shadowOf(ChatSupport.app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the tags of a chat text as the chat's list shows it. */
    private static void clickTags(ChatActivity chat, String text) {
        // CustomTag.parse returns text carrying ClickableSpans, one for each tag.
        Spanned shown = (Spanned) CustomTag.parse(chat, text);
        for (ClickableSpan tag : shown.getSpans(0, shown.length(), ClickableSpan.class)) {
            // Each span is clicked with a null view, as the test has no text view to pass.
            tag.onClick(null);
        }
    }

    /** A text with a percent sign that its sender did not encode is still stored in the chat. */
    @Test
    public void unencodedPercentTextIsKept() throws Exception {
        openChatWith2();
        MsgStructEntity text = new MsgStructEntity();
        text.setMessageType(MsgStructEntity.TYPE_TEXT_MSG);
        // URLDecoder rejects a '%' that is not followed by two hex digits, as here, so the raw
        // text must still be stored unchanged.
        text.setMessageContent("满100%减20");
        text.setMessageTime(System.currentTimeMillis() / 1000);
        org.jivesoftware.smack.chat.ChatManager.getInstanceFor(colleague).createChat("1@xmpp.example")
                .sendMessage(new Gson().toJson(text));
        await("the text in the chat history", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ChatEntity e : ChatManager.getIns().getHistory("2", 0)) {
                    if ("满100%减20".equals(e.getMsg())) return true;
                }
                return false;
            }
        });
    }

    /** A message of the old chat store is moved into the chat with its sender and text. */
    @Test
    public void oldChatHistoryMovesToTheChat() throws Exception {
        // A database named "chat" followed by the logged-in user's id, laid out with the columns
        // of the old chatHistory table.
        SQLiteDatabase old = ChatSupport.app().openOrCreateDatabase("chat" + DataManager.getInstance(ChatSupport.app()).getUserID(), Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE chatHistory (msg varchar(1000),tag varchar(20),friendAvatarUrl varchar(500),friendNickName varchar(100),"
                + "localFile varchar(500),fromUser varchar(30),toUser varchar(30),addTime integer,unread integer default 1,sendState int default 203,"
                + "msgType int default 1,fileUnread int default 1,succeedTbImageUrl varchar(300),messageExtra varchar(20),succeedHightImageUrl varchar(300),"
                + "messageFilePath varchar(300),userid varchar(20),chatfile varchar(600),lat text,lon text,extSmily int,extSmilyName text)");
        // Only a few columns are set; the rest take their defaults from the table definition.
        // addTime is given here in milliseconds.
        old.execSQL("insert into chatHistory (msg,fromUser,toUser,addTime,userid) values ('上周的订单到了吗','2','1'," + System.currentTimeMillis() + ",'2')");
        // Sets SQLite's user_version in the file, and the handle is closed before the manager
        // opens the same database.
        old.setVersion(25);
        old.close();
        // The history is then polled rather than checked once.
        ChatManager.getIns().oldMsgDataConvert();
        await("the old message in the chat history", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ChatEntity e : ChatManager.getIns().getHistory("2", 0)) {
                    if ("上周的订单到了吗".equals(e.getMsg()) && "2".equals(e.getFromUser())) return true;
                }
                return false;
            }
        });
    }
}
