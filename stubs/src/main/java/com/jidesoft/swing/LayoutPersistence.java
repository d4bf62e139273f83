/*
 * Stand-in for JIDE's com.jidesoft.swing.LayoutPersistence (commercial, not served by any registry):
 * saves and loads a layout; type only, named by the program's docking/document persistence utils
 * (which do not compile yet), no members.
 */
package com.jidesoft.swing;

public interface LayoutPersistence {
}
