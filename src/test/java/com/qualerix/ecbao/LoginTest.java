/*
 * Robolectric tests send every login route through the real activities and fragments against a
 * backend rule. Afterwards they read the logged-in user and settings from the DataManager taken in
 * setUp. Success cases wait for an intent for MainActivity. Failure cases check the last toast,
 * the backend's request log, the fragment still in place or the loading dialog. Seed user ids 1, 2
 * and 4 stand for the phone or store account, the staff account without a phone, and the demo
 * account.
 */
package com.qualerix.ecbao;

import static com.qualerix.ecbao.StartSupport.await;
import static com.qualerix.ecbao.StartSupport.awaitStarted;
import static com.qualerix.ecbao.StartSupport.click;
import static com.qualerix.ecbao.StartSupport.homeFigures;
import static com.qualerix.ecbao.StartSupport.idle;
import static com.qualerix.ecbao.StartSupport.lastToast;
import static com.qualerix.ecbao.StartSupport.launch;
import static com.qualerix.ecbao.StartSupport.started;
import static com.qualerix.ecbao.StartSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.LoginActivity;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.NewLoginByOtherActivity;
import com.qualerix.ecbao.ui.activity.NewLoginByPhoneActivity;
import com.qualerix.ecbao.ui.activity.login.PerfectedPhoneActivity;
import com.qualerix.ecbao.ui.fragment.login.CommitCodeFragment;
import com.qualerix.ecbao.ui.fragment.login.RequestCodeFragment;
import com.qualerix.testsupport.BackendRule;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Logging in: by phone, by store account, the demo account, and the third-party buttons. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public BackendRule backend = new BackendRule();
    private DataManager data;

    @Before
    public void setUp() throws Exception {
        // Each test takes a new DataManager from StartSupport.freshData before any screen starts,
        // and reads the login result from this same object.
        data = StartSupport.freshData();
    }

    @Test
    public void phoneLoginReachesMainScreen() throws Exception {
        NewLoginByPhoneActivity login = launch(NewLoginByPhoneActivity.class);
        type(login, R.id.login_by_phone_number, "13800000001");
        type(login, R.id.login_by_phone_password, "admin123");
        click(login, R.id.login1);
        awaitStarted(MainActivity.class);
        assertEquals("1", data.getUser().getUser_id());
        assertEquals("示例商贸有限公司", data.getUser().getCompany().getCompany_name());
        // The account manager has to keep the phone that was used to log in.
        assertEquals("13800000001", data.getAcountsManager().getPhone());
    }

    /** An empty phone is refused before any request; a wrong password keeps the user out. */
    @Test
    public void emptyPhoneAndWrongPasswordKeepUserOut() throws Exception {
        NewLoginByPhoneActivity login = launch(NewLoginByPhoneActivity.class);
        // The click comes with both fields empty.
        click(login, R.id.login1);
        assertEquals("手机号码不能为空", lastToast());
        // No recorded request may hit /user/login, which proves the empty phone was refused on the
        // device.
        for (String request : backend.server().requests()) {
            assertFalse(request, request.contains("/user/login"));
        }

        type(login, R.id.login_by_phone_number, "13800000001");
        type(login, R.id.login_by_phone_password, "wrong-pass");
        click(login, R.id.login1);
        // The server's refusal arrives asynchronously, so the test waits for its toast before
        // checking state.
        await("wrong password answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "密码错误".equals(lastToast());
            }
        });
        assertFalse(data.isLogin());
        // The user stays logged out, and no intent for the main screen was recorded.
        assertFalse(started().contains(MainActivity.class.getName()));
    }

    /** 注册 on the phone login of the fragment steps opens their phone step. */
    @Test
    public void registerOpensThePhoneStep() throws Exception {
        LoginActivity host = launch(LoginActivity.class);
        // Idling lets the host commit its first fragment before the click, and the second idle
        // lets the switch commit before the check.
        idle();
        host.findViewById(R.id.login_register_btn).performClick();
        idle();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.login_content) instanceof RequestCodeFragment);
    }

    /** A mistyped code in the register steps is refused with a toast, and the code step stays open for another try. */
    @Test
    public void mistypedCodeKeepsTheCodeStep() throws Exception {
        LoginActivity host = launch(LoginActivity.class);
        Bundle args = new Bundle();
        // The code step reads its mode and phone from its arguments, so they must be set before it
        // is shown.
        args.putInt("request_model", 1);
        args.putString("phone", "13900000004");
        CommitCodeFragment step = CommitCodeFragment.newInstance();
        step.setArguments(args);
        host.switchView(R.id.login_content, step);
        idle();
        ((EditText) step.getView().findViewById(R.id.login_commit_code_input_code)).setText("12a4");
        step.getView().findViewById(R.id.login_commit_code_commit_btn).performClick();
        idle();
        assertEquals("验证码格式不正确", lastToast());
        // It must be the same fragment instance, so the step was neither replaced nor recreated.
        assertSame(step, host.getSupportFragmentManager().findFragmentById(R.id.login_content));
    }

    /** The WeChat account the person holds is bound to seed user 1: the sign-in logs in as that user. */
    @Test
    public void boundThirdPartyAccountLogsIn() throws Exception {
        NewLoginByPhoneActivity login = launch(NewLoginByPhoneActivity.class);
        click(login, R.id.login_weixin);
        awaitStarted(MainActivity.class);
        assertEquals("1", data.getUser().getUser_id());
        assertEquals("示例商贸有限公司", data.getUser().getCompany().getCompany_name());
    }

    @Test
    public void storeAccountLogin() throws Exception {
        NewLoginByOtherActivity login = launch(NewLoginByOtherActivity.class);
        type(login, R.id.login_store_name, "示例商贸有限公司");
        type(login, R.id.login_username, "张店长");
        type(login, R.id.login_password, "admin123");
        click(login, R.id.login_by_others_confirm_btn);
        // The intent that started MainActivity is passed to homeFigures, and the list it returns
        // must include the seed company's sales figure.
        List<String> figures = homeFigures(awaitStarted(MainActivity.class));
        assertEquals("1", data.getUser().getUser_id());
        // A real store account must not be flagged as a demo (taste) login.
        assertFalse(data.getSystemSettingManager().isTasteLogin());
        assertTrue(figures.toString(), figures.contains("676.00"));   // today's sales of 示例商贸有限公司
    }

    /** A store account without a phone is asked to bind one; skipping it opens the main screen. */
    @Test
    public void storeAccountWithoutPhoneIsAskedToBindOne() throws Exception {
        // Blanking user 2's phone makes the server return an account with no phone, which sends
        // login to the phone-binding screen.
        backend.store().byId("users", 2).addProperty("phone", "");
        NewLoginByOtherActivity login = launch(NewLoginByOtherActivity.class);
        type(login, R.id.login_store_name, "示例商贸有限公司");
        type(login, R.id.login_username, "李客服");
        type(login, R.id.login_password, "staff123");
        click(login, R.id.login_by_others_confirm_btn);
        PerfectedPhoneActivity bindPhone = launch(PerfectedPhoneActivity.class, awaitStarted(PerfectedPhoneActivity.class));
        // The user is already logged in as 2 while the binding screen is open.
        assertEquals("2", data.getUser().getUser_id());
        click(bindPhone, R.id.ec_common_navi_right);   // 跳过
        awaitStarted(MainActivity.class);
    }

    /** A wrong store password shows the server's message and leaves the screen usable, with no loading dialog. */
    @Test
    public void wrongStorePasswordClosesLoadingDialog() throws Exception {
        NewLoginByOtherActivity login = launch(NewLoginByOtherActivity.class);
        type(login, R.id.login_store_name, "示例商贸有限公司");
        type(login, R.id.login_username, "张店长");
        type(login, R.id.login_password, "wrong123");
        click(login, R.id.login_by_others_confirm_btn);
        await("wrong password answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "密码错误".equals(lastToast());
            }
        });
        // The most recent dialog is the loading dialog, and it must be closed after the error.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void demoAccountIsATasteLogin() throws Exception {
        NewLoginByOtherActivity login = launch(NewLoginByOtherActivity.class);
        click(login, R.id.login_taste_layout);
        Intent main = awaitStarted(MainActivity.class);
        // The demo entry logs in as seed user 4 and sets the taste flag.
        assertEquals("4", data.getUser().getUser_id());
        assertTrue(data.getSystemSettingManager().isTasteLogin());
        List<String> figures = homeFigures(main);
        // Both conditions are needed: zeros must appear, and no "--" placeholder, so the figures
        // actually loaded.
        assertTrue(figures.toString(), figures.contains("0.00") && !figures.contains("--"));   // the demo company has no orders
    }
}
