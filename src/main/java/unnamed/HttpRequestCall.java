package unnamed;

import com.google.gson.Gson;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.net.HttpCall;
import com.qualerix.dianshangbao.net.HttpManager;
import com.qualerix.dianshangbao.net.ProgressCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * A request of the dianshangbao HttpManager. When the exchange ends (on the main thread) the body is
 * parsed with Gson into the given class when there is one (a String class gets the body itself), then fail(bean, body) is called and, if it
 * returns false, successful(bean, body). A failed exchange passes an empty body.
 */
public class HttpRequestCall<T> implements HttpCall {

	private final String tag;
	private volatile boolean isCallBackNeed = true;

	public HttpRequestCall(String tag) {
		this.tag = tag;
	}

	@Override
	public Object getTag() {
		return tag;
	}

	@Override
	public void setIsCallBackNeed(boolean isCallBackNeed) {
		this.isCallBackNeed = isCallBackNeed;
	}

	@Override
	public boolean IsCallBackNeed() {
		return isCallBackNeed;
	}

	@Override
	public void getJson(String url, Map<String, ?> params, Map<String, String> headers, Callback callback, Class clazz) {
		send(new HttpTask("GET", url, params, headers, null), callback, clazz);
	}

	@Override
	public void postJson(String url, Map<String, ?> params, Map<String, String> headers, Callback callback, Class clazz) {
		send(new HttpTask("POST", url, params, headers, null), callback, clazz);
	}

	public <R> void uploadFile(ProgressCallback<R> callback, String url, Map<String, String> params, Map<String, String> headers,
			String fileName, Object file, Class<R> clazz) {
		Map<String, Object> files = new HashMap<>();
		files.put(fileName, file);
		uploadFiles(callback, url, params, headers, files, clazz);
	}

	public <R> void uploadFiles(ProgressCallback<R> callback, String url, Map<String, String> params, Map<String, String> headers,
			Map<String, Object> files, Class<R> clazz) {
		send(new HttpTask("POST", url, params, headers, files), callback, clazz);
	}

	private void send(HttpTask task, final Callback callback, final Class clazz) {
		task.enqueue(new HttpTask.Listener() {
			@Override
			public void onProgress(float progress) {
				if (isCallBackNeed && callback instanceof ProgressCallback) {
					((ProgressCallback) callback).finishProgress(progress);
				}
			}

			@Override
			public void onResult(int status, String body, Exception error) {
				HttpManager.getDefault().remove(HttpRequestCall.this);
				Object bean = null;
				if (clazz == String.class) {
					bean = body;
				} else if (clazz != null && body.length() > 0) {
					try {
						bean = new Gson().fromJson(body, clazz);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (isCallBackNeed && callback != null && !callback.fail(bean, body)) {
					callback.successful(bean, body);
				}
			}
		});
	}
}
