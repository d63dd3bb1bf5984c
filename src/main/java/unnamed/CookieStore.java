/*
 * Declares how cookies are saved from a response and loaded for a request, keyed by Url, with
 * EMPTY as a store that keeps nothing.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public interface CookieStore {

    // 不保存也不提供任何 Cookie 的空实现
    CookieStore EMPTY = new CookieStore() {
        @Override
        public List<Cookie> loadForRequest(Url url) {
            // Returns an immutable empty list on every call, whatever the url.
            return Collections.emptyList();
        }

        @Override
        public void saveFromResponse(Url url, List<Cookie> cookies) {

        }
    };

    void saveFromResponse(Url url, List<Cookie> cookies);

    List<Cookie> loadForRequest(Url url);
}
