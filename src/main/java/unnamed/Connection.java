package unnamed;

/**
 * The connection a request travels on, as Interceptor.Chain hands it out.
 */
public class Connection {
}
