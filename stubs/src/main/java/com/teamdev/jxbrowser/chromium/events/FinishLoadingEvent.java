/*
 * Stand-in for JxBrowser's com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent: an
 * address finished loading.
 */
package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;

public class FinishLoadingEvent extends BrowserEvent {
	public FinishLoadingEvent(Browser browser) {
		super(browser);
	}
}
