/*
 * Stand-in for JxBrowser's com.teamdev.jxbrowser.chromium.BrowserFunction: a Java function a
 * page's script may call by the name it was registered under.
 */
package com.teamdev.jxbrowser.chromium;

public interface BrowserFunction {
	JSValue invoke(JSValue... args);
}
