/*
 * Stand-in for JxBrowser's com.teamdev.jxbrowser.chromium.events.BrowserEvent: an event about
 * one stand-in Browser.
 */
package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;

import java.util.EventObject;

public class BrowserEvent extends EventObject {
	public BrowserEvent(Browser browser) {
		super(browser);
	}

	public Browser getBrowser() {
		return (Browser) getSource();
	}
}
