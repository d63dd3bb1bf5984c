package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

final class ContextFlushTask extends JobExecutor.Job
{
    final Context context;

    ContextFlushTask(Context paramContext) {
        this.context = paramContext;
    }

    @Override
    public void execute()
    {
        List localList = null;

        // take a snapshot of the pending items and clear the shared list under its lock
        synchronized (PendingQueue.lock)
        {
            localList = new ArrayList(PendingQueue.pending);
            PendingQueue.pending.clear();
        }

        PendingQueue.process(context, localList);
    }
}
