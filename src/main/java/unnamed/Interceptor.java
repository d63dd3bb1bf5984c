/*
 * Lets an interceptor read a Chain's request and pass it on through proceed, getting back the
 * resulting Response.
 */
package unnamed;

import java.io.IOException;

public interface Interceptor {

    Response intercept(Chain chain) throws IOException;

    interface Chain {

        Request request();

        Response proceed(Request request) throws IOException;

        Connection connection();
    }
}
