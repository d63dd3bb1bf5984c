package unnamed;

import com.google.gson.Gson;
import com.my.baselibrary.net.HttpManager;
import com.my.baselibrary.net.NetRequest;
import com.my.baselibrary.net.ProgressCallback;
import com.my.baselibrary.net.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * A request of the baselibrary HttpManager (and the HRM Httpmanagers). When the exchange ends (on the
 * main thread) the body is parsed with Gson into the given class when there is one (a String class gets the body itself), then
 * successful(bean, body) is called, or fail(bean, body) when the exchange failed (no connection: an empty body; an HTTP
 * error: its body). The Builder describes a request for NetClient.newCall.
 */
public class HttpRequest<T> implements NetRequest {

	private final String tag;
	private volatile boolean isCallBackNeed = true;
	String url;

	public HttpRequest(String tag) {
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
	public void getJson(String url, Map<String, ?> params, Map<String, String> headers, ResultCallback callback, Class clazz) {
		send(new HttpTask("GET", url, params, headers, null), callback, clazz);
	}

	@Override
	public void postJson(String url, Map<String, ?> params, Map<String, String> headers, ResultCallback callback, Class clazz) {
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

	private void send(HttpTask task, final ResultCallback callback, final Class clazz) {
		task.enqueue(new HttpTask.Listener() {
			@Override
			public void onProgress(float progress) {
				if (isCallBackNeed && callback instanceof ProgressCallback) {
					((ProgressCallback) callback).finishProgress(progress);
				}
			}

			@Override
			public void onResult(int status, String body, Exception error) {
				HttpManager.getDefault().remove(HttpRequest.this);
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
				if (isCallBackNeed && callback != null) {
					// the HRM callers (the only users) treat fail as the exchange's failure
					if (error != null) {
						callback.fail(bean, body);
					} else {
						callback.successful(bean, body);
					}
				}
			}
		});
	}

	public static class Builder {
		private String url;

		public Builder url(String url) {
			this.url = url;
			return this;
		}

		public Builder post(MultipartRequestBody body) {
			return this;
		}

		public HttpRequest build() {
			HttpRequest request = new HttpRequest(null);
			request.url = url;
			return request;
		}
	}
}
