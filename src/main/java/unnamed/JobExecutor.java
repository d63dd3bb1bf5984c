/*
 * Wraps a scheduled thread pool whose threads all carry the name JobExecutor and the daemon flag
 * given to the constructor. addJob runs a Job as soon as a thread is free, and addDelayedJob runs
 * it after delayMillis.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs jobs on a pool of background threads, at once or after a delay.
 */
public class JobExecutor {

	public abstract static class Job {
		public abstract void execute();
	}

	private final ScheduledExecutorService executor;

	public JobExecutor(final boolean daemon, int threads) {
		executor = Executors.newScheduledThreadPool(threads, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "JobExecutor");
				// Daemon threads do not keep the JVM alive once only they remain.
				thread.setDaemon(daemon);
				return thread;
			}
		});
	}

	public void addJob(Job job) {
		executor.execute(runnable(job));
	}

	public void addDelayedJob(Job job, long delayMillis) {
		executor.schedule(runnable(job), delayMillis, TimeUnit.MILLISECONDS);
	}

	private static Runnable runnable(final Job job) {
		return new Runnable() {
			@Override
			public void run() {
				job.execute();
			}
		};
	}
}
