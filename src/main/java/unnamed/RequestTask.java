/*
 * Runs one network request as a background task that reports progress, like RawRequestTask but
 * with per-key extras. The constructor copies extraMap into the inherited extras and starts each
 * key at zero in progressMap. The background phase adds every header to a Request.Builder while
 * logging them, then returns null. The post-execute phase parses the response body with Gson and
 * routes it to the callback's fail or successful.
 */
package unnamed;

import android.util.Log;

import com.google.gson.Gson;
import com.my.baselibrary.net.NetRequest;
import com.my.baselibrary.net.ProgressCallback;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RequestTask<T> extends ProgressAsyncTask {
	ProgressCallback<T> callback;
	Map<String,String> headers;
	Map<String,String> params;
	String url;
	Class<T> responseType;
	String responseBody;
	public RequestTask(NetRequest request, ProgressCallback<T> callback,
                       Map<String,String> headers, Map<String,String> params,
                       Class<T> responseType, Map<String,Object> extraMap,
                       String url) {
		super(request);
		this.callback = callback;
		this.headers = headers;
		this.responseType = responseType;
		// extraMap must not be null. For example, {"a": x} puts a→x in extras and a→0.0 in
		// progressMap.
		Iterator<String> i = extraMap.keySet().iterator();
		while (i.hasNext()){
			String key = i.next();
			extras.put(key, extraMap.get(key));
			progressMap.put(key, 0.f);
		}
		this.params = params;
		this.url = url;
	}

	protected Void prepareRequest(Object... params) {
		StringBuilder sb = new StringBuilder();
		sb.append(url).append("-->");
		RequestConfig cfg = new RequestConfig();
		Request.Builder builder = new Request.Builder();
		RequestMethod.MethodBuilder methodBuilder = new RequestMethod.MethodBuilder();
		methodBuilder.setType(RequestMethod.DEFAULT_TYPE);

		// Null headers are skipped. For example, {"Token": "t"} adds that header and turns sb into
		// url-->Token=t--.
		if(headers != null){
			Set<String> keys = headers.keySet();
			for (String key : keys) {
				builder.addHeader(key, headers.get(key));
				sb.append(key).append("=").append(headers.get(key)).append("--");
			}
		}
		return null;
	}

	@Override
	protected void removeRequest(Void result) {
		super.removeRequest(result);
		Log.i("net_rs_back",url+"-->"+responseBody);
		if (request.IsCallBackNeed()) {
			T bean = null;
			if (responseType != null ) {
				if(responseBody != null) {
					// The bean stays null when responseType is null, the body is null or Gson
					// throws. The callback still gets the raw body.
					try {
						bean = new Gson().fromJson(responseBody,
								responseType);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if ((callback != null)) {
				if (!callback.fail(bean,responseBody)) {
					callback.successful(bean,responseBody);
				}
			}
		}
	}

	@Override
	protected void updateProgress(Float... values) {
		super.updateProgress(values);
		float progress = values[0];
		if(callback != null){
			callback.finishProgress(progress);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return prepareRequest(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		removeRequest((Void) result);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		updateProgress((Float[]) values);
	}

}
