/*
 * Backend stand-in (test scope): answers one endpoint by working on the store.
 * Return a Reply, or anything Gson writes as JSON (JsonElement, Map, List, bean) for a 200 JSON reply.
 */
package backend;

public interface Handler {
    Object handle(Request request, Store store) throws Exception;
}
