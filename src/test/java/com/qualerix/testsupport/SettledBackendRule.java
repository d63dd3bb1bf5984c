/*
 * Test support: a BackendRule that, before the server closes, lets the app's requests still in flight end and runs
 * their callbacks on the main looper. Without it a request sent at the end of a test fails against the closed server
 * and its callback (an error toast, an empty answer) runs in the next test of the JVM, as timing decides.
 * In flight: the dianshangbao transport's tasks (unnamed.HttpTask) and the Volley queues of the app's managers.
 */
package com.qualerix.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.concurrent.ThreadPoolExecutor;

public class SettledBackendRule extends BackendRule {
    private static final String[] VOLLEY_OWNERS = {"unnamed.VolleyHttpManager", "unnamed.VolleyHttpManager2",
            "com.qualerix.ecbao.core.http.VolleyHttpManager"};

    @Override
    protected void after() {
        try {
            settle();
        } finally {
            super.after();
        }
    }

    /** Runs the main looper until no request is in flight and nothing is due, for 100 ms in a row. */
    public static void settle() {
        long deadline = System.currentTimeMillis() + 60000;
        long quietSince = -1;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            long now = System.currentTimeMillis();
            if (inFlight() > 0) {
                quietSince = -1;
            } else if (quietSince < 0) {
                quietSince = now;
            } else if (now - quietSince >= 100) {
                return;
            }
            if (now > deadline) throw new AssertionError(inFlight() + " requests of the app still in flight after 60 s");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static int inFlight() {
        int n = 0;
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) staticValue("unnamed.HttpTask", "EXECUTOR");
        if (tasks != null) n += tasks.getActiveCount() + tasks.getQueue().size();
        for (String owner : VOLLEY_OWNERS) {
            try {
                Class<?> cls = Class.forName(owner);
                for (Field f : cls.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) || f.getType() != cls) continue;
                    f.setAccessible(true);
                    Object manager = f.get(null);
                    Object queue = manager == null ? null : field(manager, "requestQueue");
                    Collection<?> current = queue == null ? null : (Collection<?>) field(queue, "mCurrentRequests");
                    if (current != null) {
                        synchronized (current) {
                            n += current.size();
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                // not part of this build
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return n;
    }

    private static Object staticValue(String className, String name) {
        try {
            Field f = Class.forName(className).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Object target, String name) throws ReflectiveOperationException {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
