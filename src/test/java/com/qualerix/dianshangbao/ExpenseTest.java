/*
 * Robolectric tests of the expense claim flow, checked against the "flows" collection in
 * BackendRule's store. One fills a claim through the form and reads back the stored flow, and one
 * sends a claim without an approver. The third files a claim through ApiManager, then signs in as
 * another user and approves it. WorkSupport's static helpers do the logins, taps, text entry,
 * waits and screen lookups.
 */
package com.qualerix.dianshangbao;

import static com.qualerix.dianshangbao.WorkSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualerix.dianshangbao.oawork.ContactsListActivity;
import com.qualerix.dianshangbao.oawork.ExpensesApplyActivity;
import com.qualerix.dianshangbao.oawork.ExpensesApprovalActivity;
import com.qualerix.dianshangbao.oawork.approval.activity.ApprovalCommonHomeActivity;
import com.qualerix.dianshangbao.oawork.model.MultipleExpensesModel;
import com.qualerix.ecbao.R;
import com.qualerix.testsupport.BackendRule;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ApiManager;

/** Expense claims: fill a claim with an item and an approver, the approver agrees. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void anExpenseClaimGoesToTheApproverPicked() throws Exception {
        // The claim is filed by the STAFF account; the approver is chosen later from the picker by
        // name.
        login(STAFF, STAFF_PW);
        Bundle extras = new Bundle();
        // approval_type "3" opens the home for the same kind that the stored flow later carries as
        // flow_type_id "3".
        extras.putString("approval_type", "3");
        ApprovalCommonHomeActivity home = open(ApprovalCommonHomeActivity.class, extras);
        // The right-hand button starts the claim form; awaitStarted yields that intent so the form
        // is opened with it.
        click(root(home), R.id.ec_common_right_back);
        final ExpensesApplyActivity apply = open(ExpensesApplyActivity.class, awaitStarted(ExpensesApplyActivity.class));

        final ListView items = (ListView) apply.findViewById(R.id.expenses_apply_list_view);
        // The form starts with exactly one item row.
        await("the first item row", () -> items.getChildCount() == 1);
        tap(items.getChildAt(0).findViewById(R.id.item_expenses_type_layout));
        final Dialog types = ShadowDialog.getLatestDialog();
        final ListView typeList = (ListView) types.findViewById(R.id.type_select_listview);
        // The type dialog fills its list after loading; five fee types must be there before one is
        // picked.
        await("fee types", () -> typeList.getAdapter() != null && typeList.getAdapter().getCount() == 5);
        // Picks the second fee type through a row view built by the adapter; it shows as "餐费" and
        // is stored as fee_type "2".
        typeList.getAdapter().getView(1, null, typeList).performClick();
        idle();
        await("the type shown", () -> items.getChildCount() == 1 && "餐费".equals(text(items.getChildAt(0), R.id.item_expenses_apply_type)));
        // "86.5" entered here shows in the total as "86.50" with two decimals, but is stored as
        // typed.
        setText(items.getChildAt(0), R.id.item_expenses_amount_value, "86.5");
        setText(items.getChildAt(0), R.id.item_expenses_description, "客户午餐");
        assertEquals("86.50", text(root(apply), R.id.expenses_apply_total));

        GridView approvers = (GridView) apply.findViewById(R.id.expenses_apply_picture_gridview);
        // The last cell of the approver grid leads to the colleague picker.
        approvers.performItemClick(null, approvers.getAdapter().getCount() - 1, 0);
        // Completes the picker that tap started with the named colleague, who ends up as
        // send_to_person "1".
        pickColleague(apply, awaitStarted(ContactsListActivity.class), "张店长");
        click(root(apply), R.id.expenses_apply_send_msg);
        // Sending is not finished when the click returns, so the test waits for exactly one stored
        // flow.
        await("the claim stored", () -> backend.store().all("flows").size() == 1);
        JsonObject flow = backend.store().all("flows").get(0);
        assertEquals("3", flow.get("flow_type_id").getAsString());
        assertEquals("1", flow.get("send_to_person").getAsString());
        // Each claim item is one element of the flow's multiple array.
        JsonObject item = flow.getAsJsonArray("multiple").get(0).getAsJsonObject();
        assertEquals("2", item.get("fee_type").getAsString());
        assertEquals("86.5", item.get("fees").getAsString());
    }

    @Test
    public void aClaimNeedsAnApprover() throws Exception {
        login(STAFF, STAFF_PW);
        ExpensesApplyActivity apply = open(ExpensesApplyActivity.class, new Bundle());
        // Sending with no approver must only show the toast and store no flow.
        click(root(apply), R.id.expenses_apply_send_msg);
        assertEquals("请选择添加联系人", lastToast());
        assertTrue(backend.store().all("flows").isEmpty());
    }

    @Test
    public void theApproverAgreesToTheClaim() throws Exception {
        // Builds the claim item directly instead of through the form.
        MultipleExpensesModel expense = new MultipleExpensesModel();
        expense.setFee_type("1");
        expense.setFees("32");
        expense.setRemark("打车");
        final String[] answer = new String[1];
        // Files the claim without the UI; LeaveTest.capture supplies the callback, and answer[0]
        // is polled until it is set.
        ApiManager.getIns().commitExpensesApply("1001", "2", "2,1", "", Collections.singletonList(expense), "3",
                LeaveTest.capture(answer), String.class);
        await("claim", () -> answer[0] != null);
        // The id of the only stored flow opens the approval screen.
        final String id = backend.store().all("flows").get(0).get("id").getAsString();

        // Switches to the admin account, which acts on the claim as approver.
        login(ADMIN, ADMIN_PW);
        Bundle extras = new Bundle();
        extras.putString("expenses_apply_id", id);
        final ExpensesApprovalActivity approval = open(ExpensesApprovalActivity.class, extras);
        // Waits for the operate layout to become visible before using its buttons.
        await("detail", () -> approval.findViewById(R.id.expenses_approval_operate_layout).getVisibility() == View.VISIBLE);
        // A fee of "32" shows as "32.00" in the total.
        assertEquals("32.00", text(root(approval), R.id.expenses_apply_total));
        click(root(approval), R.id.expenses_approval_agree);
        // Agreeing opens an opinion dialog; the decision is only sent once its confirm button is
        // clicked.
        Dialog opinion = ShadowDialog.getLatestDialog();
        ((TextView) opinion.findViewById(R.id.edit_dialog_content)).setText("同意报销");
        opinion.findViewById(R.id.confirm_dialog_confirm_btn).performClick();
        // The agreement shows up in the store as step "2", with its step text.
        await("approved", () -> "2".equals(backend.store().byId("flows", id).get("step").getAsString()));
        assertEquals("已同意", backend.store().byId("flows", id).get("step_text").getAsString());
    }
}
