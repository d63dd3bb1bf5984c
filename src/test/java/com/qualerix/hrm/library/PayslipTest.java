/*
 * Exercises the payslip gate: the secondary-password screen first loads whether the user has a
 * password, digits go in on a popup number pad, and a match starts the payslip list and then one
 * slip's lines. Without a password, the register screen needs an SMS code that the backend stores
 * in sms_codes, and the new password lands in hrm_second_pwds. Two helpers tap pad keys by grid
 * position and read the newest tip dialog's text. After each test a pad still showing is dismissed
 * and the main looper drained.
 */
package com.qualerix.hrm.library;

import static com.qualerix.hrm.library.HrmSupport.ADMIN_PASSWORD;
import static com.qualerix.hrm.library.HrmSupport.ADMIN_PHONE;
import static com.qualerix.hrm.library.HrmSupport.STAFF_PASSWORD;
import static com.qualerix.hrm.library.HrmSupport.STAFF_PHONE;
import static com.qualerix.hrm.library.HrmSupport.app;
import static com.qualerix.hrm.library.HrmSupport.await;
import static com.qualerix.hrm.library.HrmSupport.awaitText;
import static com.qualerix.hrm.library.HrmSupport.idle;
import static com.qualerix.hrm.library.HrmSupport.login;
import static com.qualerix.hrm.library.HrmSupport.open;
import static com.qualerix.hrm.library.HrmSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualerix.hrm.library.applicatoin.activity.SalaryActivity;
import com.qualerix.hrm.library.applicatoin.activity.SalaryDetailActivity;
import com.qualerix.hrm.library.applicatoin.activity.SubPasswordActivity;
import com.qualerix.hrm.library.applicatoin.activity.SubPasswordRegisterActivity;
import com.qualerix.testsupport.BackendRule;
import com.qualerix.testsupport.SettledBackendRule;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The payslip behind its secondary password (user 1 has "1234" in the seed, user 2 has none yet). */
@RunWith(RobolectricTestRunner.class)
public class PayslipTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own backend rule.
     */
    @Rule
    public BackendRule backend = new SettledBackendRule();

    /** Taps the key of the number pad (KeyBoardPopu) that shows the digit. */
    private static void tapKeys(String digits) {
        // The pad is the latest popup the app has shown, so the password screen must already have
        // opened it.
        PopupWindow keyboard = shadowOf(app()).getLatestPopupWindow();
        assertNotNull("the number pad", keyboard);
        GridView grid = (GridView) keyboard.getContentView().findViewById(R.id.keyboard_gridview);
        for (char c : digits.toCharArray()) {
            // Digits 1 to 9 sit at grid positions 0 to 8 and 0 sits at 10; e.g. "1234" taps
            // positions 0, 1, 2 and 3.
            int position = c == '0' ? 10 : c - '1';
            // A fresh key view is made by the adapter and clicked, which works only if the adapter
            // attaches the key's click handler in getView.
            View key = grid.getAdapter().getView(position, null, grid);
            key.findViewById(R.id.item).performClick();
        }
        // Drains the main looper so work the key handlers posted runs before the caller checks
        // anything.
        idle();
    }

    /** The text of the latest tip dialog (TipDialogs). */
    private static String latestTip() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest shown dialog back and returns the first one that has a view with
        // id text; null if none has.
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView text = (TextView) shown.get(i).findViewById(R.id.text);
            if (text != null) return text.getText().toString();
        }
        return null;
    }

    @After
    public void closeNumberPad() {
        PopupWindow keyboard = shadowOf(app()).getLatestPopupWindow();
        // Dismissed only while showing, then idled so the dismissal's posted work finishes within
        // the test.
        if (keyboard != null && keyboard.isShowing()) keyboard.dismiss();
        idle();
    }

    private SubPasswordActivity openPassword() throws Exception {
        final SubPasswordActivity screen = open(SubPasswordActivity.class);
        await("the password state", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The action view becomes visible once the screen knows whether the user has a
                // password, so tests wait for it before tapping keys.
                return screen.findViewById(R.id.sub_password_action).getVisibility() == View.VISIBLE;
            }
        });
        return screen;
    }

    /** The right password opens the payslip list; a slip opens its lines. */
    @Test
    public void rightPasswordOpensThePayslips() throws Exception {
        // The admin is user 1, whose seeded password is 1234.
        login(ADMIN_PHONE, ADMIN_PASSWORD);
        // an installed app is signed: the payslip list asks the app (by package, signature checked) for the network state
        PackageInfo installed = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        installed.signatures = new Signature[]{new Signature("3082")};
        SubPasswordActivity screen = openPassword();
        // A user with a password is offered the forgot-password action.
        assertEquals("忘记密码", text(screen, R.id.sub_password_action));
        tapKeys("1234");
        await("the payslip list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Peeks so the intent stays queued until it is checked.
                Intent next = shadowOf(app()).peekNextStartedActivity();
                return next != null && SalaryActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
        // Removes the list intent so the later getNextStartedActivity returns the detail intent.
        shadowOf(app()).getNextStartedActivity();
        // The list is opened fresh with an empty extras bundle rather than from the queued intent.
        final SalaryActivity list = open(SalaryActivity.class);
        final ListView rows = (ListView) list.findViewById(R.id.dataListView);
        await("the slips", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                idle();
                // Header and footer views are counted by the adapter, so they are subtracted to
                // leave just the slips.
                return rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 1;
            }
        });
        // Positions given to performItemClick include header views.
        rows.performItemClick(null, 1, 1);
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(SalaryDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the slip's id as the string "4".
        assertEquals("4", detail.getStringExtra("id"));
        final SalaryDetailActivity lines = Robolectric.buildActivity(SalaryDetailActivity.class, detail).setup().get();
        final ListView items = (ListView) lines.findViewById(R.id.salary_detail_list);
        await("the slip's lines", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return items.getAdapter() != null && items.getAdapter().getCount() == 7;
            }
        });
        // The last of the seven lines (index 6) is net pay, 9260.
        assertEquals("实发工资", ((com.qualerix.hrm.library.applicatoin.bean.SalaryDetailBean) items.getAdapter().getItem(6)).getName());
        assertEquals("9260", ((com.qualerix.hrm.library.applicatoin.bean.SalaryDetailBean) items.getAdapter().getItem(6)).getValue());
    }

    /** A wrong password is told and cleared; no payslip opens. */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        login(ADMIN_PHONE, ADMIN_PASSWORD);
        SubPasswordActivity screen = openPassword();
        // Any four digits other than 1234 are wrong for the admin.
        tapKeys("4321");
        await("the wrong-password tip", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "密码错误，请重新输入".equals(latestTip());
            }
        });
        // The fourth digit box is cleared after the refusal.
        assertEquals("", text(screen, R.id.sub_password_four));
        // No screen was started, so the queue is empty.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** Without a password the user sets one with an SMS code; a wrong code is refused, the right one sets it. */
    @Test
    public void settingThePasswordNeedsTheSmsCode() throws Exception {
        login(STAFF_PHONE, STAFF_PASSWORD);
        SubPasswordActivity screen = openPassword();
        // User 2 has no password yet, so the action offers to set one and opens the register
        // screen.
        assertEquals("设置工资条密码", text(screen, R.id.sub_password_action));
        screen.findViewById(R.id.sub_password_action).performClick();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(SubPasswordRegisterActivity.class.getName(), next.getComponent().getClassName());
        final SubPasswordRegisterActivity register = Robolectric.buildActivity(SubPasswordRegisterActivity.class, next).setup().get();
        // The register screen fills in the logged-in user's phone.
        assertEquals(STAFF_PHONE, text(register, R.id.bind_phone_phone_et));

        register.findViewById(R.id.bind_phone_state_code).performClick();
        await("the SMS code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The code is read from the store once the request has written it.
                return backend.store().first("sms_codes", "phone", STAFF_PHONE) != null;
            }
        });
        JsonObject sms = backend.store().first("sms_codes", "phone", STAFF_PHONE);
        String code = sms.get("code").getAsString();
        // Picks a code that surely differs from the real one; a real "000000" gives "111111", any
        // other gives "000000".
        String wrong = code.equals("000000") ? "111111" : "000000";

        ((TextView) register.findViewById(R.id.bind_phone_code_ets)).setText(wrong);
        ((TextView) register.findViewById(R.id.retrieve_pass_new_et)).setText("2468");
        register.findViewById(R.id.bind_phone_confirm_btn).performClick();
        await("the wrong-code tip", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "验证码错误".equals(latestTip());
            }
        });
        // A refused code must not write a password row for user 2.
        assertNull(backend.store().first("hrm_second_pwds", "user_id", "2"));

        ((TextView) register.findViewById(R.id.bind_phone_code_ets)).setText(code);
        register.findViewById(R.id.bind_phone_confirm_btn).performClick();
        await("the password set", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both the stored row and the register screen closing, since the row may
                // appear before the screen finishes.
                return backend.store().first("hrm_second_pwds", "user_id", "2") != null && register.isFinishing();
            }
        });
        assertEquals("2468", backend.store().first("hrm_second_pwds", "user_id", "2").get("password").getAsString());
        // Setting the password also closes the password screen that opened the register screen.
        assertTrue(screen.isFinishing());
    }

    /** The new password must have four digits: the screen refuses other lengths before asking the server. */
    @Test
    public void newPasswordMustHaveFourDigits() throws Exception {
        login(STAFF_PHONE, STAFF_PASSWORD);
        Intent intent = new Intent(app(), SubPasswordRegisterActivity.class);
        // Opens the register screen directly in register mode, skipping the password screen.
        intent.putExtra(SubPasswordRegisterActivity.MODEL_REQUEST, SubPasswordRegisterActivity.MODEL_REGISTER);
        Activity register = Robolectric.buildActivity(SubPasswordRegisterActivity.class, intent).setup().get();
        ((TextView) register.findViewById(R.id.bind_phone_code_ets)).setText("123456");
        ((TextView) register.findViewById(R.id.retrieve_pass_new_et)).setText("246");
        register.findViewById(R.id.bind_phone_confirm_btn).performClick();
        // Read at once without await: the length check runs on the screen before any request.
        assertEquals("请输入4位密码", latestTip());
        // The server's request log must not contain the code check, which shows the refusal came
        // before any request.
        assertTrue(!backend.server().requests().toString().contains("validateCheckCode"));
    }
}
