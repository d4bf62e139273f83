/*
 * Stand-in for JxBrowser's com.teamdev.jxbrowser.chromium.DefaultLoadHandler: callers override
 * it to refuse backspace navigation.
 */
package com.teamdev.jxbrowser.chromium;

public class DefaultLoadHandler {
	public boolean canNavigateOnBackspace() {
		return true;
	}
}
