/*
 * Polling loop that waits three seconds at start, then calls getBillStatus every three seconds
 * while isSync holds, but only when isHttpFinished marks the previous round done. The volatile
 * flags are set from other threads: overSync or setSync(false) ends the loop after the current
 * sleep, and pauseThread makes getBillStatus close each round at once. While not paused, a round
 * stays open until a caller invokes setHttpFinished(true).
 */
package com.qualerix.ecbao.support.service;

import com.qualerix.ecbao.core.http.VolleyHttpManager;
import com.qualerix.ecbao.utils.EcBaoLogger;

public class StatusThread extends Thread{
	private VolleyHttpManager volleyHttpManager;
	private static final String TAG = "StatusThread";
	private static final long MILLTIME = 3000;
	private volatile boolean isSync = true;
	private volatile boolean isHttpFinished = true;
	private volatile boolean isPause = false;
	private String sessionId;
	
	public StatusThread(VolleyHttpManager volleyHttpManager, String sessionId){
		this.volleyHttpManager = volleyHttpManager;
	}
	
	@Override
	public void run() {
		super.run();
		try {
			sleep(MILLTIME);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		while (isSync) {
			if(isHttpFinished){
				isHttpFinished = false;
				getBillStatus();
			}
			
			try {
				sleep(MILLTIME);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void pauseThread(){
		EcBaoLogger.e(TAG, "暂停线程");
		isPause = true;
	}
	
	public void resumeThread(){
		EcBaoLogger.v(TAG, "恢复线程");
		isPause = false;
	}
	
	public void overSync(){
		EcBaoLogger.v(TAG, "结束线程");
		isSync = false;
	}
	
	public void getBillStatus(){
		//暂停状态下，将请求标记为已完成
		if(isPause)
			isHttpFinished = true;
	}

	public boolean isSync() {
		return isSync;
	}

	public void setSync(boolean isSync) {
		this.isSync = isSync;
	}

	public boolean isPause() {
		return isPause;
	}

	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

	public boolean isHttpFinished() {
		return isHttpFinished;
	}

	public void setHttpFinished(boolean isHttpFinished) {
		this.isHttpFinished = isHttpFinished;
	}
	
}
