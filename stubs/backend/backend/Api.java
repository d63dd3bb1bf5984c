/*
 * Backend stand-in (test scope): the reply shapes the app's callers read, and small JSON helpers for handlers.
 *   result(..): method-style APIs (dsb/oa api.do, oa/ApiMobile/index): {"code":"0","message":..,"data":{"result":..}}
 *   msg(..):    the newer dsb/appApi/user/* APIs:                    {"code":"200","msg":..,"data":..}
 *   state(..):  the Volley appN_* APIs:                              {"state":200,"msg":..,"data":..}
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Api {
    private Api() {
    }

    public static JsonObject result(String code, String message, Object result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        JsonObject data = new JsonObject();
        data.add("result", tree(result));
        reply.add("data", data);
        return reply;
    }

    /** code "0" with the result. */
    public static JsonObject ok(Object result) {
        return result("0", "success", result);
    }

    public static JsonObject msg(String code, String msg, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", data == null ? new JsonObject() : tree(data));
        return reply;
    }

    public static JsonObject state(int state, String msg, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", state);
        reply.addProperty("msg", msg);
        reply.add("data", tree(data));
        return reply;
    }

    public static JsonElement tree(Object value) {
        if (value == null) return JsonNull.INSTANCE;
        if (value instanceof JsonElement) return (JsonElement) value;
        return Reply.GSON.toJsonTree(value);
    }

    /** A copy holding only the named fields that the record has. */
    public static JsonObject pick(JsonObject record, String... fields) {
        JsonObject copy = new JsonObject();
        for (String f : fields) {
            if (record.has(f)) copy.add(f, record.get(f).deepCopy());
        }
        return copy;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    public static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
