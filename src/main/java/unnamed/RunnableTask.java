/*
 * Adapts a plain Runnable to a JobExecutor job by running it on execute.
 */
package unnamed;

final class RunnableTask extends JobExecutor.Job
{
    final Runnable runnable;

    RunnableTask(Runnable paramRunnable)
    {
        this.runnable = paramRunnable;
    }

    @Override
    public void execute() {
        runnable.run();
    }
}
