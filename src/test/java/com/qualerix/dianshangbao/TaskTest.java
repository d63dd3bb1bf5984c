/*
 * Robolectric tests of the task flow in the OA screens, checked against the records that
 * BackendRule's store holds. In the records, the admin (ADMIN) is user "1" and the staff member
 * (STAFF) is user "2". A task is posted either through PosttaskActivity's UI or directly through
 * TaskApi in postTask. The tests then open the list, detail or colleague picker screens, drive
 * clicks and dialogs, and check both the screen and the "tasks" and "replies" records. Screens
 * started by a click are fetched with awaitStarted and handed to open, and asynchronous results
 * are waited on with await.
 */
package com.qualerix.dianshangbao;

import static com.qualerix.dianshangbao.WorkSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualerix.dianshangbao.oawork.ContactsListActivity;
import com.qualerix.dianshangbao.oawork.PosttaskActivity;
import com.qualerix.dianshangbao.oawork.TaskDetailActivity;
import com.qualerix.dianshangbao.oawork.TaskListActivity;
import com.qualerix.dianshangbao.oawork.fragment.ContactFragment;
import com.qualerix.dianshangbao.oawork.fragment.TaskFragment;
import com.qualerix.ecbao.R;
import com.qualerix.testsupport.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.TaskApi;

