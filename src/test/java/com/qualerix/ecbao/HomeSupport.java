package com.qualerix.ecbao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.NewLoginByPhoneActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the home and store tests: log in through the app, open screens, run the main looper while requests run. */
final class HomeSupport {
    private HomeSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh DataManager (it is a singleton bound to the first Application), logged in as 13800000001 (admin of 1001). */
    static DataManager loginAsAdmin() throws Exception {
        return login("13800000001", "admin123");
    }

    static DataManager login(String phone, String password) throws Exception {
        Field f = DataManager.class.getDeclaredField("dataManager");
        f.setAccessible(true);
        f.set(null, null);
        final DataManager dm = DataManager.getInstance(app());
        dm.logout();
        NewLoginByPhoneActivity login = Robolectric.buildActivity(NewLoginByPhoneActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_by_phone_number)).setText(phone);
        ((TextView) login.findViewById(R.id.login_by_phone_password)).setText(password);
        login.findViewById(R.id.login1).performClick();
        await("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dm.getUser() != null && dm.getUser().getVisit_id() != null;
            }
        });
        drainStarted();
        return dm;
    }

    static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Bundle());
    }

    static <T extends Activity> T open(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(app(), cls);
        intent.putExtras(extras);
        return controller(cls, intent).get();
    }

    static <T extends Activity> ActivityController<T> controller(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (requests answer on worker threads). */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // screens post their first load with a short delay: let the main looper's clock run on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Waits until the adapter view holds n rows. */
    static void awaitRows(final Activity activity, final int id, final int n) throws Exception {
        await(n + " rows in " + activity.getResources().getResourceEntryName(id), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(activity, id) == n;
            }
        });
    }

    /** Rows of an adapter view, without the header views of a ListView. */
    static int rows(Activity activity, int id) {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
        if (list.getAdapter() == null) return -1;
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        return list.getAdapter().getCount() - headers;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String title(Activity activity) {
        return text(activity, R.id.ec_common_navi_title);
    }

    static void awaitTitle(final Activity activity, final String title) throws Exception {
        await("title " + title, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return title.equals(title(activity));
            }
        });
    }

    /** The intent of the next started activity (null when none). */
    static Intent nextStarted() {
        idle();
        return shadowOf(app()).getNextStartedActivity();
    }

    static void drainStarted() {
        while (nextStarted() != null) {
            // the login screen starts MainActivity (not created here)
        }
    }

    static String lastToast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
