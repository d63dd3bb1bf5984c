/*
 * Test support: waits until the main screen's home tab shows its store entries. NewStoreFragment loads them on
 * a worker thread when it starts; tests that switch tabs wait for the grid first, as a user does who sees the home
 * screen, so they do not depend on the worker's timing.
 */
package com.qualerix.testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.AdapterView;

import com.qualerix.ecbao.R;

import java.time.Duration;

public final class HomeTab {
    private HomeTab() {
    }

    public static void awaitStoreEntries(Activity main) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.storeView);
            if (grid != null && grid.isShown() && grid.getAdapter() != null) return;
            Thread.sleep(20);
        }
        fail("the home tab showed no store entries");
    }
}
