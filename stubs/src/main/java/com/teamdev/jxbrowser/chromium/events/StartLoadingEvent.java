/*
 * Stand-in for JxBrowser's com.teamdev.jxbrowser.chromium.events.StartLoadingEvent: loading of
 * an address began.
 */
package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;

/**
 * Hands back the constructor's address unchanged from getValidatedURL.
 */
public class StartLoadingEvent extends BrowserEvent {
	private final String url;
	private final boolean mainFrame;

	public StartLoadingEvent(Browser browser, String url, boolean mainFrame) {
		super(browser);
		this.url = url;
		this.mainFrame = mainFrame;
	}

	public String getValidatedURL() {
		return url;
	}

	public boolean isMainFrame() {
		return mainFrame;
	}
}
