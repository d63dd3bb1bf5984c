/*
 * Backend stand-in (test scope): a small replacement for the app's servers, on 127.0.0.1 (ephemeral port).
 * It is an HTTP proxy for every host the app names: plain requests in absolute form (GET http://host/path),
 * CONNECT host:443 answered by terminating TLS itself (backend.p12, whose SANs cover the app's https hosts),
 * and SOCKS5 for raw TCP (refused unless an endpoint class registered a TCP service for the target). Each request is
 * answered by the handler registered for its host/path/operation (backend.SharedEndpoints ... MeEndpoints),
 * working on the Store seeded from seed.json. Unknown endpoints answer 404 with a JSON error and are logged.
 * The routing setting that sends the app's traffic here is com.qualerix.testsupport.BackendRule.
 */
package backend;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * Accepts connections on one loopback port and tells them apart by their first byte: 5 goes to the
 * SOCKS5 handshake, 4 is refused, and anything else is read as an HTTP request line. Plain
 * absolute-form requests are parsed here directly. For CONNECT, the server terminates TLS itself
 * with the key store and reads the request inside the tunnel. Each request is matched by dispatch
 * against the Routes that the endpoint classes filled in the constructor, and handlers run one at
 * a time under the Store's monitor. TCP services are started after the endpoint classes load and
 * closed in close(), after the accept loop has ended.
 */
public class BackendServer implements Closeable {
    /** The TLS key store on the class path (stubs/backend-data) and its password. */
    public static final String KEY_STORE = "backend.p12";
    public static final String KEY_STORE_PASSWORD = "backend";
    /** Keys the app's method-style calls are signed with: md5("method" + m + "param" + json + key); the last two sign the chat file uploads (ChatManager, GroupChatManager). */
    private static final String[] SIGN_KEYS = {"ecbao", "YOUR_SIGN_KEY", "ENCRYPT_KEY_PLACEHOLDER", "YOUR_SIGN_SALT", "SIGN_SALT", "SIGN_SECRET"};
    /** The endpoint classes, loaded in this order when present. */
    private static final String[] ENDPOINT_CLASSES = {"SharedEndpoints", "StartEndpoints", "HomeEndpoints", "StoreEndpoints", "BillEndpoints",
            "StockEndpoints", "ReportEndpoints", "WorkEndpoints", "ChatEndpoints", "HrmEndpoints", "MeEndpoints"};

    /** A raw TCP stand-in reached through SOCKS (e.g. a chat server). */
    public interface TcpService {
        void serve(Socket socket, String host, int port) throws IOException;

        /** Called by the server, with its store (for stand-ins that work on stored data, e.g. chat accounts). */
        default void serve(Socket socket, String host, int port, Store store) throws IOException {
            serve(socket, host, port);
        }

        /** Called once when the server starts (e.g. to start a server process) and when it closes. */
        default void start(Store store) throws IOException {
        }

        default void close() {
        }
    }

    private final Store store;
    private final Routes routes = new Routes();
    private final Map<String, TcpService> tcpServices = new ConcurrentHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> missing = Collections.synchronizedList(new ArrayList<String>());
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final ServerSocket serverSocket;
    private final SSLContext serverTls;
    private final ExecutorService pool;
    private final Thread acceptor;
    private volatile boolean quiet;

    public static BackendServer start() throws IOException {
        return start(Store.fromClasspath());
    }

    public static BackendServer start(Store store) throws IOException {
        return new BackendServer(store, 0);
    }

