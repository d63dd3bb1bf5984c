/*
 * Static entry points that queue jobs, delayed jobs or plain Runnables onto one shared JobExecutor
 * created at class load.
 */
package unnamed;

public class TaskScheduler
{
    private static JobExecutor executor = new JobExecutor(true, 20);

    public static void schedule(JobExecutor.Job paramJob)
    {
        executor.addJob(paramJob);
    }

    public static void scheduleDelayed(JobExecutor.Job paramJob, long paramLong)
    {
        executor.addDelayedJob(paramJob, paramLong);
    }

    public static void scheduleRunnable(Runnable paramRunnable)
    {
        executor.addJob(new RunnableTask(paramRunnable));
    }
}
