package unnamed;

/**
 * An HTTP cookie, as CookieStore keeps it.
 */
public class Cookie {
}
