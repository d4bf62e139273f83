/*
 * Stand-in for JxBrowser's com.teamdev.jxbrowser.chromium.BrowserFactory: makes a stand-in
 * Browser.
 */
package com.teamdev.jxbrowser.chromium;

public class BrowserFactory {
	public static Browser create() {
		return new Browser();
	}
}
