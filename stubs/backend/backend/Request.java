/*
 * Backend stand-in (test scope): one HTTP request as the replacement server received it.
 * Fields come from the query string, the form body (urlencoded or multipart) or a JSON body; the signed
 * "param"/"args" JSON of method-style calls (method=specialUser/login&param={...}&sign=...) is unpacked too.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class Request {
    /** An uploaded file of a multipart body. */
    public static class Part {
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Part(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public final String verb;
    public final boolean https;
    public final String host;
    public final int port;
    public final String path;
    public final String query;
    public final Map<String, String> headers;
    public final byte[] body;
    /** Query and body fields, in the order received (body fields after query fields of the same name win). */
    public final Map<String, String> form = new LinkedHashMap<>();
    /** Only the body's fields, in the order received. */
    public final Map<String, String> bodyForm = new LinkedHashMap<>();
    public final Map<String, Part> files = new LinkedHashMap<>();
    /** The "param"/"args" JSON object of a method-style call, or a JSON body; empty otherwise. */
    public final JsonObject json;

    Request(String verb, boolean https, String host, int port, String path, String query,
            Map<String, String> headers, byte[] body) {
        this.verb = verb;
        this.https = https;
        this.host = host;
        this.port = port;
        this.path = path;
        this.query = query;
        this.headers = headers;
        this.body = body;
        if (query != null) parseForm(query, form);
        String type = header("content-type");
        type = type == null ? "" : type.toLowerCase(Locale.ROOT);
        JsonObject jsonBody = null;
        if (type.startsWith("multipart/")) {
            Multipart.parse(body, header("content-type"), bodyForm, files);
        } else if (type.contains("json")) {
            jsonBody = parseObject(new String(body, StandardCharsets.UTF_8));
            if (jsonBody != null) {
                for (Map.Entry<String, JsonElement> e : jsonBody.entrySet()) {
                    bodyForm.put(e.getKey(), Store.text(jsonBody, e.getKey()));
                }
            }
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.ISO_8859_1), bodyForm);
        }
        form.putAll(bodyForm);
        JsonObject packed = parseObject(form.get("param"));
        if (packed == null) packed = parseObject(form.get("args"));
        if (packed == null) packed = jsonBody;
        json = packed == null ? new JsonObject() : packed;
    }

    /** The operation of a method-style call ("specialUser/login", "User/login"), or null. */
    public String op() {
        String op = form.get("method");
        return op == null || op.isEmpty() ? null : op;
    }

    /** A business field: from the signed JSON first, then from the query/form fields. */
    public String str(String name) {
        String value = Store.text(json, name);
        return value != null ? value : form.get(name);
    }

    public String str(String name, String fallback) {
        String value = str(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    public String url() {
        return (https ? "https://" : "http://") + host + (port == (https ? 443 : 80) || port <= 0 ? "" : ":" + port)
                + path + (query == null ? "" : "?" + query);
    }

    @Override
    public String toString() {
        return verb + " " + (https ? "https://" : "http://") + host + (port > 0 && port != (https ? 443 : 80) ? ":" + port : "")
                + path + (op() == null ? "" : " [" + op() + "]");
    }

    static void parseForm(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            // the bytes were read as ISO-8859-1, so re-read the escapes as UTF-8
            String utf8 = new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            return URLDecoder.decode(utf8, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static JsonObject parseObject(String text) {
        if (text == null || !text.trim().startsWith("{")) return null;
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