    BackendServer(Store store, int port) throws IOException {
        this.store = store;
        this.serverTls = serverContext();
        List<String> loaded = new ArrayList<>();
        for (String simpleName : ENDPOINT_CLASSES) {
            String name = "backend." + simpleName;
            Class<?> type;
            try {
                type = Class.forName(name, true, BackendServer.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                routes.setOwner(type.getSimpleName());
                ((Endpoints) type.getDeclaredConstructor().newInstance()).register(routes);
                loaded.add(simpleName);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot load " + name, e);
            }
        }
        tcpServices.putAll(routes.tcpServices);
        for (TcpService service : new java.util.LinkedHashSet<>(tcpServices.values())) service.start(store);
        final AtomicInteger n = new AtomicInteger();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        serverSocket = new ServerSocket();
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        acceptor = new Thread(this::acceptLoop, "backend-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        log("listening on 127.0.0.1:" + port() + ", endpoints of " + loaded);
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public Store store() {
        return store;
    }

    /** Every request answered so far, e.g. "POST http://oa.shop.example/oa/ApiMobile/index [User/login] -> 200". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Requests no handler answered (404), and refused SOCKS targets. */
    public List<String> missing() {
        synchronized (missing) {
            return new ArrayList<>(missing);
        }
    }

    public void setQuiet(boolean quiet) {
        this.quiet = quiet;
    }

    @Override
    public void close() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        // the JDK finishes closing a listening socket only when the thread blocked in accept() returns; until then
        // new connections are still accepted (and would hang unanswered), so wait for the accept loop to end
        try {
            acceptor.join(10000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (Socket s : open) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        pool.shutdownNow();
        for (TcpService service : new java.util.LinkedHashSet<>(tcpServices.values())) service.close();
    }

    /** The key store holding the server's key and certificate. */
    public static KeyStore keyStore() {
        try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream(KEY_STORE)) {
            if (in == null) throw new IllegalStateException(KEY_STORE + " not on the class path");
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, KEY_STORE_PASSWORD.toCharArray());
            return ks;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + KEY_STORE, e);
        }
    }

    /** A client TLS context that trusts this server's certificate (and nothing else). */
    public static SSLContext clientContext() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            tmf.init(keyStore());
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(null, tmf.getTrustManagers(), null);
            return ctx;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static SSLContext serverContext() {
        try {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keyStore(), KEY_STORE_PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                open.add(socket);
                pool.execute(() -> {
                    try {
                        serve(socket);
                    } catch (IOException ignored) {
                        // the client went away
                    } finally {
                        open.remove(socket);
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                        }
                    }
                });
            } catch (IOException e) {
                if (!serverSocket.isClosed()) log("accept failed: " + e);
            } catch (java.util.concurrent.RejectedExecutionException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) throws IOException {
        socket.setSoTimeout(60000);
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        int first = in.read();
        if (first < 0) return;
        if (first == 5) {
            socks5(socket, in, out);
            return;
        }
        if (first == 4) {
            // SOCKS4: refuse (request rejected)
            missing.add("SOCKS4 connect");
            out.write(new byte[]{0, 0x5b, 0, 0, 0, 0, 0, 0});
            out.flush();
            return;
        }
        String line = (char) first + readLine(in);
        Map<String, String> headers = readHeaders(in);
        String[] parts = line.split(" ");
        if (parts.length < 2) return;
        if ("CONNECT".equalsIgnoreCase(parts[0])) {
            String target = parts[1];
            int colon = target.lastIndexOf(':');
            String host = colon < 0 ? target : target.substring(0, colon);
            int port = colon < 0 ? 443 : Integer.parseInt(target.substring(colon + 1));
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            SSLSocket tls = (SSLSocket) serverTls.getSocketFactory().createSocket(socket, host, port, false);
            tls.setUseClientMode(false);
            tls.startHandshake();
            InputStream tin = tls.getInputStream();
            OutputStream tout = tls.getOutputStream();
            int b = tin.read();
            if (b < 0) return;
            String innerLine = (char) b + readLine(tin);
            Map<String, String> innerHeaders = readHeaders(tin);
            // Only the first request inside the tunnel is handled, and the TLS socket is then
            // closed. An HTTP proxy would instead relay the whole connection to the named host.
            handle(innerLine, innerHeaders, tin, tout, true, host, port);
            tout.flush();
            tls.close();
        } else {
            handle(line, headers, in, out, false, null, 0);
        }
    }

    private void handle(String line, Map<String, String> headers, InputStream in, OutputStream out,
                        boolean https, String tunnelHost, int tunnelPort) throws IOException {
        String[] parts = line.split(" ");
        String verb = parts[0].toUpperCase(Locale.ROOT);
        String target = parts.length > 1 ? parts[1] : "/";
        String host;
        int port;
        String rawPath;
        String query;
        if (target.startsWith("http://") || target.startsWith("https://")) {
            // clients may send spaces and raw UTF-8 bytes (read here as ISO-8859-1 chars) in the target: escape them
            StringBuilder escaped = new StringBuilder();
            for (char c : target.toCharArray()) {
                if (c == ' ' || c > 127) escaped.append(String.format("%%%02X", (int) c));
                else escaped.append(c);
            }
            URI uri = URI.create(escaped.toString());
            https = target.startsWith("https://");
            host = uri.getHost();
            port = uri.getPort() > 0 ? uri.getPort() : (https ? 443 : 80);
            rawPath = uri.getRawPath();
            query = uri.getRawQuery();
        } else {
            int q = target.indexOf('?');
            rawPath = q < 0 ? target : target.substring(0, q);
            query = q < 0 ? null : target.substring(q + 1);
            String hostHeader = headers.get("host");
            if (tunnelHost != null) {
                host = tunnelHost;
                port = tunnelPort;
            } else if (hostHeader != null) {
                int colon = hostHeader.lastIndexOf(':');
                host = colon > 0 && !hostHeader.endsWith("]") ? hostHeader.substring(0, colon) : hostHeader;
                port = colon > 0 && !hostHeader.endsWith("]") ? Integer.parseInt(hostHeader.substring(colon + 1)) : 80;
            } else {
                host = "127.0.0.1";
                port = port();
            }
        }
        if (rawPath == null || rawPath.isEmpty()) rawPath = "/";
        if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
        byte[] body = readBody(in, headers);
        String path = java.net.URLDecoder.decode(rawPath.replace("+", "%2B"), "UTF-8");
        Request request = new Request(verb, https, host.toLowerCase(Locale.ROOT), port, path, query, headers, body);
        Reply reply = dispatch(request);
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(reply.status).append(' ').append(reason(reply.status)).append("\r\n");
        head.append("Content-Type: ").append(reply.contentType).append("\r\n");
        head.append("Content-Length: ").append(reply.body.length).append("\r\n");
        // Each connection carries exactly one request: the reply always says Connection: close,
        // and the socket is closed once serve returns, so HTTP/1.1 keep-alive is not offered.
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (!"HEAD".equals(verb)) out.write(reply.body);
        out.flush();
    }

    /** Finds the handler, checks the sign of method-style calls and runs the handler on the store. */
    Reply dispatch(Request request) {
        Handler handler = routes.find(request.host, request.path, request.op());
        Reply reply;
        if (handler == null) {
            missing.add(request.toString());
            log("404 no endpoint for " + request.toString() + " " + request.form);
            reply = Reply.error(404, "no backend endpoint for " + request);
        } else if (!signOk(request)) {
            log("403 bad sign for " + request.toString() + " " + request.form);
            reply = Reply.error(403, "sign mismatch");
        } else {
            try {
                Object value;
                synchronized (store) {
                    value = handler.handle(request, store);
                }
                reply = Reply.of(value);
            } catch (Exception | AssertionError e) {
                log("500 " + request + ": " + e);
                e.printStackTrace();
                reply = Reply.error(500, String.valueOf(e));
            }
        }
        requests.add(request + " -> " + reply.status);
        if (handler != null) log(request + " -> " + reply.status);
        return reply;
    }

    /** method + param/args + sign: the sign must be md5("method" + method + "param" + json + key). */
    private static boolean signOk(Request request) {
        String sign = request.form.get("sign");
        String json = request.form.containsKey("param") ? request.form.get("param") : request.form.get("args");
        if (request.op() == null || sign == null || json == null) return true;
        for (String key : SIGN_KEYS) {
            if (md5("method" + request.op() + "param" + json + key).equalsIgnoreCase(sign)) return true;
        }
        return false;
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void socks5(Socket socket, InputStream in, OutputStream out) throws IOException {
        int methods = readByte(in);
        for (int i = 0; i < methods; i++) readByte(in);
        // Selects method 0 (no authentication) whatever methods the client listed. A SOCKS5 server
        // under RFC 1928 picks one of the offered methods or answers 0xFF, so here a client
        // offering only other methods is still told 0.
        out.write(new byte[]{5, 0});
        out.flush();
        readByte(in); // version
        int cmd = readByte(in);
        readByte(in); // reserved
        int type = readByte(in);
        String host;
        if (type == 1) {
            byte[] a = readN(in, 4);
            host = (a[0] & 0xff) + "." + (a[1] & 0xff) + "." + (a[2] & 0xff) + "." + (a[3] & 0xff);
        } else if (type == 3) {
            host = new String(readN(in, readByte(in)), StandardCharsets.ISO_8859_1);
        } else {
            // Any address type other than 1 and 3 is read as a 16-byte IPv6 address, where RFC
            // 1928 defines only types 1, 3 and 4 and an unknown type would get a failure reply.
            host = InetAddress.getByAddress(readN(in, 16)).getHostAddress();
        }
        int port = (readByte(in) << 8) | readByte(in);
        TcpService service = tcpServices.get(host.toLowerCase(Locale.ROOT) + ":" + port);
        if (service == null) service = tcpServices.get("*:" + port);
        if (cmd != 1 || service == null) {
            missing.add("SOCKS " + host + ":" + port);
            log("refused TCP connect to " + host + ":" + port + " (no stand-in registered)");
            out.write(new byte[]{5, 2, 0, 1, 0, 0, 0, 0, 0, 0});
            out.flush();
            return;
        }
        out.write(new byte[]{5, 0, 0, 1, 127, 0, 0, 1, 0, 0});
        out.flush();
        requests.add("TCP " + host + ":" + port);
        service.serve(socket, host, port, store);
    }

    private static int readByte(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) throw new EOFException();
        return b;
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(b, off, n - off);
            if (r < 0) throw new EOFException();
            off += r;
        }
        return b;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0 && b != '\n') {
            if (b != '\r') line.write(b);
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        String line;
        while (!(line = readLine(in)).isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
        }
        return headers;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (true) {
                String size = readLine(in).trim();
                int semi = size.indexOf(';');
                int n = Integer.parseInt(semi < 0 ? size : size.substring(0, semi), 16);
                if (n == 0) {
                    while (!readLine(in).isEmpty()) {
                        // trailers
                    }
                    return body.toByteArray();
                }
                body.write(readN(in, n));
                readLine(in);
            }
        }
        String length = headers.get("content-length");
        // A request with neither chunked encoding nor Content-Length is read as having an empty
        // body.
        return length == null ? new byte[0] : readN(in, Integer.parseInt(length.trim()));
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 500: return "Internal Server Error";
            // Statuses other than these four get the reason phrase Status instead of their
            // standard one.
            default: return "Status";
        }
    }

    void log(String message) {
        if (!quiet) System.out.println("[backend] " + message);
    }

    /**
     * Runs the server alone: prints its port and the JVM settings that route a program to it, then serves
     * until killed. In-process use (tests, the start command) goes through BackendRule instead.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer server = new BackendServer(Store.fromClasspath(), port);
        System.out.println("backend stand-in on 127.0.0.1:" + server.port());
        System.out.println("route a JVM here with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port()
                + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + server.port() + " -Dhttp.nonProxyHosts="
                + " -DsocksProxyHost=127.0.0.1 -DsocksProxyPort=" + server.port()
                + " -Djavax.net.ssl.trustStore=<" + KEY_STORE + "> -Djavax.net.ssl.trustStorePassword=" + KEY_STORE_PASSWORD
                + " -Djavax.net.ssl.trustStoreType=PKCS12");
        Thread.currentThread().join();
    }
}
