/*
 * Robolectric tests that drive the me tab and the screens it leads to against the in-process
 * backend of BackendRule, logged in as user "1" before each test. Each test opens an activity with
 * HomeSupport.open or controller, clicks views, and polls with await until the asynchronous server
 * answer has reached the screen. It then checks the started Intents, the last toast, the views, or
 * the rows that the backend store holds. nextStarted consumes queued start Intents, so started and
 * startedActivities leave the queue drained, and a test must read the starts it needs in the order
 * they happened.
 */
package com.qualerix.ecbao;

import static com.qualerix.ecbao.HomeSupport.controller;
import static com.qualerix.ecbao.HomeSupport.lastToast;
import static com.qualerix.ecbao.HomeSupport.nextStarted;
import static com.qualerix.ecbao.HomeSupport.open;
import static com.qualerix.ecbao.HomeSupport.text;
import static com.qualerix.ecbao.ReportSupport.await;
import static com.qualerix.ecbao.ReportSupport.awaitText;
import static com.qualerix.ecbao.ReportSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.qualerix.dianshangbao.mine.MyUserInfomationActivity;
import com.qualerix.dianshangbao.mine.UpdateUserInforActivity;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.AboutUsActicity;
import com.qualerix.ecbao.ui.activity.NewAboutUsActivity;
import com.qualerix.ecbao.ui.activity.NewLoginByPhoneActivity;
import com.qualerix.ecbao.ui.activity.SetupActivity;
import com.qualerix.ecbao.ui.activity.WebActivity;
import com.qualerix.ecbao.ui.activity.bill.BillTypeListActivity;
import com.qualerix.ecbao.ui.activity.user.ChangeMobileThreeActivity;
import com.qualerix.ecbao.ui.activity.user.CompanyManagerActivity;
import com.qualerix.ecbao.ui.activity.user.InviteFriendsActivity;
import com.qualerix.ecbao.ui.activity.user.MoreSettingActivity;
import com.qualerix.ecbao.ui.activity.user.NoticeSettingActivity;
import com.qualerix.ecbao.ui.activity.user.SettingActivity;
import com.qualerix.ecbao.ui.activity.user.StoreSettingActivity;
import com.qualerix.ecbao.ui.activity.user.SuggestionActivity;
import com.qualerix.ecbao.ui.activity.user.UpdatePassActivity;
import com.qualerix.ecbao.ui.activity.user.UserAccoutSettingActivity;
import com.qualerix.ecbao.ui.activity.user.VersionExplainActivity;
import com.qualerix.ecbao.ui.activity.vip.MyVipServicesActivity;
import com.qualerix.ecbao.ui.activity.vip.VipPurchaseWebActivity;
import com.qualerix.ecbao.ui.fragment.user.AboutUsFragment;
import com.qualerix.testsupport.BackendRule;
import com.qualerix.testsupport.HomeTab;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Accounts;

