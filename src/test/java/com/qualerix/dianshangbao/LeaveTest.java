/*
 * Robolectric tests of the leave workflow that check both the screens and the "flows" records in
 * the backend rule's store. A staff user either files through the form or, through applyForLeave,
 * straight through ApiManager; the admin then approves or refuses, and the applicant may withdraw.
 * applyForLeave returns the newest flow's id, which openApproval loads and awaitWaitingForMe finds
 * on the approval home's third page. capture turns an ApiManager callback into a one-slot array
 * that tests poll until it is filled. Each test logs in as the user whose screen it opens before
 * opening it.
 */
package com.qualerix.dianshangbao;

import static com.qualerix.dianshangbao.WorkSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.ContactsListActivity;
import com.qualerix.dianshangbao.oawork.LeaveApplyActivity;
import com.qualerix.dianshangbao.oawork.LeaveApprovalActivity;
import com.qualerix.dianshangbao.oawork.MessageForWaittingWorkActivity;
import com.qualerix.dianshangbao.oawork.approval.activity.ApprovalCommonHomeActivity;
import com.qualerix.dianshangbao.oawork.approval.fragment.LeaveApplyApprovalFragment;
import com.qualerix.dianshangbao.oawork.model.MultipleRequestModel;
import com.qualerix.ecbao.R;
import com.qualerix.testsupport.BackendRule;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ApiManager;

