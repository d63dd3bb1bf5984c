/*
 * Drives the OA work tab and the approval screens with clicks, then checks the activity starts
 * that Robolectric records. The first test logs in as admin, waits for the main screen's store
 * entries and switches to the work tab. It then taps grid cells 0 to 6 in order and awaits the
 * expected start after each tap. The other tests open the work-report screen and follow the '+'
 * menu through the approval chooser to each form. Two recursive helpers search the view tree
 * depth-first, one for exact text and one for the first GridView.
 */
package com.qualerix.dianshangbao;

import static com.qualerix.dianshangbao.WorkSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualerix.dianshangbao.oawork.AnnouncementActivity;
import com.qualerix.dianshangbao.oawork.ApprovalHomeActivity;
import com.qualerix.dianshangbao.oawork.ExpensesApplyActivity;
import com.qualerix.dianshangbao.oawork.LeaveApplyActivity;
import com.qualerix.dianshangbao.oawork.TaskListActivity;
import com.qualerix.dianshangbao.oawork.WorkreportActivity;
import com.qualerix.dianshangbao.oawork.WriteDailyActivity;
import com.qualerix.dianshangbao.oawork.approval.activity.ApprovalCommonHomeActivity;
import com.qualerix.dianshangbao.oawork.dailyManageActivity;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.hrm.library.applicatoin.activity.SubPasswordActivity;
import com.qualerix.hrm.library.attence.activity.NewAttenceActivity;
import com.qualerix.testsupport.BackendRule;
import com.qualerix.testsupport.HomeTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The work tab: its OA entries open the work-report, leave, expense, task, announcement, attendance and payslip screens. */
@RunWith(RobolectricTestRunner.class)
public class WorkTabTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theWorkEntriesOpenTheirScreens() throws Exception {
        login(ADMIN, ADMIN_PW);
        MainActivity main = open(MainActivity.class, new Bundle());
        HomeTab.awaitStoreEntries(main);
        click(root(main), R.id.home_tab_work_layout);
        ViewGroup content = (ViewGroup) main.findViewById(R.id.contentView);
        // The tab's content is filled after the click, so the test polls until contentView has a
        // child before it searches for the grid.
        await("the work entries", () -> content.getChildCount() > 0);
        GridView entries = findGrid(content);

        // The order of taps matters. awaitStarted consumes every queued start up to the match, so
        // each check sees only the starts that follow the previous tap.
        tap(entries, 0);
        awaitStarted(dailyManageActivity.class);
        tap(entries, 1);
        // Entries 1 and 2 open the same list screen and differ only in the approval_type string
        // extra, "2" or "3".
        assertEquals("2", awaitStarted(ApprovalCommonHomeActivity.class).getStringExtra("approval_type"));
        tap(entries, 2);
        assertEquals("3", awaitStarted(ApprovalCommonHomeActivity.class).getStringExtra("approval_type"));
        tap(entries, 3);
        awaitStarted(TaskListActivity.class);
        tap(entries, 4);
        awaitStarted(AnnouncementActivity.class);
        tap(entries, 5);
        awaitStarted(NewAttenceActivity.class);
        tap(entries, 6);
        awaitStarted(SubPasswordActivity.class);
    }

    /** Taps the grid's cell as it is laid out on the screen; a cell the grid did not lay out cannot be tapped. */
    private static void tap(GridView grid, int position) {
        // getChildAt counts from the first visible position. With first visible 1, position 3 is
        // child 2, and a cell that was not laid out gives null.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        // The tap is refused if the cell is null, has zero height, or has its bottom below the
        // grid's height, the way a finger could not reach it.
        assertTrue("entry " + position + " is shown", cell != null && cell.getHeight() > 0 && cell.getBottom() <= grid.getHeight());
        // performItemClick invokes the grid's item-click listener with the cell, its position and
        // its id, as a real tap would.
        grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
    }

    @Test
    public void theWorkReportScreenOffersTheThreeReportsAndTheList() throws Exception {
        login(STAFF, STAFF_PW);
        dailyManageActivity manage = open(dailyManageActivity.class, new Bundle());
        click(root(manage), R.id.daily_manage_write_month);
        Intent write = awaitStarted(WriteDailyActivity.class);
        // The write-month button must pass ribao 3, and the default 0 makes a missing extra fail.
        assertEquals(3, write.getIntExtra("ribao", 0));
        click(root(manage), R.id.daily_manage_reports);
        awaitStarted(WorkreportActivity.class);
    }

    /** The main screen's '+' menu: 发起审批 offers leave and expenses, and each leads to its lists and its form. */
    @Test
    public void thePlusMenuStartsAnApproval() throws Exception {
        login(STAFF, STAFF_PW);
        final MainActivity main = open(MainActivity.class, new Bundle());
        // the menu opens once the VIP answer has settled the trial reminder
        await("the '+' menu", () -> {
            // The click is retried on every poll until the button has shown a popup window,
            // because earlier clicks may not open the menu yet.
            main.findViewById(R.id.home_new_chat_iv).performClick();
            return shadowOf(app()).getLatestPopupWindow() != null;
        });
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        // findText returns the TextView itself. The loop that follows climbs to its nearest
        // ancestor with a click listener, which is the view that handles the tap.
        View entry = findText(menu.getContentView(), "发起审批");
        while (!entry.hasOnClickListeners()) entry = (View) entry.getParent();
        entry.performClick();
        // The intent the menu started is replayed through open(), so the chooser runs with exactly
        // the extras it was given.
        ApprovalHomeActivity chooser = open(ApprovalHomeActivity.class, awaitStarted(ApprovalHomeActivity.class));
        startsItsForm(chooser, R.id.approval_home_leave, "2", LeaveApplyActivity.class);
        startsItsForm(chooser, R.id.approval_home_expenses, "3", ExpensesApplyActivity.class);
    }

    /**
     * For one approval kind, clicking its button must start the list screen with the given type.
     * The list's right header button must then start the form.
     */
    private static void startsItsForm(ApprovalHomeActivity chooser, int kind, String type,
            Class<? extends Activity> form) throws Exception {
        click(root(chooser), kind);
        Intent lists = awaitStarted(ApprovalCommonHomeActivity.class);
        assertEquals(type, lists.getStringExtra("approval_type"));
        // The list screen is built from the captured intent, so its approval_type matches what the
        // chooser sent.
        click(root(open(ApprovalCommonHomeActivity.class, lists)), R.id.ec_common_right_back);
        awaitStarted(form);
    }

    /**
     * Checks the view itself, then its children in order, and returns the first TextView whose
     * text equals exactly; returns null when nothing matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Uses the same depth-first order, the root included, and returns the first GridView met, or
     * null.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) return (GridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) return grid;
            }
        }
        return null;
    }
}
