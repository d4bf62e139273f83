package com.cisco.nm.dice.loader;

/**
 * Receives the loader's progress while the application archive is fetched and started (the
 * launcher's login window shows it): the step reached, a percentage within the step and a
 * message.
 */
public interface ProgressIf {
	public void updateStatus(int status, int percent, String msg);
}
