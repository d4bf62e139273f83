/*
 * Stand-in for JxBrowser's com.teamdev.jxbrowser.chromium.NavigationEntry: one address in the
 * stand-in Browser's history.
 */
package com.teamdev.jxbrowser.chromium;

public class NavigationEntry {
	private final String url;

	public NavigationEntry(String url) {
		this.url = url;
	}

	public String getURL() {
		return url;
	}
}
