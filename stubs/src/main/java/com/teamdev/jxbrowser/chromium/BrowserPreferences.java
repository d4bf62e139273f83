/*
 * Stand-in for JxBrowser's com.teamdev.jxbrowser.chromium.BrowserPreferences: keeps the engine
 * switches callers set; the stand-in Browser has no engine that reads them.
 */
package com.teamdev.jxbrowser.chromium;

public class BrowserPreferences {
	private static String[] chromiumSwitches = new String[0];

	public static void setChromiumSwitches(String... switches) {
		chromiumSwitches = switches.clone();
	}
}
