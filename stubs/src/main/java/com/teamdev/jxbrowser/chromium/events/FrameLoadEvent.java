/*
 * Stand-in for JxBrowser's com.teamdev.jxbrowser.chromium.events.FrameLoadEvent: a document
 * loaded in a frame.
 */
package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;

public class FrameLoadEvent extends BrowserEvent {
	private FrameLoadEvent(Browser browser) {
		super(browser);
	}
}
