/*
 * Robolectric tests for the main screen, which starts logged in because setUp stores user 1 in a
 * fresh DataManager. The shown helper finds the visible fragment, and the tab tests compare it
 * with the expected type or with the activity's kept home fragment. After each test, settle gives
 * requests that the tabs started time to answer before the backend rule ends.
 */
package com.qualerix.ecbao;

import static com.qualerix.ecbao.StartSupport.click;
import static com.qualerix.ecbao.StartSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.my.baselibrary.manage.datamanage.beans.User;
import com.qualerix.dianshangbao.user.model.UserCenter;
import com.qualerix.dianshangbao.fragment.NewMessageFragment;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.NewLoginByPhoneActivity;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.fragment.home.OaMainFragment;
import com.qualerix.ecbao.ui.fragment.main.StockFragment;
import com.qualerix.ecbao.ui.fragment.main.WorkHomeFragment;
import com.qualerix.ecbao.ui.fragment.user.NewUserHomeFragment;
import com.qualerix.ecbao.ui.widget.dialog.ProbationLinearlayout;
import com.qualerix.testsupport.BackendRule;
import com.qualerix.testsupport.HomeTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen hosts the five tabs behind its bottom bar (the home tab keeps its content across a switch) and shows
 * the probation reminder once a day.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Rule
    public BackendRule backend = new BackendRule();
    private DataManager data;

    @Before
    public void setUp() throws Exception {
        data = StartSupport.freshData();
        // The push test later looks up push_accounts rows with this user id of 1.
        User user = new User();
        user.setUser_id("1");
        user.setVisit_id("1001");
        user.setToken("11255444");
        data.setUser(user);
    }

    /** Lets the tabs' own requests answer inside this test. */
    @After
    public void settle() throws Exception {
        // Fifty idle passes with 20 ms sleeps each give about one second for pending answers.
        for (int i = 0; i < 50; i++) {
            StartSupport.idle();
            Thread.sleep(20);
        }
    }

    private static Fragment shown(MainActivity main) {
        // Returns the first visible fragment. It returns null when none is visible, so the
        // instanceof checks fail instead of throwing.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab.isVisible()) return tab;
        }
        return null;
    }

    @Test
    public void bottomTabsSwitchTheFiveTabs() throws Exception {
        MainActivity main = launch(MainActivity.class);
        // The static instance field must point to the activity that was just launched.
        assertSame(main, MainActivity.instance);
        assertTrue(shown(main) instanceof OaMainFragment);
        assertSame(main.getOamainfragment(), shown(main));
        // The home tab's store entries are awaited before switching away, so its loading is done
        // first.
        HomeTab.awaitStoreEntries(main);
        click(main, R.id.home_tab_stock_layout);
        assertTrue(shown(main) instanceof StockFragment);
        click(main, R.id.home_tab_work_layout);
        assertTrue(shown(main) instanceof WorkHomeFragment);
        click(main, R.id.home_tab_message_layout);
        assertTrue(shown(main) instanceof NewMessageFragment);
        click(main, R.id.home_tab_me_layout);
        assertTrue(shown(main) instanceof NewUserHomeFragment);
        // The activated state marks the selected bottom button, and only one button may carry it.
        assertTrue(main.findViewById(R.id.home_tab_me_layout).isActivated());
        assertFalse(main.findViewById(R.id.home_tab_home_layout).isActivated());
        click(main, R.id.home_tab_home_layout);
        // Coming back home must show the same kept home fragment instance, not a new one.
        assertSame(main.getOamainfragment(), shown(main));
        HomeTab.awaitStoreEntries(main);
    }

    /** A push registration id the phone holds and has not sent yet is sent when the home tab opens. */
    @Test
    public void homeTabSendsTheStoredPushId() throws Exception {
        // The same id is set in both the settings manager and UserCenter. The wait then lasts
        // until the backend stores a push account for user 1.
        data.getSystemSettingManager().setNotifactionId("rid-1");
        UserCenter.getIns().setNotifactionId("rid-1");
        launch(MainActivity.class);
        StartSupport.await("push id sent", () -> !backend.store().where("push_accounts", "user_id", "1").isEmpty());
    }

    @Test
    public void probationReminderOncePerDay() throws Exception {
        MainActivity main = launch(MainActivity.class);
        // On first launch the reminder is due today. Clicking its known button must clear that for
        // the rest of the day.
        assertTrue(main.isShowTodayByDialog());
        ProbationLinearlayout reminder = new ProbationLinearlayout(main);
        reminder.setShowType(ProbationLinearlayout.DialogType.HAVEPROBATION_ADMIN, "3", 1);
        reminder.findViewById(R.id.known).performClick();
        assertFalse(main.isShowTodayByDialog());
    }

    @Test
    public void aRotatedMainScreenShowsEachTabOnce() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        HomeTab.awaitStoreEntries(controller.get());
        // recreate rebuilds the activity as on a configuration change, so restored and newly added
        // tabs could both exist.
        MainActivity main = controller.recreate().get();
        HomeTab.awaitStoreEntries(main);
        int homeTabs = 0;
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof OaMainFragment) homeTabs++;
        }
        // Only one home fragment may remain after recreation.
        assertEquals(1, homeTabs);
        assertSame(main.getOamainfragment(), shown(main));
    }

    @Test
    public void theOfflineNoticeLeavesOnlyTheLogin() throws Exception {
        MainActivity main = launch(MainActivity.class);
        main.sendBroadcast(new Intent(BaseActivity.LOGIN_OUT_BY_XMPP_CONFLICT));
        // Idling lets the broadcast receiver show its dialog before the test clicks that dialog's
        // cancel button.
        StartSupport.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_cancel_btn).performClick();
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags checks that the login screen starts as a new, cleared task,
        // while any other flags are allowed.
        assertEquals(newTask, StartSupport.awaitStarted(NewLoginByPhoneActivity.class).getFlags() & newTask);
    }
}
