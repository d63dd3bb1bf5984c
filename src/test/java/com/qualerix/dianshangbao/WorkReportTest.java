/*
 * Tests of work reports: writing one in WriteDailyActivity to a colleague picked in the picker,
 * reading and commenting on a received one in DailyDetailActivity, and the received tab's unread
 * count in WorkreportActivity. The store starts with one report (id 1) from the staff member ("2")
 * that the admin ("1") has not read. The tests drive taps and dialogs and then wait on view text
 * or on the "work_logs", "replies" and "function_stats" records.
 */
package com.qualerix.dianshangbao;

import static com.qualerix.dianshangbao.WorkSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualerix.dianshangbao.oawork.ContactsListActivity;
import com.qualerix.dianshangbao.oawork.DailyDetailActivity;
import com.qualerix.dianshangbao.oawork.WorkreportActivity;
import com.qualerix.dianshangbao.oawork.WriteDailyActivity;
import com.qualerix.ecbao.R;
import com.qualerix.testsupport.BackendRule;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Work reports: write one to a colleague picked in the picker, read and comment on one, the received list. */
@RunWith(RobolectricTestRunner.class)
public class WorkReportTest {
    /**
     * backend.store() holds the reports and replies, and backend.server() logs the requests made.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aDailyReportIsSentToTheColleaguePicked() throws Exception {
        login(STAFF, STAFF_PW);
        // The "ribao" extra picks the report kind: 1 is stored as work_log_type "1", and 2 shows
        // the "周报" tip in the next test.
        WriteDailyActivity write = open(WriteDailyActivity.class, new Intent(app(), WriteDailyActivity.class).putExtra("ribao", 1));
        GridView members = (GridView) write.findViewById(R.id.picGridView);
        // The grid's first cell starts the colleague picker, which pickColleague answers.
        tap(members.getChildAt(0).findViewById(R.id.item_re));
        pickColleague(write, awaitStarted(ContactsListActivity.class), "张店长");

        setText(root(write), R.id.job_text, "完成月度盘点");
        click(root(write), R.id.login_deal);
        await("the report stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 2 counts the seeded report plus the new one, which therefore gets id 2.
                return backend.store().all("work_logs").size() == 2;
            }
        });
        JsonObject log = backend.store().byId("work_logs", 2);
        assertEquals("2", log.get("user_id").getAsString());
        assertEquals("1", log.get("work_log_type").getAsString());
        assertEquals("完成月度盘点", log.getAsJsonObject("content").get("sum_con").getAsString());
        // "张店长", picked above, is user "1".
        assertEquals("1", log.getAsJsonArray("send_to_person").get(0).getAsJsonObject().get("id").getAsString());
        await("the success toast", () -> "提交成功".equals(lastToast()));
        // the use of the report function is counted with a GET of the statistics address
        await("the function statistic", () -> backend.store().all("function_stats").size() == 1);
        // Posting a report also records exactly one use of the function, under function_name "2".
        assertEquals("2", backend.store().all("function_stats").get(0).get("function_name").getAsString());
        String requests = backend.server().requests().toString();
        // The request log is matched as text, so the check needs both the GET method and the full
        // address.
        assertTrue(requests, requests.contains("GET http://oa.service.example/dsb/appApi/app_static/app_function_analytics"));
    }

    @Test
    public void aReportNeedsTextAndAColleague() throws Exception {
        login(STAFF, STAFF_PW);
        WriteDailyActivity write = open(WriteDailyActivity.class, new Intent(app(), WriteDailyActivity.class).putExtra("ribao", 2));
        assertEquals("周报", text(root(write), R.id.report_tip));
        click(root(write), R.id.login_deal);
        // The first check is for text: all three text fields are still empty.
        assertEquals("工作总结、计划、心得至少填写一项", lastToast());
        setText(root(write), R.id.two_job_text, "下周上新");
        click(root(write), R.id.login_deal);
        // With text now present, the next check is for a colleague.
        assertEquals("请选择添加联系人", lastToast());
        // The pause and idle() let any request that slipped through arrive before the count; 1 is
        // the seeded report only.
        Thread.sleep(300);
        idle();
        assertEquals(1, backend.store().all("work_logs").size());
    }

    @Test
    public void aReceivedReportIsReadAndCommented() throws Exception {
        login(ADMIN, ADMIN_PW);
        final DailyDetailActivity detail = open(DailyDetailActivity.class, new Intent(app(), DailyDetailActivity.class)
                .putExtra("id", "1").putExtra("type", 2).putExtra("pid", -1).putExtra("cid", -1));
        await("the report", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View summary = detail.findViewById(R.id.total_zj);
                // The summary view may not exist until the report has loaded, hence the null
                // check.
                return summary != null && "处理售后咨询32条".equals(((TextView) summary).getText().toString());
            }
        });
        await("read state", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The quotes match the element "1" itself, not a digit inside another id such as
                // "11".
                return backend.store().byId("work_logs", 1).get("read_by").toString().contains("\"1\"");
            }
        });

        click(root(detail), R.id.daily_re_comment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.comment_edit)).setText("辛苦了");
        dialog.findViewById(R.id.send).performClick();
        await("the comment stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.store().all("replies").size() == 1;
            }
        });
        JsonObject reply = backend.store().all("replies").get(0);
        assertEquals("辛苦了", reply.get("reply_con").getAsString());
        // The comment goes to the report's author, user "2".
        assertEquals("2", reply.get("to_uid").getAsString());
        awaitRows(root(detail), R.id.morecomment_list, 1);
    }

    @Test
    public void theReceivedListCountsUnreadAndMarksAllRead() throws Exception {
        login(ADMIN, ADMIN_PW);
        // The cast chooses open's Bundle overload with no extras.
        final WorkreportActivity reports = open(WorkreportActivity.class, (Bundle) null);
        final LinearLayout tabs = (LinearLayout) reports.findViewById(R.id.workreport_tabs);
        await("unread count on the tab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The unread count shows in the first of the three tabs; (1) is the seeded report.
                return tabs.getChildCount() == 3 && "我收到的(1)".equals(((TextView) tabs.getChildAt(0)).getText().toString());
            }
        });
        View markAll = reports.findViewById(R.id.work_deal);
        assertEquals(View.VISIBLE, markAll.getVisibility());
        markAll.performClick();
        // idle() lets the confirm dialog show before its button is clicked.
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        await("all read", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.store().byId("work_logs", 1).get("read_by").toString().contains("\"1\"");
            }
        });
        await("the tab without count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Once all reports are read, the tab drops its count.
                return "我收到的".equals(((TextView) tabs.getChildAt(0)).getText().toString());
            }
        });
    }
}
