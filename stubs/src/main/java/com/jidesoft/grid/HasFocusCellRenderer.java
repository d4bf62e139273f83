/*
 * Stand-in for JIDE's com.jidesoft.grid.HasFocusCellRenderer (commercial, not served by any registry):
 * marks a cell renderer that draws the focus itself, so it is told when its cell has the focus.
 */
package com.jidesoft.grid;

public interface HasFocusCellRenderer {
}
