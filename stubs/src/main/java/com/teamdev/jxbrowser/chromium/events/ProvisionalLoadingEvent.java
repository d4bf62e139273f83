/*
 * Stand-in for JxBrowser's com.teamdev.jxbrowser.chromium.events.ProvisionalLoadingEvent.
 */
package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;

/**
 * Fieldless; only itself can construct it.
 */
public class ProvisionalLoadingEvent extends BrowserEvent {
	private ProvisionalLoadingEvent(Browser browser) {
		super(browser);
	}
}
