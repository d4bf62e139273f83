package com.cisco.ui.widgets;

/**
 * An interface for updating an object.
 */
public interface UpdateListener 
{
    /**
     * Asks the object 
     * to perform all internal 
     * updates needed.
     */
    public void onUpdate();
}
