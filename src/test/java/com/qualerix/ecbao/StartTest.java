/*
 * Each test checks which screen WelcomeActivity starts, given stored settings, stored login state
 * and backend contents. setUp replaces the DataManager singleton before every test, so settings
 * and login never carry over between tests. openedBefore and loggedInAs write local state before
 * the launch. The tests put sessions into the backend store, or close the server, before
 * launching. awaitStarted then consumes started intents until the expected screen appears, or
 * fails.
 */
package com.qualerix.ecbao;

import static com.qualerix.ecbao.StartSupport.app;
import static com.qualerix.ecbao.StartSupport.await;
import static com.qualerix.ecbao.StartSupport.awaitStarted;
import static com.qualerix.ecbao.StartSupport.click;
import static com.qualerix.ecbao.StartSupport.launch;
import static com.qualerix.ecbao.StartSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.NewLoginByPhoneActivity;
import com.qualerix.ecbao.ui.activity.SplashActivity;
import com.qualerix.ecbao.ui.activity.WelcomeActivity;
import com.qualerix.testsupport.BackendRule;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

/** The start: WelcomeActivity picks the first screen; the intro leads to login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public BackendRule backend = new BackendRule();
    /**
     * Reassigned before every test, so it is always the instance the app itself reads.
     */
    private DataManager data;

    @Before
    public void setUp() throws Exception {
        // Clears the static instance and logs out, so one test's user and settings cannot reach
        // the next test.
        data = StartSupport.freshData();
    }

    /** Not the first open any more: the intro is skipped. */
    private void openedBefore() {
        data.getSystemSettingManager().setOpenAppNumbers(1);
        data.getSystemSettingManager().setSplashGuidlVersion("1");
        data.getSystemSettingManager().setUdid("udid-1");
    }

    /**
     * Stores only a user id and a visit id locally; the server has a session for the user only
     * when a test inserts one into "sessions".
     */
    private void loggedInAs(String userId, String visitId) {
        User user = new User();
        user.setUser_id(userId);
        user.setVisit_id(visitId);
        data.setUser(user);
    }

    @Test
    public void firstOpenReportsLaunchAndShowsIntro() throws Exception {
        // No openedBefore() here, so the settings keep their first-open defaults.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        launch(WelcomeActivity.class);
        awaitStarted(SplashActivity.class);
        // The launch report arrives on its own request, so starting SplashActivity does not mean
        // the report has reached the store yet.
        await("launch report", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !backend.store().all("launches").isEmpty();
            }
        });
        JsonObject launch = backend.store().all("launches").get(0);
        // The report's round field must carry the udid kept in the system settings.
        assertEquals(data.getSystemSettingManager().getUdid(), Store.text(launch, "round"));
        assertEquals("and", Store.text(launch, "plat_from"));
    }

    @Test
    public void loggedOutGoesToPhoneLogin() throws Exception {
        openedBefore();
        launch(WelcomeActivity.class);
        awaitStarted(NewLoginByPhoneActivity.class);
    }

    @Test
    public void liveSessionGoesToMainScreen() throws Exception {
        openedBefore();
        loggedInAs("1", "1001");
        // A session row whose user_id matches the logged-in user "1" makes the server-side check
        // succeed.
        JsonObject session = new JsonObject();
        session.addProperty("user_id", "1");
        backend.store().insert("sessions", session);
        launch(WelcomeActivity.class);
        awaitStarted(MainActivity.class);
        // The stored user survives the check.
        assertTrue(data.isLogin());
    }

    /** A session the server no longer knows, and a demo login, are both ended at the next start. */
    @Test
    public void expiredSessionAndDemoLoginAreLoggedOut() throws Exception {
        openedBefore();
        loggedInAs("1", "1001");
        // No session row for user "1" is in the store, so the server does not know this login.
        launch(WelcomeActivity.class);
        awaitStarted(NewLoginByPhoneActivity.class);
        assertFalse(data.isLogin());

        // The same DataManager is reused: a second login, this time with a matching session row
        // but the demo flag set.
        loggedInAs("4", "1002");
        data.getSystemSettingManager().setIsTasteLogin(true);
        JsonObject session = new JsonObject();
        session.addProperty("user_id", "4");
        // With the session present, the logout in this half can only come from the demo flag.
        backend.store().insert("sessions", session);
        launch(WelcomeActivity.class);
        awaitStarted(NewLoginByPhoneActivity.class);
        assertFalse(data.isLogin());
    }

    /** Offline, the session check gets no answer: the start goes on to login instead of staying on the welcome screen. */
    @Test
    public void offlineStartGoesToPhoneLogin() throws Exception {
        openedBefore();
        loggedInAs("1", "1001");
        // Closing the server before the launch makes the session request fail.
        backend.server().close();
        launch(WelcomeActivity.class);
        awaitStarted(NewLoginByPhoneActivity.class);
    }

    @Test
    public void introLastPageOpensLogin() throws Exception {
        // The intro is launched on its own, without going through WelcomeActivity.
        SplashActivity splash = launch(SplashActivity.class);
        ViewPager pager = (ViewPager) splash.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        // A tap on the first page must start nothing; started() consumes the record so it can be
        // checked as empty.
        click(splash, R.id.splash_layout);
        assertTrue(started().isEmpty());
        // Index 3 is the last of the four pages.
        pager.setCurrentItem(3);
        click(splash, R.id.splash_layout);
        awaitStarted(NewLoginByPhoneActivity.class);
    }
}
