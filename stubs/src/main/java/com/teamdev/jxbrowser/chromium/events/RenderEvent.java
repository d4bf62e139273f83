/*
 * Stand-in for JxBrowser's com.teamdev.jxbrowser.chromium.events.RenderEvent: the render
 * process of a browser ended, with its termination status.
 */
package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;

public class RenderEvent extends BrowserEvent {
	private final String terminationStatus;

	public RenderEvent(Browser browser, String terminationStatus) {
		super(browser);
		this.terminationStatus = terminationStatus;
	}

	public String getTerminationStatus() {
		return terminationStatus;
	}
}
