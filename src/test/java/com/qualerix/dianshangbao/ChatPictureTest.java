/*
 * Checks that a picture picked in the album is uploaded and sent to the colleague. A PNG is
 * written to external storage, and a MediaStore provider registered in the test answers every
 * query with that one file. The app logs in, the chat with user 2 opens, and the album screen
 * lists and picks the picture. The colleague's Smack client queues each message body it gets, and
 * the test compares that message with the upload record in the backend's store. setUp adds the
 * listener before it sends presence, so the app's message cannot arrive before someone is catching
 * it.
 */
package com.qualerix.dianshangbao;

import static com.qualerix.dianshangbao.ChatSupport.await;
import static com.qualerix.dianshangbao.ChatSupport.awaitChatLogin;
import static com.qualerix.dianshangbao.ChatSupport.colleague;
import static com.qualerix.dianshangbao.ChatSupport.idle;
import static com.qualerix.dianshangbao.ChatSupport.login;
import static com.qualerix.dianshangbao.ChatSupport.online;
import static com.qualerix.dianshangbao.ChatSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qualerix.dianshangbao.chat.ChatActivity;
import com.qualerix.dianshangbao.chat.model.MsgStructEntity;
import com.qualerix.dianshangbao.photo.activity.AlbumActivity;
import com.qualerix.ecbao.R;
import com.qualerix.testsupport.BackendRule;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * A picture picked in the album is uploaded and sent in the chat; the colleague gets its address. Native graphics,
 * as the start command runs: there BitmapFactory reads the file through FileDescriptor (surefire's --add-opens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatPictureTest {
    /**
     * The backend's store is read at the end to find the upload the app made.
     */
    @Rule
    public BackendRule backend = new BackendRule();
    /**
     * A second chat client logged in as user 2. It is created in setUp and disconnected in
     * tearDown.
     */
    private XMPPTCPConnection colleague;
    /**
     * Filled on Smack's listener thread and drained by the test thread; the blocking queue hands
     * bodies across the two threads.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        // Must come first: login resets the app's singletons and closes an earlier test's chat
        // connection before anything here uses them.
        login("13800000001", "admin123");
        colleague = colleague("2", "im-u2");
        // Every chat opened toward the colleague, including one created by the app's first
        // message, gets a listener that queues each body that is not null.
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
        // The connection was built with setSendPresence(false), so the colleague shows as
        // available only now, after its listener is in place.
        online(colleague);
    }

    @After
    public void tearDown() {
        // Frees user 2's session so the next test's colleague login is not a second connection of
        // the same user.
        colleague.disconnect();
    }

    @Test
    public void pickedPictureIsUploadedAndSent() throws Exception {
        final File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/shop.png");
        // ImageIO.write needs the DCIM directory to exist.
        photo.getParentFile().mkdirs();
        // A blank 64x48 RGB PNG. The stored copy is later required to be JPEG, so the app
        // re-encodes the picture on the way to the upload.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Only query matters here. It ignores the URI, projection and selection and always returns
        // one row whose DATA column is the photo's absolute path; the other methods return null or
        // 0.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                rows.addRow(new Object[]{photo.getAbsolutePath()});
                return rows;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });

        Bundle extras = new Bundle();
        extras.putString("userId", "2");
        extras.putString("im_no", "2");
        extras.putString("nickName", "李客服");
        extras.putString("avatarurl", "");
        open(ChatActivity.class, extras);
        // Waits until the app's chat connection is authenticated and its listeners are set, so the
        // picture message is not sent before the connection is ready.
        awaitChatLogin();

        final AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        final GridView grid = (GridView) album.findViewById(R.id.album_grid);
        // Exactly one item is expected, the single row the provider returns.
        await("the album", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 1;
            }
        });
        // Position 0 is the only picture. The finish button then ends the selection, and idle runs
        // the main-thread work that follows.
        grid.performItemClick(null, 0, 0);
        album.findViewById(R.id.album_finish).performClick();
        idle();

        // The upload and the send mix worker threads with main-looper steps, so the looper is run
        // between 50 ms polls for up to 20 s. If nothing arrives, body stays null and the test
        // fails when the message is read.
        String body = null;
        long end = System.currentTimeMillis() + 20000;
        while (body == null && System.currentTimeMillis() < end) {
            idle();
            body = received.poll(50, TimeUnit.MILLISECONDS);
        }
        MsgStructEntity sent = new Gson().fromJson(body, MsgStructEntity.class);
        assertEquals(MsgStructEntity.TYPE_PICTURE_MSG, sent.getMessageType());
        // The first record in the uploads table is taken as the app's upload; its is_im_file flag
        // is compared as a string.
        JsonObject upload = backend.store().all("uploads").get(0);
        assertEquals("1", upload.get("is_im_file").getAsString());
        // The sent URL must contain "/uploads/<id>/" of that record, which ties the message to the
        // stored file.
        assertTrue(sent.getSucceedHightImageUrl(), sent.getSucceedHightImageUrl().contains("/uploads/" + upload.get("id").getAsString() + "/"));
        byte[] stored = Base64.getDecoder().decode(upload.get("data").getAsString());
        // Masking turns each signed byte into 0 to 255. FF D8 is the JPEG start-of-image marker,
        // and the length check keeps both reads in range.
        assertTrue("the stored picture is a JPEG: " + stored.length + " bytes", stored.length > 2 && (stored[0] & 0xff) == 0xff && (stored[1] & 0xff) == 0xd8);
        try (InputStream in = new URL(sent.getSucceedHightImageUrl()).openStream()) {
            // read() returns -1 on an empty stream, so this requires the served file to have at
            // least one byte.
            assertTrue(in.read() >= 0);
        }
    }
}
