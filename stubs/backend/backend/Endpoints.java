/*
 * Backend stand-in (test scope): the endpoints of one part of the app. The server loads backend.SharedEndpoints ... backend.MeEndpoints
 * by reflection when present; each registers its handlers on the Routes it is given.
 */
package backend;

public interface Endpoints {
    void register(Routes routes);
}
