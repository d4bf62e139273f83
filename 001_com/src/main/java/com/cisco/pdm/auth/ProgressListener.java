package com.cisco.pdm.auth;

/**
 * Callback to receive progress notifications.
 */
public interface ProgressListener {
	
    /**
     * Called with progress out of total and a status message.
     */
    void onProgress(int progress, int total, String msg);
   
}
