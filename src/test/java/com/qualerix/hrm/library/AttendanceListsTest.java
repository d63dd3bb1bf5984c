/*
 * Drives two attendance list screens under Robolectric against a per-test backend: the staff
 * user's late-days list with its appeal flow, and the admin's month report table. Each test logs
 * in through HrmSupport, writes sign records straight into the store with sign, starts the screen
 * with an intent that carries the month, and polls with await while requests answer off the main
 * thread. Robolectric records started screens without launching them, so each follow-on screen is
 * read from the shadow application's queue and built from that intent.
 */
package com.qualerix.hrm.library;

import static com.qualerix.hrm.library.HrmSupport.ADMIN_PASSWORD;
import static com.qualerix.hrm.library.HrmSupport.ADMIN_PHONE;
import static com.qualerix.hrm.library.HrmSupport.STAFF_PASSWORD;
import static com.qualerix.hrm.library.HrmSupport.STAFF_PHONE;
import static com.qualerix.hrm.library.HrmSupport.app;
import static com.qualerix.hrm.library.HrmSupport.await;
import static com.qualerix.hrm.library.HrmSupport.awaitToast;
import static com.qualerix.hrm.library.HrmSupport.idle;
import static com.qualerix.hrm.library.HrmSupport.login;
import static com.qualerix.hrm.library.HrmSupport.sign;
import static com.qualerix.hrm.library.HrmSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualerix.dianshangbao.oawork.AttenceAppealActivity;
import com.qualerix.hrm.library.activity.AttenceReportFormActivity;
import com.qualerix.hrm.library.attence.activity.AttenceListActivity;
import com.qualerix.testsupport.BackendRule;
import com.qualerix.testsupport.SettledBackendRule;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Attendance lists: the days of a status (here: late) with their appeal, and the month's report table. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceListsTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own rule and
     * reads store() and server() from it.
     */
    @Rule
    public BackendRule backend = new SettledBackendRule();
    /**
     * Date written into the stored signs; the list's month is taken separately from
     * YearMonth.now().
     */
    private final LocalDate today = LocalDate.now();

    @Before
    public void setUp() {
        // Rule 1 is the rule_id that sign writes into each record; listing all seven weekdays
        // makes today a work day whatever day the test runs.
        backend.store().byId("hrm_rules", 1).addProperty("work_days", "1,2,3,4,5,6,7");
    }

    /** The late list shows the late day; its appeal needs a reason, is stored pending and marks the row. */
    @Test
    public void lateDaysAndTheirAppeal() throws Exception {
        login(STAFF_PHONE, STAFF_PASSWORD);
        // User 2 (the logged-in staff account), sign type 1 at 09:30 with status 2, not outside;
        // the returned record carries the id the appeal must point at.
        JsonObject late = sign(backend.store(), "2", today, 1, "09:30:00", 2, 0);
        Intent intent = new Intent(app(), AttenceListActivity.class);
        intent.putExtra("month", YearMonth.now().toString());
        // Status 2 is the same status the late sign was stored with, so this list should hold
        // exactly that one day.
        intent.putExtra("signstatus", 2);
        final AttenceListActivity list = Robolectric.buildActivity(AttenceListActivity.class, intent).setup().get();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.order_recyclerview);
        await("the late day", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both counts are needed: the adapter may hold the item before layout has made the
                // child that getChildAt(0) reads below.
                return rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1;
            }
        });
        View row = rows.getChildAt(0);
        assertEquals("09:30", text(row, R.id.hour));
        // 09:30 against the rule's 09:00 start gives the 30 minutes the delay text must contain.
        assertTrue(text(row, R.id.delay_time).contains("迟到30分钟"));

        row.findViewById(R.id.appeal_btn_two).performClick();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(AttenceAppealActivity.class.getName(), next.getComponent().getClassName());
        // The appeal intent's "rid" extra is the stored sign's id as a string.
        assertEquals(late.get("id").getAsString(), next.getStringExtra("rid"));
        AttenceAppealActivity appeal = Robolectric.buildActivity(AttenceAppealActivity.class, next).setup().get();
        appeal.findViewById(R.id.ec_common_navi_right).performClick();
        // An empty reason is refused by the screen itself with a toast, so no row reaches
        // hrm_appeals.
        assertEquals("申诉理由不能为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store().all("hrm_appeals").isEmpty());

        ((TextView) appeal.findViewById(R.id.appeal_content)).setText("地铁故障，有车站证明");
        appeal.findViewById(R.id.ec_common_navi_right).performClick();
        // The accepted submit goes through a request, so its toast is awaited rather than read at
        // once.
        awaitToast("申诉已提交");
        List<JsonObject> appeals = backend.store().all("hrm_appeals");
        assertEquals(1, appeals.size());
        assertEquals(late.get("id").getAsString(), appeals.get(0).get("record_id").getAsString());
        assertEquals("地铁故障，有车站证明", appeals.get(0).get("content").getAsString());
        await("the row marked pending", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Idling inside the condition lets the list's refresh run on each poll; the child
                // can be null while the RecyclerView rebinds.
                idle();
                View r = rows.getChildAt(0);
                return r != null && "待处理".equals(text(r, R.id.attence_status_two));
            }
        });
    }

    /** The month's report table (admins) has one row per member of the company. */
    @Test
    public void monthReportTable() throws Exception {
        login(ADMIN_PHONE, ADMIN_PASSWORD);
        // Stores a sign-in at 08:50 today for user 2 so the month has a record.
        sign(backend.store(), "2", today, 1, "08:50:00", 5, 0);
        Intent intent = new Intent(app(), AttenceReportFormActivity.class);
        intent.putExtra("month", YearMonth.now().toString());
        final AttenceReportFormActivity report = Robolectric.buildActivity(AttenceReportFormActivity.class, intent).setup().get();
        final ListView content = (ListView) report.findViewById(R.id.id_lv_content);
        // Counted before the wait and held final for the anonymous Callable; company 1001 is the
        // visit_id every stored sign carries.
        final int members = backend.store().where("users", "visit_id", "1001").size();
        await("the report rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter count includes footer views, so they are subtracted; e.g. 5 members
                // plus 1 footer gives a count of 6.
                return content.getAdapter() != null && content.getAdapter().getCount() - content.getFooterViewsCount() == members;
            }
        });
        // With rows present, the view with id noImage must be gone.
        assertEquals(View.GONE, report.findViewById(R.id.noImage).getVisibility());
    }
}
