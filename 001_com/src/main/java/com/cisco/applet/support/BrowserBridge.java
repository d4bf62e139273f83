/*
 * Reads and writes cookies by calling the hosting page's JavaScript functions setCookie and
 * getCookie through SgzApplet.callJavaScript, passing the arguments as an Object array.
 */
package com.cisco.applet.support;

import com.cisco.nm.dice.loader.SgzApplet;

public class BrowserBridge {
	public static final String PREFERENCES = "preferences";

	public static void setCookie(String name, String value) {
		Object[] arglist = new Object[2];
		arglist[0] = name;
		arglist[1] = value;
		callJavaScript("setCookie", arglist);
	}

	public static String getCookie(String name) {
		Object[] arglist = new Object[1];
		arglist[0] = name;
		// The script's return value is cast to String, so a result of any other type throws
		// ClassCastException.
		return (String) callJavaScript("getCookie", arglist);
	}

	public static Object callJavaScript(String function, Object[] arglist) {
		return SgzApplet.callJavaScript(function, arglist);
	}
}
