/*
 * Backend stand-in (test scope): endpoints of the OA work: leave and expense applications with their
 * approval flow (FlowInfo/*), work reports with comments, likes and read state (WorkLog/*, Reply/*, Like/*,
 * workLogs/getWorkReportList), tasks (Task/*), company announcements (notice/*), the company message list, the
 * pending-work list and the join-request decision (message/*, company/dealApplication, UserApply/get_applylist).
 * Everything is kept in the store: flows, work_logs, replies, likes, tasks, notices (seed-work.json adds the
 * vacation and fee types).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WorkEndpoints implements Endpoints {
    private static final String OA = "/oa/ApiMobile/index";
    private static final String JAVA_OA = "/oa/api.do";
    private static final String WORK_OA = "/workOA/api.do";
    private static final int PAGE = 10;

    /** Scene types of replies: 1 work report, 2 task, 3 leave application, 4 expense application. */
    private static final String SCENE_LOG = "1", SCENE_TASK = "2", SCENE_LEAVE = "3", SCENE_EXPENSE = "4";

    @Override
    public void register(Routes routes) {
        registerFlows(routes);
        registerWorkLogs(routes);
        registerReplies(routes);
        registerTasks(routes);
        registerNotices(routes);
        registerMessages(routes);
    }

    // ------------------------------------------------------------------ leave / expense applications

    private void registerFlows(Routes routes) {
        routes.on(OA, "FlowInfo/get_vacation_type", (req, store) -> Api.ok(store.all("vacation_types")));
        routes.on(OA, "FlowInfo/get_field_data", (req, store) -> Api.ok(store.all("fee_types")));

        // leave (flow_type_id 2): multiple = [{vacation_type, start_time, end_time, period}], content = reason;
        // expense (3): multiple = [{fee_type, fees, remark}], img = picture ids. send_to_person: the applicant
        // (first, as the pickers list him) and the approvers in order.
        routes.on(OA, "FlowInfo/add", (req, store) -> {
            JsonObject user = Accounts.user(store, req.str("user_id"));
            if (user == null) return Api.result("010", "用户不存在", null);
            String flowType = req.str("flow_type_id", "2");
            JsonArray multiple = array(req, "multiple");
            if (multiple.size() == 0) return Api.result("010", "请填写申请内容", null);
            List<String> approvers = new ArrayList<>();
            for (String id : ids(req.str("send_to_person"))) {
                if (!id.equals(Store.text(user, "id")) && !approvers.contains(id) && Accounts.user(store, id) != null) approvers.add(id);
            }
            if (approvers.isEmpty()) return Api.result("010", "请选择审批人", null);
            JsonObject flow = new JsonObject();
            flow.addProperty("visit_id", Store.text(user, "visit_id"));
            flow.addProperty("user_id", Store.text(user, "id"));
            flow.addProperty("flow_type_id", flowType);
            flow.addProperty("title", Store.text(user, "name") + ("3".equals(flowType) ? "的报销申请" : "的请假申请"));
            flow.addProperty("content", req.str("content", ""));
            flow.addProperty("img", req.str("img", ""));
            flow.add("multiple", multiple);
            flow.addProperty("send_to_person", String.join(",", approvers));
            flow.addProperty("step", "0");
            flow.addProperty("step_text", "待审批");
            flow.addProperty("is_withdraw", 0);
            flow.addProperty("create_time", Api.now());
            flow.addProperty("modify_time", Api.now());
            JsonArray agree = new JsonArray();
            agree.add(agreeEntry(store, Store.text(user, "id"), 1, "发起审批", "", Api.now()));
            for (String id : approvers) agree.add(agreeEntry(store, id, 0, "待审批", "", ""));
            flow.add("agree_list", agree);
            store.insert("flows", flow);
            JsonObject result = new JsonObject();
            result.addProperty("id", Store.text(flow, "id"));
            return Api.ok(result);
        });

        // type 1: I am an approver, 2: I applied, 3: waiting for my decision
        routes.on(OA, "FlowInfo/get_list", (req, store) -> {
            String uid = req.str("user_id");
            String type = req.str("type", "1");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject flow : store.where("flows", "flow_type_id", req.str("flow_type_id", "2"))) {
                boolean mine = uid != null && uid.equals(Store.text(flow, "user_id"));
                boolean approver = ids(Store.text(flow, "send_to_person")).contains(uid);
                if ("2".equals(type) ? mine : "3".equals(type) ? toDeal(flow, uid) : approver) found.add(flow);
            }
            JsonArray list = new JsonArray();
            for (JsonObject flow : page(newestFirst(found, "create_time"), req.str("page", "1"))) {
                JsonObject item = Api.pick(flow, "id", "user_id", "visit_id", "title", "create_time", "flow_type_id", "step_text", "is_withdraw");
                item.add("user_info", person(store, Store.text(flow, "user_id")));
                list.add(item);
            }
            return Api.ok(list);
        });

        routes.on(OA, "FlowInfo/get_detail", (req, store) -> {
            JsonObject flow = store.byId("flows", req.str("id"));
            if (flow == null) return Api.result("010", "申请不存在", null);
            return Api.ok(flowDetail(store, flow, req.str("user_id")));
        });

        // is_agree "1" agree, "2" disagree (the current approver only), "0" a plain reply
        routes.on(OA, "FlowInfo/reply", (req, store) -> {
            JsonObject flow = store.byId("flows", req.str("pid"));
            String uid = req.str("user_id");
            if (flow == null) return Api.result("010", "申请不存在", null);
            String isAgree = req.str("is_agree", "0");
            String content = req.str("reply_con", "");
            if ("0".equals(isAgree)) {
                if (Api.blank(content)) return Api.result("010", "回复内容不能为空", null);
                String scene = "3".equals(Store.text(flow, "flow_type_id")) ? SCENE_EXPENSE : SCENE_LEAVE;
                JsonObject reply = addReply(store, scene, flow, uid, content, req.str("receive_uid", "0"), "0");
                return Api.ok(reply.get("id"));
            }
            if (!toDeal(flow, uid)) return Api.result("020", "当前不能审批", null);
            boolean agreed = "1".equals(isAgree);
            boolean allAgreed = true;
            for (JsonElement e : flow.getAsJsonArray("agree_list")) {
                JsonObject entry = e.getAsJsonObject();
                if (entry.get("is_agree").getAsInt() == 0 && uid.equals(Store.text(entry, "id"))) {
                    entry.addProperty("is_agree", agreed ? 1 : 2);
                    entry.addProperty("agree_text", agreed ? "已同意" : "不同意");
                    entry.addProperty("content", content);
                    entry.addProperty("create_time", Api.now());
                }
                if (entry.get("is_agree").getAsInt() != 1) allAgreed = false;
            }
            flow.addProperty("step", agreed ? (allAgreed ? "2" : "1") : "3");
            flow.addProperty("step_text", agreed ? (allAgreed ? "已同意" : "审批中") : "不同意");
            flow.addProperty("modify_time", Api.now());
            return Api.ok(Store.text(flow, "id"));
        });

        // the applicant takes back an application nobody has finished
        routes.on(OA, "FlowInfo/withdraw", (req, store) -> {
            JsonObject flow = store.byId("flows", req.str("id"));
            if (flow == null) return Api.result("010", "申请不存在", null);
            if (!String.valueOf(req.str("user_id")).equals(Store.text(flow, "user_id"))) return Api.result("020", "只能撤回自己的申请", null);
            if (flow.get("is_withdraw").getAsInt() == 1 || Integer.parseInt(Store.text(flow, "step")) > 1) {
                return Api.result("020", "申请已处理，不能撤回", null);
            }
            flow.addProperty("is_withdraw", 1);
            flow.addProperty("step_text", "已撤回");
            flow.addProperty("modify_time", Api.now());
            return Api.ok(Store.text(flow, "id"));
        });
    }

    private static JsonObject agreeEntry(Store store, String uid, int isAgree, String text, String content, String time) {
        JsonObject user = Accounts.user(store, uid);
        JsonObject entry = new JsonObject();
        entry.addProperty("id", uid);
        entry.addProperty("name", Store.text(user, "name"));
        entry.addProperty("pic", Store.text(user, "logo"));
        entry.addProperty("is_agree", isAgree);
        entry.addProperty("agree_text", text);
        entry.addProperty("content", content);
        entry.addProperty("create_time", time);
        return entry;
    }

    /** The approver whose turn it is: the first undecided one of a flow still open. */
    private static boolean toDeal(JsonObject flow, String uid) {
        if (uid == null || flow.get("is_withdraw").getAsInt() == 1 || Integer.parseInt(Store.text(flow, "step")) > 1) return false;
        for (JsonElement e : flow.getAsJsonArray("agree_list")) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.get("is_agree").getAsInt() == 0) return uid.equals(Store.text(entry, "id"));
        }
        return false;
    }

    private JsonObject flowDetail(Store store, JsonObject flow, String uid) {
        JsonObject detail = Api.pick(flow, "id", "visit_id", "user_id", "flow_type_id", "content", "img", "send_to_person",
                "step", "step_text", "is_withdraw", "create_time", "modify_time", "agree_list");
        detail.addProperty("is_del", "0");
        detail.addProperty("to_deal", toDeal(flow, uid) ? 1 : 0);
        detail.add("user_info", person(store, Store.text(flow, "user_id")));
        boolean expense = "3".equals(Store.text(flow, "flow_type_id"));
        JsonArray multiple = new JsonArray();
        for (JsonElement e : flow.getAsJsonArray("multiple")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            if (expense) {
                JsonObject type = store.byId("fee_types", Store.text(m, "fee_type"));
                if (type != null) m.addProperty("fee_type", Store.text(type, "name"));
            } else {
                JsonObject type = store.byId("vacation_types", Store.text(m, "vacation_type"));
                if (type != null) m.addProperty("vacation_type", Store.text(type, "name"));
                if (!m.has("content")) m.addProperty("content", Store.text(flow, "content"));
            }
            multiple.add(m);
        }
        detail.add("multiple", multiple);
        if (expense) detail.add("img_list", pictures(store, Store.text(flow, "img")));
        JsonArray replies = commits(store, expense ? SCENE_EXPENSE : SCENE_LEAVE, Store.text(flow, "id"));
        detail.add("reply_list", replies);
        detail.addProperty("reply_num", String.valueOf(replies.size()));
        return detail;
    }

    // ------------------------------------------------------------------ work reports

    private void registerWorkLogs(Routes routes) {
        // the report goes to send_to_dept and send_to_person (each [{id, name}]); the picker fills send_to_person
        routes.on(OA, "WorkLog/save", (req, store) -> {
            JsonObject user = Accounts.user(store, req.str("user_id"));
            if (user == null) return Api.result("010", "用户不存在", null);
            JsonObject content = object(req, "content");
            if (Api.blank(Store.text(content, "sum_con")) && Api.blank(Store.text(content, "play_con")) && Api.blank(Store.text(content, "learnt_con"))) {
                return Api.result("010", "汇报内容不能为空", null);
            }
            JsonArray to = array(req, "send_to_dept");
            JsonArray persons = array(req, "send_to_person");
            if (to.size() == 0 && persons.size() == 0) return Api.result("010", "请选择汇报对象", null);
            JsonObject log = new JsonObject();
            log.addProperty("visit_id", Store.text(user, "visit_id"));
            log.addProperty("user_id", Store.text(user, "id"));
            log.addProperty("work_log_type", req.str("work_log_type", "1"));
            log.add("content", content);
            log.add("send_to_dept", to);
            log.add("send_to_person", persons);
            log.addProperty("img", req.str("img", ""));
            log.addProperty("create_time", Api.now());
            log.addProperty("is_del", "0");
            log.add("read_by", new JsonArray());
            store.insert("work_logs", log);
            return Api.ok(Store.text(log, "id"));
        });

        // type 1: sent by me, 2: sent to me, 3: copied to me; grouped by day, newest first
        routes.on(WORK_OA, "workLogs/getWorkReportList", (req, store) -> {
            String uid = req.str("userId");
            String type = req.str("type", "2");
            String keyword = req.str("content", "");
            List<JsonObject> found = new ArrayList<>();
            int unread = 0;
            for (JsonObject log : store.where("work_logs", "is_del", "0")) {
                if (!visible(store, log, uid, type)) continue;
                if (!keyword.isEmpty() && !log.get("content").toString().contains(keyword)
                        && !String.valueOf(Store.text(Accounts.user(store, Store.text(log, "user_id")), "name")).contains(keyword)) continue;
                found.add(log);
                if (!"1".equals(type) && !readBy(log, uid)) unread++;
            }
            found = newestFirst(found, "create_time");
            Map<String, JsonObject> days = new LinkedHashMap<>();
            int pageNum = Integer.parseInt(req.str("pageNum", "1"));
            int pageSize = Integer.parseInt(req.str("pageSize", String.valueOf(PAGE)));
            int index = 0;
            for (JsonObject log : found) {
                String day = Store.text(log, "create_time").substring(0, 10);
                JsonObject group = days.get(day);
                if (group == null) {
                    group = new JsonObject();
                    group.addProperty("day", day);
                    group.addProperty("date", weekday(day));
                    group.add("list", new JsonArray());
                    days.put(day, group);
                }
                JsonArray list = group.getAsJsonArray("list");
                JsonObject item = reportItem(store, log, uid, days.size() - 1, list.size());
                list.add(item);
                item.addProperty("index", index++);
            }
            // the page of items, still grouped by day (pid/cid are positions in the whole list)
            JsonArray result = new JsonArray();
            int from = (pageNum - 1) * pageSize;
            for (JsonObject group : days.values()) {
                JsonArray keep = new JsonArray();
                for (JsonElement e : group.getAsJsonArray("list")) {
                    int i = e.getAsJsonObject().remove("index").getAsInt();
                    if (i >= from && i < from + pageSize) keep.add(e);
                }
                if (keep.size() > 0) {
                    JsonObject copy = Api.pick(group, "day", "date");
                    copy.add("list", keep);
                    result.add(copy);
                }
            }
            JsonObject reply = Api.ok(result);
            reply.getAsJsonObject("data").addProperty("unReadNum", String.valueOf(unread));
            return reply;
        });

        routes.on(OA, "WorkLog/detail", (req, store) -> {
            JsonObject log = store.byId("work_logs", req.str("id"));
            if (log == null || "1".equals(Store.text(log, "is_del"))) return Api.result("010", "汇报不存在", null);
            String uid = req.str("user_id");
            JsonObject detail = Api.pick(log, "id", "visit_id", "user_id", "work_log_type", "content", "send_to_dept", "send_to_person", "create_time", "is_del");
            detail.add("user_info", person(store, Store.text(log, "user_id")));
            detail.add("img", pictures(store, Store.text(log, "img")));
            detail.add("file", new JsonArray());
            List<JsonObject> likes = store.where("likes", "scene_id", Store.text(log, "id"));
            JsonArray likePersons = new JsonArray();
            int myLike = 0;
            for (JsonObject like : likes) {
                JsonObject p = new JsonObject();
                p.addProperty("name", Store.text(Accounts.user(store, Store.text(like, "user_id")), "name"));
                likePersons.add(p);
                if (String.valueOf(uid).equals(Store.text(like, "user_id"))) myLike = like.get("id").getAsInt();
            }
            detail.addProperty("like_num", likes.size());
            detail.addProperty("is_like", myLike);
            detail.add("like_person", likePersons);
            List<JsonObject> replies = liveReplies(store, SCENE_LOG, Store.text(log, "id"));
            detail.addProperty("reply_num", String.valueOf(replies.size()));
            JsonArray page = new JsonArray();
            for (JsonObject r : page(replies, req.str("page", "1"))) page.add(replyItem(store, r, uid));
            detail.add("reply", page);
            JsonObject reply = Api.ok(detail);
            reply.getAsJsonObject("data").addProperty("total_records", String.valueOf(replies.size()));
            return reply;
        });

        // read state: one report (WorkLog/edit) or every report of the list type (WorkLog/batch_edit)
        routes.on(OA, "WorkLog/edit", (req, store) -> {
            JsonObject log = store.byId("work_logs", req.str("id"));
            if (log == null) return Api.result("010", "汇报不存在", null);
            markRead(log, req.str("user_id"));
            return Api.ok(Store.text(log, "id"));
        });
        routes.on(OA, "WorkLog/batch_edit", (req, store) -> {
            int n = 0;
            for (JsonObject log : store.where("work_logs", "is_del", "0")) {
                if (visible(store, log, req.str("user_id"), req.str("type", "2")) && !readBy(log, req.str("user_id"))) {
                    markRead(log, req.str("user_id"));
                    n++;
                }
            }
            return Api.ok(n);
        });
        routes.on(OA, "WorkLog/withdraw", (req, store) -> {
            JsonObject log = store.byId("work_logs", req.str("id"));
            if (log == null) return Api.result("010", "汇报不存在", null);
            if (!String.valueOf(req.str("user_id")).equals(Store.text(log, "user_id"))) return Api.result("020", "只能撤回自己的汇报", null);
            log.addProperty("is_del", "1");
            return Api.ok(Store.text(log, "id"));
        });

        routes.on(OA, "Like/insert", (req, store) -> {
            String uid = req.str("user_id");
            String scene = req.str("scene_id");
            for (JsonObject like : store.where("likes", "scene_id", scene)) {
                if (String.valueOf(uid).equals(Store.text(like, "user_id"))) return Api.result("020", "已经点过赞了", null);
            }
            JsonObject like = new JsonObject();
            like.addProperty("user_id", uid);
            like.addProperty("scene_type", req.str("scene_type", SCENE_LOG));
            like.addProperty("scene_id", scene);
            like.addProperty("create_time", Api.now());
            store.insert("likes", like);
            return Api.ok(Store.text(like, "id"));
        });
        routes.on(OA, "Like/del", (req, store) -> {
            JsonObject like = store.byId("likes", req.str("id"));
            if (like == null) return Api.result("010", "没有点赞", null);
            store.remove("likes", like);
            return Api.ok(req.str("id"));
        });
    }

    /** type 1: written by me; 2: sent to me (send_to_dept or send_to_person); 3: someone else replied to me on it. */
    private static boolean visible(Store store, JsonObject log, String uid, String type) {
        if ("1".equals(type)) return String.valueOf(uid).equals(Store.text(log, "user_id"));
        if ("3".equals(type)) {
            for (JsonObject reply : liveReplies(store, SCENE_LOG, Store.text(log, "id"))) {
                if (String.valueOf(uid).equals(Store.text(reply, "to_uid")) && !String.valueOf(uid).equals(Store.text(reply, "user_id"))) return true;
            }
            return false;
        }
        for (String field : new String[]{"send_to_dept", "send_to_person"}) {
            for (JsonElement e : log.getAsJsonArray(field)) {
                if (String.valueOf(uid).equals(Store.text(e.getAsJsonObject(), "id"))) return true;
            }
        }
        return false;
    }

    private static boolean readBy(JsonObject log, String uid) {
        for (JsonElement e : log.getAsJsonArray("read_by")) if (e.getAsString().equals(uid)) return true;
        return false;
    }

    private static void markRead(JsonObject log, String uid) {
        if (uid != null && !readBy(log, uid)) log.getAsJsonArray("read_by").add(uid);
    }

    private JsonObject reportItem(Store store, JsonObject log, String uid, int pid, int cid) {
        JsonObject author = Accounts.user(store, Store.text(log, "user_id"));
        JsonObject item = new JsonObject();
        item.addProperty("id", log.get("id").getAsInt());
        item.addProperty("pid", pid);
        item.addProperty("cid", cid);
        item.addProperty("userId", Store.text(log, "user_id"));
        item.addProperty("userName", Store.text(author, "name"));
        item.addProperty("logo", Store.text(author, "logo"));
        item.addProperty("visitId", Store.text(log, "visit_id"));
        item.add("deptList", deptList(store, author));
        item.addProperty("createTime", Store.text(log, "create_time"));
        item.addProperty("workReportType", Store.text(log, "work_log_type"));
        item.add("content", log.get("content").deepCopy());
        item.addProperty("isRead", readBy(log, uid) ? 1 : 0);
        int likeId = 0;
        List<JsonObject> likes = store.where("likes", "scene_id", Store.text(log, "id"));
        for (JsonObject like : likes) if (String.valueOf(uid).equals(Store.text(like, "user_id"))) likeId = like.get("id").getAsInt();
        item.addProperty("isLike", likeId == 0 ? 0 : 1);
        item.addProperty("likeId", likeId);
        item.addProperty("likeNum", likes.size());
        item.addProperty("replyNum", liveReplies(store, SCENE_LOG, Store.text(log, "id")).size());
        return item;
    }

    private static String weekday(String day) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(day));
            return new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"}[c.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (Exception e) {
            return "";
        }
    }

    // ------------------------------------------------------------------ replies (comments)

    private void registerReplies(Routes routes) {
        // a comment on a work report (scene_type 1) or an answer to another reply (reply_pid)
        routes.on(OA, "Reply/save", (req, store) -> {
            if (Api.blank(req.str("reply_con"))) return Api.result("010", "评论内容不能为空", null);
            String scene = req.str("scene_type", SCENE_LOG);
            JsonObject target = SCENE_LOG.equals(scene) ? store.byId("work_logs", req.str("pid")) : null;
            if (SCENE_LOG.equals(scene) && target == null) return Api.result("010", "汇报不存在", null);
            JsonObject owner = target != null ? target : new JsonObject();
            if (target == null) {
                owner.addProperty("id", req.str("pid"));
                owner.addProperty("user_id", req.str("pid_uid"));
            }
            JsonObject reply = addReply(store, scene, owner, req.str("user_id"), req.str("reply_con"),
                    req.str("receive_uid", ""), req.str("reply_pid", "0"));
            return Api.ok(Store.text(reply, "id"));
        });
        routes.on(OA, "Reply/reply_withdraw", (req, store) -> {
            JsonObject reply = store.byId("replies", req.str("reply_id"));
            if (reply == null || "1".equals(Store.text(reply, "is_del"))) return Api.result("010", "评论不存在", null);
            if (!String.valueOf(req.str("user_id")).equals(Store.text(reply, "user_id"))) return Api.result("020", "只能撤回自己的评论", null);
            reply.addProperty("is_del", "1");
            return Api.ok(Store.text(reply, "id"));
        });
        // read state of replies: one reply (id) or all replies to me on one scene record (id = its id)
        routes.on(OA, "Reply/edit", (req, store) -> {
            String id = req.str("id");
            String uid = req.str("user_id");
            int n = 0;
            for (JsonObject reply : store.all("replies")) {
                boolean one = id != null && id.equals(Store.text(reply, "id")) && String.valueOf(uid).equals(Store.text(reply, "to_uid"));
                boolean onScene = id != null && id.equals(Store.text(reply, "pid")) && String.valueOf(uid).equals(Store.text(reply, "to_uid"));
                if (one || onScene) {
                    reply.addProperty("is_read", req.str("is_read", "1"));
                    n++;
                }
            }
            return Api.ok(n);
        });
        // the replies I received (on my records, or addressed to me), newest first
        routes.on(OA, "Reply/reply_list", (req, store) -> {
            String uid = req.str("user_id");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject reply : store.where("replies", "is_del", "0")) {
                if (String.valueOf(uid).equals(Store.text(reply, "to_uid")) && !String.valueOf(uid).equals(Store.text(reply, "user_id"))) mine.add(reply);
            }
            mine = newestFirst(mine, "create_time");
            JsonArray list = new JsonArray();
            for (JsonObject reply : page(mine, req.str("page", "1"))) list.add(receivedReply(store, reply));
            JsonObject result = Api.ok(list);
            result.getAsJsonObject("data").addProperty("total_records", String.valueOf(mine.size()));
            return result;
        });
    }

    /** Stores a reply on a scene record (work report, task, application) for its owner or the named receiver. */
    private static JsonObject addReply(Store store, String scene, JsonObject owner, String uid, String content, String receiveUid, String replyPid) {
        JsonObject reply = new JsonObject();
        reply.addProperty("scene_type", scene);
        reply.addProperty("pid", Store.text(owner, "id"));
        reply.addProperty("pid_uid", Store.text(owner, "user_id"));
        reply.addProperty("user_id", uid);
        reply.addProperty("receive_uid", Api.blank(receiveUid) ? "0" : receiveUid);
        reply.addProperty("to_uid", Api.blank(receiveUid) || "0".equals(receiveUid) ? Store.text(owner, "user_id") : receiveUid);
        reply.addProperty("reply_con", content);
        reply.addProperty("reply_pid", Api.blank(replyPid) ? "0" : replyPid);
        reply.addProperty("is_agree", "0");
        reply.addProperty("is_del", "0");
        reply.addProperty("is_read", "0");
        reply.addProperty("visit_id", Store.text(Accounts.user(store, uid), "visit_id"));
        reply.addProperty("create_time", Api.now());
        return store.insert("replies", reply);
    }

    private static List<JsonObject> liveReplies(Store store, String scene, String pid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject reply : store.where("replies", "pid", pid)) {
            if (scene.equals(Store.text(reply, "scene_type")) && "0".equals(Store.text(reply, "is_del"))) list.add(reply);
        }
        return newestFirst(list, "create_time");
    }

    /** The replies of a task / application as its CommitModel list. */
    private JsonArray commits(Store store, String scene, String pid) {
        JsonArray list = new JsonArray();
        for (JsonObject reply : liveReplies(store, scene, pid)) {
            JsonObject item = Api.pick(reply, "id", "user_id", "reply_con", "is_agree", "visit_id", "create_time", "receive_uid",
                    "scene_type", "pid", "reply_pid", "pid_uid", "is_del");
            item.addProperty("receive_name", Store.text(Accounts.user(store, Store.text(reply, "receive_uid")), "name"));
            item.add("user_info", person(store, Store.text(reply, "user_id")));
            list.add(item);
        }
        return list;
    }

    /** A comment of a work report as ReplyModel; deal_type 1 lets its author delete it. */
    private static JsonObject replyItem(Store store, JsonObject reply, String uid) {
        JsonObject item = Api.pick(reply, "id", "user_id", "reply_con", "create_time", "receive_uid", "is_agree", "is_del",
                "pid", "pid_uid", "scene_type", "visit_id");
        JsonObject author = Accounts.user(store, Store.text(reply, "user_id"));
        item.addProperty("user_name", Store.text(author, "name"));
        item.addProperty("user_pic", Store.text(author, "logo"));
        item.addProperty("receive_uname", Store.text(Accounts.user(store, Store.text(reply, "receive_uid")), "name"));
        item.addProperty("deal_type", String.valueOf(uid).equals(Store.text(reply, "user_id")) ? 1 : 0);
        return item;
    }

    /** A received reply as MessageReplyModel, with the record it belongs to. */
    private JsonObject receivedReply(Store store, JsonObject reply) {
        JsonObject item = Api.pick(reply, "id", "user_id", "reply_con", "create_time", "receive_uid", "is_agree", "is_del",
                "is_read", "pid", "pid_uid", "reply_pid", "visit_id");
        item.addProperty("scene_type", Integer.parseInt(Store.text(reply, "scene_type")));
        item.add("user_info", messageUser(store, Store.text(reply, "user_id"), "", ""));
        if (!"0".equals(Store.text(reply, "receive_uid"))) item.add("to_user_info", messageUser(store, Store.text(reply, "receive_uid"), "", ""));
        String scene = Store.text(reply, "scene_type");
        String what = SCENE_LOG.equals(scene) ? "工作汇报" : SCENE_TASK.equals(scene) ? "任务" : SCENE_LEAVE.equals(scene) ? "请假申请" : "报销申请";
        item.add("scene_info", messageUser(store, Store.text(reply, "pid_uid"), what, ""));
        JsonObject parent = store.byId("replies", Store.text(reply, "reply_pid"));
        if (parent != null) item.add("reply_info", messageUser(store, Store.text(parent, "user_id"), "评论", Store.text(parent, "reply_con")));
        return item;
    }

    private static JsonObject messageUser(Store store, String uid, String infoType, String content) {
        JsonObject user = Accounts.user(store, uid);
        JsonObject info = new JsonObject();
        info.addProperty("id", uid);
        info.addProperty("user_id", uid);
        info.addProperty("name", Store.text(user, "name"));
        info.addProperty("pic", Store.text(user, "logo"));
        info.addProperty("info_type", infoType);
        info.addProperty("content", content);
        return info;
    }

    // ------------------------------------------------------------------ tasks

    private void registerTasks(Routes routes) {
        routes.on(OA, "Task/add", (req, store) -> {
            JsonObject user = Accounts.user(store, req.str("user_id"));
            if (user == null) return Api.result("010", "用户不存在", null);
            if (Api.blank(req.str("title")) || Api.blank(req.str("content"))) return Api.result("010", "请填写任务标题和内容", null);
            JsonObject assignee = Accounts.user(store, ids(req.str("send_to_person")).isEmpty() ? null : ids(req.str("send_to_person")).get(0));
            if (assignee == null) return Api.result("010", "请选择负责人", null);
            JsonObject task = new JsonObject();
            task.addProperty("visit_id", Store.text(user, "visit_id"));
            task.addProperty("user_id", Store.text(user, "id"));
            task.addProperty("task_person", Store.text(assignee, "id"));
            for (String f : new String[]{"task_type", "title", "content", "start_date", "expire_date", "img"}) task.addProperty(f, req.str(f, ""));
            task.addProperty("step", 0);
            task.addProperty("step_text", "待处理");
            task.addProperty("is_withdraw", 0);
            task.addProperty("is_finish", 0);
            task.addProperty("is_forward", 0);
            task.addProperty("create_time", Api.now());
            JsonArray axis = new JsonArray();
            axis.add(axisEntry(store, Store.text(user, "id"), "发起任务", 1, ""));
            axis.add(axisEntry(store, Store.text(assignee, "id"), "待处理", 0, ""));
            task.add("time_axis", axis);
            store.insert("tasks", task);
            JsonObject result = new JsonObject();
            result.addProperty("id", Store.text(task, "id"));
            return Api.ok(result);
        });

        // type 1: assigned to me, 2: posted by me, 3: assigned to me and still open
        routes.on(OA, "Task/get_list", (req, store) -> {
            String uid = req.str("user_id");
            String type = req.str("type", "1");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject task : store.all("tasks")) {
                boolean assigned = String.valueOf(uid).equals(Store.text(task, "task_person"));
                boolean posted = String.valueOf(uid).equals(Store.text(task, "user_id"));
                boolean open = task.get("step").getAsInt() < 2 && task.get("is_withdraw").getAsInt() == 0;
                if ("2".equals(type) ? posted : "3".equals(type) ? assigned && open : assigned) found.add(task);
            }
            JsonArray list = new JsonArray();
            int size = Integer.parseInt(req.str("page_size", String.valueOf(PAGE)));
            List<JsonObject> sorted = newestFirst(found, "create_time");
            int from = (Integer.parseInt(req.str("page", "1")) - 1) * size;
            for (int i = from; i < Math.min(sorted.size(), from + size); i++) list.add(taskItem(store, sorted.get(i), uid, false));
            return Api.ok(list);
        });

        routes.on(OA, "Task/get_detail", (req, store) -> {
            JsonObject task = store.byId("tasks", req.str("id"));
            if (task == null) return Api.result("010", "任务不存在", null);
            return Api.ok(taskItem(store, task, req.str("user_id"), true));
        });

        // is_finish "2": the person in charge completes the task; anything else is a reply
        routes.on(OA, "Task/reply", (req, store) -> {
            JsonObject task = store.byId("tasks", req.str("pid"));
            String uid = req.str("user_id");
            if (task == null) return Api.result("010", "任务不存在", null);
            if ("2".equals(req.str("is_finish"))) {
                if (!String.valueOf(uid).equals(Store.text(task, "task_person"))) return Api.result("020", "只有负责人可以完成任务", null);
                if (task.get("step").getAsInt() >= 2 || task.get("is_withdraw").getAsInt() == 1) return Api.result("020", "任务已结束", null);
                task.addProperty("step", 2);
                task.addProperty("step_text", "已完成");
                task.addProperty("is_finish", 1);
                task.getAsJsonArray("time_axis").add(axisEntry(store, uid, "已完成", 1, req.str("reply_con", "")));
            } else if (Api.blank(req.str("reply_con"))) {
                return Api.result("010", "回复内容不能为空", null);
            } else if (task.get("step").getAsInt() == 0 && String.valueOf(uid).equals(Store.text(task, "task_person"))) {
                task.addProperty("step", 1);
                task.addProperty("step_text", "处理中");
            }
            if (!Api.blank(req.str("reply_con"))) {
                addReply(store, SCENE_TASK, task, uid, req.str("reply_con"), req.str("receive_uid", "0"), req.str("reply_pid", "0"));
            }
            return Api.ok(Store.text(task, "id"));
        });

        routes.on(OA, "Task/forward", (req, store) -> {
            JsonObject task = store.byId("tasks", req.str("id"));
            String uid = req.str("user_id");
            if (task == null) return Api.result("010", "任务不存在", null);
            JsonObject next = Accounts.user(store, req.str("has_forward_id"));
            if (next == null) return Api.result("010", "请选择转交人", null);
            if (!String.valueOf(uid).equals(Store.text(task, "task_person")) || task.get("step").getAsInt() >= 2) {
                return Api.result("020", "不能转交该任务", null);
            }
            task.addProperty("task_person", Store.text(next, "id"));
            task.addProperty("is_forward", 1);
            task.getAsJsonArray("time_axis").add(axisEntry(store, uid, "已转交给" + Store.text(next, "name"), 1, ""));
            task.getAsJsonArray("time_axis").add(axisEntry(store, Store.text(next, "id"), "待处理", 0, ""));
            return Api.ok(Store.text(task, "id"));
        });

        routes.on(OA, "Task/withdraw", (req, store) -> {
            JsonObject task = store.byId("tasks", req.str("id"));
            if (task == null) return Api.result("010", "任务不存在", null);
            if (!String.valueOf(req.str("user_id")).equals(Store.text(task, "user_id")) || task.get("step").getAsInt() >= 2) {
                return Api.result("020", "不能撤销该任务", null);
            }
            task.addProperty("is_withdraw", 1);
            task.addProperty("step_text", "已撤销");
            return Api.ok(Store.text(task, "id"));
        });
    }

    private static JsonObject axisEntry(Store store, String uid, String text, int agree, String content) {
        JsonObject user = Accounts.user(store, uid);
        JsonObject entry = new JsonObject();
        entry.addProperty("user_id", uid);
        entry.addProperty("name", Store.text(user, "name"));
        entry.addProperty("pic", Store.text(user, "logo"));
        entry.addProperty("agree_text", text);
        entry.addProperty("is_agree", agree);
        entry.addProperty("content", content);
        entry.addProperty("create_time", Api.now());
        return entry;
    }

    private JsonObject taskItem(Store store, JsonObject task, String uid, boolean detail) {
        JsonObject item = Api.pick(task, "id", "title", "content", "start_date", "expire_date", "step", "step_text",
                "is_withdraw", "is_finish", "is_forward", "create_time");
        item.addProperty("is_del", 0);
        item.addProperty("is_expire", 0);
        item.add("user_info", person(store, Store.text(task, "user_id")));
        item.add("task_person", person(store, Store.text(task, "task_person")));
        JsonArray replies = commits(store, SCENE_TASK, Store.text(task, "id"));
        item.addProperty("reply_num", replies.size());
        if (detail) {
            item.add("time_axis", task.get("time_axis").deepCopy());
            item.add("reply_list", replies);
            JsonArray buttons = new JsonArray();
            boolean open = task.get("step").getAsInt() < 2 && task.get("is_withdraw").getAsInt() == 0;
            if (open && String.valueOf(uid).equals(Store.text(task, "user_id"))) buttons.add("withdraw");
            if (open && String.valueOf(uid).equals(Store.text(task, "task_person"))) {
                buttons.add("forward");
                buttons.add("finish");
            }
            buttons.add("reply");
            item.add("button", buttons);
        }
        return item;
    }

    // ------------------------------------------------------------------ announcements

    private void registerNotices(Routes routes) {
        routes.on(JAVA_OA, "notice/addNotice", (req, store) -> {
            JsonObject user = Accounts.user(store, req.str("userId"));
            if (user == null) return Api.result("010", "用户不存在", null);
            JsonArray depts = array(req, "recipientDept");
            if (Api.blank(req.str("title")) || Api.blank(req.str("content")) || depts.size() == 0) {
                return Api.result("010", "请填写标题、内容和接收部门", null);
            }
            JsonObject notice = new JsonObject();
            notice.addProperty("visitId", Store.text(user, "visit_id"));
            notice.addProperty("userId", Store.text(user, "id"));
            notice.addProperty("userName", Store.text(user, "name"));
            for (String f : new String[]{"title", "content", "signature", "imgs", "files"}) notice.addProperty(f, req.str(f, ""));
            notice.add("recipientDept", depts);
            notice.addProperty("createTime", Api.now());
            notice.add("readers", new JsonArray());
            store.insert("notices", notice);
            return Api.ok(Store.text(notice, "id"));
        });

        routes.on(JAVA_OA, "notice/getNoticeList", (req, store) -> {
            String uid = req.str("userId");
            JsonArray list = new JsonArray();
            List<JsonObject> mine = visibleNotices(store, uid);
            int size = Integer.parseInt(req.str("pageSize", "20"));
            int from = (Integer.parseInt(req.str("pageNum", "1")) - 1) * size;
            for (int i = from; i < Math.min(mine.size(), from + size); i++) {
                JsonObject n = mine.get(i);
                JsonObject item = Api.pick(n, "id", "title", "signature", "userName", "userId", "createTime", "content", "imgs", "files", "visitId");
                item.addProperty("createTimeDesc", Store.text(n, "createTime"));
                item.addProperty("isRead", read(n, uid) ? "1" : "0");
                item.addProperty("readedCount", n.getAsJsonArray("readers").size());
                item.add("recipientDept", n.get("recipientDept").deepCopy());
                list.add(item);
            }
            return Api.ok(list);
        });

        // reading the detail marks the announcement read
        routes.on(JAVA_OA, "notice/getNoticeDetail", (req, store) -> {
            JsonObject n = store.byId("notices", req.str("id"));
            String uid = req.str("userId");
            if (n == null || !visibleNotices(store, uid).contains(n)) return Api.result("010", "公告不存在", null);
            if (!read(n, uid)) n.getAsJsonArray("readers").add(uid);
            JsonObject detail = Api.pick(n, "title", "signature", "userName", "createTime", "content");
            detail.add("imgsSrc", pictures(store, Store.text(n, "imgs")));
            detail.add("filesSrc", new JsonArray());
            List<String> names = new ArrayList<>();
            for (JsonElement d : n.getAsJsonArray("recipientDept")) names.add(Store.text(d.getAsJsonObject(), "name"));
            detail.addProperty("recipientDept", String.join(", ", names));
            return Api.ok(detail);
        });
    }

    /** The announcements a user may read: his own, and those sent to his department, a parent of it, or him. */
    private static List<JsonObject> visibleNotices(Store store, String uid) {
        JsonObject user = Accounts.user(store, uid);
        List<String> targets = new ArrayList<>();
        targets.add(uid);
        JsonObject dept = store.byId("departments", Store.text(user, "department_id"));
        while (dept != null && !targets.contains("d" + Store.text(dept, "id"))) {
            targets.add("d" + Store.text(dept, "id"));
            dept = store.byId("departments", Store.text(dept, "parent_id"));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : store.where("notices", "visitId", Store.text(user, "visit_id"))) {
            boolean hit = String.valueOf(uid).equals(Store.text(n, "userId"));
            for (JsonElement d : n.getAsJsonArray("recipientDept")) {
                String id = Store.text(d.getAsJsonObject(), "id");
                if (targets.contains("d" + id) || (id != null && id.equals(uid) && store.byId("departments", id) == null)) hit = true;
            }
            if (hit) list.add(n);
        }
        return newestFirst(list, "createTime");
    }

    private static boolean read(JsonObject notice, String uid) {
        for (JsonElement e : notice.getAsJsonArray("readers")) if (e.getAsString().equals(uid)) return true;
        return false;
    }

    // ------------------------------------------------------------------ message home: company messages, pending work

    private void registerMessages(Routes routes) {
        routes.on(JAVA_OA, "message/getCompanyMessageList", (req, store) -> {
            List<JsonObject> notices = visibleNotices(store, req.str("userId"));
            int size = Integer.parseInt(req.str("pageSize", String.valueOf(PAGE)));
            JsonArray list = new JsonArray();
            int from = (Integer.parseInt(req.str("pageNum", "1")) - 1) * size;
            for (int i = from; i < Math.min(notices.size(), from + size); i++) {
                JsonObject n = notices.get(i);
                JsonObject item = new JsonObject();
                item.addProperty("type", 1);
                item.addProperty("relateId", Store.text(n, "id"));
                item.addProperty("title", Store.text(n, "title"));
                item.addProperty("content", Store.text(n, "content"));
                item.addProperty("createTime", Store.text(n, "createTime"));
                list.add(item);
            }
            JsonObject reply = Api.ok(list);
            JsonObject page = new JsonObject();
            page.addProperty("totalPageCount", (notices.size() + size - 1) / size);
            reply.getAsJsonObject("data").add("page", page);
            return reply;
        });

        // tasks of mine (1), applications I approve (2 leave, 3 expense) and, for the admin, join requests (4)
        routes.on(JAVA_OA, "message/getWaitWorkMessageList", (req, store) -> {
            String uid = req.str("userId");
            JsonObject me = Accounts.user(store, uid);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject task : store.where("tasks", "task_person", uid)) {
                boolean open = task.get("step").getAsInt() < 2 && task.get("is_withdraw").getAsInt() == 0;
                items.add(waitItem(store, Store.text(task, "id"), 1, open ? 0 : 1, Store.text(task, "step_text"),
                        Store.text(task, "user_id"), Store.text(task, "title"), Store.text(task, "create_time")));
            }
            for (JsonObject flow : store.all("flows")) {
                if (!ids(Store.text(flow, "send_to_person")).contains(uid)) continue;
                boolean pending = toDeal(flow, uid);
                int scene = "3".equals(Store.text(flow, "flow_type_id")) ? 3 : 2;
                items.add(waitItem(store, Store.text(flow, "id"), scene, pending ? 0 : 1, pending ? "待审批" : Store.text(flow, "step_text"),
                        Store.text(flow, "user_id"), Store.text(flow, "title"), Store.text(flow, "create_time")));
            }
            if (me != null && "1".equals(Store.text(me, "is_admin"))) {
                for (JsonObject app : store.where("company_applications", "visitId", Store.text(me, "visit_id"))) {
                    int status = app.get("status").getAsInt();
                    int step = status == 2 ? 1 : status == 3 ? 2 : status == 1 ? 0 : 3;
                    JsonObject item = waitItem(store, Store.text(app, "id"), 4, step, step == 1 ? "已同意" : step == 2 ? "已拒绝" : step == 3 ? "已取消" : "",
                            Store.text(app, "userId"), "", Store.text(app, "createTime"));
                    item.addProperty("userName", Store.text(app, "userName"));
                    item.addProperty("remark", Store.text(app, "remark"));
                    items.add(item);
                }
            }
            items = newestFirst(items, "createTime");
            int size = Integer.parseInt(req.str("pageSize", String.valueOf(PAGE)));
            JsonArray list = new JsonArray();
            int from = (Integer.parseInt(req.str("pageNum", "1")) - 1) * size;
            for (int i = from; i < Math.min(items.size(), from + size); i++) list.add(items.get(i));
            JsonObject reply = Api.ok(list);
            reply.getAsJsonObject("data").addProperty("totalPageCount", (items.size() + size - 1) / size);
            return reply;
        });

        // the admin decides a join request: status "1" agree (the applicant joins the company), "0" refuse.
        // Answer status 1 agreed, 2 refused, 3 the request is no longer there (withdrawn).
        routes.on(JAVA_OA, "company/dealApplication", (req, store) -> {
            JsonObject app = store.byId("company_applications", req.str("id"));
            JsonObject result = new JsonObject();
            if (app == null) {
                result.addProperty("status", 3);
                result.addProperty("statusDesc", "已取消");
                return Api.ok(result);
            }
            if (app.get("status").getAsInt() == 1) {
                boolean agree = "1".equals(req.str("status"));
                app.addProperty("status", agree ? 2 : 3);
                app.addProperty("statusDesc", agree ? "已同意" : "已拒绝");
                app.addProperty("modifyTime", Api.now());
                JsonObject user = Accounts.user(store, Store.text(app, "userId"));
                if (agree && user != null) {
                    user.addProperty("visit_id", Store.text(app, "visitId"));
                    user.addProperty("user_nature", "0");
                }
            }
            int status = app.get("status").getAsInt();
            result.addProperty("status", status == 2 ? 1 : 2);
            result.addProperty("statusDesc", Store.text(app, "statusDesc"));
            return Api.ok(result);
        });

        // the applicant's latest join request (ApplyDealActivity)
        routes.on(OA, "UserApply/get_applylist", (req, store) -> {
            JsonObject latest = null;
            for (JsonObject app : store.where("company_applications", "userId", req.str("user_id"))) latest = app;
            if (latest == null) return Api.result("010", "没有申请", null);
            JsonObject info = new JsonObject();
            info.addProperty("name", Store.text(latest, "userName"));
            info.addProperty("remark", Store.text(latest, "remark"));
            info.addProperty("create_time", Store.text(latest, "createTime"));
            info.addProperty("modify_time", Store.text(latest, "modifyTime"));
            info.addProperty("status", latest.get("status").getAsInt());
            return Api.ok(info);
        });
    }

    private static JsonObject waitItem(Store store, String id, int scene, int step, String stepDesc, String fromUid, String title, String time) {
        JsonObject from = Accounts.user(store, fromUid);
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("sceneType", scene);
        item.addProperty("step", step);
        item.addProperty("stepDesc", stepDesc);
        item.addProperty("userName", Store.text(from, "name"));
        item.addProperty("thumbSrc", Store.text(from, "logo"));
        item.addProperty("remark", title);
        item.addProperty("createTime", time);
        return item;
    }

    // ------------------------------------------------------------------ helpers

    /** A colleague as the app's UserInfoModel / MemberInfoVo read it. */
    private static JsonObject person(Store store, String uid) {
        JsonObject user = Accounts.user(store, uid);
        JsonObject p = new JsonObject();
        p.addProperty("id", uid);
        p.addProperty("user_id", uid);
        p.addProperty("name", Store.text(user, "name"));
        p.addProperty("pic", Store.text(user, "logo"));
        JsonObject dept = store.byId("departments", Store.text(user, "department_id"));
        p.addProperty("dept_name", Store.text(dept, "name"));
        p.add("dept_list", deptList(store, user));
        return p;
    }

    private static JsonArray deptList(Store store, JsonObject user) {
        JsonArray list = new JsonArray();
        JsonObject dept = store.byId("departments", Store.text(user, "department_id"));
        if (dept != null) list.add(Api.pick(dept, "id", "name"));
        return list;
    }

    /** Uploaded pictures (comma-separated upload ids) as ImageModel: src, thumb, title, size. */
    private static JsonArray pictures(Store store, String idList) {
        JsonArray list = new JsonArray();
        for (String id : ids(idList)) {
            JsonObject file = store.byId("uploads", id);
            if (file == null) continue;
            JsonObject image = new JsonObject();
            String src = "http://oa.example/uploads/" + id + "/" + Store.text(file, "name");
            image.addProperty("src", src);
            image.addProperty("thumb", src);
            image.addProperty("title", Store.text(file, "name"));
            String data = Store.text(file, "data");
            image.addProperty("size", String.valueOf(data == null ? 0 : java.util.Base64.getDecoder().decode(data).length));
            list.add(image);
        }
        return list;
    }

    private static List<String> ids(String csv) {
        List<String> list = new ArrayList<>();
        if (csv == null) return list;
        for (String s : csv.split(",")) if (!s.trim().isEmpty()) list.add(s.trim());
        return list;
    }

    /** A list field of the signed JSON (or JSON text in a form field). */
    private static JsonArray array(Request req, String name) {
        JsonElement e = req.json.get(name);
        if (e == null || e.isJsonNull()) {
            String text = req.form.get(name);
            if (Api.blank(text)) return new JsonArray();
            e = JsonParser.parseString(text);
        }
        if (e.isJsonPrimitive()) e = JsonParser.parseString(e.getAsString());
        return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject object(Request req, String name) {
        JsonElement e = req.json.get(name);
        if (e != null && e.isJsonPrimitive()) e = JsonParser.parseString(e.getAsString());
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list, String timeField) {
        List<JsonObject> sorted = new ArrayList<>(list);
        Collections.sort(sorted, (a, b) -> {
            int c = String.valueOf(Store.text(b, timeField)).compareTo(String.valueOf(Store.text(a, timeField)));
            return c != 0 ? c : Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong());
        });
        return sorted;
    }

    private static List<JsonObject> page(List<JsonObject> list, String page) {
        int from = (Math.max(1, Integer.parseInt(page)) - 1) * PAGE;
        return from >= list.size() ? Collections.emptyList() : list.subList(from, Math.min(list.size(), from + PAGE));
    }
}
