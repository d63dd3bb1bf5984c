/*
 * Runnable that, when run, posts its held task to KernelContext's executor handler only if that
 * task's a() returns true.
 */
package com.alibaba.sdk.android;

import com.alibaba.sdk.android.impl.KernelContext;
import com.alibaba.sdk.android.task.a;

final class b_2 implements Runnable {
	final a a;

	b_2(a task) {
		this.a = task;
	}

	@Override
	public final void run() {
		if (a.a()) {
			KernelContext.executorService.postHandlerTask(a);
		}
	}
}