/** Tasks: post one to a colleague, the colleague finds it in the list and completes it, the poster withdraws. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    /**
     * backend.store() gives the records the assertions below read.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aTaskIsPostedToTheColleaguePicked() throws Exception {
        login(ADMIN, ADMIN_PW);
        TaskListActivity list = open(TaskListActivity.class, new Bundle());
        // The title bar's button starts the posting screen; awaitStarted returns that intent so
        // open can build the activity from it.
        click(root(list), R.id.title_set);
        final PosttaskActivity post = open(PosttaskActivity.class, awaitStarted(PosttaskActivity.class));
        setText(root(post), R.id.task_title, "盘点库存");
        setText(root(post), R.id.task_content, "周五前完成仓库盘点");
        click(root(post), R.id.task_end_date_re);
        // The end-date choice shows as a popup window; the second child of its first group is
        // clicked, and the date it sets is not checked.
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        ((ViewGroup) ((ViewGroup) popup).getChildAt(0)).getChildAt(1).performClick();
        idle();
        GridView members = (GridView) post.findViewById(R.id.picGridView);
        // The tap goes to the last cell of the member grid, and the picker it starts is answered
        // by pickColleague.
        tap(members.getChildAt(members.getChildCount() - 1).findViewById(R.id.item_re));
        // The colleague picked here is stored as task_person "2".
        pickColleague(post, awaitStarted(ContactsListActivity.class), "李客服");

        click(root(post), R.id.login_deal);
        // Exactly one record proves a single submit was stored.
        await("the task stored", () -> backend.store().all("tasks").size() == 1);
        JsonObject task = backend.store().all("tasks").get(0);
        assertEquals("盘点库存", task.get("title").getAsString());
        assertEquals("2", task.get("task_person").getAsString());
        assertEquals("1", task.get("user_id").getAsString());
        await("the success toast", () -> "提交成功".equals(lastToast()));
    }

    @Test
    public void aTaskNeedsATitle() throws Exception {
        login(ADMIN, ADMIN_PW);
        PosttaskActivity post = open(PosttaskActivity.class, new Bundle());
        // Submitting with an empty title is rejected at once: the toast is read without waiting,
        // and the store must still hold no task.
        click(root(post), R.id.login_deal);
        assertEquals("任务标题不能为空", lastToast());
        assertTrue(backend.store().all("tasks").isEmpty());
    }

    @Test
    public void aCharacterTypedPastTheTitleLimitIsDropped() throws Exception {
        login(ADMIN, ADMIN_PW);
        PosttaskActivity post = open(PosttaskActivity.class, new Bundle());
        EditText title = (EditText) post.findViewById(R.id.task_title);
        // new char[50] is filled with '\0', and replace turns each one into the same character,
        // giving a 50-character title.
        String fifty = new String(new char[50]).replace('\0', '盘');
        title.setText(fifty);
        title.setSelection(50);
        // A 51st character is inserted at the end; the text must stay the 50 characters, so 50 is
        // the title's limit.
        title.getText().insert(50, "点");
        assertEquals(fifty, title.getText().toString());
        // the cursor stays at the end, so typing goes on where it was
        assertEquals(50, title.getSelectionStart());
    }

    @Test
    public void theColleagueFindsTheTaskAndCompletesIt() throws Exception {
        // The task is posted as the admin for user "2", then the staff member logs in to receive
        // it.
        final String id = postTask();
        login(STAFF, STAFF_PW);
        final TaskListActivity list = open(TaskListActivity.class, new Bundle());
        // A one-element array lets the lambda hand the found list back to the test.
        final ListView[] received = new ListView[1];
        await("the received task", () -> {
            for (Fragment f : list.getSupportFragmentManager().getFragments()) {
                // Of the task fragments, the one whose "type" argument is 1 is the list of tasks
                // received.
                if (f instanceof TaskFragment && f.getView() != null && f.getArguments().getInt("type") == 1) {
                    received[0] = (ListView) f.getView().findViewById(R.id.task_list);
                }
            }
            return received[0] != null && rows(received[0].getRootView(), R.id.task_list) >= 0
                    && received[0].getAdapter().getCount() - received[0].getHeaderViewsCount() - received[0].getFooterViewsCount() == 1;
        });
        // Position 1 counts the header views, so it is the first task row only when the list has
        // exactly one header.
        received[0].performItemClick(null, 1, 0);
        final TaskDetailActivity detail = open(TaskDetailActivity.class, awaitStarted(TaskDetailActivity.class));
        await("detail", () -> "盘点库存".equals(text(root(detail), R.id.approval_leave_type)));
        // The receiver sees the complete button and not the withdraw button.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.approval_leave_agree).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.approval_del).getVisibility());

        click(root(detail), R.id.approval_leave_agree);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edit_dialog_content)).setText("已盘点完毕");
        dialog.findViewById(R.id.confirm_dialog_confirm_btn).performClick();
        // Completing sets step to 2, with step_text "已完成".
        await("completed", () -> backend.store().byId("tasks", id).get("step").getAsInt() == 2);
        assertEquals("已完成", backend.store().byId("tasks", id).get("step_text").getAsString());
        assertEquals(1, backend.store().where("replies", "pid", id).size());
    }

    @Test
    public void backingOutOfTheForwardPickerKeepsTheTask() throws Exception {
        final String id = postTask();
        login(STAFF, STAFF_PW);
        Bundle extras = new Bundle();
        extras.putString("leave_apply_id", id);
        final TaskDetailActivity detail = open(TaskDetailActivity.class, extras);
        await("detail", () -> "盘点库存".equals(text(root(detail), R.id.approval_leave_type)));
        click(root(detail), R.id.approval_leave_not_agree);
        // The picker returns RESULT_CANCELED with no data, and task_person must stay "2".
        shadowOf(detail).receiveResult(awaitStarted(ContactsListActivity.class), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("2", backend.store().byId("tasks", id).get("task_person").getAsString());
    }

    @Test
    public void thePosterMayWithdrawButNotComplete() throws Exception {
        final String id = postTask();
        final String[] answer = new String[1];
        // The poster calls the reply API directly, and the test expects the server to refuse with
        // code "020"; LeaveTest.capture is expected to fill answer[0].
        TaskApi.getIns().taskReply("1001", "1", "0", "2", id, "2", "我来完成", "", LeaveTest.capture(answer), String.class);
        await("answer", () -> answer[0] != null);
        assertTrue(answer[0], answer[0].contains("\"code\":\"020\""));

        login(ADMIN, ADMIN_PW);
        Bundle extras = new Bundle();
        extras.putString("leave_apply_id", id);
        final TaskDetailActivity detail = open(TaskDetailActivity.class, extras);
        await("detail", () -> "盘点库存".equals(text(root(detail), R.id.approval_leave_type)));
        // For the poster the buttons are reversed: withdraw is shown and complete is hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.approval_del).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.approval_leave_agree).getVisibility());
        click(root(detail), R.id.approval_del);
        // The confirm dialog must be accepted before the withdrawal reaches the store.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        await("withdrawn", () -> backend.store().byId("tasks", id).get("is_withdraw").getAsInt() == 1);
    }

    /** A task that is not (any more) on the server: the waiting dialog closes and the server's answer shows, not an empty task to act on. */
    @Test
    public void aTaskNotOnTheServerShowsNoTaskToActOn() throws Exception {
        login(STAFF, STAFF_PW);
        Bundle extras = new Bundle();
        // No task with id "999" exists in the store.
        extras.putString("leave_apply_id", "999");
        final TaskDetailActivity detail = open(TaskDetailActivity.class, extras);
        await("the answer", () -> "任务不存在".equals(lastToast()));
        // The waiting dialog must be closed and the task body (leave_re) hidden once the server's
        // message is shown.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, detail.findViewById(R.id.leave_re).getVisibility());
    }

    @Test
    public void aCommentToNoOneShowsItsText() throws Exception {
        final String id = postTask();
        final String[] answer = new String[1];
        // A comment is seeded through the API before the admin opens the task, so the detail
        // screen must show it on its first load.
        TaskApi.getIns().taskReply("1001", "2", "0", "2", id, "0", "收到", "0", LeaveTest.capture(answer), String.class);
        await("comment", () -> answer[0] != null);
        login(ADMIN, ADMIN_PW);
        Bundle extras = new Bundle();
        extras.putString("leave_apply_id", id);
        final TaskDetailActivity detail = open(TaskDetailActivity.class, extras);
        await("detail", () -> "盘点库存".equals(text(root(detail), R.id.approval_leave_type)));
        ListView comments = (ListView) detail.findViewById(R.id.approval_leave_commit_list_view);
        // Adapter position 0 is read directly, so this is the first comment whatever headers the
        // list has.
        assertEquals("收到", text(comments.getAdapter().getView(0, null, comments), R.id.item_approval_commit_content));
    }

    @Test
    public void aSecondSearchOfTheColleaguePickerShowsItsMatches() throws Exception {
        login(ADMIN, ADMIN_PW);
        final ContactsListActivity picker = open(ContactsListActivity.class, new Bundle());
        final View[] page = new View[1];
        // More than one row shows that the colleagues have loaded before the search is used.
        await("colleagues in the picker", () -> {
            for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
                if (f instanceof ContactFragment && f.getView() != null) page[0] = f.getView();
            }
            return page[0] != null && rows(page[0], R.id.my_friend_list) > 1;
        });
        // Two searches run on the same page, and the result must follow the second key: one row,
        // "张店长", not the earlier match for "李".
        for (String key : new String[] {"李", "张"}) {
            click(root(picker), R.id.search_text);
            Dialog search = ShadowDialog.getLatestDialog();
            ((TextView) search.findViewById(R.id.comment_edit)).setText(key);
            search.findViewById(R.id.send).performClick();
            awaitRows(page[0], R.id.my_friend_list, 1);
        }
        ListView list = (ListView) page[0].findViewById(R.id.my_friend_list);
        assertEquals("张店长", text(list.getAdapter().getView(0, null, list), R.id.name));
    }

    /** A task of the admin for the staff member, posted as PosttaskActivity posts it. */
    private String postTask() throws Exception {
        // The capture callback fills answer[0] when the server answers.
        final String[] answer = new String[1];
        TaskApi.getIns().postTask("1001", "1", "0", "盘点库存", "周五前完成仓库盘点", "2024-03-01 00:00:00",
                "2024-03-08 00:00:00", "2", "", LeaveTest.capture(answer), String.class);
        await("task", () -> answer[0] != null);
        // The id is read from the first "tasks" record, so this is only right when no other task
        // is stored.
        return backend.store().all("tasks").get(0).get("id").getAsString();
    }
}
