/*
 * Backend stand-in (test scope): endpoints of the HRM library's hrm api.do (any host: api.example,
 * hrm.example, app.example) and its file upload. Every call is a signed method call (method/param/sign); the
 * replies are {"code": "0" | error code, "message": .., "data": ..} with data in the shape each screen parses.
 *
 * Attendance: a company's rule (hrm_rules) gives the work days, start and end time and the place (a point and the
 * allowed distance). A sign (hrm_signs) is a sign-in (sign_type 1) or sign-out (2) of one day, at the place or in the
 * field (outside 1, with remark and pictures); its status is fixed when it is made: 2 late, 3 left early, 4 field,
 * 5 normal. Leaves (hrm_leaves) excuse whole days. The statistics (a person's month, the company's day and month,
 * the lists by status, the calendar, the report table) are counted from these records up to today.
 *   hrm_rules {id, visit_id, name, work_start "09:00", work_end "18:00", work_days "1,2,3,4,5" (1 = Monday),
 *              longitude, latitude, offset (metres), address, rule_type "0" normal / "1" flexible}
 *   hrm_signs {id, visit_id, user_id, rule_id, sign_date, sign_type, sign_time "HH:mm:ss", address, longitude,
 *              latitude, outside, remark, file_ids, status}
 *   hrm_leaves {user_id, start_date, end_date}      hrm_appeals {id, record_id, user_id, content, status 0 pending}
 * Payslip: hrm_second_pwds {user_id, password} (4 digits), SMS codes through Accounts (biz "hrm_spw"),
 *   hrm_salaries {id, visit_id, user_id, salaryName, sendTime, createTime, isSend, isWithdraw, items [{name, value}]}.
 * Care: hrm_employees {user_id, emp_no, birthday, join_date, sex "1"/"2", position_name, head_img},
 *   hrm_blessings {id, visit_id, sender_id, receiver_id, type (1 birthday, 2 anniversary), content, file_ids, is_read,
 *   create_time}, hrm_cares {id, visit_id, title, content, url, send_str, receive_str, send_time, receivers ("all" or
 *   user ids "1,2"), read_by}, hrm_files (uploads).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HrmEndpoints implements Endpoints {
    private static final String API = "/hrm/api.do";
    private static final String[] WEEK = {"", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    static final int IN = 1, OUT = 2;
    static final int LATE = 2, EARLY = 3, FIELD = 4, NORMAL = 5;

    @Override
    public void register(Routes routes) {
        // ---------------- attendance: the sign screen
        routes.on(API, "attendanceRule/getSignRuleForApp", (req, store) -> {
            JsonObject user = member(store, req);
            if (user == null) return reply("010", "用户不存在", null);
            JsonObject rule = rule(store, req.str("companyId"));
            JsonObject data = new JsonObject();
            data.addProperty("serverTime", System.currentTimeMillis());
            data.addProperty("hasRule", rule == null ? 0 : 1);
            data.addProperty("signType", rule == null ? 0 : nextSign(store, Store.text(user, "id"), LocalDate.now()));
            if (rule != null) {
                JsonObject detail = new JsonObject();
                detail.addProperty("id", rule.get("id").getAsInt());
                detail.addProperty("longitude", Store.text(rule, "longitude"));
                detail.addProperty("latitude", Store.text(rule, "latitude"));
                detail.addProperty("offset", rule.get("offset").getAsInt());
                data.add("ruleDetail", detail);
            }
            return reply("0", "success", data);
        });
        routes.on(API, "attendanceRule/getSignRecords", (req, store) -> {
            JsonObject user = member(store, req);
            if (user == null) return reply("010", "用户不存在", null);
            JsonObject rule = rule(store, req.str("companyId"));
            String userId = Store.text(user, "id");
            LocalDate today = LocalDate.now();
            JsonArray pairs = new JsonArray();
            JsonArray pair = new JsonArray();
            for (int type : new int[]{IN, OUT}) {
                JsonObject sign = sign(store, userId, today, type);
                if (sign == null) continue;
                JsonObject record = new JsonObject();
                record.addProperty("address", Store.text(sign, "address"));
                record.addProperty("ruleTime", rule == null ? "" : ruleTime(rule));
                record.addProperty("signTime", hhmm(sign));
                record.addProperty("signType", type);
                record.addProperty("status", sign.get("status").getAsInt());
                pair.add(record);
            }
            if (pair.size() > 0) pairs.add(pair);
            JsonObject data = new JsonObject();
            data.add("records", pairs);
            return reply("0", "success", data);
        });
        routes.on(API, "attendanceRule/signInOrOut", (req, store) -> {
            JsonObject user = member(store, req);
            if (user == null) return reply("010", "用户不存在", null);
            JsonObject rule = rule(store, req.str("companyId"));
            if (rule == null || !Store.text(rule, "id").equals(req.str("ruleId"))) return reply("011", "没有考勤规则", null);
            String userId = Store.text(user, "id");
            int type = parseInt(req.str("signType"), -1);
            int next = nextSign(store, userId, LocalDate.now());
            if (next == 20) return reply("012", "今天的考勤已完成", null);
            if (type != next) return reply("013", next == IN ? "请先签到" : "今天已经签到过了", null);
            double lng = parseDouble(req.str("longitude")), lat = parseDouble(req.str("latitude"));
            if (distance(parseDouble(Store.text(rule, "longitude")), parseDouble(Store.text(rule, "latitude")), lng, lat)
                    > rule.get("offset").getAsInt()) {
                return reply("014", "您不在考勤范围内，请选择外勤打卡", null);
            }
            JsonObject sign = addSign(store, user, rule, type, req.str("address"), req.str("longitude"), req.str("latitude"), false, null, null);
            return reply("0", (type == IN ? "签到成功" : "签退成功") + statusText(sign), null);
        });
        routes.on(API, "attendanceRule/signInOutSide", (req, store) -> {
            JsonObject user = member(store, req);
            if (user == null) return reply("010", "用户不存在", null);
            JsonObject rule = rule(store, req.str("companyId"));
            if (rule == null) return reply("011", "没有考勤规则", null);
            if (Api.blank(req.str("address"))) return reply("015", "签到位置不能为空", null);
            if (Api.blank(req.str("remark"))) return reply("016", "签到备注不能为空", null);
            int next = nextSign(store, Store.text(user, "id"), LocalDate.now());
            if (next == 20) return reply("012", "今天的考勤已完成", null);
            addSign(store, user, rule, next, req.str("address"), req.str("longitude"), req.str("latitude"), true,
                    req.str("remark"), req.str("fileIds"));
            return reply("0", "外勤签到成功", null);
        });

        // ---------------- attendance: statistics of one person
        routes.on(API, "attendanceCount/signRecordCountByMonth", (req, store) -> {
            JsonObject user = member(store, req);
            if (user == null) return reply("010", "用户不存在", null);
            JsonObject rule = rule(store, req.str("companyId"));
            YearMonth month = month(req.str("searchMonth"));
            JsonObject data = new JsonObject();
            data.addProperty("searchMonth", month.toString());
            data.addProperty("empIds", req.str("empIds", ""));
            JsonArray list = new JsonArray();
            if (rule != null) list.add(monthCount(store, rule, user, month).row());
            data.add("monthCountList", list);
            return reply("0", "success", data);
        });
        routes.on(API, "attendanceCount/signResultDetail", (req, store) -> {
            JsonObject user = member(store, req);
            if (user == null) return reply("010", "用户不存在", null);
            JsonObject rule = rule(store, req.str("companyId"));
            YearMonth month = month(req.str("searchMonth"));
            int status = parseInt(req.str("signStatus"), -1);
            JsonArray list = new JsonArray();
            if (rule != null) {
                for (LocalDate d : pastDays(month)) {
                    for (JsonObject row : dayResults(store, rule, user, d)) {
                        if (row.get("signStatus").getAsInt() == status || (status == FIELD && row.get("outside").getAsBoolean())) {
                            row.remove("outside");
                            list.add(row);
                        }
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("searchMonth", month.toString());
            data.add("signResultDetail", list);
            return reply("0", "success", data);
        });
        routes.on(API, "attendanceCount/myCalendarList", (req, store) -> {
            JsonObject user = member(store, req);
            if (user == null) return reply("010", "用户不存在", null);
            JsonObject rule = rule(store, req.str("companyId"));
            YearMonth month = month(req.str("signMonth"));
            int dayOfMonth = Math.max(1, Math.min(parseInt(req.str("day"), 1), month.lengthOfMonth()));
            LocalDate day = month.atDay(dayOfMonth);
            String userId = Store.text(user, "id");
            JsonObject data = new JsonObject();
            data.addProperty("nowDate", LocalDate.now().toString());
            data.addProperty("workDay", WEEK[day.getDayOfWeek().getValue()]);
            data.addProperty("ruleType", rule == null ? "" : Store.text(rule, "rule_type"));
            JsonArray outside = new JsonArray();
            for (int d = 1; d <= month.lengthOfMonth(); d++) {
                for (JsonObject sign : signs(store, userId, month.atDay(d))) {
                    if (sign.get("outside").getAsInt() == 1) {
                        outside.add(month.atDay(d).toString());
                        break;
                    }
                }
            }
            data.add("outsideDate", outside);
            JsonArray records = new JsonArray();
            if (rule != null) {
                for (JsonObject row : calendarDay(store, rule, user, day)) records.add(row);
            }
            data.add("attendanceInfoList", records);
            data.addProperty("attendanceDays", String.valueOf(rule == null ? 0 : monthCount(store, rule, user, month).actualDay));
            data.addProperty("totalTime", workHours(store, userId, day));
            data.addProperty("msg", "");
            return reply("0", "success", data);
        });

        // ---------------- attendance: the company (admins)
        routes.on(API, "attendanceCount/companySignCountByDay", (req, store) -> {
            JsonObject user = member(store, req);
            if (user == null) return reply("010", "用户不存在", null);
            if (!"1".equals(Store.text(user, "is_admin"))) return reply("025", "只有管理员可以查看公司考勤", null);
            JsonObject rule = rule(store, req.str("companyId"));
            LocalDate day = day(req.str("signDate"));
            JsonObject data = new JsonObject();
            int total = 0, actual = 0, vacation = 0, noSign = 0, noOut = 0, late = 0, early = 0, outside = 0;
            for (JsonObject member : members(store, req.str("companyId"))) {
                total++;
                String id = Store.text(member, "id");
                JsonObject in = sign(store, id, day, IN), out = sign(store, id, day, OUT);
                if (onLeave(store, id, day)) vacation++;
                else if (in == null) noSign++;
                if (in != null) {
                    actual++;
                    if (in.get("status").getAsInt() == LATE) late++;
                    if (out == null && day.isBefore(LocalDate.now())) noOut++;
                }
                if (out != null && out.get("status").getAsInt() == EARLY) early++;
                if ((in != null && in.get("outside").getAsInt() == 1) || (out != null && out.get("outside").getAsInt() == 1)) outside++;
            }
            data.addProperty("companyId", parseInt(req.str("companyId"), 0));
            data.addProperty("totalNum", total);
            data.addProperty("actualNum", actual);
            data.addProperty("vacationNum", vacation);
            data.addProperty("noSignNum", noSign);
            data.addProperty("noOutNum", noOut);
            data.addProperty("lateNum", late);
            data.addProperty("earlyNum", early);
            data.addProperty("outSideNum", outside);
            return rule == null ? reply("011", "没有考勤规则", null) : reply("0", "success", data);
        });
        routes.on(API, "attendanceCount/companySignCountByMonth", (req, store) -> {
            JsonObject user = member(store, req);
            if (user == null) return reply("010", "用户不存在", null);
            if (!"1".equals(Store.text(user, "is_admin"))) return reply("025", "只有管理员可以查看公司考勤", null);
            JsonObject rule = rule(store, req.str("companyId"));
            if (rule == null) return reply("011", "没有考勤规则", null);
            YearMonth month = month(req.str("signMonth"));
            int signed = 0, noSign = 0, absent = 0, late = 0, early = 0, outside = 0;
            JsonArray simple = new JsonArray();
            for (JsonObject member : members(store, req.str("companyId"))) {
                MonthCount c = monthCount(store, rule, member, month);
                if (c.actualDay > 0) signed++;
                noSign += c.noSign;
                absent += c.absent;
                late += c.late;
                early += c.early;
                outside += c.outside;
                if (c.actualDay == 0 && c.leaveDay == 0) continue;
                JsonObject row = new JsonObject();
                row.addProperty("empId", parseInt(Store.text(member, "id"), 0));
                row.addProperty("name", name(member));
                row.addProperty("actualDay", String.valueOf(c.actualDay));
                row.addProperty("leaveDay", String.valueOf(c.leaveDay));
                row.addProperty("overtimeDay", String.valueOf(c.overtime));
                row.addProperty("workTime", hours(c.workMinutes));
                simple.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("companyId", parseInt(req.str("companyId"), 0));
            data.addProperty("totalSignNum", signed);
            data.addProperty("totalNoSign", noSign);
            data.addProperty("totalAbsent", absent);
            data.addProperty("totalLate", late);
            data.addProperty("totalEarly", early);
            data.addProperty("totalOutSide", outside);
            data.add("simpleList", simple);
            return reply("0", "success", data);
        });
        routes.on(API, "attendanceCount/companySignResultListByDay", (req, store) -> {
            JsonObject user = member(store, req);
            if (user == null) return reply("010", "用户不存在", null);
            if (!"1".equals(Store.text(user, "is_admin"))) return reply("025", "只有管理员可以查看公司考勤", null);
            JsonObject rule = rule(store, req.str("companyId"));
            if (rule == null) return reply("011", "没有考勤规则", null);
            LocalDate day = day(req.str("signDate"));
            int status = parseInt(req.str("signStatus"), -1);
            JsonArray list = new JsonArray();
            for (JsonObject member : members(store, req.str("companyId"))) {
                String id = Store.text(member, "id");
                JsonObject in = sign(store, id, day, IN), out = sign(store, id, day, OUT);
                String result = null;
                if (status == 0 && in == null && !onLeave(store, id, day)) result = "未签到";
                if (status == 1 && in != null && out == null && day.isBefore(LocalDate.now())) result = "未签退";
                if (status == LATE && in != null && in.get("status").getAsInt() == LATE) result = "迟到" + lateness(rule, in) + "分钟";
                if (status == EARLY && out != null && out.get("status").getAsInt() == EARLY) result = "早退" + lateness(rule, out) + "分钟";
                if (status == FIELD) {
                    JsonObject field = in != null && in.get("outside").getAsInt() == 1 ? in : out != null && out.get("outside").getAsInt() == 1 ? out : null;
                    if (field != null) result = "外勤 " + hhmm(field) + " " + Store.text(field, "address");
                }
                if (result == null) continue;
                JsonObject row = new JsonObject();
                row.addProperty("companyId", parseInt(req.str("companyId"), 0));
                row.addProperty("empId", parseInt(id, 0));
                row.addProperty("name", name(member));
                row.addProperty("realname", name(member));
                row.addProperty("deptId", parseInt(Store.text(member, "department_id"), 0));
                row.addProperty("deptName", deptName(store, member));
                row.addProperty("userHeadImg", headImg(store, id));
                row.addProperty("queryStatus", status);
                row.addProperty("ruleType", parseInt(Store.text(rule, "rule_type"), 0));
                row.addProperty("ruleTypeStr", "1".equals(Store.text(rule, "rule_type")) ? "灵活考勤" : "正常考勤");
                row.addProperty("signResult", result);
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("searchDate", day.toString());
            data.addProperty("workDay", WEEK[day.getDayOfWeek().getValue()]);
            data.add("signResultList", list);
            return reply("0", "success", data);
        });
        routes.on(API, "attendanceCount/signMonthCountTable", (req, store) -> {
            JsonObject user = member(store, req);
            if (user == null) return reply("010", "用户不存在", null);
            if (!"1".equals(Store.text(user, "is_admin"))) return reply("025", "只有管理员可以查看公司考勤", null);
            JsonObject rule = rule(store, req.str("companyId"));
            if (rule == null) return reply("011", "没有考勤规则", null);
            YearMonth month = month(req.str("signMonth"));
            List<JsonObject> members = members(store, req.str("companyId"));
            int page = Math.max(1, parseInt(req.str("pageNum"), 1)), size = Math.max(1, parseInt(req.str("pageSize"), 10));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(members.size(), page * size); i++) {
                JsonObject member = members.get(i);
                MonthCount c = monthCount(store, rule, member, month);
                JsonObject row = new JsonObject();
                row.addProperty("no", i + 1);
                row.addProperty("empId", parseInt(Store.text(member, "id"), 0));
                row.addProperty("companyId", parseInt(req.str("companyId"), 0));
                row.addProperty("name", name(member));
                row.addProperty("userNo", empNo(store, Store.text(member, "id")));
                row.addProperty("deptName", deptName(store, member));
                row.addProperty("needDay", String.valueOf(c.needDay));
                row.addProperty("actualDay", String.valueOf(c.actualDay));
                row.addProperty("outsideDay", String.valueOf(c.outside));
                row.addProperty("leaveDay", String.valueOf(c.leaveDay));
                row.addProperty("tripDay", "0");
                row.addProperty("outsideHour", hours(c.outsideMinutes));
                row.addProperty("lateHour", hours(c.lateMinutes));
                row.addProperty("earlyHour", hours(c.earlyMinutes));
                row.addProperty("workTime", hours(c.workMinutes));
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("monthCountList", list);
            return reply("0", "success", data);
        });
        // an appeal against a sign record: it waits for the admin (appeal status 0 = pending)
        routes.on(API, "flow/addFlowInfo", (req, store) -> {
            JsonObject user = Accounts.user(store, req.str("userId"));
            if (user == null) return reply("010", "用户不存在", null);
            JsonObject flow = parse(req.str("flowInfo"));
            JsonElement multiple = parseTree(req.str("multiple"));
            if (flow == null || Api.blank(Store.text(flow, "content"))) return reply("017", "申诉理由不能为空", null);
            if (multiple == null || !multiple.isJsonArray() || multiple.getAsJsonArray().size() == 0) return reply("018", "没有申诉的记录", null);
            JsonObject item = multiple.getAsJsonArray().get(0).getAsJsonObject();
            String recordId = Store.text(item, "recordId");
            for (JsonObject appeal : store.where("hrm_appeals", "record_id", recordId)) {
                if (Store.text(user, "id").equals(Store.text(appeal, "user_id"))) return reply("019", "该记录已经申诉过了", null);
            }
            JsonObject appeal = new JsonObject();
            appeal.addProperty("record_id", recordId);
            appeal.addProperty("record_type", Store.text(item, "recordType"));
            appeal.addProperty("sign_status", Store.text(item, "theme"));
            appeal.addProperty("user_id", Store.text(user, "id"));
            appeal.addProperty("flow_tpl_id", req.str("flowTplId"));
            appeal.addProperty("content", Store.text(flow, "content"));
            appeal.addProperty("status", 0);
            appeal.addProperty("create_time", Api.now());
            store.insert("hrm_appeals", appeal);
            return reply("0", "申诉已提交", null);
        });

        // ---------------- payslip behind the secondary password
        routes.on(API, "user/getUser", (req, store) -> {
            JsonObject user = Accounts.user(store, req.str("loginUserId"));
            if (user == null || !Store.text(user, "visit_id").equals(req.str("companyId"))) return reply("010", "hrm用户不存在", null);
            return reply("0", "success", Accounts.userPayload(store, user));
        });
        routes.on(API, "spwSalaryPay/toSetOrInputPwd", (req, store) -> {
            JsonObject user = Accounts.user(store, req.str("loginUserId"));
            if (user == null) return reply("010", "用户不存在", null);
            JsonObject data = new JsonObject();
            data.addProperty("isHaveSecondPwd", store.first("hrm_second_pwds", "user_id", Store.text(user, "id")) == null ? "0" : "1");
            return reply("0", "success", data);
        });
        routes.on(API, "spwSalaryPay/checkSecondPwd", (req, store) -> {
            JsonObject pwd = store.first("hrm_second_pwds", "user_id", req.str("loginUserId"));
            if (pwd == null) return reply("020", "还没有设置二级密码", null);
            JsonObject data = new JsonObject();
            data.addProperty("isRight", Store.text(pwd, "password").equals(req.str("secondaryPwd")) ? "1" : "0");
            return reply("0", "success", data);
        });
        routes.on(API, "spwSalaryPay/sendSMSOfCheckCode", (req, store) -> {
            String phone = req.str("phone");
            if (Accounts.userByPhone(store, phone) == null) return reply("015", "手机号未注册", null);
            Accounts.issueCode(store, phone, "hrm_spw");
            return reply("0", "验证码已发送", null);
        });
        routes.on(API, "spwSalaryPay/validateCheckCode", (req, store) -> {
            String phone = req.str("phone");
            boolean issued = false;
            for (JsonObject sms : store.where("sms_codes", "phone", phone == null ? "" : phone.trim())) {
                if ("hrm_spw".equals(Store.text(sms, "biz"))) issued = true;
            }
            if (!issued) return reply("014", "验证码已失效或不存在", null);
            if (!Accounts.checkCode(store, phone, "hrm_spw", req.str("checkCode"))) return reply("013", "验证码错误", null);
            return reply("0", "success", null);
        });
        routes.on(API, "spwSalaryPay/updateSecondaryPwd", (req, store) -> {
            JsonObject user = Accounts.user(store, req.str("loginUserId"));
            if (user == null) return reply("010", "用户不存在", null);
            String password = req.str("secondaryPwd");
            if (password == null || !password.matches("[0-9]{4}")) return reply("021", "请输入4位数字密码", null);
            if (!Accounts.takeVerified(store, Store.text(user, "phone"), "hrm_spw")) return reply("022", "请先验证手机号", null);
            store.remove("hrm_second_pwds", "user_id", Store.text(user, "id"));
            JsonObject pwd = new JsonObject();
            pwd.addProperty("user_id", Store.text(user, "id"));
            pwd.addProperty("password", password);
            store.insert("hrm_second_pwds", pwd);
            return reply("0", "设置成功", null);
        });
        routes.on(API, "spwSalaryPay/getMyHistorySalaryPayList", (req, store) -> {
            String userId = req.str("loginUserId");
            List<JsonObject> slips = new ArrayList<>();
            for (JsonObject slip : store.where("hrm_salaries", "user_id", userId)) {
                if ("1".equals(Store.text(slip, "isSend")) && !"1".equals(Store.text(slip, "isWithdraw"))) slips.add(slip);
            }
            slips.sort(Comparator.comparing((JsonObject s) -> Store.text(s, "sendTime")).reversed());
            int page = Math.max(1, parseInt(req.str("pageNum"), 1)), size = Math.max(1, parseInt(req.str("pageSize"), 10));
            JsonArray result = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(slips.size(), page * size); i++) {
                JsonObject row = Api.pick(slips.get(i), "companyId", "createTime", "id", "isSend", "isWithdraw", "salaryName", "sendTime", "userId", "userName");
                result.add(row);
            }
            int pages = (slips.size() + size - 1) / size;
            JsonObject pageInfo = new JsonObject();
            pageInfo.addProperty("pageNum", page);
            pageInfo.addProperty("pageSize", size);
            pageInfo.addProperty("startPos", (page - 1) * size);
            pageInfo.addProperty("totalCount", slips.size());
            pageInfo.addProperty("totalPageCount", pages);
            pageInfo.addProperty("hasFirst", page > 1);
            pageInfo.addProperty("hasPre", page > 1);
            pageInfo.addProperty("hasNext", page < pages);
            pageInfo.addProperty("hasLast", page < pages);
            JsonObject data = new JsonObject();
            data.add("result", result);
            data.add("page", pageInfo);
            return reply("0", "success", data);
        });
        routes.on(API, "spwSalaryPay/getMySalaryPayForApp", (req, store) -> {
            JsonObject slip = store.byId("hrm_salaries", req.str("id"));
            if (slip == null || !Store.text(slip, "user_id").equals(req.str("loginUserId"))) return reply("010", "工资条不存在", null);
            JsonObject data = new JsonObject();
            data.add("result", slip.get("items").deepCopy());
            return reply("0", "success", data);
        });

        // ---------------- care: birthdays, blessings, anniversaries, company care
        routes.on(API, "heartCare/getListBirthEmp", (req, store) -> {
            if (member(store, req) == null) return reply("010", "用户不存在", null);
            List<JsonObject> people = new ArrayList<>();
            for (JsonObject member : members(store, req.str("companyId"))) {
                JsonObject emp = employee(store, Store.text(member, "id"));
                if (emp != null && daysUntil(Store.text(emp, "birthday")) <= 30) people.add(member);
            }
            people.sort(Comparator.comparingLong(m -> daysUntil(Store.text(employee(store, Store.text(m, "id")), "birthday"))));
            JsonArray list = new JsonArray();
            for (JsonObject member : people) list.add(birthUser(store, member));
            JsonObject data = new JsonObject();
            data.add("birthUserInfoList", list);
            data.addProperty("msg", "");
            return reply("0", "success", data);
        });
        routes.on(API, "heartCare/getBirthDetail", (req, store) -> {
            if (member(store, req) == null) return reply("010", "用户不存在", null);
            JsonObject receiver = Accounts.user(store, req.str("receiveUid"));
            if (receiver == null || !Store.text(receiver, "visit_id").equals(req.str("companyId"))) return reply("010", "同事不存在", null);
            JsonObject data = new JsonObject();
            data.add("birthUserInfo", birthUser(store, receiver));
            data.addProperty("msg", "");
            return reply("0", "success", data);
        });
        routes.on(API, "heartCare/sendGreetings", (req, store) -> {
            JsonObject user = member(store, req);
            if (user == null) return reply("010", "用户不存在", null);
            JsonObject receiver = Accounts.user(store, req.str("receiveUid"));
            if (receiver == null || !Store.text(receiver, "visit_id").equals(req.str("companyId"))) return reply("010", "同事不存在", null);
            if (Api.blank(req.str("content"))) return reply("023", "祝福内容不能为空", null);
            JsonObject blessing = new JsonObject();
            blessing.addProperty("visit_id", req.str("companyId"));
            blessing.addProperty("sender_id", Store.text(user, "id"));
            blessing.addProperty("receiver_id", Store.text(receiver, "id"));
            blessing.addProperty("type", parseInt(req.str("sendType"), 1));
            blessing.addProperty("content", req.str("content"));
            blessing.addProperty("file_ids", req.str("fileIds", ""));
            blessing.addProperty("is_read", 0);
            blessing.addProperty("create_time", Api.now());
            store.insert("hrm_blessings", blessing);
            JsonObject data = new JsonObject();
            data.add("birthUserInfo", birthUser(store, receiver));
            data.addProperty("msg", "祝福已送出");
            return reply("0", "success", data);
        });
        routes.on(API, "heartCare/getBlessings", (req, store) -> {
            JsonObject user = member(store, req);
            if (user == null) return reply("010", "用户不存在", null);
            List<JsonObject> received = store.where("hrm_blessings", "receiver_id", Store.text(user, "id"));
            received.sort(Comparator.comparing((JsonObject b) -> Store.text(b, "create_time")).reversed());
            int page = Math.max(1, parseInt(req.str("pageNum"), 1)), size = Math.max(1, parseInt(req.str("pageSize"), 10));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(received.size(), page * size); i++) {
                JsonObject b = received.get(i);
                JsonObject sender = Accounts.user(store, Store.text(b, "sender_id"));
                List<JsonObject> files = files(store, Store.text(b, "file_ids"));
                JsonObject row = new JsonObject();
                row.addProperty("id", b.get("id").getAsInt());
                row.addProperty("type", b.get("type").getAsInt());
                row.addProperty("blessing", Store.text(b, "content"));
                row.addProperty("bgPictureFile", files.isEmpty() ? "" : Store.text(files.get(0), "url"));
                row.addProperty("isPicture", files.isEmpty() ? 0 : 1);
                row.addProperty("isRead", b.get("is_read").getAsInt());
                row.addProperty("userLogo", sender == null ? "" : headImg(store, Store.text(sender, "id")));
                row.addProperty("userName", sender == null ? "" : name(sender));
                row.addProperty("createTime", Store.text(b, "create_time").substring(0, 10));
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("blessings", list);
            return reply("0", "success", data);
        });
        routes.on(API, "heartCare/getBlessingDetail", (req, store) -> {
            JsonObject user = member(store, req);
            if (user == null) return reply("010", "用户不存在", null);
            JsonObject b = store.byId("hrm_blessings", req.str("id"));
            String userId = Store.text(user, "id");
            if (b == null || !(userId.equals(Store.text(b, "receiver_id")) || userId.equals(Store.text(b, "sender_id")))) {
                return reply("010", "祝福不存在", null);
            }
            if (userId.equals(Store.text(b, "receiver_id"))) b.addProperty("is_read", 1);
            JsonObject sender = Accounts.user(store, Store.text(b, "sender_id"));
            JsonArray fileList = new JsonArray();
            for (JsonObject f : files(store, Store.text(b, "file_ids"))) {
                JsonObject file = new JsonObject();
                file.addProperty("url", Store.text(f, "url"));
                file.addProperty("thumbUrl", Store.text(f, "url"));
                fileList.add(file);
            }
            JsonObject data = new JsonObject();
            data.addProperty("blessing", Store.text(b, "content"));
            data.addProperty("userName", sender == null ? "" : name(sender));
            data.add("bgPictureFile", new JsonObject());
            data.add("fileList", fileList);
            return reply("0", "success", data);
        });
        routes.on(API, "heartCare/getAnniversaryCare", (req, store) -> {
            JsonObject user = member(store, req);
            if (user == null) return reply("010", "用户不存在", null);
            int years = parseInt(req.str("year"), 0);
            List<JsonObject> people = new ArrayList<>();
            for (JsonObject member : members(store, req.str("companyId"))) {
                JsonObject emp = employee(store, Store.text(member, "id"));
                if (emp == null || Api.blank(Store.text(emp, "join_date"))) continue;
                int anniversary = anniversary(Store.text(emp, "join_date"));
                if (anniversary >= 1 && daysUntil(Store.text(emp, "join_date")) <= 30 && (years == 0 || years == anniversary)) people.add(member);
            }
            people.sort(Comparator.comparingLong(m -> daysUntil(Store.text(employee(store, Store.text(m, "id")), "join_date"))));
            int page = Math.max(1, parseInt(req.str("pageNum"), 1)), size = Math.max(1, parseInt(req.str("pageSize"), 10));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(people.size(), page * size); i++) {
                JsonObject member = people.get(i);
                String id = Store.text(member, "id");
                JsonObject emp = employee(store, id);
                int sent = 0;
                for (JsonObject b : store.where("hrm_blessings", "receiver_id", id)) {
                    if (Store.text(user, "id").equals(Store.text(b, "sender_id")) && b.get("type").getAsInt() == 2
                            && Store.text(b, "create_time").startsWith(String.valueOf(LocalDate.now().getYear()))) sent++;
                }
                JsonObject row = new JsonObject();
                row.addProperty("anniversary", anniversary(Store.text(emp, "join_date")));
                row.addProperty("cutBirthday", cut(Store.text(emp, "birthday")));
                row.addProperty("cutJoinDate", cut(Store.text(emp, "join_date")));
                row.addProperty("deptName", deptName(store, member));
                row.addProperty("hasSent", sent);
                row.addProperty("isRead", 1);
                row.addProperty("name", name(member));
                row.addProperty("receiveUid", id);
                row.addProperty("sex", Store.text(emp, "sex"));
                row.addProperty("userHeadImg", headImg(store, id));
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("birthUserInfoList", list);
            data.addProperty("msg", "");
            return reply("0", "success", data);
        });
        routes.on(API, "heartCare/getCompanyCareList", (req, store) -> {
            JsonObject user = member(store, req);
            if (user == null) return reply("010", "用户不存在", null);
            String year = req.str("year", String.valueOf(LocalDate.now().getYear()));
            List<JsonObject> cares = new ArrayList<>();
            for (JsonObject care : store.where("hrm_cares", "visit_id", req.str("companyId"))) {
                if (receives(care, Store.text(user, "id")) && Store.text(care, "send_time").startsWith(year)) cares.add(care);
            }
            cares.sort(Comparator.comparing((JsonObject c) -> Store.text(c, "send_time")).reversed());
            int page = Math.max(1, parseInt(req.str("pageNum"), 1)), size = Math.max(1, parseInt(req.str("pageSize"), 10));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(cares.size(), page * size); i++) list.add(care(cares.get(i), Store.text(user, "id")));
            JsonObject data = new JsonObject();
            data.add("companyCareList", list);
            data.addProperty("message", "");
            return reply("0", "success", data);
        });
        routes.on(API, "heartCare/getCompanyCareDetail", (req, store) -> {
            JsonObject user = member(store, req);
            if (user == null) return reply("010", "用户不存在", null);
            JsonObject care = store.byId("hrm_cares", req.str("id"));
            String userId = Store.text(user, "id");
            if (care == null || !receives(care, userId)) return reply("010", "关怀不存在", null);
            JsonArray readBy = care.has("read_by") ? care.getAsJsonArray("read_by") : new JsonArray();
            if (!readBy.toString().contains("\"" + userId + "\"")) readBy.add(userId);
            care.add("read_by", readBy);
            JsonObject data = new JsonObject();
            data.add("companyCareInfo", care(care, userId));
            data.addProperty("message", "");
            return reply("0", "success", data);
        });

        // ---------------- the pictures of field signs and blessings (multipart, files file0, file1 ...)
        routes.on("/hrm/uploadFileForApp.do", (req, store) -> {
            if (req.files.isEmpty()) return reply("024", "没有上传的文件", null);
            JsonArray infos = new JsonArray();
            for (Map.Entry<String, Request.Part> e : req.files.entrySet()) {
                JsonObject file = new JsonObject();
                file.addProperty("name", e.getValue().fileName);
                file.addProperty("size", e.getValue().data.length);
                file.addProperty("user_id", req.str("userId"));
                file.addProperty("visit_id", req.str("visitId"));
                file.addProperty("content_type", e.getValue().contentType);
                file.addProperty("data", java.util.Base64.getEncoder().encodeToString(e.getValue().data));
                store.insert("hrm_files", file);
                file.addProperty("url", "https://upload.example/hrm/files/" + Store.text(file, "id") + "/" + e.getValue().fileName);
                JsonObject info = new JsonObject();
                info.addProperty("id", Store.text(file, "id"));
                info.addProperty("url", Store.text(file, "url"));
                info.addProperty("full_file", Store.text(file, "url"));
                info.addProperty("full_file_thumb", Store.text(file, "url"));
                infos.add(info);
            }
            JsonObject reply = reply("0", "success", null);
            reply.add("fileInfo", infos);
            JsonObject data = new JsonObject();
            data.add("result", infos.deepCopy());
            reply.add("data", data);
            return reply;
        });
        // the uploaded pictures themselves (/hrm/files/<id>/<name>)
        routes.on("/hrm/files/*", (req, store) -> {
            String[] parts = req.path.split("/");
            JsonObject file = parts.length > 3 ? store.byId("hrm_files", parts[3]) : null;
            if (file == null || !file.has("data")) return Reply.error(404, "no such file");
            String type = Store.text(file, "content_type");
            return Reply.bytes(type == null || type.isEmpty() ? "application/octet-stream" : type,
                    java.util.Base64.getDecoder().decode(Store.text(file, "data")));
        });
    }

    // ---------------- helpers


    static JsonObject reply(String code, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("data", data);
        return reply;
    }

    /** The calling user (userId) when it belongs to the company (companyId). */
    static JsonObject member(Store store, Request req) {
        JsonObject user = Accounts.user(store, req.str("userId"));
        return user != null && Store.text(user, "visit_id").equals(req.str("companyId")) ? user : null;
    }

    static List<JsonObject> members(Store store, String visitId) {
        return store.where("users", "visit_id", visitId);
    }

    static JsonObject rule(Store store, String visitId) {
        return Api.blank(visitId) ? null : store.first("hrm_rules", "visit_id", visitId);
    }

    static List<JsonObject> signs(Store store, String userId, LocalDate day) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject sign : store.where("hrm_signs", "user_id", userId)) {
            if (day.toString().equals(Store.text(sign, "sign_date"))) list.add(sign);
        }
        return list;
    }

    static JsonObject sign(Store store, String userId, LocalDate day, int type) {
        for (JsonObject sign : signs(store, userId, day)) {
            if (sign.get("sign_type").getAsInt() == type) return sign;
        }
        return null;
    }

    /** 1 = sign-in due, 2 = sign-out due, 20 = the day's signs are done. */
    static int nextSign(Store store, String userId, LocalDate day) {
        if (sign(store, userId, day, IN) == null) return IN;
        return sign(store, userId, day, OUT) == null ? OUT : 20;
    }

    static JsonObject addSign(Store store, JsonObject user, JsonObject rule, int type, String address, String longitude, String latitude,
                              boolean outside, String remark, String fileIds) {
        LocalTime now = LocalTime.now().withNano(0);
        int status;
        if (outside) status = FIELD;
        else if (type == IN) status = now.isAfter(LocalTime.parse(Store.text(rule, "work_start"))) ? LATE : NORMAL;
        else status = now.isBefore(LocalTime.parse(Store.text(rule, "work_end"))) ? EARLY : NORMAL;
        JsonObject sign = new JsonObject();
        sign.addProperty("visit_id", Store.text(user, "visit_id"));
        sign.addProperty("user_id", Store.text(user, "id"));
        sign.addProperty("rule_id", Store.text(rule, "id"));
        sign.addProperty("sign_date", LocalDate.now().toString());
        sign.addProperty("sign_type", type);
        sign.addProperty("sign_time", now.toString().length() == 5 ? now + ":00" : now.toString());
        sign.addProperty("address", address == null ? "" : address);
        sign.addProperty("longitude", longitude);
        sign.addProperty("latitude", latitude);
        sign.addProperty("outside", outside ? 1 : 0);
        sign.addProperty("remark", remark);
        sign.addProperty("file_ids", fileIds);
        sign.addProperty("status", status);
        return store.insert("hrm_signs", sign);
    }

    static String statusText(JsonObject sign) {
        switch (sign.get("status").getAsInt()) {
            case LATE: return "，您迟到了";
            case EARLY: return "，您早退了";
            default: return "";
        }
    }

    static String ruleTime(JsonObject rule) {
        return Store.text(rule, "work_start") + "-" + Store.text(rule, "work_end");
    }

    static String hhmm(JsonObject sign) {
        return Store.text(sign, "sign_time").substring(0, 5);
    }

    /** Minutes late (sign-in) or early (sign-out) against the rule. */
    static long lateness(JsonObject rule, JsonObject sign) {
        LocalTime time = LocalTime.parse(Store.text(sign, "sign_time"));
        if (sign.get("sign_type").getAsInt() == IN) {
            return Math.max(0, Duration.between(LocalTime.parse(Store.text(rule, "work_start")), time).toMinutes());
        }
        return Math.max(0, Duration.between(time, LocalTime.parse(Store.text(rule, "work_end"))).toMinutes());
    }

    static boolean workDay(JsonObject rule, LocalDate day) {
        return Arrays.asList(Store.text(rule, "work_days").split(",")).contains(String.valueOf(day.getDayOfWeek().getValue()));
    }

    static boolean onLeave(Store store, String userId, LocalDate day) {
        for (JsonObject leave : store.where("hrm_leaves", "user_id", userId)) {
            if (!day.isBefore(LocalDate.parse(Store.text(leave, "start_date"))) && !day.isAfter(LocalDate.parse(Store.text(leave, "end_date")))) {
                return true;
            }
        }
        return false;
    }

    /** The days of the month up to today. */
    static List<LocalDate> pastDays(YearMonth month) {
        List<LocalDate> days = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (int d = 1; d <= month.lengthOfMonth(); d++) {
            if (!month.atDay(d).isAfter(today)) days.add(month.atDay(d));
        }
        return days;
    }

    /** One person's month, counted up to today (days before today: a missing sign counts as missed). */
    static class MonthCount {
        int needDay, actualDay, normalDay, noSign, noOut, late, early, outside, leaveDay, restDay, absent, overtime;
        long lateMinutes, earlyMinutes, workMinutes, outsideMinutes;
        String userName;

        JsonObject row() {
            JsonObject row = new JsonObject();
            row.addProperty("userName", userName);
            row.addProperty("needDay", String.valueOf(needDay));
            row.addProperty("actualDay", String.valueOf(actualDay));
            row.addProperty("normalSignDay", String.valueOf(normalDay));
            row.addProperty("noSignCount", String.valueOf(noSign));
            row.addProperty("noOutCount", String.valueOf(noOut));
            row.addProperty("lateCount", String.valueOf(late));
            row.addProperty("earlyCount", String.valueOf(early));
            row.addProperty("outsideCount", String.valueOf(outside));
            row.addProperty("lateHour", hours(lateMinutes));
            row.addProperty("earlyHour", hours(earlyMinutes));
            row.addProperty("leaveDay", String.valueOf(leaveDay));
            row.addProperty("restDay", String.valueOf(restDay));
            row.addProperty("absentDay", String.valueOf(absent));
            row.addProperty("overtimeDay", String.valueOf(overtime));
            row.addProperty("remainderDay", String.valueOf(overtime));
            return row;
        }
    }

    static MonthCount monthCount(Store store, JsonObject rule, JsonObject user, YearMonth month) {
        MonthCount c = new MonthCount();
        c.userName = name(user);
        String userId = Store.text(user, "id");
        LocalDate today = LocalDate.now();
        for (int d = 1; d <= month.lengthOfMonth(); d++) {
            LocalDate day = month.atDay(d);
            boolean work = workDay(rule, day);
            if (work) c.needDay++;
            if (day.isAfter(today)) continue;
            JsonObject in = sign(store, userId, day, IN), out = sign(store, userId, day, OUT);
            boolean past = day.isBefore(today);
            if (in != null && out != null) {
                c.workMinutes += Math.max(0, Duration.between(LocalTime.parse(Store.text(in, "sign_time")), LocalTime.parse(Store.text(out, "sign_time"))).toMinutes());
            }
            boolean field = (in != null && in.get("outside").getAsInt() == 1) || (out != null && out.get("outside").getAsInt() == 1);
            if (field) {
                c.outside++;
                if (in != null && out != null) {
                    c.outsideMinutes += Math.max(0, Duration.between(LocalTime.parse(Store.text(in, "sign_time")), LocalTime.parse(Store.text(out, "sign_time"))).toMinutes());
                }
            }
            if (!work) {
                if (in != null) c.overtime++;
                else c.restDay++;
                continue;
            }
            if (onLeave(store, userId, day)) {
                c.leaveDay++;
                continue;
            }
            if (in == null) {
                if (past) {
                    c.noSign++;
                    c.absent++;
                }
                continue;
            }
            c.actualDay++;
            if (in.get("status").getAsInt() == LATE) {
                c.late++;
                c.lateMinutes += lateness(rule, in);
            }
            if (out == null) {
                if (past) c.noOut++;
            } else if (out.get("status").getAsInt() == EARLY) {
                c.early++;
                c.earlyMinutes += lateness(rule, out);
            }
            if (in.get("status").getAsInt() != LATE && out != null && out.get("status").getAsInt() != EARLY) c.normalDay++;
        }
        return c;
    }

    /** The rows of one day of one person for the lists by status (SignDetailListBean), with "outside". */
    static List<JsonObject> dayResults(Store store, JsonObject rule, JsonObject user, LocalDate day) {
        List<JsonObject> rows = new ArrayList<>();
        String userId = Store.text(user, "id");
        if (!workDay(rule, day) || onLeave(store, userId, day)) {
            for (JsonObject sign : signs(store, userId, day)) {
                if (sign.get("outside").getAsInt() == 1) rows.add(detailRow(store, rule, user, day, sign, sign.get("status").getAsInt(), ""));
            }
            return rows;
        }
        boolean past = day.isBefore(LocalDate.now());
        JsonObject in = sign(store, userId, day, IN), out = sign(store, userId, day, OUT);
        if (in == null) {
            if (past) rows.add(detailRow(store, rule, user, day, null, 0, "未签到"));
            return rows;
        }
        rows.add(detailRow(store, rule, user, day, in, in.get("status").getAsInt(),
                in.get("status").getAsInt() == LATE ? "迟到" + lateness(rule, in) + "分钟" : ""));
        if (out == null) {
            if (past) rows.add(detailRow(store, rule, user, day, null, 1, "未签退"));
        } else {
            rows.add(detailRow(store, rule, user, day, out, out.get("status").getAsInt(),
                    out.get("status").getAsInt() == EARLY ? "早退" + lateness(rule, out) + "分钟" : ""));
        }
        return rows;
    }

    static JsonObject detailRow(Store store, JsonObject rule, JsonObject user, LocalDate day, JsonObject sign, int status, String result) {
        JsonObject row = new JsonObject();
        row.addProperty("companyId", parseInt(Store.text(user, "visit_id"), 0));
        row.addProperty("empId", parseInt(Store.text(user, "id"), 0));
        row.addProperty("signDate", day.toString());
        row.addProperty("workDay", WEEK[day.getDayOfWeek().getValue()]);
        row.addProperty("ruleTime", ruleTime(rule));
        row.addProperty("signStatus", status);
        row.addProperty("signTime", sign == null ? "" : hhmm(sign));
        row.addProperty("signResult", result);
        String recordId = recordId(user, day, sign, status);
        row.addProperty("recordId", parseInt(recordId, 0));
        row.addProperty("recordType", sign == null ? "2" : "1");
        row.addProperty("appealStatus", appealStatus(store, recordId, status));
        row.addProperty("outside", sign != null && sign.get("outside").getAsInt() == 1);
        return row;
    }

    /** A sign's id; a missing sign gets a negative id made of its date, sign type and user. */
    static String recordId(JsonObject user, LocalDate day, JsonObject sign, int missingType) {
        if (sign != null) return Store.text(sign, "id");
        return String.valueOf(-((day.toEpochDay() * 10 + (missingType == 0 ? IN : OUT)) * 1000 + parseInt(Store.text(user, "id"), 0)));
    }

    /** -2 may be appealed (late, early, missed), 4 nothing to appeal, else the appeal's own status. */
    static int appealStatus(Store store, String recordId, int status) {
        JsonObject appeal = store.first("hrm_appeals", "record_id", recordId);
        if (appeal != null) return appeal.get("status").getAsInt();
        return status == 0 || status == 1 || status == LATE || status == EARLY ? -2 : 4;
    }

    /** The calendar's records of a day (AttendanceInfoListBean): sign-in then sign-out; 6 = not due yet. */
    static List<JsonObject> calendarDay(Store store, JsonObject rule, JsonObject user, LocalDate day) {
        List<JsonObject> rows = new ArrayList<>();
        String userId = Store.text(user, "id");
        List<JsonObject> daySigns = signs(store, userId, day);
        if (daySigns.isEmpty() && (!workDay(rule, day) || onLeave(store, userId, day))) return rows;
        boolean past = day.isBefore(LocalDate.now());
        for (int type : new int[]{IN, OUT}) {
            JsonObject sign = sign(store, userId, day, type);
            int status = sign != null ? sign.get("status").getAsInt() : past ? (type == IN ? 0 : 1) : 6;
            if (sign == null && type == OUT && past && sign(store, userId, day, IN) == null) status = 6;
            String recordId = recordId(user, day, sign, type == IN ? 0 : 1);
            JsonObject row = new JsonObject();
            row.addProperty("companyId", Store.text(user, "visit_id"));
            row.addProperty("empId", userId);
            row.addProperty("position", sign == null ? "" : Store.text(sign, "address"));
            row.addProperty("recordId", recordId);
            row.addProperty("ruleTime", ruleTime(rule));
            row.addProperty("ruleTimeCut", ruleTime(rule));
            row.addProperty("signDate", day.toString());
            row.addProperty("signResult", sign == null ? "" : statusText(sign));
            row.addProperty("signStatus", status);
            row.addProperty("signTime", sign == null ? "" : hhmm(sign));
            row.addProperty("workDay", WEEK[day.getDayOfWeek().getValue()]);
            row.addProperty("appealStatus", status == 6 ? 4 : appealStatus(store, recordId, status));
            row.addProperty("recordType", sign == null ? "2" : "1");
            row.addProperty("isNew", 0);
            rows.add(row);
        }
        return rows;
    }

    static String workHours(Store store, String userId, LocalDate day) {
        JsonObject in = sign(store, userId, day, IN), out = sign(store, userId, day, OUT);
        if (in == null || out == null) return "0";
        return hours(Duration.between(LocalTime.parse(Store.text(in, "sign_time")), LocalTime.parse(Store.text(out, "sign_time"))).toMinutes());
    }

    static String hours(long minutes) {
        return String.format(Locale.ROOT, "%.1f", minutes / 60.0);
    }

    /** Metres between two points given in degrees. */
    static double distance(double lng1, double lat1, double lng2, double lat2) {
        double rLat1 = Math.toRadians(lat1), rLat2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((rLat2 - rLat1) / 2), 2)
                + Math.cos(rLat1) * Math.cos(rLat2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6378137.0 * Math.asin(Math.sqrt(a));
    }

    static YearMonth month(String text) {
        if (text == null || text.length() < 7) return YearMonth.now();
        try {
            return YearMonth.parse(text.substring(0, 7));
        } catch (RuntimeException e) {
            return YearMonth.now();
        }
    }

    static LocalDate day(String text) {
        try {
            return LocalDate.parse(text.substring(0, 10));
        } catch (RuntimeException e) {
            return LocalDate.now();
        }
    }

    static JsonObject employee(Store store, String userId) {
        return store.first("hrm_employees", "user_id", userId);
    }

    static String name(JsonObject user) {
        String name = Store.text(user, "name");
        return Api.blank(name) ? Store.text(user, "nick") : name;
    }

    static String deptName(Store store, JsonObject user) {
        JsonObject department = store.byId("departments", Store.text(user, "department_id"));
        return department == null ? "" : Store.text(department, "name");
    }

    static String empNo(Store store, String userId) {
        JsonObject emp = employee(store, userId);
        return emp == null ? "" : Store.text(emp, "emp_no");
    }

    static String headImg(Store store, String userId) {
        JsonObject emp = employee(store, userId);
        return emp == null || emp.get("head_img") == null ? "" : Store.text(emp, "head_img");
    }

    /** "yyyy-MM-dd" -> "MM-dd". */
    static String cut(String date) {
        return date == null || date.length() < 10 ? "" : date.substring(5, 10);
    }

    /** Days from today to the next yearly return of the date's month and day (0 = today). */
    static long daysUntil(String date) {
        if (date == null || date.length() < 10) return Long.MAX_VALUE;
        LocalDate today = LocalDate.now();
        LocalDate next = LocalDate.parse(date.substring(0, 10)).withYear(today.getYear());
        if (next.isBefore(today)) next = next.plusYears(1);
        return java.time.temporal.ChronoUnit.DAYS.between(today, next);
    }

    /** The anniversary reached at the date's next yearly return. */
    static int anniversary(String joinDate) {
        LocalDate join = LocalDate.parse(joinDate.substring(0, 10));
        return LocalDate.now().plusDays(daysUntil(joinDate)).getYear() - join.getYear();
    }

    static JsonObject birthUser(Store store, JsonObject member) {
        String id = Store.text(member, "id");
        JsonObject emp = employee(store, id);
        JsonObject row = new JsonObject();
        row.addProperty("cutBirthday", emp == null ? "" : cut(Store.text(emp, "birthday")));
        row.addProperty("deptName", deptName(store, member));
        row.addProperty("name", name(member));
        row.addProperty("receiveUid", id);
        row.addProperty("sex", emp == null ? "" : "2".equals(Store.text(emp, "sex")) ? "女" : "男");
        row.addProperty("userHeadImg", headImg(store, id));
        return row;
    }

    static List<JsonObject> files(Store store, String ids) {
        List<JsonObject> list = new ArrayList<>();
        if (ids == null) return list;
        for (String id : ids.split(",")) {
            JsonObject file = store.byId("hrm_files", id.trim());
            if (file != null) list.add(file);
        }
        return list;
    }

    static boolean receives(JsonObject care, String userId) {
        String receivers = Store.text(care, "receivers");
        return "all".equals(receivers) || Arrays.asList(receivers.split(",")).contains(userId);
    }

    static JsonObject care(JsonObject care, String userId) {
        JsonObject row = new JsonObject();
        row.addProperty("id", care.get("id").getAsInt());
        row.addProperty("url", Store.text(care, "url"));
        row.addProperty("title", Store.text(care, "title"));
        row.addProperty("content", Store.text(care, "content"));
        row.addProperty("sendStr", Store.text(care, "send_str"));
        row.addProperty("receiveStr", Store.text(care, "receive_str"));
        row.addProperty("sendTime", Store.text(care, "send_time"));
        row.addProperty("isRead", care.has("read_by") && care.get("read_by").toString().contains("\"" + userId + "\"") ? 1 : 0);
        return row;
    }

    static JsonObject parse(String text) {
        JsonElement e = parseTree(text);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonElement parseTree(String text) {
        try {
            return text == null ? null : com.google.gson.JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static double parseDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
