/*
 * Holds a shared constant, a default limit of ten.
 */
package com.cisco.applet.support;

public class Defaults {
    //------------------------------
    // Default settings
    //------------------------------

    public final static int DEFAULT_LIMIT = 10;

}
