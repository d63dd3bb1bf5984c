/*
 * Runs a background request that reports progress to a ProgressCallback and, when it completes,
 * parses the stored response body with Gson into the given response type. doInBackground hands off
 * to runRequest, which publishes zero progress for itemKey. The AsyncTask hooks route through
 * onProgressValues and onPostResult, which call the superclass first and then the listener.
 */
package unnamed;

import android.util.Log;

import com.qualerix.dianshangbao.net.ProgressCallback;
import com.qualerix.dianshangbao.net.HttpCall;
import com.google.gson.Gson;

import java.util.Map;

public class FormRequestTask<T> extends ProgressAsyncTask2 {
	String tag;
	Map<String, String> params;
	Map<String, String> headers;
	MultipartRequestBody formData;
	String itemKey;
	Object payload;
	String responseBody;
	Class<T> responseType;
	ProgressCallback<T> listener;

	public FormRequestTask(HttpCall task,
			ProgressCallback<T> handler, String tag,
			Map<String, String> params, Map<String, String> headers,
			MultipartRequestBody formData, String itemKey, Object payload,
			Class<T> responseType) {
		super(task);
		this.listener = handler;
		this.tag = tag;
		this.params = params;
		this.headers = headers;
		this.formData = formData;
		this.itemKey = itemKey;
		this.payload = payload;
		this.responseType = responseType;
	}

	protected void onProgressValues(Float[] values) {
		super.onProgressValues(values);
		// Only the first value is read; it is the averaged total from
		// publishItemUpdateProgressChange.
		float progress = values[0].floatValue();
		if (this.listener != null)
			this.listener.finishProgress(progress);
	}

	protected void onPostResult(Void result) {
		super.onPostResult(result);
		Log.i("net_rs_back", this.tag + "-->" + this.responseBody);
		// The superclass has already removed the handle from HttpManager; parsing and callbacks
		// run only if the handle still wants them.
		if (this.requestHandle.IsCallBackNeed()) {
			T object = null;
			if ((this.responseType != null) && (this.responseBody != null)) {
				Gson gson;
				// A parse failure is printed and leaves object null, so the listener still
				// receives the raw body.
				try {
					gson = new Gson();
					object = gson.fromJson(this.responseBody,
							this.responseType);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// fail is asked first, and successful runs only when fail returns false.
			if (this.listener != null)
				if (!this.listener.fail(object, this.responseBody)) {
					this.listener.successful(object, this.responseBody);
				}
		}
	}

	protected Void runRequest(Object[] params) {
		new StringBuilder().append(this.tag).append("-->");
		publishItemUpdateProgressChange(this.itemKey, 0.0F);
		new NetClient();
		new HttpRequest.Builder();
		return null;
	}

	protected Void doInBackground(Object... params) {
		return runRequest(params);
	}

	protected void onPostExecute(Void result) {
		onPostResult(result);
	}

	protected void onProgressUpdate(Float[] values) {
		onProgressValues(values);
	}
}
