/*
 * Extends Callback with finishProgress, which receives a float progress value.
 */
package com.qualerix.dianshangbao.net;

public interface ProgressCallback<T> extends Callback<T>{

	void finishProgress(float finish);
}
