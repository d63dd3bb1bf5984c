/*
 * Walks a user who registered without a company through finding and joining one, withdrawing the
 * application, or creating a company. setUp replaces the data store with StartSupport.freshData
 * and writes seed user 3's kept id, phone and password into SpUtils. The create test relies on
 * those values to log in again. Each test starts one screen, follows the activities it starts with
 * awaitStarted, and checks the backend store after each step.
 */
package com.qualerix.ecbao;

import static com.qualerix.ecbao.StartSupport.app;
import static com.qualerix.ecbao.StartSupport.await;
import static com.qualerix.ecbao.StartSupport.awaitStarted;
import static com.qualerix.ecbao.StartSupport.click;
import static com.qualerix.ecbao.StartSupport.idle;
import static com.qualerix.ecbao.StartSupport.lastToast;
import static com.qualerix.ecbao.StartSupport.launch;
import static com.qualerix.ecbao.StartSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.joincompany.activity.ApplyStatuActivity;
import com.qualerix.ecbao.ui.activity.joincompany.activity.CreateCompanyActivity;
import com.qualerix.ecbao.ui.activity.joincompany.activity.FIndCompanyActivity;
import com.qualerix.ecbao.ui.activity.joincompany.activity.JoinCompanyActivity;
import com.qualerix.ecbao.ui.activity.joincompany.activity.WriteMessageActivity;
import com.qualerix.testsupport.BackendRule;
import com.qualerix.testsupport.SettledBackendRule;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import unnamed.SpUtils;

/** A new user without a company finds one and applies to join, withdraws the application, or creates one. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTest {
    /**
     * Unlike the other test classes, this one uses the plain BackendRule;
     * clearedSearchIgnoresLateAnswer calls SettledBackendRule.settle itself.
     */
    @Rule
    public BackendRule backend = new BackendRule();
    /**
     * createCompanyThenLogIn reads the user from this DataManager after the new login.
     */
    private DataManager data;

    @Before
    public void setUp() throws Exception {
        data = StartSupport.freshData();
        // what AiJuLogin keeps for a user registered without a company (seed user 3)
        SpUtils.putString(app(), "user_id", "3");
        SpUtils.putString(app(), "user_phone", "13800000003");
        SpUtils.putString(app(), "user_password", "newbie123");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void findCompanyApplyAndWithdraw() throws Exception {
        JoinCompanyActivity join = launch(JoinCompanyActivity.class);
        click(join, R.id.findCompany);
        final FIndCompanyActivity find = launch(FIndCompanyActivity.class, awaitStarted(FIndCompanyActivity.class));
        // Typing into R.id.ttt starts the search; the wait allows for the adapter still being
        // null.
        type(find, R.id.ttt, "示例");
        final ListView list = (ListView) find.findViewById(R.id.work_report_list1);
        await("search result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("示例商贸有限公司", ((TextView) row.findViewById(R.id.companyName)).getText().toString());
        // The member count is the number of seeded users with visit_id 1001 followed by 人, so the
        // check follows the seed rather than a fixed number.
        assertEquals(backend.store().where("users", "visit_id", "1001").size() + "人",
                ((TextView) row.findViewById(R.id.companyNum)).getText().toString());
        // The row's join button leads to WriteMessageActivity, where the name and message are
        // entered.
        row.findViewById(R.id.addBtn).performClick();

        WriteMessageActivity write = launch(WriteMessageActivity.class, awaitStarted(WriteMessageActivity.class));
        type(write, R.id.name, "王新人");
        type(write, R.id.message, "新入职");
        click(write, R.id.login);
        ApplyStatuActivity status = launch(ApplyStatuActivity.class, awaitStarted(ApplyStatuActivity.class));
        assertEquals("待审核", text(status, R.id.status));
        assertEquals("申请加入公司: 示例商贸有限公司", text(status, R.id.applyCompany));
        // The application row is keyed by userId 3, points at company 1001, and keeps the message
        // as its remark.
        JsonObject application = backend.store().first("company_applications", "userId", "3");
        assertEquals("1001", Store.text(application, "visitId"));
        assertEquals("新入职", Store.text(application, "remark"));

        click(status, R.id.btn);
        // Withdrawing asks for confirmation in a dialog; confirming removes the application and
        // returns to JoinCompanyActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        awaitStarted(JoinCompanyActivity.class);
        assertEquals("取消成功", lastToast());
        assertNull(backend.store().first("company_applications", "userId", "3"));
    }

    /** A search answered only after the field was cleared leaves the list empty. */
    @Test
    public void clearedSearchIgnoresLateAnswer() throws Exception {
        FIndCompanyActivity find = launch(FIndCompanyActivity.class);
        type(find, R.id.ttt, "示例");
        // The field is cleared before any answer arrives; the wait below only checks that the
        // search request reached the server.
        type(find, R.id.ttt, "");
        await("search answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.server().requests().toString().contains("company/selectCompanyList");
            }
        });
        // The list is read only after settle, so the answer to the search has had its chance to
        // reach the screen.
        SettledBackendRule.settle();
        ListView list = (ListView) find.findViewById(R.id.work_report_list1);
        // A null adapter and an empty one both mean no rows were shown.
        assertTrue(list.getAdapter() == null || list.getAdapter().getCount() == 0);
    }

    /** Creating a company makes the user its admin and logs in again with the kept phone and password. */
    @Test
    public void createCompanyThenLogIn() throws Exception {
        final CreateCompanyActivity create = launch(CreateCompanyActivity.class);
        type(create, R.id.companyName, "示例商贸有限公司");
        // The same button checks the name; a taken name shows tipText instead of going on.
        click(create, R.id.findCompany);
        await("name taken", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return create.findViewById(R.id.tipText).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("此公司名已被使用,请重新输入公司名称", text(create, R.id.tipText));

        type(create, R.id.companyName, "新开小店");
        click(create, R.id.findCompany);
        // A free name creates the company and reaches MainActivity after the new login.
        awaitStarted(MainActivity.class);
        JsonObject company = backend.store().first("companies", "company_name", "新开小店");
        // The new company's id becomes the visit_id of the user now held by DataManager.
        assertEquals(Store.text(company, "id"), data.getUser().getVisit_id());
        assertEquals("1", Store.text(backend.store().byId("users", 3), "is_admin"));
        // Runs whatever the main looper still holds before the test ends.
        idle();
    }
}
