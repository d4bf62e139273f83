/*
 * Stand-in for JxBrowser's com.teamdev.jxbrowser.chromium.DefaultNetworkDelegate: callers
 * override onBeforeSendHeaders to add request headers; by default it changes nothing.
 */
package com.teamdev.jxbrowser.chromium;

public class DefaultNetworkDelegate {
	public void onBeforeSendHeaders(BeforeSendHeadersParams params) {
	}
}
