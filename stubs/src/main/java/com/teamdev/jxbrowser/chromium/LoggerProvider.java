/*
 * Stand-in for JxBrowser's com.teamdev.jxbrowser.chromium.LoggerProvider: sets the level of
 * the browser's java.util.logging logger.
 */
package com.teamdev.jxbrowser.chromium;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggerProvider {
	private static final Logger LOGGER = Logger.getLogger("com.teamdev.jxbrowser");

	public static void setLevel(Level level) {
		LOGGER.setLevel(level);
	}
}
