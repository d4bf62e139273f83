/*
 * Stand-in for JxBrowser's com.teamdev.jxbrowser.chromium.JSValue: a value passed between a
 * page's script and a registered BrowserFunction (strings only, as the callers use it).
 */
package com.teamdev.jxbrowser.chromium;

public class JSValue {
	private final String value;

	private JSValue(String value) {
		this.value = value;
	}

	public static JSValue create(String value) {
		return new JSValue(value);
	}

	public String getString() {
		return value;
	}
}
