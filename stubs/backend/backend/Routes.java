/*
 * Backend stand-in (test scope): the endpoint table. A handler is keyed by host (null = any host), path and
 * operation (the "method" field of method-style calls; null = any). A path ending in "*" matches by prefix.
 * The most specific entry wins: host+op, then op on any host, then host without op, then any host without op.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Routes {
    private final Map<String, Handler> exact = new LinkedHashMap<>();
    private final List<Object[]> prefixes = new ArrayList<>();
    private String owner = "?";
    private final Map<String, String> owners = new LinkedHashMap<>();
    final Map<String, BackendServer.TcpService> tcpServices = new LinkedHashMap<>();

    void setOwner(String owner) {
        this.owner = owner;
    }

    /** Registers a handler; a second registration of the same key is an error (two endpoint classes claiming one endpoint). */
    public Routes on(String host, String path, String op, Handler handler) {
        String key = key(host, path, op);
        if (path.endsWith("*")) {
            prefixes.add(new Object[]{host, path.substring(0, path.length() - 1), op, handler});
        } else if (exact.containsKey(key)) {
            throw new IllegalStateException("backend endpoint " + key + " registered by " + owners.get(key) + " and " + owner);
        } else {
            exact.put(key, handler);
        }
        owners.put(key, owner);
        return this;
    }

    /** Any host. */
    public Routes on(String path, String op, Handler handler) {
        return on(null, path, op, handler);
    }

    /** Any host, any operation. */
    public Routes on(String path, Handler handler) {
        return on(null, path, null, handler);
    }

    /** A raw TCP stand-in reached through SOCKS: host (null = any host) and port, e.g. a chat server. */
    public Routes tcp(String host, int port, BackendServer.TcpService service) {
        tcpServices.put((host == null ? "*" : host.toLowerCase(java.util.Locale.ROOT)) + ":" + port, service);
        return this;
    }

    Handler find(String host, String path, String op) {
        String[][] keys = {{host, op}, {null, op}, {host, null}, {null, null}};
        for (String[] k : keys) {
            Handler h = exact.get(key(k[0], path, k[1]));
            if (h != null) return h;
        }
        for (String[] k : keys) {
            for (Object[] p : prefixes) {
                if (same((String) p[0], k[0]) && same((String) p[2], k[1]) && path.startsWith((String) p[1])) {
                    return (Handler) p[3];
                }
            }
        }
        return null;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private static String key(String host, String path, String op) {
        return (host == null ? "*" : host) + path + (op == null ? "" : " [" + op + "]");
    }
}
