/*
 * Declares one no-argument refresh method for implementing classes to supply.
 */
package com.cisco.dmcommon.gui.widgets;

public interface Refreshable
{
    public abstract void refresh();
}
