package com.qualerix.dianshangbao;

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

import android.support.v4.app.Fragment;

import com.qualerix.dianshangbao.oawork.ContactsListActivity;
import com.qualerix.dianshangbao.oawork.fragment.ContactFragment;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.NewLoginByPhoneActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the OA work tests: log in through the app, open screens, run the main looper while requests run. */
final class WorkSupport {
    static final String ADMIN = "13800000001", ADMIN_PW = "admin123";
    static final String STAFF = "13800000002", STAFF_PW = "staff123";

    private WorkSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The screens opened so far in this sandbox; login() destroys them, so no earlier test's screen runs on. */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private static <T extends Activity> T track(ActivityController<T> controller) {
        OPENED.add(controller);
        return controller.get();
    }

    private static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        OPENED.clear();
        idle();
    }

    /** A fresh DataManager (a singleton bound to the first Application), logged in through the login screen. */
    static DataManager login(String phone, String password) throws Exception {
        closeAll();
        Field f = DataManager.class.getDeclaredField("dataManager");
        f.setAccessible(true);
        f.set(null, null);
        final DataManager dm = DataManager.getInstance(app());
        dm.logout();
        NewLoginByPhoneActivity login = track(Robolectric.buildActivity(NewLoginByPhoneActivity.class).setup());
        ((TextView) login.findViewById(R.id.login_by_phone_number)).setText(phone);
        ((TextView) login.findViewById(R.id.login_by_phone_password)).setText(password);
        login.findViewById(R.id.login1).performClick();
        await("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dm.getUser() != null && dm.getUser().getVisit_id() != null;
            }
        });
        started();
        return dm;
    }

    static <T extends Activity> T open(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(app(), cls);
        if (extras != null) intent.putExtras(extras);
        return open(cls, intent);
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = track(Robolectric.buildActivity(cls, intent).setup());
        idle();
        return activity;
    }

    /** Runs the main looper, letting 50 ms of (fake) time pass so delayed posts (autoRefresh, dialogs) run too. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until the condition holds (requests answer on worker threads). */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Waits until the adapter view shows n data rows (header and footer rows of a ListView left out). */
    static void awaitRows(final View root, final int id, final int n) throws Exception {
        await(n + " rows in " + root.getResources().getResourceEntryName(id), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(root, id) == n;
            }
        });
    }

    static int rows(View root, int id) {
        AdapterView<?> list = (AdapterView<?>) root.findViewById(id);
        if (list.getAdapter() == null) return -1;
        int extra = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount() : 0;
        return list.getAdapter().getCount() - extra;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void setText(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Taps the view as it is laid out on the screen; a view squeezed to 0 px cannot be tapped. */
    static void tap(View view) {
        ChatSupport.assertLaidOut(view);
        view.performClick();
        idle();
    }

    /** The data row of the list as it is laid out on the screen (header rows skipped). */
    static View shownRow(View root, int listId, int index) {
        ListView list = (ListView) root.findViewById(listId);
        return list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Waits for an activity of the class to be started and returns its intent (others started meanwhile are dropped). */
    static Intent awaitStarted(Class<? extends Activity> cls) throws Exception {
        List<String> seen = new ArrayList<>();
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                String name = next.getComponent() == null ? String.valueOf(next) : next.getComponent().getClassName();
                if (cls.getName().equals(name)) return next;
                seen.add(name);
            }
            Thread.sleep(20);
        }
        fail("no start of " + cls.getSimpleName() + "; started: " + seen + "; last toast: " + ShadowToast.getTextOfLatestToast());
        return null;
    }

    /** Names of the activities started so far (consumed). */
    static List<String> started() {
        idle();
        List<String> names = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            names.add(next.getComponent() == null ? String.valueOf(next) : next.getComponent().getClassName());
        }
        return names;
    }

    /**
     * The colleague picker as the app joins it: opens ContactsListActivity with the intent the caller started it
     * with, ticks the named colleague, confirms, and hands the result back to the caller.
     */
    static void pickColleague(Activity caller, Intent pickerIntent, final String name) throws Exception {
        final ContactsListActivity picker = track(Robolectric.buildActivity(ContactsListActivity.class, pickerIntent).setup());
        final ListView[] list = new ListView[1];
        await("colleagues in the picker", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
                    if (f instanceof ContactFragment && f.getView() != null) {
                        list[0] = (ListView) f.getView().findViewById(R.id.my_friend_list);
                    }
                }
                return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
            }
        });
        boolean found = false;
        for (int i = 0; i < list[0].getAdapter().getCount() && !found; i++) {
            View row = list[0].getAdapter().getView(i, null, list[0]);
            if (name.equals(text(row, R.id.name))) {
                row.findViewById(R.id.item_li).performClick();
                found = true;
            }
        }
        if (!found) fail("no colleague " + name + " in the picker");
        click(root(picker), R.id.right_text);
        shadowOf(caller).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    static String lastToast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
