package com.qualerix.dianshangbao;

import static com.qualerix.dianshangbao.ChatSupport.login;
import static com.qualerix.dianshangbao.WorkSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.qualerix.dianshangbao.ui.WebViewActivity;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.WelcomeActivity;
import com.qualerix.testsupport.BackendRule;
import com.qualerix.weidiget.CustomWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.Md5Util;

/** The in-app web page opens the address signed for the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void pageOpensSignedForTheUser() throws Exception {
        login("13800000001", "admin123");
        Bundle extras = new Bundle();
        extras.putString("url", "http://oa.example/help/index.html?from=app");
        extras.putString("title", "帮助");
        // created only: onResume would load its own "javascript:onResume()" after the page
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(ChatSupport.app(), WebViewActivity.class).putExtras(extras)).create().get();

        String loaded = shadowOf(((CustomWebView) page.findViewById(R.id.web_view)).webView).getLastLoadedUrl();
        String s = Md5Util.getSystemDatatimeYY();
        assertTrue(loaded, loaded.startsWith("http://oa.example/help/index.html?from=app&u=1&s=" + s + "&v="));
        String v = loaded.substring(loaded.indexOf("&v=") + 3, loaded.indexOf("&site="));
        assertEquals(Md5Util.md5("1-" + s + "-YOUR_SIGN_KEY").toLowerCase(), v);
    }

    @Test
    public void appLinkWithAnEmptyValueIsTakenByTheApp() throws Exception {
        login("13800000001", "admin123");
        Intent intent = new Intent(ChatSupport.app(), WebViewActivity.class).putExtra("url", "app://packet=com.example.shop&downloadUrl=");
        assertTrue(Robolectric.buildActivity(WebViewActivity.class, intent).create().get().isFinishing());
    }

    /** An activity link opens a screen that other apps may open too (the launcher), not one kept inside the app. */
    @Test
    public void activityLinkOpensOnlyAnExportedScreen() throws Exception {
        login("13800000001", "admin123");
        started(); // drops the MainActivity start of the login (not created here)
        Intent main = new Intent(ChatSupport.app(), WebViewActivity.class).putExtra("url", "activity://com.qualerix.ecbao.ui.activity.MainActivity");
        assertTrue(Robolectric.buildActivity(WebViewActivity.class, main).create().get().isFinishing());
        assertNull(shadowOf(ChatSupport.app()).getNextStartedActivity());

        Intent welcome = new Intent(ChatSupport.app(), WebViewActivity.class).putExtra("url", "activity://com.qualerix.ecbao.ui.activity.WelcomeActivity");
        Robolectric.buildActivity(WebViewActivity.class, welcome).create();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(ChatSupport.app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Back after following a link goes back in the page: the page stays and the main screen is not started again. */
    @Test
    public void backWithPageHistoryStaysInThePage() throws Exception {
        login("13800000001", "admin123");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(ChatSupport.app(), WebViewActivity.class).putExtra("url", "http://oa.example/help/index.html")).create().get();
        WebView web = ((CustomWebView) page.findViewById(R.id.web_view)).webView;
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("http://oa.example/help/faq.html"); // the user followed a link
        started(); // drops the MainActivity start of the login (not created here)
        MainActivity.active = true; // the page was opened from the main screen
        try {
            page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } finally {
            MainActivity.active = false;
        }
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        assertNull(shadowOf(ChatSupport.app()).getNextStartedActivity());
    }
}
