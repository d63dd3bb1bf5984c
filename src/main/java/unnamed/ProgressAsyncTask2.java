/*
 * Base AsyncTask for network requests that takes Object parameters, publishes Float progress and,
 * once finished, removes its HttpCall from HttpManager's default instance. The AsyncTask hooks
 * onPostExecute and onProgressUpdate forward to onPostResult and onProgressValues, which
 * subclasses override after calling super.
 */
package unnamed;

import android.os.AsyncTask;

import com.qualerix.dianshangbao.net.HttpManager;
import com.qualerix.dianshangbao.net.HttpCall;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ProgressAsyncTask2 extends
		AsyncTask<Object, Float, Void> {
	/**
	 * LinkedHashMap keeps keys in insertion order for iteration.
	 */
	Map<String, Object> extras = new LinkedHashMap();
	protected HttpCall requestHandle;
	Map<String, Float> itemProgress = new LinkedHashMap();

	public ProgressAsyncTask2(HttpCall task) {
		this.requestHandle = task;
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected void onProgressValues(Float[] values) {
		super.onProgressUpdate(values);
	}

	protected void onPostResult(Void result) {
		super.onPostExecute(result);
		// Removal happens after the superclass callback and before a subclass's listener calls.
		HttpManager.getDefault().remove(this.requestHandle);
	}

	protected void onCancelled() {
		super.onCancelled();
	}

	protected void onPostExecute(Void result) {
		onPostResult(result);
	}

	protected void onProgressUpdate(Float[] values) {
		onProgressValues(values);
	}

	public void publishItemUpdateProgressChange(String key, float val) {
		// Removing first moves the key to the end of the order. Since totalPre / 100 is 1, the
		// result is a plain average: items at 50 and 100 give 50 × 0.5 + 100 × 0.5 = 75.
		this.itemProgress.remove(key);
		this.itemProgress.put(key, Float.valueOf(val));
		float totalPre = 100.0F;
		float count = this.itemProgress.size();
		float sum = 0.0F;
		for (String k : this.itemProgress.keySet()) {
			sum += this.itemProgress.get(k).floatValue()
					* (totalPre / 100.0F / count);
		}
		publishProgress(new Float[] { Float.valueOf(sum) });
	}
}
