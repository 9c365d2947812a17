/*
 * Callback that receives a finished sync task and its response, which is null on failure.
 */
package com.belnebex.core;

public interface SyncTaskListener {
	public abstract void onReceiveResponse(SyncTask task, String response);
}
