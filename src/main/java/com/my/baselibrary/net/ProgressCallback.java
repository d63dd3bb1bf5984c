/*
 * Extends ResultCallback with a hook that takes progress as a float.
 */
package com.my.baselibrary.net;

public interface ProgressCallback<T> extends ResultCallback<T> {
    void finishProgress(float progress);
}
