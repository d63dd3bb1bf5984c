/*
 * Backend stand-in (test scope): endpoints of the chat part (chat, messages, contacts, company structure, pictures):
 * the company address book (colleagues, departments, structure tree), colleague lookups and search, the chat
 * message report, file uploads (kept in the store and served back), and the two Openfire plugins the chat code
 * calls over HTTP on 203.0.113.10:30003 (presence status, mucChat rooms and members). The chat itself runs on
 * Debian's prosody (see Prosody), routed here from the addresses the code names.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatEndpoints implements Endpoints {
    private static final String OA = "/oa/ApiMobile/index";
    private static final String MUC = "/plugins/mucChat/";

    private final Prosody chat = new Prosody();

    @Override
    public void register(Routes routes) {
        // SmackManager (203.0.113.10:30001) and the older XmppEngine address (203.0.113.20:5222): prosody
        routes.tcp("203.0.113.10", 30001, chat);
        routes.tcp("203.0.113.20", 5222, chat);

        // ---- company address book (CompanyApi)
        routes.on(OA, "Company/user_list", (req, store) -> {
            String dept = req.str("dept_id", "0");
            String keyword = req.str("keyword", "");
            JsonArray list = new JsonArray();
            for (JsonObject u : store.where("users", "visit_id", req.str("visit_id"))) {
                if (!"0".equals(dept) && !dept.equals(Store.text(u, "department_id"))) continue;
                if (!keyword.isEmpty() && !contains(u, "name", keyword) && !contains(u, "phone", keyword)) continue;
                list.add(colleague(store, u));
            }
            return Api.ok(list);
        });

        routes.on(OA, "Company/dept_list", (req, store) -> {
            JsonArray list = new JsonArray();
            for (JsonObject d : store.where("departments", "visit_id", req.str("visit_id"))) {
                JsonObject vo = new JsonObject();
                vo.addProperty("id", Store.text(d, "id"));
                vo.addProperty("name", Store.text(d, "name"));
                vo.addProperty("pid", Store.text(d, "parent_id"));
                vo.addProperty("employee_num", String.valueOf(store.where("users", "department_id", Store.text(d, "id")).size()));
                list.add(vo);
            }
            return Api.ok(list);
        });

        // The structure tree: departments are nodes with negative ids (so they never meet a user id) and
        // is_group 0; colleagues are nodes with their user id, is_group 1, under their department.
        routes.on(OA, "Company/structure", (req, store) -> {
            String visitId = req.str("visit_id");
            JsonArray managers = new JsonArray();
            JsonArray noAssign = new JsonArray();
            JsonArray nodes = new JsonArray();
            for (JsonObject d : store.where("departments", "visit_id", visitId)) {
                JsonObject node = new JsonObject();
                node.addProperty("id", -Integer.parseInt(Store.text(d, "id")));
                String parent = Store.text(d, "parent_id");
                node.addProperty("parent_id", parent == null || "0".equals(parent) ? 0 : -Integer.parseInt(parent));
                node.addProperty("name", Store.text(d, "name"));
                node.addProperty("pic", "");
                node.addProperty("position_name", "");
                node.addProperty("is_group", 0);
                nodes.add(node);
            }
            for (JsonObject u : store.where("users", "visit_id", visitId)) {
                JsonObject node = new JsonObject();
                node.addProperty("id", Integer.parseInt(Store.text(u, "id")));
                String dept = Store.text(u, "department_id");
                node.addProperty("parent_id", Api.blank(dept) ? 0 : -Integer.parseInt(dept));
                node.addProperty("name", Store.text(u, "name"));
                node.addProperty("pic", text(u, "logo"));
                node.addProperty("position_name", text(u, "position_name"));
                node.addProperty("is_group", 1);
                if ("1".equals(Store.text(u, "is_admin"))) managers.add(node);
                (Api.blank(dept) ? noAssign : nodes).add(node);
            }
            JsonObject result = new JsonObject();
            result.add("manager", managers);
            result.add("no_assign", noAssign);
            result.add("node_list", nodes);
            return Api.ok(result);
        });

        // ---- colleagues (UserApi.getUserInfo, ChatRecordManager)
        routes.on(OA, "User/get_user", (req, store) -> {
            JsonObject u = Accounts.user(store, req.str("user_id"));
            if (u == null) return Api.result("010", "查询数据为空", null);
            return Api.ok(colleague(store, u));
        });

        routes.on(OA, "User/get_users", (req, store) -> {
            JsonArray list = new JsonArray();
            for (String id : req.str("ids", "").split(",")) {
                JsonObject u = Accounts.user(store, id.trim());
                if (u == null) continue;
                JsonObject c = colleague(store, u);
                c.addProperty("id", Store.text(u, "id"));
                list.add(c);
            }
            return Api.ok(list);
        });

        routes.on(OA, "User/search", (req, store) -> {
            String keyword = req.str("keyword", "");
            if (keyword.trim().isEmpty()) return Api.result("10001", "请输入搜索内容", null);
            JsonArray list = new JsonArray();
            for (JsonObject u : store.where("users", "visit_id", req.str("visit_id"))) {
                if (contains(u, "name", keyword) || contains(u, "phone", keyword)) list.add(colleague(store, u));
            }
            return Api.ok(list.size() == 0 ? "暂无数据" : list);
        });

        // A chat message the sender reports (the server would push it to an offline receiver).
        routes.on(OA, "Message/chat_push", (req, store) -> {
            JsonObject push = new JsonObject();
            for (String f : new String[]{"visit_id", "type", "to_user", "content", "from_user", "room_name"}) {
                push.addProperty(f, req.str(f, ""));
            }
            push.addProperty("time", Api.now());
            store.insert("chat_pushes", push);
            return Api.ok(push);
        });

        // ---- uploads: multipart with method/param/sign; the file is kept and served under /uploads/<id>/<name>
        routes.on(OA, "Upload/upload_mobile", (req, store) -> {
            if (req.files.isEmpty()) return Api.result("10001", "没有上传文件", null);
            Request.Part part = req.files.values().iterator().next();
            JsonObject file = new JsonObject();
            String name = part.fileName == null || part.fileName.isEmpty() ? "file" : part.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            file.addProperty("name", name);
            file.addProperty("content_type", part.contentType == null ? "application/octet-stream" : part.contentType);
            file.addProperty("data", Base64.getEncoder().encodeToString(part.data));
            file.addProperty("user_id", req.str("user_id", ""));
            file.addProperty("is_im_file", req.str("is_im_file", "0"));
            store.insert("uploads", file);
            String src = "/uploads/" + Store.text(file, "id") + "/" + name;
            JsonObject result = new JsonObject();
            result.addProperty("id", Store.text(file, "id"));
            result.addProperty("src", src);
            result.addProperty("full_file", "http://" + req.host + src);
            result.addProperty("full_file_thumb", "http://" + req.host + src);
            return Api.ok(result);
        });

        routes.on("/uploads/*", (req, store) -> {
            String[] parts = req.path.split("/");
            JsonObject file = parts.length > 2 ? store.byId("uploads", parts[2]) : null;
            if (file == null) return Reply.error(404, "no such file");
            return Reply.bytes(Store.text(file, "content_type"), Base64.getDecoder().decode(Store.text(file, "data")));
        });

        // ---- Openfire presence plugin: one line of XML; "unavailable" = offline, "error" = no such user
        routes.on("/plugins/presence/status", (req, store) -> {
            String jid = req.str("jid", "");
            chat.syncAccounts(store);
            Boolean online = chat.isOnline(local(jid));
            String xml;
            if (online == null) {
                xml = "<presence type=\"error\" from=\"" + esc(jid) + "\"/>";
            } else if (online) {
                xml = "<presence id=\"" + esc(local(jid)) + "\" from=\"" + esc(jid) + "\"><priority>1</priority></presence>";
            } else {
                xml = "<presence type=\"unavailable\" from=\"" + esc(jid) + "\"/>";
            }
            return new Reply(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
        });

        // ---- Openfire mucChat plugin, on prosody's rooms: a room's members are the users it gives an affiliation
        // rooms of a user: mucchat?JID=<jid>&type=room; members: mucchat?roomName=<room>&type=member;
        // one room: mucchat?roomID=<room>&type=room
        routes.on(MUC + "mucchat", (req, store) -> {
            if ("member".equals(req.str("type"))) return members(req.str("roomName", ""));
            if (req.str("roomID") != null) return rooms(Collections.singletonList(req.str("roomID")));
            return rooms(roomsOf(req.str("JID", "")));
        });

        // roominfo?name=<room> or roominfo?JID=<jid>
        routes.on(MUC + "roominfo", (req, store) ->
                rooms(req.str("name") != null ? Collections.singletonList(req.str("name")) : roomsOf(req.str("JID", ""))));

        // checkinfo?JID=<jid>&roomName=<room>: "2" member, "0" not in the room, "1" the room is gone
        routes.on(MUC + "checkinfo", (req, store) -> {
            JsonObject room = chat.config(req.str("roomName", ""));
            if (room == null) return Reply.text(200, "1");
            return Reply.text(200, affiliated(room, req.str("JID", "")) ? "2" : "0");
        });

        // dealroom?type=join&roomName=&JIDS=a,b | type=kick&roomName=&JIDS= | type=delete&roomID=
        routes.on(MUC + "dealroom", (req, store) -> {
            String type = req.str("type", "");
            String room = "delete".equals(type) ? req.str("roomID", "") : req.str("roomName", "");
            if (chat.config(room) == null) return Reply.text(200, "fail");
            if ("delete".equals(type)) {
                chat.destroy(room);
                return Reply.text(200, "success");
            }
            List<String> users = new ArrayList<>();
            for (String jid : req.str("JIDS", "").split(",")) {
                if (!local(jid.trim()).isEmpty()) users.add(local(jid.trim()));
            }
            if ("join".equals(type) && !users.isEmpty()) chat.addMembers(room, users);
            if ("kick".equals(type)) for (String user : users) chat.removeMember(room, user);
            return Reply.text(200, "success");
        });

        // offmessage?toJID=<room jid>&roomTrueName=&time=<seconds or ms>: the room's archived messages (GroupMsgModel
        // list) sent after time
        routes.on(MUC + "offmessage", (req, store) -> {
            String room = local(req.str("toJID", ""));
            long since = parseLong(req.str("time", "0"));
            if (since > 100000000000L) since /= 1000;
            String name = naturalName(room, chat.config(room));
            JsonArray list = new JsonArray();
            for (JsonObject item : chat.archive(room)) {
                long when = item.get("when").getAsBigDecimal().longValue();
                String body = null;
                for (Map.Entry<String, JsonElement> child : item.entrySet()) {
                    if (child.getValue().isJsonObject() && "body".equals(Store.text(child.getValue().getAsJsonObject(), "name"))) {
                        body = Store.text(child.getValue().getAsJsonObject(), "1");
                    }
                }
                if (when <= since || body == null) continue;
                String from = Store.text(item.getAsJsonObject("attr"), "from");
                JsonObject msg = new JsonObject();
                msg.addProperty("fromJID", from.substring(from.indexOf('/') + 1) + "@" + Prosody.DOMAIN);
                msg.addProperty("toJID", room + "@" + Prosody.MUC_DOMAIN);
                msg.addProperty("roomTrueName", name);
                msg.addProperty("sentDate", String.valueOf(when));
                try {
                    msg.add("body", com.google.gson.JsonParser.parseString(body));
                } catch (RuntimeException e) {
                    continue;
                }
                list.add(msg);
            }
            return list;
        });
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JsonObject colleague(Store store, JsonObject u) {
        JsonObject c = new JsonObject();
        c.addProperty("user_id", Store.text(u, "id"));
        c.addProperty("im_no", text(u, "im_no"));
        c.addProperty("name", text(u, "name"));
        c.addProperty("nickname", text(u, "nick"));
        c.addProperty("pic", text(u, "logo"));
        c.addProperty("phone", text(u, "phone"));
        c.addProperty("mobile_tel", text(u, "phone"));
        c.addProperty("email", text(u, "email"));
        c.addProperty("position_name", text(u, "position_name"));
        c.addProperty("visit_id", text(u, "visit_id"));
        c.addProperty("dept_id", text(u, "department_id"));
        c.addProperty("sex", text(u, "sex"));
        c.addProperty("emp_no", text(u, "emp_no"));
        c.addProperty("join_date", text(u, "join_date"));
        c.addProperty("birthday", text(u, "birthday"));
        JsonObject company = Accounts.company(store, text(u, "visit_id"));
        c.addProperty("company_name", company == null ? "" : text(company, "company_name"));
        JsonObject dept = store.byId("departments", Store.text(u, "department_id"));
        c.addProperty("dept_name", dept == null ? "" : Store.text(dept, "name"));
        JsonArray deptList = new JsonArray();
        if (dept != null) deptList.add(Api.pick(dept, "name"));
        c.add("dept_list", deptList);
        return c;
    }

    private static String text(JsonObject record, String field) {
        String value = Store.text(record, field);
        return value == null ? "" : value;
    }

    private static boolean contains(JsonObject record, String field, String keyword) {
        return text(record, field).contains(keyword.trim());
    }

    private static String local(String jid) {
        int at = jid.indexOf('@');
        return at < 0 ? jid : jid.substring(0, at);
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A room's affiliations by bare JID (owner, admin, member), from its configuration. */
    private static Map<String, String> affiliations(JsonObject room) {
        Map<String, String> affiliations = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : room.entrySet()) {
            String affiliation = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "";
            if (e.getKey().contains("@") && !e.getKey().startsWith("_") && !"outcast".equals(affiliation)) affiliations.put(e.getKey(), affiliation);
        }
        return affiliations;
    }

    /** Whether the user of the JID (bare or local part) has an affiliation with the room. */
    private static boolean affiliated(JsonObject room, String jid) {
        return affiliations(room).containsKey(local(jid) + "@" + Prosody.DOMAIN);
    }

    /** The room's name as its owner set it, or its id; config null for a room the server does not keep. */
    private static String naturalName(String room, JsonObject config) {
        String name = config == null ? "" : text(config.getAsJsonObject("_data"), "name");
        return name.isEmpty() ? room : name;
    }

    private List<String> roomsOf(String jid) throws IOException {
        List<String> rooms = new ArrayList<>();
        for (String name : chat.rooms()) {
            JsonObject room = chat.config(name);
            if (room != null && affiliated(room, jid)) rooms.add(name);
        }
        return rooms;
    }

    /** RoomModel list: name, naturalName, count, roomPassword. */
    private JsonArray rooms(List<String> names) throws IOException {
        JsonArray list = new JsonArray();
        for (String name : names) {
            JsonObject config = chat.config(name);
            if (config == null) continue;
            JsonObject room = new JsonObject();
            room.addProperty("name", name);
            room.addProperty("naturalName", naturalName(name, config));
            room.addProperty("roomPassword", text(config.getAsJsonObject("_data"), "password"));
            room.addProperty("count", affiliations(config).size());
            list.add(room);
        }
        return list;
    }

    /** MemberModel list: jid, role (owner / member). */
    private JsonArray members(String name) throws IOException {
        JsonArray list = new JsonArray();
        JsonObject config = chat.config(name);
        if (config == null) return list;
        for (Map.Entry<String, String> a : affiliations(config).entrySet()) {
            JsonObject member = new JsonObject();
            member.addProperty("jid", a.getKey());
            member.addProperty("role", a.getValue());
            list.add(member);
        }
        return list;
    }
}
