/*
 * Callback pair through which RequestHelper hands each request's tag, outcome and payload back to
 * the caller.
 */
package unnamed;

public interface ResponseListener {
    void onResponseSuccess(int tag, int state, String message, Object response);

    void onResponseFail(int tag, String message, HttpError error);

}
