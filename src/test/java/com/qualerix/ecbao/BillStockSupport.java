package com.qualerix.ecbao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.my.baselibrary.manage.datamanage.beans.User;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.AccoutTypeModel;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the bill and stock tests: a user of company 1001 in DataManager, the main looper, views. */
final class BillStockSupport {
    private BillStockSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh DataManager holding seed user 1 (admin of 1001) or 2 (staff, permit "142,24"), as after a login. */
    static User login(boolean admin) throws Exception {
        Field f = DataManager.class.getDeclaredField("dataManager");
        f.setAccessible(true);
        f.set(null, null);
        DataManager dm = DataManager.getInstance(app());
        User u = new User();
        u.setId(admin ? "1" : "2");
        u.setUser_id(admin ? "1" : "2");
        u.setVisit_id("1001");
        u.setToken("token-" + u.getUser_id());
        u.setNick(admin ? "张店长" : "李客服");
        u.setName(u.getNick());
        u.setUser_name(u.getNick());
        u.setPhone(admin ? "13800000001" : "13800000002");
        u.setIs_admin(admin ? "1" : "0");
        u.setPermit(admin ? "109,24,142,147,7,8,500,511,512,513,514,152" : "142,24");
        dm.setUser(u);
        return u;
    }

    static <T extends Activity> T launch(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(app(), cls);
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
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

    /** Taps the book of that name in the account book grid once it shows its 3 cells (the seed's 2 books, the add cell). */
    static void clickBook(final GridView grid, String name) throws Exception {
        await("books", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 3;
            }
        });
        int book = 0;
        while (!name.equals(((AccoutTypeModel) grid.getAdapter().getItem(book)).getName())) book++;
        grid.performItemClick(grid.getAdapter().getView(book, null, grid), book, book);
    }

    /** The next activity the app started, or null. */
    static Intent nextStarted() {
        idle();
        return shadowOf(app()).getNextStartedActivity();
    }

    /** A list's own adapter, without the header/footer wrapper a tip view may add. */
    static android.widget.ListAdapter rows(android.widget.ListView list) {
        android.widget.ListAdapter adapter = list.getAdapter();
        return adapter instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String lastToast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first TextView under root showing exactly this text. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the nearest clickable view around the text. */
    static void clickText(View root, String text) {
        View v = findText(root, text);
        if (v == null) fail("no view shows " + text);
        while (v != null && !v.hasOnClickListeners()) v = (View) v.getParent();
        if (v == null) fail("nothing clickable around " + text);
        v.performClick();
        idle();
    }
}
