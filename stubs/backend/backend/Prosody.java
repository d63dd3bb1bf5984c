/*
 * Backend stand-in (test scope): the chat server is Debian's prosody (installed by .ci/run). Each backend
 * server starts its own, in a folder under target/prosody on a free port of 127.0.0.1, with the configuration and
 * room-field module in stubs/backend-data/prosody (virtual host xmpp.example, rooms at conference.xmpp.example,
 * archived). The addresses the code names for XMPP are routed here through the backend's SOCKS side.
 * Accounts: the store's users with im_no / im_password, written to prosody's account files before each
 * connection. The server admin "backend" serves the Openfire plugin stand-ins in ChatEndpoints: it changes rooms
 * and asks who is online over XMPP; rooms, their members and archives are read from prosody's data files.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.commands.AdHocCommandManager;
import org.jivesoftware.smackx.commands.RemoteCommand;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.xdata.Form;
import org.jivesoftware.smackx.xdata.FormField;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import javax.net.SocketFactory;

public class Prosody implements BackendServer.TcpService {
    public static final String DOMAIN = "xmpp.example";
    public static final String MUC_DOMAIN = "conference." + DOMAIN;
    private static final String ADMIN = "backend";

    private final String adminPassword = UUID.randomUUID().toString();
    /** Passwords written to prosody's account files, by user. */
    private final Map<String, String> written = new ConcurrentHashMap<>();
    private Path dir;
    private int port;
    private Process process;
    private XMPPTCPConnection admin;

    @Override
    public void start(Store store) throws IOException {
        Path base = Files.createDirectories(Paths.get("target", "prosody").toAbsolutePath());
        for (int attempt = 1; ; attempt++) {
            dir = Files.createTempDirectory(base, "server");
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                port = free.getLocalPort();
            }
            String config = resource("prosody/prosody.cfg.lua").replace("${dir}", dir.toString()).replace("${port}", String.valueOf(port));
            Files.write(dir.resolve("prosody.cfg.lua"), config.getBytes(StandardCharsets.UTF_8));
            Files.write(dir.resolve("mod_muc_room_fields.lua"), resource("prosody/mod_muc_room_fields.lua").getBytes(StandardCharsets.UTF_8));
            writeAccount(ADMIN, adminPassword);
            syncAccounts(store);
            process = new ProcessBuilder("prosody", "-F", "--config", dir.resolve("prosody.cfg.lua").toString())
                    .redirectErrorStream(true).redirectOutput(dir.resolve("console.log").toFile()).start();
            if (awaitPort()) return;
            String log = new String(Files.readAllBytes(dir.resolve("console.log")), StandardCharsets.UTF_8);
            close();
            if (attempt == 3) throw new IOException("prosody did not start: " + log);
        }
    }

    private boolean awaitPort() throws IOException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end && process.isAlive()) {
            try (Socket probe = new Socket(Proxy.NO_PROXY)) {
                probe.connect(new InetSocketAddress("127.0.0.1", port), 1000);
                return true;
            } catch (IOException notYet) {
                sleep(20);
            }
        }
        return false;
    }

    /** Pipes the app's connection to prosody, after writing the accounts of the store's users. */
    @Override
    public void serve(Socket socket, String host, int port, Store store) throws IOException {
        syncAccounts(store);
        try (Socket upstream = new Socket(Proxy.NO_PROXY)) {
            upstream.connect(new InetSocketAddress("127.0.0.1", this.port));
            Thread up = new Thread(() -> pipe(socket, upstream), "backend-xmpp-up");
            up.setDaemon(true);
            up.start();
            pipe(upstream, socket);
        } finally {
            socket.close();
        }
    }

    @Override
    public void serve(Socket socket, String host, int port) throws IOException {
        throw new IOException("the chat server needs the backend's store");
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException closed) {
            // either side went away
        } finally {
            try {
                to.close();
                from.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public synchronized void close() {
        if (admin != null) admin.disconnect();
        admin = null;
        if (process != null) {
            process.destroy();
            try {
                if (!process.waitFor(5, java.util.concurrent.TimeUnit.SECONDS)) process.destroyForcibly().waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        try (Stream<Path> files = Files.walk(dir)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    // ---------------------------------------------------------------- accounts

    /** Takes the store's lock before this one, in the order the backend's dispatch takes them. */
    public void syncAccounts(Store store) throws IOException {
        synchronized (store) {
            synchronized (this) {
                for (JsonObject u : store.all("users")) {
                    String user = Store.text(u, "im_no");
                    String password = Store.text(u, "im_password");
                    if (!Api.blank(user) && password != null && !password.equals(written.get(user))) writeAccount(user, password);
                }
            }
        }
    }

    private void writeAccount(String user, String password) throws IOException {
        Path accounts = Files.createDirectories(dir.resolve("data").resolve(encode(DOMAIN)).resolve("accounts"));
        String data = "return {\n\t[\"password\"] = " + luaString(password) + ";\n};\n";
        Files.write(accounts.resolve(encode(user.toLowerCase()) + ".dat"), data.getBytes(StandardCharsets.ISO_8859_1));
        written.put(user, password);
    }

    /** Prosody's file names: every byte that is not a letter or digit as %xx. */
    private static String encode(String name) {
        StringBuilder s = new StringBuilder();
        for (byte b : name.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if (c < 128 && Character.isLetterOrDigit(c)) s.append(c);
            else s.append(String.format("%%%02x", b & 0xff));
        }
        return s.toString();
    }

    /** A Lua string literal of the UTF-8 bytes (one char per byte, written as ISO-8859-1). */
    private static String luaString(String value) {
        StringBuilder s = new StringBuilder("\"");
        for (byte b : value.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c == '"' || c == '\\') s.append('\\').append((char) c);
            else if (c < 32 || c == 127) s.append(String.format("\\%03d", c));
            else s.append((char) c);
        }
        return s.append('"').toString();
    }

    // ---------------------------------------------------------------- the admin's requests

    private synchronized XMPPTCPConnection admin() throws Exception {
        if (admin == null || !admin.isAuthenticated()) {
            if (admin != null) admin.disconnect();
            admin = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setHost("127.0.0.1").setPort(port).setServiceName(DOMAIN).setResource(ADMIN)
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).setSendPresence(false)
                    .setSocketFactory(new DirectSockets()).build());
            admin.connect();
            admin.login(ADMIN, adminPassword);
        }
        return admin;
    }

    /** Whether the user (local part, e.g. "2") has a session; null if there is no such user. */
    public Boolean isOnline(String user) throws Exception {
        RemoteCommand stats = AdHocCommandManager.getAddHocCommandsManager(admin())
                .getRemoteCommand(DOMAIN, "http://jabber.org/protocol/admin#user-stats");
        stats.execute();
        Form answer = stats.getForm().createAnswerForm();
        answer.setAnswer("accountjid", user + "@" + DOMAIN);
        stats.complete(answer);
        Form result = stats.getForm();
        FormField resources = result == null ? null : result.getField("onlineresources");
        if (resources == null) return null;
        for (String value : resources.getValues()) if (!value.trim().isEmpty()) return true;
        return false;
    }

    private MultiUserChat muc(String room) throws Exception {
        return MultiUserChatManager.getInstanceFor(admin()).getMultiUserChat(room + "@" + MUC_DOMAIN);
    }

    /** Makes the users (local parts) members of the room (prosody takes one item per request). */
    public void addMembers(String room, List<String> users) throws Exception {
        for (String u : users) muc(room).grantMembership(u + "@" + DOMAIN);
    }

    public void removeMember(String room, String user) throws Exception {
        muc(room).revokeMembership(user + "@" + DOMAIN);
    }

    public void destroy(String room) throws Exception {
        muc(room).destroy(null, null);
    }

    // ---------------------------------------------------------------- prosody's data files

    private Path mucData() {
        return dir.resolve("data").resolve(encode(MUC_DOMAIN));
    }

    /** Names (local parts) of the rooms the server keeps. */
    public List<String> rooms() throws IOException {
        List<String> rooms = new ArrayList<>();
        JsonObject persistent = readTable(mucData().resolve("persistent.dat"));
        if (persistent == null) return rooms;
        for (String jid : persistent.keySet()) rooms.add(jid.substring(0, jid.indexOf('@')));
        return rooms;
    }

    /** A room's configuration: "_data" (name, password, ...) and an affiliation per bare JID; null if none. */
    public JsonObject config(String room) throws IOException {
        return readTable(mucData().resolve("config").resolve(encode(room) + ".dat"));
    }

    /** The room's archived messages (prosody's stanza tables, with "when" in seconds). */
    public List<JsonObject> archive(String room) throws IOException {
        List<JsonObject> items = new ArrayList<>();
        Path file = mucData().resolve("muc_log").resolve(encode(room) + ".list");
        if (!Files.exists(file)) return items;
        LuaReader reader = new LuaReader(new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1));
        while (reader.skip("item(")) {
            items.add(reader.table());
            reader.expect(")");
        }
        return items;
    }

    private static JsonObject readTable(Path file) throws IOException {
        if (!Files.exists(file)) return null;
        LuaReader reader = new LuaReader(new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1));
        reader.expect("return");
        return reader.table();
    }

    private static String resource(String name) throws IOException {
        try (InputStream in = Prosody.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) throw new IOException("missing " + name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Sockets that go straight to prosody, never through this JVM's SOCKS setting. */
    private static class DirectSockets extends SocketFactory {
        @Override
        public Socket createSocket() {
            return new Socket(Proxy.NO_PROXY);
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            Socket s = createSocket();
            s.connect(new InetSocketAddress(host, port));
            return s;
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress local, int localPort) throws IOException {
            return createSocket(host, port);
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            Socket s = createSocket();
            s.connect(new InetSocketAddress(host, port));
            return s;
        }

        @Override
        public Socket createSocket(InetAddress host, int port, InetAddress local, int localPort) throws IOException {
            return createSocket(host, port);
        }
    }

    /**
     * Reads the Lua data prosody's file storage writes: tables of ["key"] = value and positional values (read as
     * keys "1", "2", ...), strings, numbers and booleans. Strings are bytes (the text is read as ISO-8859-1) in UTF-8.
     */
    private static class LuaReader {
        private final String s;
        private int i;

        LuaReader(String s) {
            this.s = s;
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        boolean skip(String token) {
            space();
            if (!s.startsWith(token, i)) return false;
            i += token.length();
            return true;
        }

        void expect(String token) throws IOException {
            if (!skip(token)) throw new IOException("expected " + token + " at " + i);
        }

        JsonObject table() throws IOException {
            expect("{");
            JsonObject table = new JsonObject();
            int n = 0;
            while (!skip("}")) {
                String key;
                if (skip("[")) {
                    key = value().getAsString();
                    expect("]");
                    expect("=");
                } else {
                    key = String.valueOf(++n);
                }
                table.add(key, value());
                if (!skip(";")) skip(",");
            }
            return table;
        }

        JsonElement value() throws IOException {
            space();
            char c = s.charAt(i);
            if (c == '{') return table();
            if (c == '"' || c == '\'') return new JsonPrimitive(string());
            if (skip("true")) return new JsonPrimitive(true);
            if (skip("false")) return new JsonPrimitive(false);
            int start = i;
            while (i < s.length() && "+-.0123456789eE".indexOf(s.charAt(i)) >= 0) i++;
            if (start == i) throw new IOException("unexpected " + c + " at " + i);
            return new JsonPrimitive(new java.math.BigDecimal(s.substring(start, i)));
        }

        private String string() {
            char quote = s.charAt(i++);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (char c = s.charAt(i++); c != quote; c = s.charAt(i++)) {
                if (c == '\\') {
                    c = s.charAt(i++);
                    if (c == 'n' || c == '\n') c = '\n';
                    else if (c == 'r') c = '\r';
                    else if (c == 't') c = '\t';
                    else if (Character.isDigit(c)) {
                        int start = i - 1;
                        while (i < s.length() && i - start < 3 && Character.isDigit(s.charAt(i))) i++;
                        c = (char) Integer.parseInt(s.substring(start, i));
                    }
                }
                bytes.write(c);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
