package unnamed;

/**
 * 日志、评论、点赞接口：同 OaApiClient
 */
public class AppInterface extends OaApiClient {
}
