/*
 * Records the outcome of one bind attempt as a stats event. registerListener subscribes this
 * handler to the manager and captures the current connection config. The manager's callback stores
 * the first state reached after binding, with its code, and queues a BindStatsJob on the service.
 * That job calls handleBindStats, which unsubscribes and turns the stored state into an event for
 * the shared stats helper.
 */
package unnamed;

import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.n;

class BindStateHandler
        implements n.b.a
{
    /**
     * Set only by registerListener; handleBindStats reads its host, so registration must come
     * first.
     */
    private ConnectionConfig connectionInfo;
    private int errorCode;
    private boolean hasResult = false;
    private XMPushService service;
    private n.c state;
    private n.b manager;

    BindStateHandler(XMPushService paramXMPushService, n.b paramManager)
    {
        this.service = paramXMPushService;
        this.state = n.c.binding;
        this.manager = paramManager;
    }

    private void unregisterListener()
    {
        manager.b(this);
    }

    final void handleBindStats() {
        unregisterListener();
        // Nothing is reported until a transition has been recorded, and a recorded code of 11
        // suppresses the event entirely.
        if ((!hasResult) || (errorCode == 11)) {
            return;
        }

        StatsEvent event = ConnectionManager.getStatsHelper().createEvent();
        switch (state)
        {
            case unbind:
                if (errorCode == 17) {
                    event.type = ErrorCode.BIND_TCP_READ_TIMEOUT.getValue();
                } else if (errorCode == 21) {
                    event.type = ErrorCode.BIND_TIMEOUT.getValue();
                } else
                    try {
                        // Any other unbind code falls back to the exception held by the error
                        // holder; mapBindError throws NullPointerException when none is held,
                        // which drops the event below.
                        ErrorMapper.ErrorResult mErrorResult = ErrorMapper.mapBindError(ConnectionManager.getErrorHolder().getException());
                        event.type = mErrorResult.code.getValue();
                        event.setAnnotation(mErrorResult.detail);
                    } catch (NullPointerException e) {
                        event = null;
                    }
                break;
            case binded:
                event.type = ErrorCode.BIND_SUCCESS.getValue();
                break;
            // Any other state keeps whatever type createEvent gave the event, and that event is
            // still sent.
            default:
                break;
        }
        if (event != null) {
            event.setHost(connectionInfo.getHost());
            event.setAccount(this.manager.b);
            event.count = 1;
            try {
                // The cast keeps only the low byte, so "300" becomes 44; a non-numeric value
                // leaves the channel id unset.
                event.setChannelId((byte)Integer.parseInt(this.manager.h));
            }
            catch (NumberFormatException localNumberFormatException) {
            }
            ConnectionManager.getStatsHelper().addEvent(event);
        }
    }

    void registerListener() {
        manager.a(this);
        connectionInfo = service.h();
    }

    @Override
    public void a(n.c paramOldState, n.c paramNewState, int paramInt)
    {
        // only the first transition away from "binding" is recorded
        if ((!hasResult) && (paramOldState == n.c.binding)) {
            state = paramNewState;
            errorCode = paramInt;
            hasResult = true;
        }
        // A job is queued on every callback, not only on the one that gets recorded.
        service.a(new BindStatsJob(this, 4));
    }
}
