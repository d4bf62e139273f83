/*
 * The callback WorkerTask runs: doWork runs in the background, then onComplete reports whether the
 * work was cancelled and whether a follow-up task is pending.
 */
package com.cisco.applet.support;

public interface WorkerCallback {
	public void doWork(Object data) throws Exception;
	public void onComplete(boolean cancelled, boolean more);
}
