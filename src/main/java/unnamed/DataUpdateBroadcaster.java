/*
 * Keeps a shared list of watchers and passes each published data object to all of them. Delivery
 * is posted to BaseApplication.mainHandler, not run on the caller's thread.
 */
package unnamed;

import com.my.baselibrary.base.BaseApplication;

import java.util.ArrayList;

public class DataUpdateBroadcaster {
    private static DataUpdateBroadcaster instance;
    private ArrayList<DataUpdateWatcher> watchers = new ArrayList<>();

    public interface DataUpdateWatcher {
        void DataListUpdate(Object data);
    }



    public static DataUpdateBroadcaster getIns() {
        if (instance == null) {
            instance = new DataUpdateBroadcaster();
        }
        return instance;
    }

    /**
     * Duplicates are kept, so a watcher added twice is called twice. Removal drops only one
     * occurrence.
     */
    public void addDataUpdateWatcher(DataUpdateWatcher dataUpdateWatcher) {
        watchers.add(dataUpdateWatcher);
    }


    public void notifyPUpdate(final Object data) {
        // The list is read when the runnable runs, so watchers added or removed before then affect
        // this delivery.
        BaseApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DataUpdateWatcher watcher:watchers)
                {
                    watcher.DataListUpdate(data);
                }
            }
        });
    }
    public void removeDataUpdateWatcher(DataUpdateWatcher dataUpdateWatcher) {
        watchers.remove(dataUpdateWatcher);
    }



}
