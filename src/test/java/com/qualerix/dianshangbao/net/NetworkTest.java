/*
 * Exercises both HTTP layers against the BackendRule server. UserApi calls report to a Callback,
 * and Recorder logs each call with its kind and body so that order and content can be compared.
 * The Volley test registers an HttpCallback on the VolleyHttpManager singleton and sends
 * loginTasteDemo twice, once with the server up and once after closing it. waitFor pumps the main
 * looper until a list reaches a size or 60 seconds pass, because answers are delivered through the
 * main looper.
 */
package com.qualerix.dianshangbao.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.NoConnectionError;
import com.qualerix.testsupport.BackendRule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.UserApi;
import unnamed.VolleyHttpManager;

/**
 * The two HTTP stacks every screen rests on: the signed method calls of HttpManager (fail, then successful,
 * with the body, on the main thread; a blank body when the server cannot be reached) and the Volley manager
 * (the answer, or an HttpError wrapping Volley's error, reaches the registered listener).
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Records the calls of a Callback in order as "fail:body" / "successful:body". */
    private static class Recorder implements Callback<String> {
        final List<String> calls = new ArrayList<>();

        @Override
        public void successful(String response, String body) {
            calls.add("successful:" + body);
        }

        @Override
        public boolean fail(String info, String body) {
            calls.add("fail:" + body);
            // The tests below expect successful to be called after fail even though fail returns
            // false.
            return false;
        }
    }

    private static void waitFor(List<?> list, int size) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        // A timeout ends the wait without failing, so the callers' size assertions are what report
        // it.
        while (list.size() < size && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void signedMethodCallIsAcceptedAndItsAnswerGoesToFailThenSuccessful() throws Exception {
        Recorder recorder = new Recorder();
        UserApi.getIns().Login("13800000001", "admin123", recorder, String.class);
        waitFor(recorder.calls, 2);

        assertEquals(2, recorder.calls.size());
        assertTrue(recorder.calls.get(0).startsWith("fail:"));
        String body = recorder.calls.get(1).substring("successful:".length());
        // fail must receive the same body as successful. If successful got the body B, the first
        // entry must read "fail:" followed by B.
        assertEquals("fail:" + body, recorder.calls.get(0));
        assertEquals("0", new JSONObject(body).getString("code"));
    }

    @Test
    public void unreachableServerGivesTheCallbacksABlankBody() throws Exception {
        // Closing the backend server makes the next request unable to connect.
        backend.server().close();
        Recorder recorder = new Recorder();
        UserApi.getIns().Login("13800000001", "admin123", recorder, String.class);
        waitFor(recorder.calls, 2);

        assertEquals(2, recorder.calls.size());
        // With no server, both callbacks still run in the same order, each with an empty body.
        assertEquals("fail:", recorder.calls.get(0));
        assertEquals("successful:", recorder.calls.get(1));
    }

    @Test
    public void volleyAnswerAndVolleyErrorReachTheRegisteredListener() throws Exception {
        final List<Object> results = new ArrayList<>();
        VolleyHttpManager manager = VolleyHttpManager.getInstance(RuntimeEnvironment.getApplication());
        manager.setVolleyHttpListener(new HttpCallback() {
            @Override
            public void onHttpResponse(int taskId, Object obj) {
                results.add(taskId + ":" + obj);
            }

            @Override
            public void onHttpResponseFail(int taskId, HttpError httpError) {
                results.add(httpError);
            }
        });

        manager.loginTasteDemo();
        waitFor(results, 1);
        String answer = (String) results.get(0);
        // The listener records entries as "taskId:obj", and this answer must carry task id 6.
        // substring(2) strips the "6:" to leave the JSON text.
        assertTrue(answer.startsWith("6:"));
        assertEquals(200, new JSONObject(answer.substring(2)).getInt("state"));

        backend.server().close();
        manager.loginTasteDemo();
        waitFor(results, 2);
        // The second result must be the failure, wrapping Volley's NoConnectionError because the
        // server was closed.
        HttpError error = (HttpError) results.get(1);
        assertNotNull(error);
        assertTrue(error.getCause() instanceof NoConnectionError);
    }
}
