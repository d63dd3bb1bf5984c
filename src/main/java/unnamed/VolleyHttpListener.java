package unnamed;

/**
 * HttpCallback under the name the setup, store, refund and figures screens implement; they register
 * themselves with VolleyHttpManager.setVolleyHttpListener.
 */
public interface VolleyHttpListener extends HttpCallback {
}
