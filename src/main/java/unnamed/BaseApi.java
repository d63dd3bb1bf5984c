package unnamed;

/**
 * Base of the API clients (UserApi, UserApi2, ApiManager, OaApiClient).
 */
public class BaseApi {
}
