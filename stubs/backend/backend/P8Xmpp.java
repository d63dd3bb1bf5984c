/*
 * Backend stand-in (test scope): a small XMPP server for part P8's chat, reached through the SOCKS side
 * (SmackManager connects to 203.0.113.10:30001, service xmpp.example, security disabled). It is no full
 * server: plain streams, SASL PLAIN against the users' im_no / im_password, resource binding, presence,
 * one-to-one messages (kept for users who are offline until they send presence), ping, an empty roster, and
 * the multi-user chat the group screens use at conference.xmpp.example (create with a configuration form,
 * join, leave, group messages, invitations, kick, destroy). Rooms and room members are stored in the store
 * ("muc_rooms", "muc_members"); group messages for members who are not in the room go to "muc_offline"
 * (served by the mucChat plugin stand-in in P8Endpoints). Any other IQ is answered "service-unavailable".
 */
package backend;

import com.google.gson.JsonObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

public class P8Xmpp implements BackendServer.TcpService {
    public static final String DOMAIN = "xmpp.example";
    public static final String MUC_DOMAIN = "conference." + DOMAIN;
    private static final String NS_MUC_USER = "http://jabber.org/protocol/muc#user";

    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    /** room name -> nick -> occupant */
    private final Map<String, Map<String, Session>> occupants = new LinkedHashMap<>();
    /** "from -> to: body" of every chat message routed, for tests */
    private final List<String> routed = Collections.synchronizedList(new ArrayList<String>());
    private final AtomicInteger ids = new AtomicInteger();

    @Override
    public void serve(Socket socket, String host, int port) throws IOException {
        throw new IOException("the chat stand-in needs the server's store");
    }

    @Override
    public void serve(Socket socket, String host, int port, Store store) throws IOException {
        Session session = new Session(socket, store);
        try {
            session.run();
        } finally {
            sessions.remove(session);
            synchronized (occupants) {
                for (Map<String, Session> room : occupants.values()) room.values().remove(session);
            }
        }
    }

    /** Whether the user (bare name, e.g. "2") has a logged-in session (resource bound). */
    public boolean isOnline(String user) {
        for (Session s : sessions) if (user.equals(s.user) && s.resource != null) return true;
        return false;
    }

    public List<String> routed() {
        synchronized (routed) {
            return new ArrayList<>(routed);
        }
    }

    /** Names of the users currently in a room. */
    public List<String> occupantsOf(String room) {
        synchronized (occupants) {
            Map<String, Session> r = occupants.get(room);
            List<String> users = new ArrayList<>();
            if (r != null) for (Session s : r.values()) users.add(s.user);
            return users;
        }
    }

    private static String bare(String jid) {
        int slash = jid.indexOf('/');
        return slash < 0 ? jid : jid.substring(0, slash);
    }

