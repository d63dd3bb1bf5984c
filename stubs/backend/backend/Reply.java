/*
 * Backend stand-in (test scope): an HTTP reply of the replacement server.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;

public class Reply {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public final int status;
    public final String contentType;
    public final byte[] body;

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply json(int status, Object value) {
        String text = value instanceof String ? (String) value : GSON.toJson(value);
        return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    /** A JSON error body {"code": "<status>", "message": ...} with that HTTP status. */
    public static Reply error(int status, String message) {
        java.util.Map<String, Object> body = new java.util.LinkedHashMap<>();
        body.put("code", String.valueOf(status));
        body.put("message", message);
        return json(status, body);
    }

    static Reply of(Object value) {
        if (value instanceof Reply) return (Reply) value;
        return json(200, value);
    }
}
