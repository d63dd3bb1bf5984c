/*
 * Tests the settings screen of the chat with user 2, opened after a fresh login. The pin test
 * records the pin state TopMessage reports, taps the pin row twice and expects it flipped and then
 * restored, so it holds whatever the starting state is. The clear test stores a message through
 * ChatManager and waits until the history has it. It then taps clear, confirms the dialog's right
 * button, and waits until the message is gone.
 */
package com.qualerix.dianshangbao;

import static com.qualerix.dianshangbao.ChatSupport.assertLaidOut;
import static com.qualerix.dianshangbao.ChatSupport.await;
import static com.qualerix.dianshangbao.ChatSupport.idle;
import static com.qualerix.dianshangbao.ChatSupport.login;
import static com.qualerix.dianshangbao.ChatSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;

import com.qualerix.dianshangbao.chat.ChatsettingsActivity;
import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.chat.model.ChatEntity;
import com.qualerix.dianshangbao.chat.tools.TopMessage;
import com.qualerix.ecbao.R;
import com.qualerix.testsupport.BackendRule;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The chat settings of a one-to-one chat: pin, clear the history. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingsTest {
    @Rule
    public BackendRule backend = new BackendRule();
    private ChatsettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        login("13800000001", "admin123");
        Bundle extras = new Bundle();
        // This screen reads its user under "user_id", while the chat screen is given "userId".
        extras.putString("user_id", "2");
        extras.putString("im_no", "2");
        extras.putString("nickName", "李客服");
        extras.putString("avatarurl", "");
        settings = open(ChatsettingsActivity.class, extras);
    }

    @Test
    public void pinIsToggled() throws Exception {
        // Both rows must have a size and be shown before any tap, so the clicks reach rows that
        // are actually on screen.
        assertLaidOut(settings.findViewById(R.id.message_top_re), settings.findViewById(R.id.message_notice_re));
        boolean pinned = TopMessage.getChatSet("2");
        settings.findViewById(R.id.message_top_re).performClick();
        assertEquals(!pinned, TopMessage.getChatSet("2"));
        settings.findViewById(R.id.message_top_re).performClick();
        assertEquals(pinned, TopMessage.getChatSet("2"));
    }

    @Test
    public void clearRemovesTheHistory() throws Exception {
        // The message is stored through the app's chat manager, so there is history to clear.
        ChatManager.getIns().sendMessage("2", "一会见", true);
        await("the message stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hasOwnMessage();
            }
        });
        assertLaidOut(settings.findViewById(R.id.message_clear));
        settings.findViewById(R.id.message_clear).performClick();
        // Runs the main looper so the confirm dialog is shown before getLatestDialog reads it.
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.bRight).performClick();
        await("the history cleared", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !hasOwnMessage();
            }
        });
    }

    private static boolean hasOwnMessage() {
        // Looks for the test's text in the history ChatManager returns for user 2; each await call
        // scans it again.
        for (ChatEntity e : ChatManager.getIns().getHistory("2", 0)) {
            if ("一会见".equals(e.getMsg())) return true;
        }
        return false;
    }
}
