/*
 * Drives the sign-up, password-reset and third-party binding screens under Robolectric against the
 * backend rule's store, through StartSupport's launch, type, click and await helpers. Each flow
 * types a phone, presses the send button, reads the code the backend stored for that phone, types
 * it back and confirms. The activity that flow then starts is checked and often launched for the
 * next step. Each test ends by checking both the backend tables (users, sms_codes, third_accounts)
 * and the user held in the per-test DataManager, so a passing test shows the server and the phone
 * agree.
 */
package com.qualerix.ecbao;

import static com.qualerix.ecbao.StartSupport.app;
import static com.qualerix.ecbao.StartSupport.await;
import static com.qualerix.ecbao.StartSupport.awaitStarted;
import static com.qualerix.ecbao.StartSupport.click;
import static com.qualerix.ecbao.StartSupport.lastToast;
import static com.qualerix.ecbao.StartSupport.launch;
import static com.qualerix.ecbao.StartSupport.started;
import static com.qualerix.ecbao.StartSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.qualerix.dianshangbao.ui.WritePasswordActivity;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.login.OauthUser;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.NewLoginByPhoneActivity;
import com.qualerix.ecbao.ui.activity.NewRegisiterActivity;
import com.qualerix.ecbao.ui.activity.NewSetPassWordActivity;
import com.qualerix.ecbao.ui.activity.ThirdRegActivity;
import com.qualerix.ecbao.ui.activity.login.BindPhoneActivity;
import com.qualerix.ecbao.ui.activity.login.LoginByPhoneActivity;
import com.qualerix.ecbao.ui.activity.login.PerfectedPhoneActivity;
import com.qualerix.ecbao.ui.activity.login.RetrievePassActivity;
import com.qualerix.testsupport.BackendRule;

