/*
 * Stand-in for JxBrowser's com.teamdev.jxbrowser.chromium.BrowserContext: holds the network
 * delegate that the stand-in Browser asks before it sends a request.
 */
package com.teamdev.jxbrowser.chromium;

public class BrowserContext {
	private DefaultNetworkDelegate networkDelegate;

	public void setNetworkDelegate(DefaultNetworkDelegate delegate) {
		networkDelegate = delegate;
	}

	public DefaultNetworkDelegate getNetworkDelegate() {
		return networkDelegate;
	}
}
