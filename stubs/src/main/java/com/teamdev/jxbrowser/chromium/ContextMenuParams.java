/*
 * Stand-in for JxBrowser's com.teamdev.jxbrowser.chromium.ContextMenuParams: where the popup
 * click fell and on which browser. The stand-in page shows plain text, so no link is under it.
 */
package com.teamdev.jxbrowser.chromium;

import java.awt.Point;

public class ContextMenuParams {
	private final Browser browser;
	private final Point location;

	public ContextMenuParams(Browser browser, Point location) {
		this.browser = browser;
		this.location = location;
	}

	public Browser getBrowser() {
		return browser;
	}

	public Point getLocation() {
		return location;
	}

	public String getLinkText() {
		return "";
	}

	public String getLinkURL() {
		return "";
	}
}
