/*
 * Service job that runs the handler's handleBindStats; the constructor's int goes unchanged to the
 * superclass, and b() supplies a fixed description.
 */
package unnamed;

import com.xiaomi.push.service.XMPushService;

class BindStatsJob extends XMPushService.h
{

    final BindStateHandler handler;

    BindStatsJob(BindStateHandler bindStateHandler, int i)
    {
        super(i);
        handler = bindStateHandler;
    }

    @Override
    public void a() {
        handler.handleBindStats();
    }

    @Override
    public String b() {
        return "Handling bind stats";
    }
}