/** Leave: apply through the form, approve or refuse as the approver, the approval lists, withdrawing. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aLeaveApplicationGoesToTheApproverPicked() throws Exception {
        login(STAFF, STAFF_PW);
        Bundle extras = new Bundle();
        extras.putString("approval_type", "2");
        ApprovalCommonHomeActivity home = open(ApprovalCommonHomeActivity.class, extras);
        // The header's right button starts the apply form; awaitStarted returns the started
        // intent, and open builds the activity from it.
        click(root(home), R.id.ec_common_right_back);
        final LeaveApplyActivity apply = open(LeaveApplyActivity.class, awaitStarted(LeaveApplyActivity.class));

        click(root(apply), R.id.leave_apply_type_layout);
        final Dialog types = ShadowDialog.getLatestDialog();
        final ListView typeList = (ListView) types.findViewById(R.id.type_select_listview);
        // The type list is filled after the dialog shows, so its adapter is polled until it is set
        // and holds seven entries.
        await("leave types", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return typeList.getAdapter() != null && typeList.getAdapter().getCount() == 7;
            }
        });
        // The row view for position 1 is clicked itself, so the row's own click listener is the
        // one that sets the type on the form.
        typeList.getAdapter().getView(1, null, typeList).performClick();
        assertEquals("病假", text(root(apply), R.id.leave_apply_type));
        // pickDay picks today both times, so the leave begins and ends on the same day.
        pickDay(apply, R.id.leave_apply_begin_time_layout);
        pickDay(apply, R.id.leave_apply_end_time_layout);
        setText(root(apply), R.id.leave_apply_time, "1");
        setText(root(apply), R.id.leave_apply_reason, "看病");
        GridView approvers = (GridView) apply.findViewById(R.id.leave_apply_gridview);
        // The last grid cell opens the contact picker; with only that cell in the grid, the count
        // is 1 and the click goes to position 0.
        approvers.performItemClick(null, approvers.getAdapter().getCount() - 1, 0);
        pickColleague(apply, awaitStarted(ContactsListActivity.class), "张店长");

        click(root(apply), R.id.leave_apply_confirm_btn);
        // Waiting for exactly one flow relies on the store holding none before this submit.
        await("the application stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.store().all("flows").size() == 1;
            }
        });
        JsonObject flow = backend.store().all("flows").get(0);
        assertEquals("2", flow.get("user_id").getAsString());
        assertEquals("1", flow.get("send_to_person").getAsString());
        assertEquals("看病", flow.get("content").getAsString());
        // Position 1 of the type list is stored as vacation_type 2 in the first entry of the
        // multiple array.
        assertEquals(2, flow.getAsJsonArray("multiple").get(0).getAsJsonObject().get("vacation_type").getAsInt());
        assertEquals("待审批", flow.get("step_text").getAsString());
    }

    @Test
    public void aLeaveApplicationNeedsATypeFirst() throws Exception {
        login(STAFF, STAFF_PW);
        // With an empty bundle nothing is preset, so confirm is refused by the type check before
        // any request is sent, which the empty store then shows.
        LeaveApplyActivity apply = open(LeaveApplyActivity.class, new Bundle());
        click(root(apply), R.id.leave_apply_confirm_btn);
        assertEquals("请选择请假类型", lastToast());
        assertTrue(backend.store().all("flows").isEmpty());
    }

    @Test
    public void theApproverAgreesAndTheApplicationIsApproved() throws Exception {
        final String id = applyForLeave();
        login(ADMIN, ADMIN_PW);
        Bundle extras = new Bundle();
        extras.putString("approval_type", "2");
        ApprovalCommonHomeActivity home = open(ApprovalCommonHomeActivity.class, extras);
        // Row 0 of the waiting-for-me page is the one leave filed above; tapping its item_re must
        // start the approval screen with that leave's id.
        tap(shownRow(awaitWaitingForMe(home, 1), R.id.load_more_small_image_list_view, 0).findViewById(R.id.item_re));
        assertEquals(id, awaitStarted(LeaveApprovalActivity.class).getStringExtra("leave_apply_id"));

        // The extra was already checked, so the screen is opened directly by id instead of from
        // the started intent.
        LeaveApprovalActivity approval = openApproval(id);
        assertEquals(View.VISIBLE, approval.findViewById(R.id.approval_leave_operate_layout).getVisibility());
        assertEquals("病假", text(root(approval), R.id.approval_leave_type));
        click(root(approval), R.id.approval_leave_agree);
        Dialog opinion = ShadowDialog.getLatestDialog();
        ((TextView) opinion.findViewById(R.id.edit_dialog_content)).setText("同意，注意休息");
        opinion.findViewById(R.id.confirm_dialog_confirm_btn).performClick();
        await("approved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The flow's step is polled until it reads "2", the value these tests treat as
                // approved.
                return "2".equals(backend.store().byId("flows", id).get("step").getAsString());
            }
        });
        // The approver's opinion is read from the second entry of agree_list, not the first.
        JsonObject approver = backend.store().byId("flows", id).getAsJsonArray("agree_list").get(1).getAsJsonObject();
        assertEquals("同意，注意休息", approver.get("content").getAsString());
        // approval is not declared final, but it is effectively final, which is all a Java 8
        // lambda needs.
        await("operate bar hidden after the decision", () -> approval.findViewById(R.id.approval_leave_operate_layout).getVisibility() == View.GONE);
    }

    @Test
    public void onlyTheApproverDecidesAndTheApplicantMayWithdraw() throws Exception {
        final String id = applyForLeave();
        // another colleague's decision is refused by the server
        final String[] answer = new String[1];
        // No login comes first here; capture keeps the body on success or failure, so the server's
        // answer can be checked either way.
        ApiManager.getIns().commitReply("1001", "2", "3", id, "1", "自己批", "0", capture(answer), String.class);
        await("answer", () -> answer[0] != null);
        // The answer itself is the assertion's message, so a failure shows the whole body that
        // lacks code "020".
        assertTrue(answer[0], answer[0].contains("\"code\":\"020\""));
        // The step stays at "0", the value the flow held when applyForLeave stored it.
        assertEquals("0", backend.store().byId("flows", id).get("step").getAsString());

        login(STAFF, STAFF_PW);
        LeaveApprovalActivity own = openApproval(id);
        // On the applicant's own leave the decide bar is hidden while the withdraw button shows.
        assertEquals(View.GONE, own.findViewById(R.id.approval_leave_operate_layout).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.approval_del).getVisibility());
        click(root(own), R.id.approval_del);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Withdrawal is seen in the store as is_withdraw set to 1, after which the screen must
        // show the withdrawn state.
        await("withdrawn", () -> backend.store().byId("flows", id).get("is_withdraw").getAsInt() == 1);
        await("shown withdrawn", () -> "已撤回".equals(text(root(own), R.id.approval_leave_state)));
    }

    @Test
    public void aRefusalEndsTheApplication() throws Exception {
        final String id = applyForLeave();
        login(ADMIN, ADMIN_PW);
        LeaveApprovalActivity approval = openApproval(id);
        click(root(approval), R.id.approval_leave_not_agree);
        Dialog opinion = ShadowDialog.getLatestDialog();
        ((TextView) opinion.findViewById(R.id.edit_dialog_content)).setText("人手不够");
        opinion.findViewById(R.id.confirm_dialog_confirm_btn).performClick();
        // The flow's step is polled until it reads "3", the value these tests treat as refused,
        // which must also set the step text.
        await("refused", () -> "3".equals(backend.store().byId("flows", id).get("step").getAsString()));
        assertEquals("不同意", backend.store().byId("flows", id).get("step_text").getAsString());
    }

    /** Agreeing to a leave opened from pending work marks its row there handled. */
    @Test
    public void aDecisionFromPendingWorkMarksItsRowHandled() throws Exception {
        applyForLeave();
        login(ADMIN, ADMIN_PW);
        Bundle extras = new Bundle();
        extras.putInt("type", 1);
        extras.putString("userid", "-10001");
        final MessageForWaittingWorkActivity pending = open(MessageForWaittingWorkActivity.class, extras);
        // The pending-work list loads its rows after the screen opens, so one row is awaited
        // before the tap.
        awaitRows(root(pending), R.id.message_wait_work_small_image_list_view, 1);
        tap(shownRow(root(pending), R.id.message_wait_work_small_image_list_view, 0).findViewById(R.id.item_message_wait_work_content_layout));
        // Unlike openApproval, this opens the activity from the intent the row tap started, so the
        // screen has the extras the pending list gave it.
        final LeaveApprovalActivity approval = open(LeaveApprovalActivity.class, awaitStarted(LeaveApprovalActivity.class));
        await("detail", () -> approval.findViewById(R.id.approval_leave_operate_layout).getVisibility() == View.VISIBLE);
        click(root(approval), R.id.approval_leave_agree);
        Dialog opinion = ShadowDialog.getLatestDialog();
        ((TextView) opinion.findViewById(R.id.edit_dialog_content)).setText("同意");
        opinion.findViewById(R.id.confirm_dialog_confirm_btn).performClick();
        // The pending screen stays alive behind the approval, and its row is rebuilt from the
        // adapter at the first non-header position, so the check reads the adapter's current data
        // and not an old view.
        final ListView list = (ListView) pending.findViewById(R.id.message_wait_work_small_image_list_view);
        await("the row marked handled", () -> "已处理".equals(
                text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), R.id.item_message_wait_work_content)));
    }

    @Test
    public void aCommentToNoOneShowsItsText() throws Exception {
        final String id = applyForLeave();
        final String[] answer = new String[1];
        // This comment is sent straight through ApiManager before the admin logs in, so the
        // approval screen must load it from the server.
        ApiManager.getIns().commitReply("1001", "2", "3", id, "0", "请尽快批", "0", capture(answer), String.class);
        await("comment", () -> answer[0] != null);
        login(ADMIN, ADMIN_PW);
        ListView comments = (ListView) openApproval(id).findViewById(R.id.approval_leave_commit_list_view);
        assertEquals("请尽快批", text(comments.getAdapter().getView(0, null, comments), R.id.item_approval_commit_content));
    }

    @Test
    public void theWaitingListLoadsItsSecondPage() throws Exception {
        // Twelve leaves are filed, while the first await below expects ten rows, so the first page
        // holds ten and two are left for the next.
        for (int i = 0; i < 12; i++) applyForLeave();
        login(ADMIN, ADMIN_PW);
        Bundle extras = new Bundle();
        extras.putString("approval_type", "2");
        View page = awaitWaitingForMe(open(ApprovalCommonHomeActivity.class, extras), 10);
        ListView list = (ListView) page.findViewById(R.id.load_more_small_image_list_view);
        // Ten scrolls by the list's height reach its end, which must load the next page until all
        // twelve rows show.
        for (int i = 0; i < 10; i++) list.scrollListBy(list.getHeight());
        awaitRows(page, R.id.load_more_small_image_list_view, 12);
    }

    /** A pending sick-leave application of the staff member to the admin, sent as the app's form sends it. */
    private String applyForLeave() throws Exception {
        final String[] answer = new String[1];
        // One entry, vacation_type 2 over one day, sent as the form sends it, so the stored flow
        // matches what the screens expect.
        ApiManager.getIns().commitLeaveapply("1001", "2", "看病", "2,1",
                Collections.singletonList(new MultipleRequestModel(2, "2024-03-01上午", "2024-03-01下午", 1f)), "2",
                capture(answer), String.class);
        await("application", () -> answer[0] != null);
        // The id comes from the last flow in the store's list; after three calls the list holds
        // three flows and index 2 is read, which callers take as the one just filed.
        return backend.store().all("flows").get(backend.store().all("flows").size() - 1).get("id").getAsString();
    }

    private static LeaveApprovalActivity openApproval(String id) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("leave_apply_id", id);
        final LeaveApprovalActivity approval = open(LeaveApprovalActivity.class, extras);
        // The applicant's name is filled only once the detail has loaded, so its being non-empty
        // marks the screen ready.
        await("detail", () -> !text(root(approval), R.id.apprival_apply_name).isEmpty());
        return approval;
    }

    private static View awaitWaitingForMe(final ApprovalCommonHomeActivity home, final int n) throws Exception {
        ((ViewPager) home.findViewById(R.id.approval_view_pager)).setCurrentItem(2);
        final View[] page = new View[1];
        await(n + " waiting for me", () -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // The list_type argument "3" picks this page's fragment; a fragment whose view is
                // not yet created is skipped, and the poll returns false until one is found.
                if (f instanceof LeaveApplyApprovalFragment && "3".equals(f.getArguments().getString("list_type"))
                        && f.getView() != null) {
                    // The page is kept in a one-slot array so the caller gets the view the poll
                    // last saw once it shows n rows.
                    page[0] = f.getView();
                    return rows(f.getView(), R.id.load_more_small_image_list_view) == n;
                }
            }
            return false;
        });
        return page[0];
    }

    /** Picks today in the date popup the layout opens. */
    private static void pickDay(LeaveApplyActivity apply, int layout) {
        click(root(apply), layout);
        View content = shadowOf(app()).getLatestPopupWindow().getContentView();
        ((ViewGroup) ((ViewGroup) content).getChildAt(0)).getChildAt(1).performClick();
        // idle runs the work the click posted, so the form shows the picked day before the next
        // step.
        idle();
    }

    /**
     * A one-slot array is used because an anonymous class can only capture final references; both
     * methods write the body, so a poll on answer[0] ends on success or on failure.
     */
    static Callback<String> capture(final String[] answer) {
        return new Callback<String>() {
            @Override
            public void successful(String response, String body) {
                answer[0] = body;
            }

            @Override
            public boolean fail(String info, String body) {
                answer[0] = body;
                return false;
            }
        };
    }
}
