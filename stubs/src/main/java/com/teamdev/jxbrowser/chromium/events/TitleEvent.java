/*
 * Stand-in for JxBrowser's com.teamdev.jxbrowser.chromium.events.TitleEvent: the page title
 * changed.
 */
package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;

public class TitleEvent extends BrowserEvent {
	private final String title;

	public TitleEvent(Browser browser, String title) {
		super(browser);
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
