/*
 * Checks the attendance statistics screens: the staff user's month counts and hours, the admin's
 * company view for today, and the staff user's single-page view. Each test logs in, writes signs
 * into the store with HrmSupport.sign, opens the screen and waits with awaitText or await until
 * the numbers loaded by requests appear. Tapping a count starts a list screen; the test reads that
 * intent from the shadow application and checks its extras or builds the screen from it.
 */
package com.qualerix.hrm.library;

import static com.qualerix.hrm.library.HrmSupport.ADMIN_PASSWORD;
import static com.qualerix.hrm.library.HrmSupport.ADMIN_PHONE;
import static com.qualerix.hrm.library.HrmSupport.STAFF_PASSWORD;
import static com.qualerix.hrm.library.HrmSupport.STAFF_PHONE;
import static com.qualerix.hrm.library.HrmSupport.app;
import static com.qualerix.hrm.library.HrmSupport.await;
import static com.qualerix.hrm.library.HrmSupport.awaitText;
import static com.qualerix.hrm.library.HrmSupport.login;
import static com.qualerix.hrm.library.HrmSupport.open;
import static com.qualerix.hrm.library.HrmSupport.sign;
import static com.qualerix.hrm.library.HrmSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.qualerix.hrm.library.activity.AttenceComActivity;
import com.qualerix.hrm.library.activity.AttenceInfoActivity;
import com.qualerix.hrm.library.attence.activity.AttenceStatisticsActivity;
import com.qualerix.testsupport.BackendRule;
import com.qualerix.testsupport.SettledBackendRule;

import java.time.LocalDate;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Attendance statistics, mine and the company's. Today is made a work day of the rule (09:00-18:00), so the counts
 * do not depend on the day the tests run.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceStatisticsTest {
    @Rule
    public BackendRule backend = new SettledBackendRule();
    private final LocalDate today = LocalDate.now();

    @Before
    public void setUp() {
        // Same rule change as the list tests, so today always counts as a work day.
        backend.store().byId("hrm_rules", 1).addProperty("work_days", "1,2,3,4,5,6,7");
    }

    /** My month: a sign-in 30 minutes late and a sign-out an hour early count as one late and one early day. */
    @Test
    public void myMonthCountsLateAndEarly() throws Exception {
        login(STAFF_PHONE, STAFF_PASSWORD);
        // Sign-in (type 1) at 09:30 stored with status 2, the status the late list filters on.
        sign(backend.store(), "2", today, 1, "09:30:00", 2, 0);
        // Sign-out (type 2) at 17:00 stored with status 3.
        sign(backend.store(), "2", today, 2, "17:00:00", 3, 0);
        final AttenceStatisticsActivity screen = open(AttenceStatisticsActivity.class);
        awaitText(screen, R.id.late_text, "1");
        assertEquals("1", text(screen, R.id.leaveearly));
        // every earlier day of this month is a work day without a sign
        assertEquals(String.valueOf(today.getDayOfMonth() - 1), text(screen, R.id.no_sign));
        // Expected 0 even though earlier days have no signs at all; those days are counted under
        // no_sign.
        assertEquals("0", text(screen, R.id.no_sign_out));
        LinearLayout rows = (LinearLayout) screen.findViewById(R.id.attence_conter);
        // The detail area holds five rows, read below by index.
        assertEquals(5, rows.getChildCount());
        assertEquals("1天", text(rows.getChildAt(0), R.id.attendance_day));
        // 09:30 against the 09:00 start is 30 minutes, shown as 0.5 hours.
        assertEquals("0.5时", text(rows.getChildAt(1), R.id.situation_day));
        // 17:00 against the 18:00 end is one hour, shown as 1.0 hours.
        assertEquals("1.0时", text(rows.getChildAt(2), R.id.situation_day));

        screen.findViewById(R.id.late_text_li).performClick();
        Intent list = shadowOf(app()).getNextStartedActivity();
        // The late count opens the list with signstatus 2, the status the late sign was stored
        // with.
        assertEquals(2, list.getIntExtra("signstatus", -1));
    }

    /** The company's day (admins): who has not signed in, who was late, and the list behind a count. */
    @Test
    public void companyDayForTheAdmin() throws Exception {
        login(ADMIN_PHONE, ADMIN_PASSWORD);
        // Only user 2 signs in, at 09:45, so exactly one member is late and none has signed out.
        sign(backend.store(), "2", today, 1, "09:45:00", 2, 0);
        final AttenceInfoActivity screen = open(AttenceInfoActivity.class);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.approval_view_pager);
        // Admins get two pages, the company page first.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("公司考勤", pager.getAdapter().getPageTitle(0));
        awaitText(screen, R.id.work_late_text, "1");
        // Every member of company 1001 but the one who signed counts as not signed in; e.g. 5
        // members gives "4".
        assertEquals(String.valueOf(backend.store().where("users", "visit_id", "1001").size() - 1), text(screen, R.id.no_sign_text));
        assertEquals("0", text(screen, R.id.work_early_text));

        screen.findViewById(R.id.no_sign_li).performClick();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(AttenceComActivity.class.getName(), next.getComponent().getClassName());
        final AttenceComActivity list = org.robolectric.Robolectric.buildActivity(AttenceComActivity.class, next).setup().get();
        final android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) list.findViewById(R.id.order_recyclerview);
        final int staff = backend.store().where("users", "visit_id", "1001").size();
        await("the not signed-in list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The not-signed list has one row per member without a sign, so again the member
                // count minus one.
                return rows.getAdapter() != null && rows.getAdapter().getItemCount() == staff - 1;
            }
        });
        // The header is the ISO date, three spaces and the weekday name; DayOfWeek.getValue() runs
        // from 1 (Monday) to 7 (Sunday), so index 0 is never read.
        assertEquals(today + "   " + new String[]{"", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"}[today.getDayOfWeek().getValue()],
                text(list, R.id.year_txt));
    }

    /** Staff see only their own statistics: no company page, no tabs. */
    @Test
    public void staffHaveNoCompanyPage() throws Exception {
        login(STAFF_PHONE, STAFF_PASSWORD);
        AttenceInfoActivity screen = open(AttenceInfoActivity.class);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.approval_view_pager);
        // A staff login gets only its own page, and the tab strip is hidden.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("我的考勤", pager.getAdapter().getPageTitle(0));
        assertEquals(View.GONE, screen.findViewById(R.id.approval_tablayout).getVisibility());
    }
}
