/*
 * A ResourceBundle with no entries: its keys enumerate nothing and each lookup answers null, so
 * getObject throws MissingResourceException unless a parent bundle has the key.
 */
package com.cisco.ipcalc.resources;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class EmptyResourceBundle extends ResourceBundle {
	/**
	 * One enumeration serves every getKeys call; having no elements, one caller cannot use it up
	 * for another.
	 */
	private static final Enumeration EMPTY_KEYS =
		(new Vector(0)).elements();
	
    public Enumeration getKeys() {
        return EMPTY_KEYS;
    }

    public Object handleGetObject(String key)
    throws MissingResourceException {
    	return null;
    }
}