/** The me tab's screens for the seed admin 张店长 (user 1, 13800000001) of company 1001. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    /**
     * Each test gets this rule's backend; tests seed rows into its store (product_trials) and read
     * back what the app saved (feedbacks, user_configs, user records).
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        // Logs in before every test, so screens that need a session have one; storedUser and the
        // store queries below use the same id "1".
        ReportSupport.loginAs(backend, "1");
    }

    /**
     * Reads the user record from the backend store rather than the app's local cache, so
     * assertions see what the server actually saved.
     */
    private JsonObject storedUser() {
        return Accounts.user(backend.store(), "1");
    }

    /**
     * The me tab of the main screen once the VIP answer (specialUser/getVipInfo) has been shown: the admin's menu is
     * rebuilt without 店铺管理 when there is no VIP or trial, the VIP badge shows when there is one.
     */
    private android.view.View meTab() throws Exception {
        // The me tab is reached through MainActivity rather than opened alone, so its menu is
        // built by the real tab switch.
        final com.qualerix.ecbao.ui.activity.MainActivity main = open(com.qualerix.ecbao.ui.activity.MainActivity.class);
        // Waits for the home tab's store entries before switching tabs, so the home screen's own
        // loading has finished first.
        HomeTab.awaitStoreEntries(main);
        main.findViewById(R.id.home_tab_me_layout).performClick();
        // Either outcome of the VIP answer ends the wait: a visible VIP badge, or a menu without
        // 店铺管理; views are looked up on each poll because the menu may not exist yet, and a null
        // menu keeps waiting.
        await("VIP answer shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.view.View menu = main.findViewById(R.id.user_contain);
                android.view.View badge = main.findViewById(R.id.vip_img);
                return menu != null && (badge.getVisibility() == android.view.View.VISIBLE || !texts(menu).contains("店铺管理"));
            }
        });
        return main.findViewById(R.id.user_contain);
    }

    /** An admin without VIP or trial keeps no store management entry, and 会员服务 opens the purchase page. */
    @Test
    public void meTabOfAnAdminWithoutVip() throws Exception {
        // In the seed, user 1 has neither VIP nor a trial, so the menu is rebuilt without 店铺管理.
        android.view.View menu = meTab();
        assertTrue(texts(menu).contains("公司管理"));
        assertTrue(!texts(menu).contains("店铺管理"));
        // clickRow picks the menu row by its visible text, not by id.
        ReportSupport.clickRow(menu, "会员服务");
        // startedActivities drains every queued start, so the purchase page is found even when
        // other screens were started before it.
        assertTrue(startedActivities().contains(VipPurchaseWebActivity.class.getName()));
    }

    /** A running product trial of the company gives the admin the store management entry. */
    @Test
    public void meTabOfAnAdminWithATrial() throws Exception {
        // The trial row must be in the store before meTab opens the screen, because the VIP answer
        // is read only once on the way in; visitId ties it to company 1001 and isOverdue 0 leaves
        // it running.
        JsonObject trial = new JsonObject();
        trial.addProperty("visitId", "1001");
        trial.addProperty("gmtCreate", "2024-01-01 10:00:00");
        trial.addProperty("isOverdue", 0);
        trial.addProperty("type", 1);
        backend.store().insert("product_trials", trial);
        android.view.View menu = meTab();
        assertTrue(texts(menu).contains("店铺管理"));
    }

    @Test
    public void companyManagementOpensFromTheMeTab() throws Exception {
        // The main screen may have started other activities already; started skips those until the
        // company manager start.
        ReportSupport.clickRow(meTab(), "公司管理");
        Intent next = started(CompanyManagerActivity.class);
        // controller builds the screen from the captured Intent, so it sees the extras the me tab
        // put in it.
        assertEquals("公司管理", HomeSupport.title(controller(CompanyManagerActivity.class, next).get()));
    }

    /** The admin's 设置 is the full settings screen; its update check finds this version the newest. */
    @Test
    public void settingsCheckForUpdates() throws Exception {
        ReportSupport.clickRow(meTab(), "设置");
        Intent next = started(MoreSettingActivity.class);
        // Storage permissions are granted before controller creates the settings screen, so they
        // already hold while it is being created.
        shadowOf(HomeSupport.app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final MoreSettingActivity settings = controller(MoreSettingActivity.class, next).get();
        // check_new_version_tip_normal turning visible is taken as the sign that the automatic
        // update check has answered.
        await("update checked", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return settings.findViewById(R.id.check_new_version_tip_normal).getVisibility() == android.view.View.VISIBLE;
            }
        });
        settings.findViewById(R.id.check_new_version_re).performClick();
        // With the check done, tapping the row gives the up-to-date toast instead of starting a
        // download.
        assertEquals("已经是最新的版本！", lastToast());
    }

    @Test
    public void profileShowsTheStoredInfoAndOpensTheNickEditor() throws Exception {
        MyUserInfomationActivity profile = open(MyUserInfomationActivity.class);
        // The nick comes from an asynchronous load, so it is awaited; email and sex are read once
        // it has arrived.
        awaitText(profile.findViewById(R.id.nick_name), "张店长");
        assertEquals("admin@company.example", text(profile, R.id.email));
        assertEquals("男", text(profile, R.id.sex));
        profile.findViewById(R.id.nick_name_re).performClick();
        Intent next = nextStarted();
        assertEquals(UpdateUserInforActivity.class.getName(), next.getComponent().getClassName());
        // The extra "key" tells the shared editor screen which user field it edits.
        assertEquals("nick", next.getStringExtra("key"));
    }

    /** Back from the nick editor brings no result Intent; the profile stays open. */
    @Test
    public void backFromTheNickEditorKeepsTheProfile() throws Exception {
        MyUserInfomationActivity profile = open(MyUserInfomationActivity.class);
        profile.findViewById(R.id.nick_name_re).performClick();
        // Delivers a cancelled result with no data Intent to the profile, the same as pressing
        // back in the editor.
        shadowOf(profile).receiveResult(nextStarted(), android.app.Activity.RESULT_CANCELED, null);
        assertFalse(profile.isFinishing());
    }

    /**
     * Builds the editor directly with the Intent the profile would send: "name" carries the
     * current value and "key" the field to edit.
     */
    private UpdateUserInforActivity editor(String key, String value) {
        Intent intent = new Intent(HomeSupport.app(), UpdateUserInforActivity.class);
        intent.putExtra("title", "修改");
        intent.putExtra("name", value);
        intent.putExtra("key", key);
        return controller(UpdateUserInforActivity.class, intent).get();
    }

    @Test
    public void editingTheNickSavesItOnTheServer() throws Exception {
        final UpdateUserInforActivity editor = editor("nick", "张店长");
        ((EditText) editor.findViewById(R.id.content)).setText("张经理");
        // right_text is the save action; the editor finishes only after the server has answered,
        // so finishing is awaited before the store is read.
        editor.findViewById(R.id.right_text).performClick();
        await("saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.isFinishing();
            }
        });
        assertEquals("张经理", storedUser().get("nick").getAsString());
    }

    /** A malformed e-mail is refused on the phone and never sent. */
    @Test
    public void aMalformedEmailIsNotSaved() throws Exception {
        UpdateUserInforActivity editor = editor("email", "admin@company.example");
        ((EditText) editor.findViewById(R.id.content)).setText("not-an-email");
        editor.findViewById(R.id.right_text).performClick();
        // Read at once without waiting, since the format check runs on the phone during the click;
        // the stored email stays unchanged.
        assertEquals("邮箱格式不正确", lastToast());
        assertEquals("admin@company.example", storedUser().get("email").getAsString());
    }

    @Test
    public void myVipOrdersListTheStoredUnpaidOrder() throws Exception {
        final MyVipServicesActivity orders = open(MyVipServicesActivity.class);
        final ListView list = (ListView) orders.findViewById(R.id.vip_orders_listview);
        // The order list is filled asynchronously; the wait ends when the adapter holds exactly
        // the one seeded order.
        await("1 order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        ListAdapter adapter = list.getAdapter();
        // getView(0, null, list) inflates a fresh row, so its texts can be read without the list
        // having been laid out.
        assertTrue(texts(adapter.getView(0, null, list)).containsAll(java.util.Arrays.asList("支付失败", "V202401150001", "3个月")));
    }

    /** No member: the purchase page opens without the 我的订单 entry; a member gets the member center. */
    @Test
    public void vipPurchaseOpensThePlansForANonMember() throws Exception {
        VipPurchaseWebActivity page = open(VipPurchaseWebActivity.class);
        // For user 1 in company 1001 without VIP, the loaded URL carries both ids as query
        // parameters; startsWith allows further parameters.
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://app.example/dsb/assert/vip_m/index.html?user_id=1&visit_id=1001"));

        DataManager dm = DataManager.getInstance(HomeSupport.app());
        com.my.baselibrary.manage.datamanage.beans.User user = dm.getUser();
        // Marks the local user as VIP and saves it; reopening then loads the member center, so the
        // page's choice is read from the local user record.
        user.setUser_vip("1");
        dm.setUser(user);
        page = open(VipPurchaseWebActivity.class);
        url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://app.example/dsb/assert/vip_m/vip_center.html"));
    }

    @Test
    public void storeSettingsOpenTheIncomeCategories() throws Exception {
        StoreSettingActivity settings = open(StoreSettingActivity.class);
        settings.findViewById(R.id.user_setting_shouru_layout).performClick();
        Intent next = nextStarted();
        assertEquals(BillTypeListActivity.class.getName(), next.getComponent().getClassName());
        // The income categories open BillTypeListActivity with the extra "model" set to 2; a
        // missing extra would read as 0 and fail.
        assertEquals(2, next.getIntExtra("model", 0));
    }

    @Test
    public void inviteFriendsSharesTheDownloadLink() throws Exception {
        InviteFriendsActivity invite = open(InviteFriendsActivity.class);
        // The title bar's right button shares: the app starts a chooser whose EXTRA_INTENT is the
        // actual send Intent holding the link text.
        invite.findViewById(R.id.ec_common_navi_right).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://a.app.qq.com/o/simple.jsp?pkgname=com.qualerix.ecbao"));
    }

    /**
     * Drains the whole start queue; a start without a component (a chooser or a plain action) is
     * recorded by its action, or "null" when it has none.
     */
    private static java.util.List<String> startedActivities() {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            names.add(next.getComponent() == null ? String.valueOf(next.getAction()) : next.getComponent().getClassName());
        }
        return names;
    }

    /** The first start of the activity class among those started so far (the others are dropped). */
    private static Intent started(Class<?> cls) {
        // Every start read before the match is consumed and lost; an empty queue ends the loop and
        // fails the test.
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) return next;
        }
        throw new AssertionError("no start of " + cls.getSimpleName());
    }

    @Test
    public void logOutEndsTheSessionAndOpensTheLogin() throws Exception {
        SettingActivity settings = open(SettingActivity.class);
        settings.findViewById(R.id.more_setting_login_out_btn).performClick();
        // The test relies on a click on confirm_dialog_cancel_btn of the latest dialog to go ahead
        // with the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_cancel_btn).performClick();
        assertTrue(startedActivities().contains(NewLoginByPhoneActivity.class.getName()));
        // Both sides of the logout are required: the server session of user 1 is gone and
        // DataManager no longer has a local user.
        await("session ended and local data cleared", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Accounts.hasSession(backend.store(), "1") && DataManager.getInstance(HomeSupport.app()).getUser() == null;
            }
        });
    }

    @Test
    public void turningNotificationsOffIsSaved() throws Exception {
        NoticeSettingActivity notice = open(NoticeSettingActivity.class);
        // the stored setting (on) has reached the screen: only then does a tap turn it off
        await("settings loaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return com.qualerix.dianshangbao.chat.tools.TopMessage.getNoticeSetting(10);
            }
        });
        // The tap is made only after the load above, so it switches the stored "on" setting off
        // rather than turning it back on.
        notice.findViewById(R.id.notice_setting_new_message_disturb).performClick();
        await("saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The server saves the choice as config_push_all "0" in the user_configs row of
                // user 1; a missing row keeps the wait going.
                JsonObject config = backend.store().first("user_configs", "user_id", "1");
                return config != null && "0".equals(config.get("config_push_all").getAsString());
            }
        });
    }

    @Test
    public void accountManagementMasksThePhoneAndOpensThePasswordChange() throws Exception {
        UserAccoutSettingActivity account = open(UserAccoutSettingActivity.class);
        // The masked phone keeps the first four and last three of the eleven digits and shows four
        // stars between them.
        assertEquals("1380****001", text(account, R.id.user_center_mobile_phone));
        account.findViewById(R.id.user_center_password_layout).performClick();
        assertEquals(UpdatePassActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Once the countdown of the new number's code has run out, tapping send asks for a new code. */
    @Test
    public void changingThePhoneResendsTheCodeAfterTheCountdown() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("phone", "13900000009");
        ChangeMobileThreeActivity screen = open(ChangeMobileThreeActivity.class, extras);
        // Advancing the main looper by 61 seconds runs the whole 60-second countdown of the code
        // already sent to the new number.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertEquals("重新发送", text(screen, R.id.message_tip));
        screen.findViewById(R.id.codesend).performClick();
        // The tap asks for a new code and restarts the countdown at 60 seconds.
        assertEquals("重新发送(60s)", text(screen, R.id.message_tip));
    }

    /**
     * Fills old, new and repeated password and taps confirm; it returns at once and does not wait
     * for the server.
     */
    private static UpdatePassActivity changePassword(String old, String pass, String again) {
        UpdatePassActivity screen = open(UpdatePassActivity.class);
        ((EditText) screen.findViewById(R.id.update_pass_input_old_pass)).setText(old);
        ((EditText) screen.findViewById(R.id.update_pass_input_new_pass)).setText(pass);
        ((EditText) screen.findViewById(R.id.update_pass_confirm_new_pass)).setText(again);
        screen.findViewById(R.id.update_pass_confirm_btn).performClick();
        return screen;
    }

    @Test
    public void changingThePasswordSavesIt() throws Exception {
        final UpdatePassActivity screen = changePassword("admin123", "newpass88", "newpass88");
        await("changed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        // Checks the saved hash in the store, not the screen, so the change is known to have
        // reached the server.
        assertTrue(Accounts.passwordMatches(storedUser(), "newpass88"));
    }

    /** A wrong old password is refused by the server, a too short or mismatching new one on the phone. */
    @Test
    public void passwordChangeRules() throws Exception {
        // The wrong old password is found only by the server, so its toast is awaited; the two
        // checks below run on the phone and are read at once.
        changePassword("wrong-one", "newpass88", "newpass88");
        await("refused", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "原密码错误".equals(HomeSupport.lastToast());
            }
        });
        changePassword("admin123", "short1", "short1");
        assertEquals("密码长度不能少于6位", lastToast());
        changePassword("admin123", "newpass88", "newpass99");
        assertEquals("两次输入的密码不一致", lastToast());
        // None of the three attempts changed the stored password.
        assertTrue(Accounts.passwordMatches(storedUser(), "admin123"));
    }

    /** The feedback screen once its list has loaded (the waiting dialog closed), the input focused for typing. */
    private SuggestionActivity feedbackScreen() throws Exception {
        SuggestionActivity screen = open(SuggestionActivity.class);
        await("list loaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getLatestDialog is null when no dialog was ever shown, which also counts as
                // loaded.
                return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return screen;
    }

    @Test
    public void feedbackIsStoredAndListed() throws Exception {
        final SuggestionActivity screen = feedbackScreen();
        EditText input = (EditText) screen.findViewById(R.id.suggestion_et);
        // The activity's current focus is set to the input before the editor action, so the screen
        // sees the input as focused.
        shadowOf(screen).setCurrentFocus(input);
        input.setText("希望增加库存提醒");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await("listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) screen.findViewById(R.id.suggestion_listview);
                // Footer views are subtracted from the count, so exactly one real row is required,
                // and the row must also exist in the store.
                return list.getAdapter().getCount() - list.getFooterViewsCount() == 1
                        && !backend.store().where("feedbacks", "user_id", "1").isEmpty();
            }
        });
        assertEquals("希望增加库存提醒", backend.store().first("feedbacks", "user_id", "1").get("content").getAsString());
    }

    /** A hardware Enter (key down and key up) sends the feedback once. */
    @Test
    public void enterKeySendsFeedbackOnce() throws Exception {
        final SuggestionActivity screen = feedbackScreen();
        EditText input = (EditText) screen.findViewById(R.id.suggestion_et);
        shadowOf(screen).setCurrentFocus(input);
        input.setText("希望增加库存提醒");
        // Down and up are both dispatched, as a hardware key sends them; the single stored row
        // proves that only one of the two sends.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        await("listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) screen.findViewById(R.id.suggestion_listview);
                return list.getAdapter().getCount() - list.getFooterViewsCount() > 0
                        && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals(1, backend.store().where("feedbacks", "user_id", "1").size());
    }

    /** Blank feedback is not sent. */
    @Test
    public void blankFeedbackIsNotSent() throws Exception {
        SuggestionActivity screen = feedbackScreen();
        EditText input = (EditText) screen.findViewById(R.id.suggestion_et);
        shadowOf(screen).setCurrentFocus(input);
        // Spaces only count as blank: the toast appears at once and nothing reaches the store.
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入您的宝贵的意见与建议", lastToast());
        assertTrue(backend.store().where("feedbacks", "user_id", "1").isEmpty());
    }

    @Test
    public void aboutUsShowsTheVersionAndOpensTheWebsite() throws Exception {
        AboutUsActicity about = open(AboutUsActicity.class);
        assertEquals("电商宝v1.2.2", text(about, R.id.about_us_version_for_app));
        about.findViewById(R.id.connect_us_layout3).performClick();
        Intent next = nextStarted();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        // The website row opens WebActivity with the site in the "url" extra.
        assertEquals("http://app.example", next.getStringExtra("url"));
    }

    /** The phone row asks for the call permission and, once allowed, calls the service number. */
    @Test
    public void aboutUsPhoneRowAsksForTheCallPermissionThenCalls() throws Exception {
        AboutUsActicity about = open(AboutUsActicity.class);
        about.findViewById(R.id.connect_us_layout2).performClick();
        // The first tap only requests CALL_PHONE; Robolectric records the request and starts the
        // permission request Intent.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(about).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(about).getNextStartedActivity().getAction());
        // The grant is fed back by hand with request code 0; the call starts only after this
        // result.
        about.onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent next = nextStarted();
        assertEquals(Intent.ACTION_CALL, next.getAction());
        // The call Intent dials the service number through a tel: URI.
        assertEquals("tel:400-000-0000", next.getDataString());
    }

    /** Without QQ on the phone, the QQ row leaves the about-us screen open. */
    @Test
    public void aboutUsQqRowWithoutQqKeepsTheScreen() throws Exception {
        AboutUsActicity about = open(AboutUsActicity.class);
        // With checkActivities(true), Robolectric makes startActivity throw when no activity
        // resolves, so QQ counts as not installed.
        shadowOf(HomeSupport.app()).checkActivities(true);
        about.findViewById(R.id.connect_us_layout).performClick();
        assertFalse(about.isFinishing());
    }

    /** The about-us fragment opens in an app screen's fragment area with its contact rows. */
    @Test
    public void aboutUsFragmentOpens() throws Exception {
        SetupActivity host = open(SetupActivity.class);
        AboutUsFragment about = AboutUsFragment.newInstance();
        // commitNow attaches the fragment synchronously, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.setup_main_content, about).commitNow();
        assertNotNull(about.getView().findViewById(R.id.connect_us_layout));
    }

    /** The settings' 关于我们 shows the company's about page for this version. */
    @Test
    public void aboutUsPageOfThisVersion() throws Exception {
        open(MoreSettingActivity.class).findViewById(R.id.more_setting_about_us_layout).performClick();
        // The settings screen may start other activities first; started skips them until the about
        // page.
        Intent next = started(NewAboutUsActivity.class);
        NewAboutUsActivity about = controller(NewAboutUsActivity.class, next).get();
        // The about page URL carries the app's version name as the version parameter.
        assertEquals("http://oa.shopapp.example/dsb/assert/about_us/index.html?version=1.2.2",
                shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void versionNotesShowTheBundledPage() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("url", "file:///android_asset/images/app_instr.html");
        extras.putString("title", "版本说明");
        VersionExplainActivity notes = open(VersionExplainActivity.class, extras);
        assertEquals("版本说明", HomeSupport.title(notes));
        assertEquals("file:///android_asset/images/app_instr.html", shadowOf((WebView) notes.findViewById(R.id.web)).getLastLoadedUrl());
        // Opening the asset proves that the page loaded by URL really ships in the app's assets.
        assertNotNull(notes.getAssets().open("images/app_instr.html"));
    }
}
