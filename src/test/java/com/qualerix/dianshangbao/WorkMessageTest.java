/*
 * Tests of the message home's OA lists: company announcements, pending work with a company join
 * request, and replies received. Each test first seeds data through the API singletons (UserApi3,
 * OaApiClient) and waits for the answer filled by LeaveTest.capture. It then logs in and opens the
 * list activity with the bundle from extras(). Next it waits for rows, reads a row through rowView
 * or shownRow, and checks the row's text, the intent its tap starts, or the records the backend
 * store holds afterwards.
 */
package com.qualerix.dianshangbao;

import static com.qualerix.dianshangbao.WorkSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.qualerix.dianshangbao.oawork.AnnouncementDetailActivity;
import com.qualerix.dianshangbao.oawork.DailyDetailActivity;
import com.qualerix.dianshangbao.oawork.MessageForCompanyActivity;
import com.qualerix.dianshangbao.oawork.MessageForWaittingWorkActivity;
import com.qualerix.dianshangbao.oawork.MessageNoticeReplyActivity;
import com.qualerix.dianshangbao.oawork.NoticeReplyActivity;
import com.qualerix.ecbao.R;
import com.qualerix.testsupport.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.OaApiClient;
import unnamed.UserApi3;

/** The message home's OA lists: company messages, pending work with a join request, replies received. */
@RunWith(RobolectricTestRunner.class)
public class WorkMessageTest {
    /**
     * backend.store() is read to check users, company applications and replies after the taps.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theCompanyMessagesListTheAnnouncements() throws Exception {
        login(STAFF, STAFF_PW);
        // extras() sets type 1, the value these list screens are opened with here.
        final MessageForCompanyActivity messages = open(MessageForCompanyActivity.class, extras());
        // the announcement and the closing welcome row
        awaitRows(root(messages), R.id.message_for_company_small_image_list_view, 2);
        // rowView adds the header offset, so index 0 is the announcement, not a header.
        View row = rowView(root(messages), R.id.message_for_company_small_image_list_view, 0);
        assertEquals("春节放假通知", text(row, R.id.item_message_company_title));
        ListView list = (ListView) messages.findViewById(R.id.message_for_company_small_image_list_view);
        // Unlike rowView, performItemClick takes a position that counts the header views, so 0 is
        // the first row only when the list has no header.
        list.performItemClick(null, 0, 0);
        Intent detail = awaitStarted(AnnouncementDetailActivity.class);
        // The detail screen gets the account id "1" under "accountid".
        assertEquals("1", detail.getStringExtra("accountid"));
    }

    @Test
    public void theAdminAcceptsAJoinRequestFromPendingWork() throws Exception {
        final String[] answer = new String[1];
        // User "3" asks to join company "1001", creating the pending application that the admin
        // sees.
        UserApi3.getIns().createCompanyApplication("1001", "3", "我想加入", "王新人", "示例商贸有限公司",
                LeaveTest.capture(answer), String.class);
        await("request", () -> answer[0] != null);

        login(ADMIN, ADMIN_PW);
        final MessageForWaittingWorkActivity pending = open(MessageForWaittingWorkActivity.class, extras());
        awaitRows(root(pending), R.id.message_wait_work_small_image_list_view, 1);
        View row = shownRow(root(pending), R.id.message_wait_work_small_image_list_view, 0);
        assertEquals("王新人加入公司申请", text(row, R.id.item_message_wait_work_title));
        // the row's body (its detail tap) and its agree button are laid out where a finger reaches them
        ChatSupport.assertLaidOut(row.findViewById(R.id.item_message_wait_work_content_layout));
        // Accepting must both add user 3 to the company (visit_id "1001") and set the
        // application's status to 2.
        tap(row.findViewById(R.id.item_message_wait_work_agree));
        await("joined", () -> "1001".equals(backend.store().byId("users", 3).get("visit_id").getAsString()));
        assertEquals(2, backend.store().all("company_applications").get(0).get("status").getAsInt());
        // rowView builds a fresh row from the adapter, so the "已同意" state shows that the adapter's
        // data was updated, not just the tapped view.
        await("the row marked", () -> "已同意".equals(text(rowView(root(pending), R.id.message_wait_work_small_image_list_view, 0),
                R.id.item_message_wait_work_agree_state)));
    }

    @Test
    public void aWithdrawnJoinRequestCannotBeAccepted() throws Exception {
        final String[] answer = new String[1];
        UserApi3.getIns().createCompanyApplication("1001", "3", "我想加入", "王新人", "示例商贸有限公司",
                LeaveTest.capture(answer), String.class);
        await("request", () -> answer[0] != null);
        login(ADMIN, ADMIN_PW);
        final MessageForWaittingWorkActivity pending = open(MessageForWaittingWorkActivity.class, extras());
        awaitRows(root(pending), R.id.message_wait_work_small_image_list_view, 1);
        // the applicant withdraws meanwhile
        backend.store().remove("company_applications", backend.store().all("company_applications").get(0));
        rowView(root(pending), R.id.message_wait_work_small_image_list_view, 0)
                .findViewById(R.id.item_message_wait_work_agree).performClick();
        // The server's refusal must mark the row "已取消" instead of agreed.
        await("the row marked cancelled", () -> "已取消".equals(text(rowView(root(pending), R.id.message_wait_work_small_image_list_view, 0),
                R.id.item_message_wait_work_agree_state)));
        // The user's visit_id stays empty, so no company was joined.
        assertTrue(backend.store().byId("users", 3).get("visit_id").getAsString().isEmpty());
    }

    @Test
    public void aCommentOnMyReportShowsInRepliesReceived() throws Exception {
        final String[] answer = new String[1];
        // A comment by "张店长" (user "1") on report 1, whose author is the staff member, is seeded
        // so that it appears in the staff member's replies received.
        OaApiClient.getIns().addComment("1001", 1, "1", "1", "2", "", "数据很清楚", "", LeaveTest.capture(answer), String.class);
        await("comment", () -> answer[0] != null);

        login(STAFF, STAFF_PW);
        Bundle extras = extras();
        // type 0 overrides the 1 from extras() to open the replies received.
        extras.putInt("type", 0);
        final MessageNoticeReplyActivity replies = open(MessageNoticeReplyActivity.class, extras);
        awaitRows(root(replies), R.id.message_notice_listview, 1);
        View row = shownRow(root(replies), R.id.message_notice_listview, 0);
        assertTrue(text(row, R.id.reply_title).contains("张店长"));
        assertTrue(text(row, R.id.reply_title).contains("数据很清楚"));
        // Tapping the row's body opens the report itself, with id "1".
        tap(row.findViewById(R.id.reply_re));
        Intent detail = awaitStarted(DailyDetailActivity.class);
        assertEquals("1", detail.getStringExtra("id"));
    }

    /** Answering a comment from the replies received: the answer is saved for the commenter. */
    @Test
    public void aCommentIsAnsweredFromRepliesReceived() throws Exception {
        final String[] answer = new String[1];
        OaApiClient.getIns().addComment("1001", 1, "1", "1", "2", "", "数据很清楚", "", LeaveTest.capture(answer), String.class);
        await("comment", () -> answer[0] != null);

        login(STAFF, STAFF_PW);
        Bundle extras = extras();
        extras.putInt("type", 0);
        MessageNoticeReplyActivity replies = open(MessageNoticeReplyActivity.class, extras);
        awaitRows(root(replies), R.id.message_notice_listview, 1);
        // The row's comment button starts the composer instead of the report's detail.
        rowView(root(replies), R.id.message_notice_listview, 0).findViewById(R.id.comment).performClick();
        final NoticeReplyActivity reply = open(NoticeReplyActivity.class, awaitStarted(NoticeReplyActivity.class));
        setText(root(reply), R.id.reply_text, "收到，谢谢");
        click(root(reply), R.id.right_text);
        // The answer is found by its text, because the store also holds the original comment.
        await("answer saved", () -> backend.store().first("replies", "reply_con", "收到，谢谢") != null);
        JsonObject saved = backend.store().first("replies", "reply_con", "收到，谢谢");
        assertEquals("2", saved.get("user_id").getAsString());
        // The answer goes from the staff member ("2") to the commenter ("1") and points to the
        // original comment through reply_pid.
        assertEquals("1", saved.get("to_uid").getAsString());
        assertEquals(backend.store().first("replies", "reply_con", "数据很清楚").get("id").getAsString(),
                saved.get("reply_pid").getAsString());
        // Once saved, the composer must close itself.
        await("the composer closed", reply::isFinishing);
    }

    /**
     * Shared by all tests; the test for replies received overwrites "type" with 0.
     */
    private static Bundle extras() {
        Bundle extras = new Bundle();
        extras.putInt("type", 1);
        extras.putString("userid", "-10001");
        extras.putString("im_no", "");
        return extras;
    }

    /** A data row as the list's adapter draws it (the list's header rows skipped). */
    private static View rowView(View root, int listId, int index) {
        ListView list = (ListView) root.findViewById(listId);
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }
}
