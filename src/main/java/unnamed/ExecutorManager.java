/*
 * Keeps one shared manager that holds a cached thread pool and a single-thread executor; the chat,
 * general and more getters all return the same cached pool. Closing shuts down the pools and
 * clears the shared instance, so the next getIns builds fresh pools, while the closed manager's
 * getters return null.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorManager {
	private static ExecutorManager instance;
	private ExecutorService cachedThreadPool=null;
	private ExecutorService singleThreadPool=null;
	private ExecutorService chatThreadPool=null;
	private ExecutorService moreThreadPool=null;
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ExecutorManager getIns(){
		if(instance==null){
			instance = new ExecutorManager();
		}
		return  instance;
	}
	/**
	 * Public, so callers can also build separate managers that getIns does not track.
	 */
	public ExecutorManager() {
		cachedThreadPool = Executors.newCachedThreadPool();
		singleThreadPool = Executors.newSingleThreadExecutor();
	}
	
	/**
	 * shutdown lets tasks already submitted finish but rejects new ones. Nulling each field stops
	 * a second call from shutting the same pool down again.
	 */
	public void CloseExecutorService(){
		if (cachedThreadPool != null) {
			cachedThreadPool.shutdown();
			cachedThreadPool = null;
			instance = null;
		}
		if (singleThreadPool!=null) {
			singleThreadPool.shutdown();
			singleThreadPool = null;
			instance = null;
		}
		if (chatThreadPool!=null) {
			chatThreadPool.shutdown();
			chatThreadPool = null;
			instance = null;
		}
		if (moreThreadPool!=null) {
			moreThreadPool.shutdown();
			moreThreadPool = null;
			instance = null;
		}
	}
	
	/**
	 * 聊天 线程池(与系统总线程池相同)
	 * **/
	public ExecutorService getChatTreadExecutor(){
		return cachedThreadPool;
	}
	
	/**
	 * 系统总线程池
	 * 创建一个可根据需要创建新线程的线程池，但是在以前构造的线程可用时将重用它们。<br/>
	 * 对于执行很多短期异步任务的程序而言，这些线程池通常可提高程序性能。调用 execute 将重用以前构造的线程（如果线程可用）。
	 * 如果现有线程没有可用的，则创建一个新线程并添加到池中。终止并从缓存中移除那些已有 60 秒钟未被使用的线程。因此，长时间保持空闲的线程池不会使用任何资源。 
	 * 注意，可以使用 ThreadPoolExecutor 构造方法创建具有类似属性但细节不同（例如超时参数）的线程池
	 **/
	public ExecutorService getExecutorService(){
		return cachedThreadPool;
	}
	/**
	 * 更多 线程池(与系统总线程池相同)
	 * **/
	public ExecutorService getMoreThreadExecutor(){
		return cachedThreadPool;
	}

	/**
	 * 系统单线程池
	 * 创建一个使用单个 worker 线程的 Executor，以无界队列方式来运行该线程。（注意，如果因为在关闭前的执行期间出现失败而导致此单个线程终止，
	 * 那么如果需要，一个新线程将代替它执行后续的任务）。可保证顺序地执行各个任务，
	 * 并且在任意给定的时间不会有多个线程是活动的。与其他等效的 newFixedThreadPool(1) 不同，可保证无需重新配置此方法所返回的执行程序即可使用其他的线程。
	 * **/
	public ExecutorService getSingleThreadService(){
		return singleThreadPool;
	}
}