    private static String local(String jid) {
        int at = jid.indexOf('@');
        return at < 0 ? bare(jid) : jid.substring(0, at);
    }

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
    }

    private class Session {
        final Socket socket;
        final Store store;
        final OutputStream out;
        String user;
        String resource;
        boolean available;

        Session(Socket socket, Store store) throws IOException {
            this.socket = socket;
            this.store = store;
            this.out = socket.getOutputStream();
        }

        String fullJid() {
            return user + "@" + DOMAIN + "/" + resource;
        }

        synchronized void send(String xml) {
            try {
                out.write(xml.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                // the peer has gone; its reader ends the session
            }
        }

        void run() throws IOException {
            Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
            StringBuilder stanza = null;
            int depth = 0;
            int c;
            while ((c = in.read()) >= 0) {
                if (c != '<') {
                    if (stanza != null) stanza.append((char) c);
                    continue;
                }
                String tag = readTag(in);
                if (tag == null) return;
                if (tag.startsWith("?")) continue;
                if (tag.startsWith("stream:stream")) {
                    openStream();
                    continue;
                }
                if (tag.startsWith("/stream:stream")) {
                    send("</stream:stream>");
                    return;
                }
                if (stanza == null) stanza = new StringBuilder();
                stanza.append('<').append(tag).append('>');
                if (tag.startsWith("/")) depth--;
                else if (!tag.endsWith("/")) depth++;
                if (depth == 0) {
                    String xml = stanza.toString();
                    stanza = null;
                    try {
                        handle(parse(xml));
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        private String readTag(Reader in) throws IOException {
            StringBuilder tag = new StringBuilder();
            char quote = 0;
            int c;
            while ((c = in.read()) >= 0) {
                if (quote != 0) {
                    if (c == quote) quote = 0;
                } else if (c == '"' || c == '\'') {
                    quote = (char) c;
                } else if (c == '>') {
                    return tag.toString();
                }
                tag.append((char) c);
            }
            return null;
        }

        private void openStream() {
            StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>"
                    + "<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' id='s"
                    + ids.incrementAndGet() + "' from='" + DOMAIN + "' version='1.0' xml:lang='en'><stream:features>");
            if (user == null) {
                xml.append("<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism></mechanisms>");
            } else {
                xml.append("<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/>");
            }
            send(xml.append("</stream:features>").toString());
        }

        private void handle(Element el) {
            String name = el.getTagName();
            if ("auth".equals(name)) {
                auth(el);
            } else if (user == null || resource == null && !"iq".equals(name)) {
                send("<stream:error><not-authorized xmlns='urn:ietf:params:xml:ns:xmpp-streams'/></stream:error>");
            } else if ("iq".equals(name)) {
                iq(el);
            } else if ("presence".equals(name)) {
                presence(el);
            } else if ("message".equals(name)) {
                message(el);
            }
        }

        private void auth(Element el) {
            String[] parts = new String(Base64.getDecoder().decode(el.getTextContent().trim()), StandardCharsets.UTF_8).split("\u0000", -1);
            String name = parts.length > 1 ? parts[parts.length - 2] : "";
            String password = parts[parts.length - 1];
            boolean ok = false;
            synchronized (store) {
                for (JsonObject u : store.all("users")) {
                    if (name.equals(Store.text(u, "im_no")) && password.equals(Store.text(u, "im_password"))) ok = true;
                }
            }
            if (ok) {
                user = name;
                send("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
            } else {
                send("<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>");
            }
        }

        private void iq(Element el) {
            String id = el.getAttribute("id");
            String type = el.getAttribute("type");
            String to = el.getAttribute("to");
            Element query = firstChild(el);
            String ns = query == null ? "" : query.getAttribute("xmlns");
            if (query != null && "bind".equals(query.getTagName())) {
                Element res = child(query, "resource");
                resource = res == null || res.getTextContent().trim().isEmpty() ? "Smack" : res.getTextContent().trim();
                sessions.add(this);
                send("<iq type='result' id='" + esc(id) + "'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>"
                        + esc(fullJid()) + "</jid></bind></iq>");
                return;
            }
            if (to.endsWith("@" + MUC_DOMAIN) || to.startsWith(MUC_DOMAIN)) {
                roomIq(el, id, type, local(to), query, ns);
                return;
            }
            if ("result".equals(type) || "error".equals(type)) {
                return;
            }
            if (!to.isEmpty() && !to.equals(DOMAIN) && !bare(to).equals(user + "@" + DOMAIN)) {
                // to another user: route it
                forward(el, to);
                return;
            }
            if ("session".equals(query == null ? "" : query.getTagName()) || "urn:xmpp:ping".equals(ns)) {
                result(id, to, "");
            } else if ("jabber:iq:roster".equals(ns) && "get".equals(type)) {
                result(id, to, "<query xmlns='jabber:iq:roster'/>");
            } else if ("http://jabber.org/protocol/disco#info".equals(ns)) {
                result(id, to, "<query xmlns='http://jabber.org/protocol/disco#info'><identity category='server' type='im'/>"
                        + "<feature var='http://jabber.org/protocol/disco#info'/><feature var='urn:xmpp:ping'/></query>");
            } else {
                error(id, to, "cancel", "service-unavailable");
            }
        }

        private void result(String id, String from, String payload) {
            send("<iq type='result' id='" + esc(id) + "'" + (from.isEmpty() ? "" : " from='" + esc(from) + "'")
                    + " to='" + esc(fullJid()) + "'>" + payload + "</iq>");
        }

        private void error(String id, String from, String type, String condition) {
            send("<iq type='error' id='" + esc(id) + "'" + (from.isEmpty() ? "" : " from='" + esc(from) + "'")
                    + " to='" + esc(fullJid()) + "'><error type='" + type + "'><" + condition
                    + " xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
        }

        private void presence(Element el) {
            String to = el.getAttribute("to");
            if (to.contains("@" + MUC_DOMAIN)) {
                roomPresence(el, to);
                return;
            }
            if (!to.isEmpty()) {
                forward(el, to);
                return;
            }
            boolean wasAvailable = available;
            available = !"unavailable".equals(el.getAttribute("type"));
            if (available && !wasAvailable) {
                // deliver the one-to-one messages kept while the user was offline
                List<JsonObject> kept;
                synchronized (store) {
                    kept = store.where("xmpp_offline", "to", user);
                    for (JsonObject m : kept) store.remove("xmpp_offline", m);
                }
                for (JsonObject m : kept) send(Store.text(m, "xml"));
            }
        }

        private void message(Element el) {
            String to = el.getAttribute("to");
            if (to.contains("@" + MUC_DOMAIN)) {
                roomMessage(el, local(to));
                return;
            }
            Element body = child(el, "body");
            if (body != null) routed.add(user + " -> " + local(to) + ": " + body.getTextContent());
            if (!forward(el, to) && body != null) {
                el.setAttribute("from", fullJid());
                JsonObject kept = new JsonObject();
                kept.addProperty("to", local(to));
                kept.addProperty("from", user);
                kept.addProperty("xml", serialize(el));
                synchronized (store) {
                    store.insert("xmpp_offline", kept);
                }
            }
        }

        /** Sends a stanza to the sessions of the addressee (all sessions of a bare JID); false when none. */
        private boolean forward(Element el, String to) {
            el.setAttribute("from", fullJid());
            boolean sent = false;
            for (Session s : sessions) {
                if (s.user != null && s.resource != null && (to.equals(s.fullJid()) || bare(to).equals(s.user + "@" + DOMAIN) && to.indexOf('/') < 0)) {
                    el.setAttribute("to", s.fullJid());
                    s.send(serialize(el));
                    sent = true;
                }
            }
            return sent;
        }

        // ---------------------------------------------------------------- multi-user chat

        private String roomJid(String room) {
            return room + "@" + MUC_DOMAIN;
        }

        private JsonObject room(String room) {
            synchronized (store) {
                return store.first("muc_rooms", "name", room);
            }
        }

        private String affiliation(String room) {
            JsonObject r = room(room);
            if (r != null && user.equals(Store.text(r, "owner"))) return "owner";
            return "member";
        }

        private void roomPresence(Element el, String to) {
            String room = local(to);
            String nick = to.substring(to.indexOf('/') + 1);
            String from = roomJid(room) + "/" + nick;
            if ("unavailable".equals(el.getAttribute("type"))) {
                synchronized (occupants) {
                    Map<String, Session> r = occupants.get(room);
                    if (r != null) r.remove(nick);
                }
                send("<presence from='" + esc(from) + "' to='" + esc(fullJid()) + "' type='unavailable'><x xmlns='" + NS_MUC_USER
                        + "'><item affiliation='" + affiliation(room) + "' role='none'/><status code='110'/></x></presence>");
                return;
            }
            boolean created = false;
            JsonObject r = room(room);
            if (r == null) {
                r = new JsonObject();
                r.addProperty("name", room);
                r.addProperty("naturalName", room);
                r.addProperty("owner", user);
                r.addProperty("roomPassword", "");
                r.addProperty("created", System.currentTimeMillis() / 1000);
                synchronized (store) {
                    store.insert("muc_rooms", r);
                }
                created = true;
            } else {
                String password = Store.text(r, "roomPassword");
                Element x = child(el, "x");
                Element given = x == null ? null : child(x, "password");
                if (!Api.blank(password) && (given == null || !password.equals(given.getTextContent()))) {
                    send("<presence from='" + esc(from) + "' to='" + esc(fullJid()) + "' type='error'><x xmlns='http://jabber.org/protocol/muc'/>"
                            + "<error type='auth'><not-authorized xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></presence>");
                    return;
                }
            }
            addMember(room, user, created ? "owner" : "member");
            List<Map.Entry<String, Session>> others;
            synchronized (occupants) {
                Map<String, Session> occ = occupants.get(room);
                if (occ == null) occupants.put(room, occ = new LinkedHashMap<>());
                others = new ArrayList<>(occ.entrySet());
                occ.put(nick, this);
            }
            for (Map.Entry<String, Session> o : others) {
                if (o.getValue() == this) continue;
                send("<presence from='" + esc(roomJid(room) + "/" + o.getKey()) + "' to='" + esc(fullJid()) + "'><x xmlns='" + NS_MUC_USER
                        + "'><item affiliation='member' role='participant'/></x></presence>");
                o.getValue().send("<presence from='" + esc(from) + "' to='" + esc(o.getValue().fullJid()) + "'><x xmlns='" + NS_MUC_USER
                        + "'><item affiliation='member' role='participant'/></x></presence>");
            }
            send("<presence from='" + esc(from) + "' to='" + esc(fullJid()) + "'><x xmlns='" + NS_MUC_USER + "'><item affiliation='"
                    + affiliation(room) + "' role='" + (created || "owner".equals(affiliation(room)) ? "moderator" : "participant")
                    + "'/><status code='110'/>" + (created ? "<status code='201'/>" : "") + "</x></presence>");
        }

        private void addMember(String room, String member, String role) {
            synchronized (store) {
                for (JsonObject m : store.where("muc_members", "room", room)) {
                    if (member.equals(Store.text(m, "user"))) return;
                }
                JsonObject m = new JsonObject();
                m.addProperty("room", room);
                m.addProperty("user", member);
                m.addProperty("role", role);
                store.insert("muc_members", m);
            }
        }

        private void roomMessage(Element el, String room) {
            Element x = child(el, "x");
            Element invite = x == null ? null : child(x, "invite");
            if (invite != null) {
                String invitee = invite.getAttribute("to");
                addMember(room, local(invitee), "member");
                Element reason = child(invite, "reason");
                Element subject = child(el, "subject");
                JsonObject r = room(room);
                String password = r == null ? "" : Store.text(r, "roomPassword");
                String xml = "<message from='" + esc(roomJid(room)) + "' to='" + esc(invitee) + "'>"
                        + (subject == null ? "" : "<subject>" + esc(subject.getTextContent()) + "</subject>")
                        + "<x xmlns='" + NS_MUC_USER + "'><invite from='" + esc(fullJid()) + "'>"
                        + (reason == null ? "" : "<reason>" + esc(reason.getTextContent()) + "</reason>") + "</invite>"
                        + (Api.blank(password) ? "" : "<password>" + esc(password) + "</password>") + "</x></message>";
                for (Session s : sessions) {
                    if (s.resource != null && local(invitee).equals(s.user)) s.send(xml.replace("to='" + esc(invitee) + "'", "to='" + esc(s.fullJid()) + "'"));
                }
                return;
            }
            String nick;
            Map<String, Session> occ;
            synchronized (occupants) {
                Map<String, Session> r = occupants.get(room);
                occ = r == null ? new LinkedHashMap<String, Session>() : new LinkedHashMap<>(r);
            }
            nick = null;
            for (Map.Entry<String, Session> o : occ.entrySet()) if (o.getValue() == this) nick = o.getKey();
            if (nick == null) {
                send("<message from='" + esc(roomJid(room)) + "' to='" + esc(fullJid()) + "' type='error'><error type='modify'>"
                        + "<not-acceptable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></message>");
                return;
            }
            Element body = child(el, "body");
            el.setAttribute("from", roomJid(room) + "/" + nick);
            List<String> present = new ArrayList<>();
            for (Session s : occ.values()) {
                el.setAttribute("to", s.fullJid());
                s.send(serialize(el));
                present.add(s.user);
            }
            if (body == null) return;
            routed.add(user + " -> " + room + ": " + body.getTextContent());
            Element subject = child(el, "subject");
            synchronized (store) {
                for (JsonObject m : store.where("muc_members", "room", room)) {
                    String member = Store.text(m, "user");
                    if (present.contains(member)) continue;
                    JsonObject kept = new JsonObject();
                    kept.addProperty("room", room);
                    kept.addProperty("roomTrueName", subject == null ? room : subject.getTextContent());
                    kept.addProperty("toJID", member + "@" + DOMAIN);
                    kept.addProperty("fromJID", user + "@" + DOMAIN);
                    kept.addProperty("body", body.getTextContent());
                    kept.addProperty("sentDate", String.valueOf(System.currentTimeMillis() / 1000));
                    store.insert("muc_offline", kept);
                }
            }
        }

        private void roomIq(Element el, String id, String type, String room, Element query, String ns) {
            String from = roomJid(room);
            JsonObject r = room(room);
            if (r == null) {
                error(id, from, "cancel", "item-not-found");
                return;
            }
            boolean owner = user.equals(Store.text(r, "owner"));
            if ("http://jabber.org/protocol/muc#owner".equals(ns)) {
                if (!owner) {
                    error(id, from, "auth", "forbidden");
                } else if ("get".equals(type)) {
                    result(id, from, "<query xmlns='http://jabber.org/protocol/muc#owner'>" + configForm(r) + "</query>");
                } else if (child(query, "destroy") != null) {
                    destroy(room);
                    result(id, from, "");
                } else {
                    configure(r, child(query, "x"));
                    result(id, from, "");
                }
            } else if ("http://jabber.org/protocol/muc#admin".equals(ns) && "set".equals(type)) {
                if (!owner) {
                    error(id, from, "auth", "forbidden");
                    return;
                }
                Element item = child(query, "item");
                String nick = item == null ? "" : item.getAttribute("nick");
                Session kicked;
                synchronized (occupants) {
                    Map<String, Session> occ = occupants.get(room);
                    kicked = occ == null ? null : occ.remove(nick);
                }
                if (kicked != null) {
                    synchronized (store) {
                        for (JsonObject m : store.where("muc_members", "room", room)) {
                            if (kicked.user.equals(Store.text(m, "user"))) store.remove("muc_members", m);
                        }
                    }
                    kicked.send("<presence from='" + esc(from + "/" + nick) + "' to='" + esc(kicked.fullJid()) + "' type='unavailable'><x xmlns='"
                            + NS_MUC_USER + "'><item affiliation='none' role='none'/><status code='110'/><status code='307'/></x></presence>");
                }
                result(id, from, "");
            } else if ("http://jabber.org/protocol/disco#info".equals(ns)) {
                result(id, from, "<query xmlns='http://jabber.org/protocol/disco#info'><identity category='conference' type='text' name='"
                        + esc(Store.text(r, "naturalName")) + "'/><feature var='http://jabber.org/protocol/muc'/></query>");
            } else {
                error(id, from, "cancel", "service-unavailable");
            }
        }

        private String configForm(JsonObject r) {
            String[][] fields = {
                    {"muc#roomconfig_roomname", "text-single", Store.text(r, "naturalName")},
                    {"muc#roomconfig_roomdesc", "text-single", Store.text(r, "description")},
                    {"muc#roomconfig_changesubject", "boolean", "1"},
                    {"muc#roomconfig_maxusers", "list-single", "100"},
                    {"muc#roomconfig_publicroom", "boolean", "0"},
                    {"muc#roomconfig_persistentroom", "boolean", "1"},
                    {"muc#roomconfig_membersonly", "boolean", "0"},
                    {"muc#roomconfig_allowinvites", "boolean", "1"},
                    {"muc#roomconfig_passwordprotectedroom", "boolean", Api.blank(Store.text(r, "roomPassword")) ? "0" : "1"},
                    {"muc#roomconfig_roomsecret", "text-private", Store.text(r, "roomPassword")},
                    {"muc#roomconfig_enablelogging", "boolean", "1"},
                    {"x-muc#roomconfig_reservednick", "boolean", "0"},
                    {"x-muc#roomconfig_canchangenick", "boolean", "1"},
                    {"x-muc#roomconfig_registration", "boolean", "1"},
                    {"muc#roomconfig_roomowners", "jid-multi", Store.text(r, "owner") + "@" + DOMAIN},
            };
            StringBuilder x = new StringBuilder("<x xmlns='jabber:x:data' type='form'><title>Room configuration</title>"
                    + "<field var='FORM_TYPE' type='hidden'><value>http://jabber.org/protocol/muc#roomconfig</value></field>");
            for (String[] f : fields) {
                x.append("<field var='").append(f[0]).append("' type='").append(f[1]).append("'><value>").append(esc(f[2])).append("</value>");
                if ("list-single".equals(f[1])) {
                    for (String o : new String[]{"10", "20", "50", "100", "500"}) x.append("<option><value>").append(o).append("</value></option>");
                }
                x.append("</field>");
            }
            return x.append("</x>").toString();
        }

        private void configure(JsonObject r, Element form) {
            if (form == null) return;
            Map<String, String> values = new LinkedHashMap<>();
            NodeList fields = form.getElementsByTagName("field");
            for (int i = 0; i < fields.getLength(); i++) {
                Element f = (Element) fields.item(i);
                Element v = child(f, "value");
                if (v != null) values.put(f.getAttribute("var"), v.getTextContent());
            }
            synchronized (store) {
                if (values.containsKey("muc#roomconfig_roomname")) r.addProperty("naturalName", values.get("muc#roomconfig_roomname"));
                if (values.containsKey("muc#roomconfig_roomdesc")) r.addProperty("description", values.get("muc#roomconfig_roomdesc"));
                if (values.containsKey("muc#roomconfig_passwordprotectedroom")) {
                    boolean protectedRoom = "1".equals(values.get("muc#roomconfig_passwordprotectedroom"))
                            || "true".equals(values.get("muc#roomconfig_passwordprotectedroom"));
                    String secret = values.get("muc#roomconfig_roomsecret");
                    r.addProperty("roomPassword", protectedRoom && secret != null ? secret : "");
                }
            }
        }

        private void destroy(String room) {
            List<Session> inRoom;
            synchronized (occupants) {
                Map<String, Session> occ = occupants.remove(room);
                inRoom = occ == null ? new ArrayList<Session>() : new ArrayList<>(occ.values());
            }
            synchronized (store) {
                store.remove("muc_rooms", "name", room);
                store.remove("muc_members", "room", room);
            }
            for (Session s : inRoom) {
                s.send("<presence from='" + esc(roomJid(room) + "/" + s.user) + "' to='" + esc(s.fullJid()) + "' type='unavailable'><x xmlns='"
                        + NS_MUC_USER + "'><item affiliation='none' role='none'/><destroy/></x></presence>");
            }
        }
    }

    // ---------------------------------------------------------------- XML helpers

    private static Element parse(String xml) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(false);
            return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalArgumentException("bad stanza: " + xml, e);
        }
    }

    private static Element firstChild(Element el) {
        for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        return null;
    }

    private static Element child(Element el, String name) {
        if (el == null) return null;
        for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(((Element) n).getTagName())) return (Element) n;
        }
        return null;
    }

    private static String serialize(Element el) {
        StringBuilder sb = new StringBuilder();
        write(el, sb);
        return sb.toString();
    }

    private static void write(Node n, StringBuilder sb) {
        if (n instanceof Element) {
            Element e = (Element) n;
            sb.append('<').append(e.getTagName());
            for (int i = 0; i < e.getAttributes().getLength(); i++) {
                Node a = e.getAttributes().item(i);
                sb.append(' ').append(a.getNodeName()).append("='").append(esc(a.getNodeValue())).append('\'');
            }
            if (!e.hasChildNodes()) {
                sb.append("/>");
                return;
            }
            sb.append('>');
            for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) write(c, sb);
            sb.append("</").append(e.getTagName()).append('>');
        } else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
            sb.append(esc(n.getNodeValue()));
        }
    }
}
