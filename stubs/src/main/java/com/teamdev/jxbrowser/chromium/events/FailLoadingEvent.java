/*
 * Stand-in for JxBrowser's com.teamdev.jxbrowser.chromium.events.FailLoadingEvent: an address
 * could not be loaded.
 */
package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;

public class FailLoadingEvent extends BrowserEvent {
	public FailLoadingEvent(Browser browser) {
		super(browser);
	}
}
