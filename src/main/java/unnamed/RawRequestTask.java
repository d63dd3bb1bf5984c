/*
 * Runs one network request as a background task that reports progress, with all its fields set
 * once in the constructor. The background phase calls prepareRequest, which reports zero progress
 * for taskId and returns null. The post-execute phase passes that null to removeRequest, which
 * logs the response body, parses it with Gson into responseType and hands both to the callback.
 * Progress updates reach the callback through finishProgress.
 */
package unnamed;

import android.util.Log;

import com.google.gson.Gson;
import com.my.baselibrary.net.NetRequest;
import com.my.baselibrary.net.ProgressCallback;

import java.util.Map;

public class RawRequestTask<T> extends ProgressAsyncTask {

    ProgressCallback<T> callback;
    Map<String,String> params;
    Map<String,String> headers;
    String url;
    RequestMethod requestBody;
    String taskId;
    Object extra;
    Class<T> responseType;
    String responseBody;

    public RawRequestTask(NetRequest request,ProgressCallback<T> callback,
                          String url,Map<String,String> params,Map<String,String> headers,
                          RequestMethod requestBody,String taskId,Object extra,Class<T> responseType){
        super(request);
        this.callback = callback;
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.requestBody = requestBody;
        this.taskId = taskId;
        this.extra = extra;
        this.responseType = responseType;
    }

    protected Void prepareRequest(Object[] params) {
        StringBuilder sb = new StringBuilder();
        sb.append(url).append("-->");
        publishItemUpdateProgressChange(taskId, 0.0f);
        RequestConfig cfg = new RequestConfig();
        Request.Builder requestBuilder = new Request.Builder();
        return null;
    }

    @Override
    protected void removeRequest(Void result) {
        super.removeRequest(result);
        Log.i("net_rs_back",url+"-->"+responseBody);
        // When the request needs no callback, the response is only logged.
        if (request.IsCallBackNeed()) {
            T bean = null;
            if (responseType!= null ) {
                if(responseBody != null) {
                    // A parse error is printed, not rethrown, so the callback still runs with a
                    // null bean and the raw body.
                    try {
                        bean = new Gson().fromJson(responseBody,
                                responseType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if ((callback != null)) {
                // fail decides first: if it returns true, successful is skipped. For example,
                // fail(null, "{bad") returning true means only fail runs.
                if (!callback.fail(bean,responseBody)) {
                    callback.successful(bean,responseBody);
                }
            }
        }
    }

    @Override
    protected void updateProgress(Float[] values) {
        super.updateProgress(values);
        // Only the first value is used; an empty array throws ArrayIndexOutOfBoundsException.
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
