package unnamed;

/**
 * The URL a CookieStore keeps cookies for.
 */
public class Url {
}
