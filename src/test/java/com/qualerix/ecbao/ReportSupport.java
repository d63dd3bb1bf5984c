package com.qualerix.ecbao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.testsupport.BackendRule;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Accounts;

/** Steps of the report and me-tab tests: let the main looper's clock run (screens post delayed refreshes) while requests run. */
final class ReportSupport {
    private ReportSupport() {
    }

    /**
     * Signs a seed user in as a finished login leaves it: the user the login answer carries in DataManager (a fresh
     * one: it is a singleton bound to the first Application) and a session on the backend.
     */
    static DataManager loginAs(BackendRule backend, String userId) throws Exception {
        Field f = DataManager.class.getDeclaredField("dataManager");
        f.setAccessible(true);
        f.set(null, null);
        DataManager dm = DataManager.getInstance(RuntimeEnvironment.getApplication());
        dm.logout();
        JsonObject record = Accounts.user(backend.store(), userId);
        Accounts.startSession(backend.store(), record);
        User user = new Gson().fromJson(Accounts.userPayload(backend.store(), record), User.class);
        user.setToken("11255444"); // the token AiJuLogin gives every logged-in user
        dm.setUser(user);
        return dm;
    }

    static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Every text shown under the view. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView) texts.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) texts.addAll(texts(group.getChildAt(i)));
        }
        return texts;
    }

    /** Clicks the row (the nearest clickable view) that shows the text. */
    static void clickRow(View root, String text) {
        View view = find(root, text);
        if (view == null) fail("no view shows " + text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void awaitText(final View root, final String text) throws Exception {
        await("text " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(root).contains(text);
            }
        });
    }
}
