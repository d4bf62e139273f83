/*
 * Stand-in for JIDE's com.jidesoft.swing.LayoutPersistence
 * (commercial, not served by any registry): saves and loads a layout.
 */
package com.jidesoft.swing;

public interface LayoutPersistence {
}
