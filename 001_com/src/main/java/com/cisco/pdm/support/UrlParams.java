/*
 * Extends BrowserBridge with string constants for building query strings: the separators "&", "?"
 * and "=", plus the parameter names "gt", "gn", "gi" and "gv".
 */
package com.cisco.pdm.support;

import com.cisco.applet.support.BrowserBridge;

/**
 * Generic Applet-To-HTML bridge.
 */


public class UrlParams extends BrowserBridge {

    public static String queryAmpersand = "&";
    public static String queryStart     = "?";
    public static String paramTypeGet   = "gt";
    public static String paramNameGet   = "gn";
    public static String paramIndexGet  = "gi";
    public static String paramValueGet  = "gv";
    public static String queryEquals    = "=";

}
