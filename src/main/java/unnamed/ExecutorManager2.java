/*
 * Holds one shared set of thread pools: a cached pool, handed out by three getters, and a
 * single-thread executor for tasks that must run one after another. CloseExecutorService shuts
 * each pool down and clears the instance, so the next getIns builds fresh pools.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorManager2 {
	private static ExecutorManager2 instance = null;

	private ExecutorService cachedPool = null;
    private ExecutorService singleThreadPool=null;

	private ExecutorService thirdExecutor = null;
	
	private ExecutorService fourthExecutor = null;

	public ExecutorManager2() {
		cachedPool = Executors.newCachedThreadPool();
        singleThreadPool=Executors.newSingleThreadExecutor();
	}

	static public synchronized ExecutorManager2 getIns() {
		if (instance == null) {
			instance = new ExecutorManager2();
		}
		return instance;
	}

	/**
	 * shutdown lets queued tasks finish but refuses new ones; after this call the old object's
	 * getters return null, so callers must fetch the instance again.
	 */
	public void CloseExecutorService(){
		if(cachedPool != null){
			cachedPool.shutdown();
			cachedPool = null;
			instance = null;
		}
        if(singleThreadPool != null){
            singleThreadPool.shutdown();
            singleThreadPool = null;
            instance = null;
        }
		if(thirdExecutor != null){
			thirdExecutor.shutdown();
			thirdExecutor = null;
			instance = null;
		}
		if(fourthExecutor != null){
			fourthExecutor.shutdown();
			fourthExecutor = null;
			instance = null;
		}
	}
	public ExecutorService getExecutorService() {
		return cachedPool;
	}
    public ExecutorService getSingleThreadService(){
        return singleThreadPool;
    }
	public ExecutorService getMoreThreadExecutor() {
        return cachedPool;
	}

	public ExecutorService getChatTreadExecutor() {
        return cachedPool;
	}
}
