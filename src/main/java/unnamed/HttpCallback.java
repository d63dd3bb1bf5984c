/*
 * Callback that receives the result or the error of an HTTP task, identified by its task id.
 */
package unnamed;

public interface HttpCallback {
	public void onHttpResponse(int taskId, Object obj);
	public void onHttpResponseFail(int taskId, HttpError httpError);
}
