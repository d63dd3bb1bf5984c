/*
 * Base AsyncTask that combines progress from several items into one overall value. Progress goes
 * through publishProgress to onProgressUpdate and then to updateProgress. When the task finishes,
 * its NetRequest is removed from HttpManager's default instance.
 */
package unnamed;

import android.os.AsyncTask;

import com.my.baselibrary.net.HttpManager;
import com.my.baselibrary.net.NetRequest;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ProgressAsyncTask extends AsyncTask {
    protected NetRequest request;
    Map<String,Float> progressMap=new LinkedHashMap<>();
    Map<String,Object> extras=new LinkedHashMap<>();
    public ProgressAsyncTask(NetRequest request) {
        this.request = request;
    }

    protected void removeRequest(Void aVoid) {
        super.onPostExecute(aVoid);
        HttpManager.getDefault().remove(request);
    }

    protected void updateProgress(Float... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object aVoid) {
        // The result is cast to Void, so subclasses need to return null or Void from their
        // background work.
        removeRequest((Void) aVoid);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Object values[]) {
        updateProgress((Float[]) values);
    }


    // overall progress is the mean of all items' progress
    public void publishItemUpdateProgressChange(String itemId,float progress)
    {
        // Removing the key before putting it back moves it to the end of the LinkedHashMap's
        // order.
        progressMap.remove(itemId);
        progressMap.put(itemId,progress);
        float sum=0;
        // Each item has equal weight. With a=0.5 and b=1.0, itemPercent is 0.5 and the sum is
        // 0.75. Adding a new item at 0 lowers the total.
        float itemPercent=1f/(float)(progressMap.size());
        for (String key:progressMap.keySet()) {
            float percent=progressMap.get(key);
            sum+=percent*itemPercent;
        }
        publishProgress(new Float[]{sum});
    }
}
