/*
 * Backend stand-in (test scope): the data store of the local replacement server.
 * Collections of JSON records (users, companies, departments, stores, orders, bills, approvals, messages ...),
 * seeded from seed.json and the seed-*.json files beside it on the class path; handlers read and change them.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
    /** The seed files that add to seed.json, each with the collections of one part of the app. */
    private static final String[] SEEDS = {"seed-home.json", "seed-stores.json", "seed-bills.json", "seed-stock.json",
            "seed-work.json", "seed-chat.json", "seed-hrm.json", "seed-me.json"};
    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();

    /** The seed files read from the class path, in this order; missing ones are skipped. */
    public static Store fromClasspath() {
        Store store = new Store();
        ClassLoader loader = Store.class.getClassLoader();
        store.load(loader.getResourceAsStream("seed.json"), "seed.json");
        for (String name : SEEDS) {
            InputStream in = loader.getResourceAsStream(name);
            if (in != null) store.load(in, name);
        }
        return store;
    }

    /** Adds the collections of one seed file: {"users": [{...}, ...], ...}; keys starting with "_" are comments. */
    public synchronized void load(InputStream in, String name) {
        if (in == null) throw new IllegalStateException("backend seed file not found: " + name);
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                if (e.getKey().startsWith("_")) continue;
                for (JsonElement record : e.getValue().getAsJsonArray()) {
                    insert(e.getKey(), record.getAsJsonObject());
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }

    public synchronized List<JsonObject> all(String collection) {
        List<JsonObject> list = collections.get(collection);
        if (list == null) {
            list = new ArrayList<>();
            collections.put(collection, list);
        }
        return list;
    }

    /** Records whose field, read as text, equals value ("1001" matches 1001). */
    public synchronized List<JsonObject> where(String collection, String field, Object value) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject record : all(collection)) {
            if (matches(record, field, value)) result.add(record);
        }
        return result;
    }

    public synchronized JsonObject first(String collection, String field, Object value) {
        for (JsonObject record : all(collection)) {
            if (matches(record, field, value)) return record;
        }
        return null;
    }

    public synchronized JsonObject byId(String collection, Object id) {
        return first(collection, "id", id);
    }

    /** Stores the record; gives it the next numeric "id" of its collection when it has none. */
    public synchronized JsonObject insert(String collection, JsonObject record) {
        if (!record.has("id")) record.addProperty("id", nextId(collection));
        all(collection).add(record);
        return record;
    }

    public synchronized int remove(String collection, String field, Object value) {
        int n = 0;
        for (Iterator<JsonObject> it = all(collection).iterator(); it.hasNext(); ) {
            if (matches(it.next(), field, value)) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    public synchronized boolean remove(String collection, JsonObject record) {
        return all(collection).remove(record);
    }

    public synchronized long nextId(String collection) {
        long max = 0;
        for (JsonObject record : all(collection)) {
            JsonElement id = record.get("id");
            if (id != null && id.isJsonPrimitive()) {
                try {
                    max = Math.max(max, Long.parseLong(id.getAsString()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return max + 1;
    }

    /** The whole store as JSON (for logs and the start command). */
    public synchronized JsonObject dump() {
        JsonObject root = new JsonObject();
        for (Map.Entry<String, List<JsonObject>> e : collections.entrySet()) {
            JsonArray array = new JsonArray();
            for (JsonObject record : e.getValue()) array.add(record);
            root.add(e.getKey(), array);
        }
        return root;
    }

    /** A field read as text, or null when absent or JSON null. */
    public static String text(JsonObject record, String field) {
        if (record == null) return null;
        JsonElement e = record.get(field);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean matches(JsonObject record, String field, Object value) {
        String text = text(record, field);
        return value == null ? text == null : String.valueOf(value).equals(text);
    }
}
