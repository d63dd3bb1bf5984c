/*
 * Runs a request built from headers and params and reports through a ProgressCallback, with the
 * same completion path as the form task. The constructor seeds extras with each item and gives
 * each item a zero entry in itemProgress, so later progress is averaged over those items. On
 * completion responseBody is parsed with Gson, then the listener's fail is called and, if it
 * returns false, successful.
 */
package unnamed;

import android.util.Log;

import com.qualerix.dianshangbao.net.ProgressCallback;
import com.qualerix.dianshangbao.net.HttpCall;
import com.google.gson.Gson;

import java.util.Map;

public class JsonRequestTask<T> extends ProgressAsyncTask2 {
	String tag;
	Map<String, String> params;
	Map<String, String> headers;
	ProgressCallback<T> listener;
	Class<T> responseType;
	String responseBody;

	public JsonRequestTask(HttpCall task,
			ProgressCallback<T> handler, Map<String, String> headers,
			Map<String, String> params, Class<T> responseType,
			Map<String, Object> items, String tag) {
		super(task);
		this.listener = handler;
		this.headers = headers;
		this.responseType = responseType;
		// items must not be null; each key gets its value in extras and zero progress, overwriting
		// any earlier entry for that key.
		for (String key : items.keySet()) {
			this.extras.put(key, items.get(key));
			this.itemProgress.put(key, Float.valueOf(0.0F));
		}
		this.params = params;
		this.tag = tag;
	}

	protected void onProgressValues(Float[] values) {
		super.onProgressValues(values);
		float progress = values[0].floatValue();
		if (this.listener != null)
			this.listener.finishProgress(progress);
	}

	protected void onPostResult(Void result) {
		super.onPostResult(result);
		Log.i("net_rs_back", this.tag + "-->" + this.responseBody);
		// Skipped entirely when the handle says no callback is needed; a Gson failure leaves
		// object null, but the raw body is still passed on.
		if (this.requestHandle.IsCallBackNeed()) {
			T object = null;
			if ((this.responseType != null) && (this.responseBody != null)) {
				Gson gson;
				try {
					gson = new Gson();
					object = gson.fromJson(
							this.responseBody, this.responseType);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (this.listener != null)
				if (!this.listener.fail(object, this.responseBody)) {
					this.listener.successful(object, this.responseBody);
				}
		}
	}

	protected Void logStart(Object... params) {
		new StringBuilder().append(this.tag).append("-->");
		return null;
	}

	protected Void doInBackground(Object... params) {
		return logStart(params);
	}

	protected void onPostExecute(Void result) {
		onPostResult(result);
	}

	protected void onProgressUpdate(Float[] values) {
		onProgressValues(values);
	}
}
