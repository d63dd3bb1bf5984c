/*
 * Background loop that issues a status request for one visit id through VolleyHttpManager once a
 * second, but only after the previous request is marked finished. The volatile flags are shared
 * with the threads calling the control methods: sync keeps the loop alive, httpFinished gates the
 * next request, and paused turns requests into no-ops.
 */
package com.qualerix.ecbao.support.service;

import unnamed.LogUtils;
import unnamed.VolleyHttpManager;

public class PollingStatusThread extends Thread {

    private VolleyHttpManager volleyHttpManager;

    private volatile boolean sync = true;
    private volatile boolean httpFinished = true;
    private volatile boolean paused = false;

    private String visitId;


    public PollingStatusThread(VolleyHttpManager volleyHttpManager, String visitId) {
        super();
        this.volleyHttpManager = volleyHttpManager;
        this.visitId = visitId;
    }

    public PollingStatusThread(String visitId) {
        this.visitId = visitId;
    }

    /**
     * While paused, sets httpFinished back to true without sending, so the loop keeps ticking and
     * polls again once paused clears.
     */
    public void getPollingStatus() {

        if (paused) {
            httpFinished = true;
        } else {
            volleyHttpManager.getStateByPolling(visitId);
        }
    }

    public boolean isHttpFinished() {
        return httpFinished;
    }

    public boolean isPause() {
        return paused;
    }

    public boolean isSync() {
        return sync;
    }

    public void overSync() {
        LogUtils.v("StatusThread", "结束线程");
        sync = false;
    }

    public void pauseThread() {
        LogUtils.e("StatusThread", "暂停线程");
        paused = true;
    }

    public void resumeThread() {
        LogUtils.v("StatusThread", "恢复线程");
        paused = false;
        httpFinished = true;

    }


    @Override
    public void run() {
        super.run();

        while (sync) {
            if (httpFinished) {
                // Cleared before the request, so no further poll is sent until
                // setHttpFinished(true) or resumeThread sets it again.
                httpFinished = false;
                getPollingStatus();
            }

            try {
                sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt does not stop the loop; only overSync or setSync(false) ends it.
                e.printStackTrace();
            }

        }

    }


    public void setHttpFinished(boolean httpFinished) {
        this.httpFinished = httpFinished;
    }

    public void setPause(boolean pause) {
        this.paused = pause;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

}
