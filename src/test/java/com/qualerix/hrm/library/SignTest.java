package com.qualerix.hrm.library;

import static com.qualerix.hrm.library.HrmSupport.ADMIN_PASSWORD;
import static com.qualerix.hrm.library.HrmSupport.ADMIN_PHONE;
import static com.qualerix.hrm.library.HrmSupport.STAFF_PASSWORD;
import static com.qualerix.hrm.library.HrmSupport.STAFF_PHONE;
import static com.qualerix.hrm.library.HrmSupport.app;
import static com.qualerix.hrm.library.HrmSupport.await;
import static com.qualerix.hrm.library.HrmSupport.awaitText;
import static com.qualerix.hrm.library.HrmSupport.awaitToast;
import static com.qualerix.hrm.library.HrmSupport.login;
import static com.qualerix.hrm.library.HrmSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.google.gson.JsonObject;
import com.qualerix.hrm.library.activity.FieldPersonnelActivity;
import com.qualerix.hrm.library.attence.activity.NewAttenceActivity;
import com.qualerix.hrm.library.attence.loc.GaoDeLocation;
import com.qualerix.testsupport.BackendRule;
import com.qualerix.testsupport.SettledBackendRule;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Clock in and out by location. AMap's location client is a device: under Robolectric it reports nothing, so the
 * tests hand the screen a fix through the location listener it registers, as the client would.
 */
@RunWith(RobolectricTestRunner.class)
public class SignTest {
    @Rule
    public BackendRule backend = new SettledBackendRule();

    @Before
    public void setUp() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static void locate(NewAttenceActivity screen, double longitude, double latitude) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLongitude(longitude);
        fix.setLatitude(latitude);
        ((GaoDeLocation.OnLocationListening) screen).getLocationDataListening("上海市 黄浦区 人民大道200号", fix);
    }

    private ActivityController<NewAttenceActivity> controller;

    /** The screen stops its location client when it is destroyed; the client's thread would outlive the test. */
    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Opens the sign screen and waits for the rule: the clock then shows the server's date. */
    private NewAttenceActivity openSignScreen() throws Exception {
        controller = Robolectric.buildActivity(NewAttenceActivity.class).setup();
        final NewAttenceActivity screen = controller.get();
        await("the rule", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(screen, R.id.attence_date_tv).length() > 0;
            }
        });
        assertEquals("上班签到", text(screen, R.id.attence_attence_tv));
        return screen;
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the confirm dialog", dialog);
        dialog.findViewById(R.id.confirm_work_btn).performClick();
    }

    /** At the rule's place the user signs in, then out; the server records both and the day is done. */
    @Test
    public void signInAndOutAtTheRulePlace() throws Exception {
        login(STAFF_PHONE, STAFF_PASSWORD);
        NewAttenceActivity screen = openSignScreen();
        locate(screen, 121.4737, 31.2305);
        screen.findViewById(R.id.attence_attence_tv).performClick();
        confirm();
        awaitText(screen, R.id.attence_attence_tv, "下班签退");
        List<JsonObject> signs = backend.store().where("hrm_signs", "user_id", "2");
        assertEquals(1, signs.size());
        assertEquals(1, signs.get(0).get("sign_type").getAsInt());

        screen.findViewById(R.id.attence_attence_tv).performClick();
        confirm();
        await("the day's signs done", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.store().where("hrm_signs", "user_id", "2").size() == 2
                        && !screen.findViewById(R.id.attence_attence_tv).isClickable();
            }
        });
        assertTrue(text(screen, R.id.attence_place_tv).contains("人民大道"));
        // answered requests are no network errors
        assertFalse(ShadowToast.showedToast("网络异常,请检查网络"));
    }

    /** The server grades a sign against the rule's hours: after the start is late, before the end is early. */
    @Test
    public void signsAreGradedByTheRuleHours() throws Exception {
        JsonObject rule = backend.store().byId("hrm_rules", 1);
        // the whole day: any sign-in is after the start, any sign-out before the end
        rule.addProperty("work_start", "00:00");
        rule.addProperty("work_end", "23:59:59.999");
        login(STAFF_PHONE, STAFF_PASSWORD);
        final NewAttenceActivity screen = openSignScreen();
        locate(screen, 121.4737, 31.2304);
        screen.findViewById(R.id.attence_attence_tv).performClick();
        confirm();
        awaitText(screen, R.id.attence_attence_tv, "下班签退");
        assertTrue(ShadowToast.showedToast("签到成功，您迟到了"));
        screen.findViewById(R.id.attence_attence_tv).performClick();
        confirm();
        await("the sign-out", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.store().where("hrm_signs", "user_id", "2").size() == 2;
            }
        });
        List<JsonObject> signs = backend.store().where("hrm_signs", "user_id", "2");
        assertEquals(2, signs.get(0).get("status").getAsInt());
        assertEquals(3, signs.get(1).get("status").getAsInt());
    }

    /** Away from the rule's place the button turns into a field sign-in and opens the field sign screen with the rule. */
    @Test
    public void awayFromThePlaceTheSignBecomesAFieldSign() throws Exception {
        login(ADMIN_PHONE, ADMIN_PASSWORD);
        NewAttenceActivity screen = openSignScreen();
        locate(screen, 121.50, 31.25);
        awaitText(screen, R.id.attence_place_tv, "您不在考勤范围内,请选择外勤打卡");
        assertEquals("外勤\n上班签到", text(screen, R.id.attence_attence_tv));
        screen.findViewById(R.id.attence_attence_tv).performClick();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(FieldPersonnelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
        assertTrue(backend.store().where("hrm_signs", "user_id", "1").isEmpty());
    }
}
