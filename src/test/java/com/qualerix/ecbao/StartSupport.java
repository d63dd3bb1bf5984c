package com.qualerix.ecbao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the start and login tests: a clean DataManager, driving the main looper while requests run. */
final class StartSupport {
    private StartSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** DataManager is a static singleton bound to the first Application; give each test its own, logged out. */
    static DataManager freshData() throws Exception {
        Field f = DataManager.class.getDeclaredField("dataManager");
        f.setAccessible(true);
        f.set(null, null);
        DataManager dm = DataManager.getInstance(app());
        dm.logout();
        return dm;
    }

    static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(app(), cls));
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (requests answer on worker threads). */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for an activity of the class to be started and returns its intent. */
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

    /** Opens the started main screen and waits for the home tab's figures: the texts of its store-home pages. */
    static List<String> homeFigures(Intent started) throws Exception {
        final MainActivity main = launch(MainActivity.class, started);
        final List<String> texts = new ArrayList<>();
        await("home figures", () -> {
            texts.clear();
            texts(main.findViewById(R.id.viewpage), texts);
            return texts.contains("今日数据");
        });
        return texts;
    }

    private static void texts(View view, List<String> into) {
        if (view instanceof TextView) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
    }

    static String lastToast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
