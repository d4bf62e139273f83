/*
 * A ResourceBundle with no keys. getKeys returns one shared empty enumeration and handleGetObject
 * returns null for every key, so ResourceBundle.getObject throws MissingResourceException when no
 * parent bundle supplies the key.
 */
package com.cisco.pdm.resources;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * A ResourceBundle that contains no data.
 */
public class EmptyResourceBundle extends ResourceBundle {
    /**
     * Shared by every call; an empty enumeration has no elements to use up.
     */
    private final static Enumeration EMPTY_KEYS = new Vector(0).elements();
    
    /**
     * Returns an empty enumeration.
     */
    @Override
    public Enumeration getKeys() {
        return EMPTY_KEYS;
    }
    @Override
    public Object handleGetObject(String key) 
        throws MissingResourceException {
        
        return null;
    }
}