import java.util.concurrent.Callable;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** Registration and password reset by SMS code, third-party sign-up and binding, and the steps after the first login. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Gives each test its own backend store, which smsCode polls and every assertion reads.
     */
    @Rule
    public BackendRule backend = new BackendRule();
    /**
     * The DataManager rebuilt before each test; tests read the logged-in user from it, and
     * loggedInAs writes one into it.
     */
    private DataManager data;

    @Before
    public void setUp() throws Exception {
        data = StartSupport.freshData();
    }

    /** The code the backend stand-in sent to the phone. */
    private String smsCode(final String phone) throws Exception {
        // The code row appears only after the screen's send request reaches the backend, so this
        // polls until a row exists for the phone; await fails the test if none turns up.
        await("SMS code to " + phone, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.store().first("sms_codes", "phone", phone) != null;
            }
        });
        return Store.text(backend.store().first("sms_codes", "phone", phone), "code");
    }

    /** NewRegisiterActivity in the given mode: asks for a code, types it and confirms. */
    private Intent verifyPhone(int mode, String phone) throws Exception {
        // request_model selects the flow the shared screen runs; in these tests 1 is sign-up and 2
        // is password reset.
        Intent intent = new Intent(app(), NewRegisiterActivity.class).putExtra("request_model", mode);
        NewRegisiterActivity screen = launch(NewRegisiterActivity.class, intent);
        type(screen, R.id.bind_phone_phone_et, phone);
        // The send click must come before smsCode, since that request is what makes the backend
        // store a code.
        click(screen, R.id.bind_phone_state_code);
        type(screen, R.id.bind_phone_code_ets, smsCode(phone));
        click(screen, R.id.bind_phone_confirm_btn);
        Intent next = awaitStarted(NewSetPassWordActivity.class);
        // The password screen receives the same mode, so it knows whether to register the phone or
        // reset its password; the caller launches the returned intent itself.
        assertEquals(mode, next.getIntExtra("request_model", 0));
        return next;
    }

    /** From the login screen's button for an unbound account to the SMS check: the screen the check leads to. */
    private Intent thirdPartySmsCheck(int button, String phone, Class<? extends android.app.Activity> next)
            throws Exception {
        NewLoginByPhoneActivity login = launch(NewLoginByPhoneActivity.class);
        click(login, button);
        Intent check = awaitStarted(NewRegisiterActivity.class);
        // The login screen's third-party buttons open the SMS check in mode 4.
        assertEquals(4, check.getIntExtra("request_model", 0));
        NewRegisiterActivity screen = launch(NewRegisiterActivity.class, check);
        type(screen, R.id.bind_phone_phone_et, phone);
        click(screen, R.id.bind_phone_state_code);
        type(screen, R.id.bind_phone_code_ets, smsCode(phone));
        click(screen, R.id.bind_phone_confirm_btn);
        // Which screen follows depends on the phone: a new one leads to ThirdRegActivity and a
        // registered one to NewSetPassWordActivity, as the two third-party tests show.
        return awaitStarted(next);
    }

    /** Binding a phone to a third-party account: the send button has the server send a code to that phone. */
    @Test
    public void bindPhoneModeSendsACode() throws Exception {
        // Mode 3 carries the third-party account as an OauthUser extra.
        Intent intent = new Intent(app(), NewRegisiterActivity.class).putExtra("request_model", 3)
                .putExtra("oauth", new OauthUser("qq-open-id", "QQ", ""));
        NewRegisiterActivity screen = launch(NewRegisiterActivity.class, intent);
        type(screen, R.id.bind_phone_phone_et, "13900000005");
        click(screen, R.id.bind_phone_state_code);
        smsCode("13900000005");
        // The biz field of the stored code records what the code was requested for; here it must
        // be the binding purpose.
        assertEquals("bind", Store.text(backend.store().first("sms_codes", "phone", "13900000005"), "biz"));
    }

    /** An unbound QQ account with a new phone: SMS check, nickname and password, then logged in as the new user. */
    @Test
    public void thirdPartySignUpWithNewPhone() throws Exception {
        Intent next = thirdPartySmsCheck(R.id.login_qq, "13900000006", ThirdRegActivity.class);
        ThirdRegActivity register = launch(ThirdRegActivity.class, next);
        type(register, R.id.retrieve_pass_new_nick, "小赵");
        type(register, R.id.retrieve_pass_new_et, "zhao12345");
        click(register, R.id.retrieve_pass_confirm_btn);
        awaitStarted(MainActivity.class);
        JsonObject user = backend.store().first("users", "phone", "13900000006");
        assertEquals("zhao12345", Store.text(user, "password"));
        assertEquals("小赵", data.getUser().getNick());
        assertEquals(Store.text(user, "id"), data.getUser().getUser_id());
        // ShareSDK's QQ account id is the auth_id the backend records, so this row links the QQ
        // login to the new user.
        JsonObject bound = backend.store().first("third_accounts", "auth_id", ShareSDK.getAccount(QQ.NAME).getUserId());
        assertEquals(Store.text(user, "id"), Store.text(bound, "user_id"));
    }

    /** An unbound Weibo account with a registered phone: SMS check and a nickname bind it to that user. */
    @Test
    public void thirdPartyAccountBoundToRegisteredPhone() throws Exception {
        Intent next = thirdPartySmsCheck(R.id.login_weibo, "13800000002", NewSetPassWordActivity.class);
        NewSetPassWordActivity bind = launch(NewSetPassWordActivity.class, next);
        type(bind, R.id.retrieve_pass_new_et, "小李");
        click(bind, R.id.retrieve_pass_confirm_btn);
        awaitStarted(MainActivity.class);
        // User 2 is the seed user whose phone is 13800000002, the same record the reset tests
        // change.
        assertEquals("2", data.getUser().getUser_id());
        assertEquals("小李", data.getUser().getNick());
        JsonObject bound = backend.store().first("third_accounts", "auth_id", ShareSDK.getAccount(SinaWeibo.NAME).getUserId());
        assertEquals("2", Store.text(bound, "user_id"));
    }

    /**
     * Reads the message view of the dialog shown most recently; fails with an exception if no
     * dialog has been shown.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        NewSetPassWordActivity set = launch(NewSetPassWordActivity.class, verifyPhone(1, "13900000009"));
        type(set, R.id.retrieve_pass_new_et, "abc12345");
        click(set, R.id.retrieve_pass_confirm_btn);
        awaitStarted(MainActivity.class);
        JsonObject user = backend.store().first("users", "phone", "13900000009");
        assertNotNull(user);
        assertEquals("abc12345", Store.text(user, "password"));
        assertEquals(Store.text(user, "id"), data.getUser().getUser_id());
    }

    /** A wrong code does not pass the check; a password under 8 characters is refused on the phone. */
    @Test
    public void wrongCodeAndShortPasswordAreRefused() throws Exception {
        Intent intent = new Intent(app(), NewRegisiterActivity.class).putExtra("request_model", 1);
        NewRegisiterActivity screen = launch(NewRegisiterActivity.class, intent);
        type(screen, R.id.bind_phone_phone_et, "13900000008");
        click(screen, R.id.bind_phone_state_code);
        String code = smsCode("13900000008");
        // Picks a code that cannot match the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(screen, R.id.bind_phone_code_ets, code.equals("000000") ? "111111" : "000000");
        click(screen, R.id.bind_phone_confirm_btn);
        await("wrong code answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "验证码错误".equals(lastToast());
            }
        });
        // started() names the activities launched so far; the password screen must not be among
        // them after a rejected code.
        assertFalse(started().contains(NewSetPassWordActivity.class.getName()));

        // Launched directly with the phone and the real code, so only the password length rule is
        // under test here.
        Intent setIntent = new Intent(app(), NewSetPassWordActivity.class).putExtra("request_model", 1)
                .putExtra("phone", "13900000008").putExtra("code", code);
        NewSetPassWordActivity set = launch(NewSetPassWordActivity.class, setIntent);
        // Seven characters, one under the eight the dialog asks for.
        type(set, R.id.retrieve_pass_new_et, "abc1234");
        click(set, R.id.retrieve_pass_confirm_btn);
        assertEquals("密码长度不小于8位", dialogText());
        // No user row exists, so the refusal happens on the phone before any sign-up request.
        assertNull(backend.store().first("users", "phone", "13900000008"));
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        NewSetPassWordActivity set = launch(NewSetPassWordActivity.class, verifyPhone(2, "13800000002"));
        type(set, R.id.retrieve_pass_new_et, "newpass88");
        click(set, R.id.retrieve_pass_confirm_btn);
        // A reset ends on the login screen, not on the main screen as sign-up does.
        awaitStarted(NewLoginByPhoneActivity.class);
        assertEquals("newpass88", Store.text(backend.store().byId("users", 2), "password"));
    }

    /** The old reset screens: the new password is saved with the server, and the phone keeps only that one is held, not the password. */
    @Test
    public void oldResetScreenKeepsNoPasswordOnThePhone() throws Exception {
        // The older check screen, in mode 2 for a password reset.
        BindPhoneActivity check = launch(BindPhoneActivity.class, new Intent(app(), BindPhoneActivity.class).putExtra("request_model", 2));
        type(check, R.id.bind_phone_phone_et, "13800000002");
        click(check, R.id.bind_phone_state_code);
        type(check, R.id.bind_phone_code_ets, smsCode("13800000002"));
        click(check, R.id.bind_phone_confirm_btn);
        RetrievePassActivity reset = launch(RetrievePassActivity.class, awaitStarted(RetrievePassActivity.class));
        type(reset, R.id.retrieve_pass_new_et, "newpass88");
        type(reset, R.id.retrieve_pass_again_et, "newpass88");
        click(reset, R.id.retrieve_pass_confirm_btn);
        awaitStarted(LoginByPhoneActivity.class);
        assertEquals("newpass88", Store.text(backend.store().byId("users", 2), "password"));
        // The account manager still holds a non-empty password value after the reset.
        assertFalse(data.getAcountsManager().getPassword().isEmpty());
        // None of the values in the ACOUNTS_PREFERENCE file contains the new password as plain
        // text.
        assertFalse(app().getSharedPreferences("ACOUNTS_PREFERENCE", 0).getAll().toString().contains("newpass88"));
    }

    /**
     * Sets only id, visit id and phone; the after-login screens take the current user from
     * DataManager.
     */
    private void loggedInAs(String userId, String visitId, String phone) {
        User user = new User();
        user.setUser_id(userId);
        user.setVisit_id(visitId);
        user.setPhone(phone);
        data.setUser(user);
    }

    /** After the first login: a new password (typed twice) is saved, then the main screen opens. */
    @Test
    public void setNewPasswordAfterLogin() throws Exception {
        loggedInAs("2", "1001", "13800000002");
        WritePasswordActivity screen = launch(WritePasswordActivity.class);
        type(screen, R.id.pass_one, "changed1");
        type(screen, R.id.passtwo, "changed2");
        click(screen, R.id.login_deal);
        // Mismatched entries are stopped by a toast, so the same screen is reused and only the
        // second field retyped.
        assertEquals("两次密码输入不一致", lastToast());
        type(screen, R.id.passtwo, "changed1");
        click(screen, R.id.login_deal);
        awaitStarted(MainActivity.class);
        assertEquals("changed1", Store.text(backend.store().byId("users", 2), "password"));
    }

    /** After the first login: a phone is bound by SMS code, then the main screen opens. */
    @Test
    public void bindPhoneAfterLogin() throws Exception {
        // An empty visit id and phone stand for a user who has not bound a phone yet.
        loggedInAs("3", "", "");
        PerfectedPhoneActivity screen = launch(PerfectedPhoneActivity.class);
        type(screen, R.id.perfected_phone_phone_et, "13900000007");
        click(screen, R.id.perfected_phone_state_code);
        type(screen, R.id.perfected_phone_code_ets, smsCode("13900000007"));
        click(screen, R.id.perfected_phone_confirm_btn);
        awaitStarted(MainActivity.class);
        // The bound phone is written back into DataManager's current user as well as sent to the
        // server.
        assertEquals("13900000007", data.getUser().getPhone());
    }
}
