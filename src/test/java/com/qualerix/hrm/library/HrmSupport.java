package com.qualerix.hrm.library;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.NewLoginByPhoneActivity;
import com.qualerix.hrm.library.commondata.UserInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Shared steps of the HRM library tests: log in through the app, open screens, run the main looper while requests run. */
final class HrmSupport {
    /** 13800000001 / admin123: 张店长, admin of company 1001; 13800000002 / staff123: 李客服, staff of 1001. */
    static final String ADMIN_PHONE = "13800000001", ADMIN_PASSWORD = "admin123";
    static final String STAFF_PHONE = "13800000002", STAFF_PASSWORD = "staff123";

    private HrmSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in through the app's login screen; the HRM screens read the user it stores. */
    static User login(String phone, String password) throws Exception {
        Field f = DataManager.class.getDeclaredField("dataManager");
        f.setAccessible(true);
        f.set(null, null);
        // UserInfo (the HRM screens' view of the stored user) keeps the first Application's context
        Field info = UserInfo.class.getDeclaredField("userInfo");
        info.setAccessible(true);
        info.set(null, null);
        final DataManager dm = DataManager.getInstance(app());
        dm.logout();
        NewLoginByPhoneActivity login = Robolectric.buildActivity(NewLoginByPhoneActivity.class).setup().get();
        ((TextView) login.findViewById(com.qualerix.ecbao.R.id.login_by_phone_number)).setText(phone);
        ((TextView) login.findViewById(com.qualerix.ecbao.R.id.login_by_phone_password)).setText(password);
        login.findViewById(com.qualerix.ecbao.R.id.login1).performClick();
        await("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dm.getUser() != null && dm.getUser().getVisit_id() != null;
            }
        });
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // drop the screens the login started
        }
        return dm.getUser();
    }

    static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Bundle());
    }

    static <T extends Activity> T open(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(app(), cls);
        intent.putExtras(extras);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds (requests answer on worker threads); the looper's clock moves on
     * with the real time, so the screens' delayed work (auto refresh, polling) runs too.
     */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    static void awaitText(final Activity activity, final int id, final String text) throws Exception {
        await("'" + text + "' in " + activity.getResources().getResourceEntryName(id), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(activity, id));
            }
        });
    }

    static void awaitToast(final String text) throws Exception {
        await("toast '" + text + "'", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A sign of a past day in the store, as the server records one. */
    static JsonObject sign(Store store, String userId, LocalDate day, int type, String time, int status, int outside) {
        JsonObject sign = new JsonObject();
        sign.addProperty("visit_id", "1001");
        sign.addProperty("user_id", userId);
        sign.addProperty("rule_id", "1");
        sign.addProperty("sign_date", day.toString());
        sign.addProperty("sign_type", type);
        sign.addProperty("sign_time", time);
        sign.addProperty("address", "上海市黄浦区人民大道200号");
        sign.addProperty("longitude", "121.4737");
        sign.addProperty("latitude", "31.2304");
        sign.addProperty("outside", outside);
        sign.addProperty("status", status);
        return store.insert("hrm_signs", sign);
    }
}
