/*
 * Lazily created single instance that keeps a list of watchers and hands one Object to each of
 * them. notifyPUpdate posts the loop to AijuApplication.mainHandler, so delivery happens after the
 * call returns, in registration order.
 */
package unnamed;

import com.qualerix.dianshangbao.base.AijuApplication;

import java.util.ArrayList;

public class DataListManager {

    private ArrayList<DataListWatcher> watchers = new ArrayList<DataListWatcher>();

    static private DataListManager instance = null;

    static public DataListManager getIns() {
        if (instance == null)
            instance = new DataListManager();
        return instance;
    }

    public void addDataUpdateWatcher(DataListWatcher w) {
        this.watchers.add(w);
    }

    /**
     * The same data reference goes to every watcher, so a watcher that changes it affects the ones
     * after it.
     */
    public void notifyPUpdate(final Object data) {
        AijuApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DataListWatcher w : watchers) {
                    w.DataListUpdate(data);
                }
            }
        });
    }

    public void removeDataUpdateWatcher(DataListWatcher w) {
        watchers.remove(w);
    }

    public interface DataListWatcher {
        public void DataListUpdate(Object data);
    }

}
