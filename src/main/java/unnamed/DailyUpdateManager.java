/*
 * Keeps one lazily created instance holding a list of watchers and forwards five integers to each
 * of them. notifyPUpdate only posts a task to BaseApplication.mainHandler, so the watchers are
 * called later, when that handler runs the task, in the order they were added.
 */
package unnamed;

import com.my.baselibrary.base.BaseApplication;

import java.util.ArrayList;

public class DailyUpdateManager {

    private ArrayList<DailyUpdateWatcher> watchers = new ArrayList<DailyUpdateWatcher>();

    static private DailyUpdateManager instance = null;

    static public DailyUpdateManager getIns() {
        if (instance == null)
            instance = new DailyUpdateManager();
        return instance;
    }

    public void addDataUpdateWatcher(DailyUpdateWatcher w) {
        this.watchers.add(w);
    }

    public void notifyPUpdate(final int retcode, final int dataType, final int queryId, final int processId,final int lastId) {
        BaseApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The list is read when the task runs, so a watcher added or removed between
                // posting and running is affected.
                for (DailyUpdateWatcher w : watchers) {
                    w.DailyUpdate(retcode,dataType,queryId,processId,lastId);
                }
            }
        });
    }

    public void removeDataUpdateWatcher(DailyUpdateWatcher w) {
        watchers.remove(w);
    }

    public interface DailyUpdateWatcher {
        public void DailyUpdate(int retcode, int dataType, int queryId, int processId,int lastId);
    }

}
