/*
 * Bound service that polls a status for one visit id in the background while clients are bound.
 * onCreate takes the shared VolleyHttpManager. onBind and onRebind start a new PollingStatusThread
 * when the intent extras carry a non-blank visit_id, and the returned binder hands clients the
 * service and that manager. Clients then pause, resume or finish the thread through the service;
 * onUnbind cancels the manager's requests tagged with this service, and onDestroy stops the
 * thread.
 */
package com.qualerix.ecbao.support.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import unnamed.LogUtils;
import unnamed.StringUtils;
import unnamed.VolleyHttpManager;

public class PollingHomeService extends Service {

    public VolleyHttpManager volleyHttpManager;
    private final IBinder binder = new PollingBinder();
    private PollingStatusThread pollingThread;
    private String visitId = null;


    /**
     * Returned from every bind, whether or not a polling thread was started.
     */
    public class PollingBinder extends Binder {

        public PollingHomeService getService() {
            return PollingHomeService.this;
        }

        public VolleyHttpManager getVolleyManager() {
            return getVolleyHttpManager();
        }
    }

    public VolleyHttpManager getVolleyHttpManager() {
        return volleyHttpManager;
    }

    public void setVolleyHttpManager(VolleyHttpManager volleyHttpManager) {
        this.volleyHttpManager = volleyHttpManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        volleyHttpManager = VolleyHttpManager.getInstance(this);
    }

    @Override
    public IBinder onBind(Intent intent) {

        LogUtils.e("PollingHomeService", "onBind++++++++++++");
        if (intent != null && intent.getExtras() != null && StringUtils.isNotBlank(intent.getExtras().getString("visit_id"))) {
            visitId = intent.getExtras().getString("visit_id");
            pollingThread = new PollingStatusThread(volleyHttpManager, visitId);
            pollingThread.start();
        }

        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.e("PollingHomeService", "onUnbind++++++++++++");

        // Cancels pending requests tagged with this service; the polling thread keeps looping
        // until finishPolling or onDestroy ends it.
        volleyHttpManager.cancelAll(this);

        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        LogUtils.e("PollingHomeService", "onRebind---------------------");
        if (intent != null && intent.getExtras() != null && StringUtils.isNotBlank(intent.getExtras().getString("visit_id"))) {
            visitId = intent.getExtras().getString("visit_id");
            pollingThread = new PollingStatusThread(volleyHttpManager, visitId);
            pollingThread.start();
        }

    }

    @Override
    public void onDestroy() {

        LogUtils.e("PollingHomeService", "onDestroy++++++++++++");

        // the thread only exists when a visit_id was passed on bind
        if (pollingThread != null) {
            // Ending the loop lets run() exit after its current one-second sleep. Pausing as well
            // turns any poll that fires before then into a no-op.
            pollingThread.overSync();
            pollingThread.pauseThread();
        }

        super.onDestroy();
    }


    /**
     * Requires a thread started by a bind that carried visit_id; pollingThread is null otherwise.
     */
    public void pausePolling() {
        pollingThread.pauseThread();
    }

    public void resumePolling() {
        pollingThread.resumeThread();
    }

    public void finishPolling() {

        LogUtils.e("PollingHomeService", "finishPolling++++++++++++");
        pollingThread.overSync();
    }

}
