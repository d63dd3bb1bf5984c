/*
 * Launches the app from WelcomeActivity and follows it from one started screen to the next, then
 * reports what the last screen shows. start() builds each screen from the intent that the previous
 * screen started. Between screens, waitForNextScreen drives the main looper and polls the
 * started-activity record. Once no further start comes, settle keeps the looper running for a
 * fixed time. printTexts then walks the view tree, and the decor view is measured, laid out and
 * drawn into a bitmap at a fixed pixel size.
 */
package com.qualerix.ecbao;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualerix.ecbao.ui.activity.WelcomeActivity;
import com.qualerix.testsupport.BackendRule;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the backend stand-in, launches WelcomeActivity under Robolectric, lets the
 * app follow its start from screen to screen, prints the texts of the screen it reaches and saves a screenshot to
 * target/start-screen.png. Not part of the test suite (run it with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * JUnit applies this BackendRule around the test method, so the backend is ready before the
     * activity is built.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void start() throws Exception {
        // the person at the device allows the phone-state permission the welcome screen asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // setup() takes the activity through create, start and resume, so the welcome screen's own
        // start logic runs here.
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        System.out.println("[start] " + activity.getClass().getName());
        // At most 8 hops: a chain of screens that keeps starting new ones still ends after eight.
        for (int hop = 0; hop < 8; hop++) {
            // Each hop waits up to 6000 ms of wall-clock time for the current screen to start
            // another.
            Intent next = waitForNextScreen(6000);
            // No start within the wait, or an intent without an explicit component, ends the walk
            // on the current screen.
            if (next == null || next.getComponent() == null) break;
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The intent is passed in, so the new screen reads the same extras it was started
            // with.
            activity = Robolectric.buildActivity(cls, next).setup().get();
            System.out.println("[start] -> " + cls.getName());
        }
        // Lets requests and timers started by the last screen finish before its texts are read.
        settle(1500);
        View root = activity.getWindow().getDecorView();
        System.out.println("[start] screen reached: " + activity.getClass().getName());
        printTexts(root);
        // 720×1280 px is the 360dp×640dp screen from @Config at xhdpi, which is 2 px per dp.
        int w = 720, h = 1280;
        // Measuring and laying out with EXACTLY gives the decor view a definite size before it is
        // drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        // With GraphicsMode NATIVE, draw() fills this bitmap with real pixels.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        // Creates target/ if it is missing.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot: " + png.getAbsolutePath());
    }

    /** Runs the main looper (and so the app's timers and network replies) until a screen starts another. */
    private static Intent waitForNextScreen(long millis) throws InterruptedException {
        // The deadline is in wall-clock time, so worker threads get real time to answer.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // idle() runs every task already queued on the main looper, including replies posted
            // from worker threads.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent from the record it returns it from, so
            // each start is seen once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * Unlike waitForNextScreen, runs for the whole period and ignores started screens.
     */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    /**
     * Depth-first walk; an invisible or gone view hides its whole subtree, and empty texts are not
     * printed.
     */
    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("[screen] " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
